/*
 * Request for refreshing the session ID; the constructor sets the account, written inside a
 * safeBoxRefreshSessionIDReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 
 * 身份认证刷新会话ID的输入类
 *
 */
@Root(strict = false,name = "safeBoxRefreshSessionID")
public class SafeBoxRefreshSessionIDReq {

    /**
     * Private with no setter, so only the constructor sets it; Simple XML still writes it through
     * the annotation.
     */
    @Path("safeBoxRefreshSessionIDReq")
    @Element(required = false, name = "account")
    private String account;


    public SafeBoxRefreshSessionIDReq( String account) {
        this.account = account;

    }

}
