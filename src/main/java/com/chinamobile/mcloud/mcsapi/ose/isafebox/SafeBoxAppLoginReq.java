/*
 * Builds a safe-box login request. Through @Path the three fields are written inside a
 * safeBoxAppLoginReq element under the safeBoxAppLogin root, so no separate inner class is needed.
 * The fields are private and set only by the constructor, so a request is fixed once it is built.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 保险箱 app登录参数bean
 * 自定义类
 */
@Root(name = "safeBoxAppLogin",strict = false)
public class SafeBoxAppLoginReq {

    @Path("safeBoxAppLoginReq")
    @Element(name = "account",required = false)
    private String account;//string 否 当前保险箱要登录的账号
    @Path("safeBoxAppLoginReq")
    @Element(name = "pwd",required = false)
    private String pwd;//string 否 保险箱登录密码
    /**
     * As a primitive, pwdType is always written, even when it is 0.
     */
    @Path("safeBoxAppLoginReq")
    @Element(name = "pwdType",required = false)
    private int pwdType;//int 否 密码类型

    /**
     * Sets all three fields at once; a null account or password is left out when the request is
     * written.
     */
    public SafeBoxAppLoginReq(String account,String pwd,int pwdType) {
        this.account = account;
        this.pwd = pwd;
        this.pwdType = pwdType;
    }

}
