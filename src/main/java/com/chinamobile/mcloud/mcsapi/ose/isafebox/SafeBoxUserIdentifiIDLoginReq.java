/*
 * Login request by identity authentication ID; the constructor sets both the account and the ID,
 * which are written inside a safeBoxUserIdentifiIDLoginReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 身份认证登陆的输入类
 *
 */
@Root(name = "safeBoxUserIdentifiIDLogin", strict = false)
public class SafeBoxUserIdentifiIDLoginReq {

    /**
     * Both fields are private with no setters, so each account and ID pair needs a new request
     * object.
     */
    @Path("safeBoxUserIdentifiIDLoginReq")
    @Element(required = false, name = "account")
    private String account;


    @Path("safeBoxUserIdentifiIDLoginReq")
    @Element(required = false, name = "userIdentifiID")
    private String userIdentifiID;


    public SafeBoxUserIdentifiIDLoginReq( String account, String userIdentifiID) {
        this.account = account;
  
        this.userIdentifiID = userIdentifiID;
    }
}
