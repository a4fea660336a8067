/*
 * Request for setting identity authentication; account, password and password type are all fixed
 * by the constructor and written inside a safeBoxSetUserIdentifiIDReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 
 * 设置身份认证的输入类
 *
 */
@Root(name = "safeBoxSetUserIdentifiID", strict = false)
public class SafeBoxSetUserIdentifiIDReq {

    @Path("safeBoxSetUserIdentifiIDReq")
    @Element(required = false, name = "account")
    private String account;

    /**
     * A primitive int, so it is always written despite being marked optional.
     */
    @Path("safeBoxSetUserIdentifiIDReq")
    @Element(required = false, name = "pwdType")
    private int pwdType;

    @Path("safeBoxSetUserIdentifiIDReq")
    @Element(required = false, name = "pwd")
    private String pwd;

    public SafeBoxSetUserIdentifiIDReq(String account, String pwd, int pwdType) {
        this.account = account;
        this.pwd = pwd;
        this.pwdType = pwdType;
    }

}
