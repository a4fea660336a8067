/*
 * Wraps a security-mailbox verification-code request as the single child of a getSecMailIdenCode
 * root element for Simple XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱获取邮箱验证码
 *
 */
@Root(name = "getSecMailIdenCode", strict = false)
public class GetSecMailIdenCodeInput {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "getSecMailIdenCodeReq", required = false)
    public GetSecMailIdenCodeReq getSecMailIdenCodeReq;

    /**
     * Stores the given request as is.
     */
    public GetSecMailIdenCodeInput(GetSecMailIdenCodeReq getSecMailIdenCodeReq) {
        this.getSecMailIdenCodeReq = getSecMailIdenCodeReq;
    }
}
