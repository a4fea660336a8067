/*
 * Wraps a safe-box user information query as the child of a querySafeBoxUserInfo root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户信息
 *
 */
@Root(name = "querySafeBoxUserInfo", strict = false)
public class QuerySafeBoxUserInfoInput {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "querySafeBoxUserInfoReq", required = false)
    public QuerySafeBoxUserInfoReq querySafeBoxUserInfoReq;

    /**
     * Stores the given request as is.
     */
    public QuerySafeBoxUserInfoInput(QuerySafeBoxUserInfoReq querySafeBoxUserInfoReq) {
        this.querySafeBoxUserInfoReq = querySafeBoxUserInfoReq;
    }
}
