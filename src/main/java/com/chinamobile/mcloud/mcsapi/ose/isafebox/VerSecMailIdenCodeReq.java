/*
 * Request to check an identifying code for a security mail: the owner, the mail address and
 * secinfo, all three required when read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="verSecMailIdenCodeReq",strict = false)
public class VerSecMailIdenCodeReq {
    @Element(name="ownerMSISDN",required=true)
    public String ownerMSISDN;
    @Element(name="secMail",required=true)
    public String secMail;
    @Element(name="secinfo",required=true)
    public String secinfo;
}
