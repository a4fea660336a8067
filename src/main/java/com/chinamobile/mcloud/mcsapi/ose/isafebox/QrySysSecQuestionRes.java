/*
 * Holds the list of system security questions returned by the query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询系统密码问题
 *
 */
@Root(name = "qrySysSecQuestionRes", strict = false)
public class QrySysSecQuestionRes {
    /**
     * The element is required, so the list element must be present in the reply.
     */
    @ElementArray(name = "sysSecQuestionList", required = true)
    public SecQuestionInfo[] sysSecQuestionList;
}
