/*
 * Builds a safe-box logout request whose account sits inside a safeBoxAppLogoutReq element under
 * the safeBoxAppLogout root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 保险箱 登出参数bean
 * 自定义类
 */
@Root(name = "safeBoxAppLogout",strict = false)
public class SafeBoxAppLogoutReq {

    /**
     * The element is optional, so an account that was never set is left out.
     */
    @Path("safeBoxAppLogoutReq")
    @Element(name = "account",required = false)
    private String account;//string 否 当前保险箱要登出的账号

    /**
     * Call this before serializing, since nothing else sets the account.
     */
    public void setAccount(String account) {
        this.account = account;
    }

}
