/*
 * Carries the values sent when asking for a security-mailbox verification code.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱获取邮箱验证码
 *
 */
@Root(name = "getSecMailIdenCodeReq",strict = false)
public class GetSecMailIdenCodeReq {

    /**
     * All three elements are required, so Simple XML refuses to write the request while any field
     * is null.
     */
    @Element(name = "secMail",required = true)
    public String secMail;
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;
    @Element(name = "random",required = true)
    public String random;
}
