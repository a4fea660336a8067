/*
 * Carries the owner number for the user information query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户信息
 *
 */
@Root(name = "querySafeBoxUserInfoReq", strict = false)
public class QuerySafeBoxUserInfoReq {
    /**
     * The element is required, so null cannot be written.
     */
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;
}
