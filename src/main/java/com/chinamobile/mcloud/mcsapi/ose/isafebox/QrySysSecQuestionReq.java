/*
 * Carries the owner number for the system security-question query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询系统密码问题
 *
 */
@Root(name = "qrySysSecQuestionReq", strict = false)
public class QrySysSecQuestionReq {
    /**
     * The element is optional, unlike the owner number in the other requests.
     */
    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN;
}
