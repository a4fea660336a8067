/*
 * Request naming the owner and the security mail to add; reading fails unless both elements are
 * present.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="verifySecMailAddReq",strict=false)
public class VerifySecMailAddReq {
    @Element(name="ownerMSISDN",required=true)
    public String ownerMSISDN;
    @Element(name="secMail",required=true)
    public String secMail;
}
