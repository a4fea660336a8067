/*
 * Request body carrying an account and a type inside a safeBoxGetAppPwdReq wrapper under the
 * safeBoxGetAppPwdV2 root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = ("safeBoxGetAppPwdV2"), strict = false)
public class SafeBoxGetAppPwdReq {
    @Element(name = "account", required = false)
    @Path("safeBoxGetAppPwdReq")
    private String account;

    /**
     * This is a boxed Integer, so passing null omits the type element; a plain int would always be
     * sent.
     */
    @Element(name = "type", required = false)
    @Path("safeBoxGetAppPwdReq")
    private Integer type;


    public SafeBoxGetAppPwdReq(String account, Integer type) {
        this.account = account;
        this.type = type;
    }
}
