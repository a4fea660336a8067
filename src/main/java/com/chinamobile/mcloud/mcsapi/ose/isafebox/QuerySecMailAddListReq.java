/*
 * Carries the owner number for the mailbox address list query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询安全邮箱地址列表
 *
 */
@Root(name = "querySecMailAddListReq", strict = false)
public class QuerySecMailAddListReq {
    /**
     * The element is required, so null cannot be written.
     */
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;
}
