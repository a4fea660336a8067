/*
 * Carries the identity data and owner number for a v2 password reset.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-重置密码v2
 *
 */
@Root(name = "resetSafeBoxPwdV2Req", strict = false)
public class ResetSafeBoxPwdV2Req {
    /**
     * All three elements are required, so the request cannot be written while any field is null.
     */
    @Element(name = "IDNumber", required = true)
    public String IDNumber;
    @Element(name = "name", required = true)
    public String name;
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;
}
