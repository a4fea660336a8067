/*
 * Wraps a v2 password-reset request as the child of a resetSafeBoxPwdV2 root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-重置密码v2
 *
 */
@Root(name = "resetSafeBoxPwdV2", strict = false)
public class ResetSafeBoxPwdV2Input {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "resetSafeBoxPwdV2Req", required = false)
    public ResetSafeBoxPwdV2Req resetSafeBoxPwdV2Req;

    /**
     * Stores the given request as is.
     */
    public ResetSafeBoxPwdV2Input(ResetSafeBoxPwdV2Req resetSafeBoxPwdV2Req) {
        this.resetSafeBoxPwdV2Req = resetSafeBoxPwdV2Req;
    }
}
