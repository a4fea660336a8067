/*
 * Reads the v2 password-reset result from a result element, on top of the base output.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-重置密码v2
 *
 */
@Root(name = "result", strict = false)
public class ResetSafeBoxPwdV2Output extends BaseOseOutput {
    /**
     * The element is optional, so this is null when the reply has no thirdpartResp element.
     */
    @Element(name = "thirdpartResp", required = false)
    public ThirdpartResp thirdpartResp;
}
