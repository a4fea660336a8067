/*
 * Carries the new security mailbox, the owner number and the mail verification code for a mailbox
 * change.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 变更用户安全邮箱
 *
 */
@Root(name = "modUserSecMailReq", strict = false)
public class ModUserSecMailReq {

    /**
     * The element is required, so an empty mailbox has to be sent as an empty string, since null
     * cannot be written.
     */
    @Element(name = "secMail", required = true)
    public String secMail;  //String 否  用户接收找回密码的安全邮箱，可为空；如为空，则不能使用安全邮箱找回密码
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN; //String 否 用户所有者用户，接入号码
    @Element(name = "secinfo", required = true)
    public String secinfo; //String 否 邮箱验证码
}
