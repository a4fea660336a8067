/*
 * Request for setting the safe-box password under a safeBoxSetAppPwdV2 root; account and new
 * password come through the constructor, while the public fields are set afterwards.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 安全保险箱设置密码输入类
 *
 */

@Root(name = "safeBoxSetAppPwdV2", strict = false)
public class SafeBoxSetAppPwdReq {

    @Path("safeBoxSetAppPwdReq")
    @Element(required = false, name = "account")
    private String account;

    @Path("safeBoxSetAppPwdReq")
    @Element(required = false, name = "oldPwd")
    public String oldPwd;

    @Path("safeBoxSetAppPwdReq")
    @Element(required = false, name = "newPwd")
    private String newPwd;

    @Path("safeBoxSetAppPwdReq")
    @Element(required = false, name = "secMail")
    public String secMail;
    
    /**
     * As a primitive it is always written; it goes out as -1 unless set.
     */
    @Path("safeBoxSetAppPwdReq")
    @Element(required = false, name = "pwdType")
    public int pwdType = -1;
    
    /**
     * The two-level path yields a secQuestionList wrapper holding a single secQuestionInfo
     * element, omitted while this field is null.
     */
    @Path("safeBoxSetAppPwdReq/secQuestionList")
    @Element(required = false, name = "secQuestionInfo")
    public SecQuestionInfo secQuestionList;
    
    
    public SafeBoxSetAppPwdReq(String account, String newPwd) {
        this.account = account;
        this.newPwd = newPwd;
    }

}
