/*
 * Wraps a security-mailbox change request as the child of a modUserSecMail root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 变更用户安全邮箱
 *
 */
@Root(name = "modUserSecMail", strict = false)
public class ModUserSecMailInput {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "modUserSecMailReq",required = false)
    public ModUserSecMailReq modUserSecMailReq;

    /**
     * Stores the given request as is.
     */
    public ModUserSecMailInput(ModUserSecMailReq modUserSecMailReq) {
        this.modUserSecMailReq = modUserSecMailReq;
    }
}
