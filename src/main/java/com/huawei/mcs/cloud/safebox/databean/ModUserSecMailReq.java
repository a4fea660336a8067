/*
 * Binds the modUserSecMailReq element with ownerMSISDN, secMail and secinfo, all three marked
 * required for Simple XML reading and writing.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "modUserSecMailReq", strict = false)
public class ModUserSecMailReq {
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;

    @Element(name = "secMail", required = true)
    public String secMail;

    @Element(name = "secinfo", required = true)
    public String secinfo;
}
