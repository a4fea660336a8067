/*
 * Single-field request: the account is written inside a safeBoxGetAppLoginStatusReq wrapper under
 * the safeBoxGetAppLoginStatus root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询app是否上线的入参
 */
@Root(name = ("safeBoxGetAppLoginStatus"), strict = false)
public class SafeBoxGetAppLoginStatusReq {

    @Element(name = "account", required = false)
    @Path("safeBoxGetAppLoginStatusReq")
    private String account;

    /**
     * The field is private and has no setter, so the account given here is the one that gets
     * serialized.
     */
    public SafeBoxGetAppLoginStatusReq(String account) {
        this.account = account;
    }
}
