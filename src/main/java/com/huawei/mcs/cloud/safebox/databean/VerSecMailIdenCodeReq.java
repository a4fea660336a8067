/*
 * Holds the fields VerSecMailIdenCodeInput.pack writes; that class requires ownerMSISDN and
 * secMail to be 1 to 128 characters long but does not check secinfo.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "verSecMailIdenCodeReq", strict = false)
public class VerSecMailIdenCodeReq {
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;

    @Element(name = "secMail", required = true)
    public String secMail;

    @Element(name = "secinfo", required = true)
    public String secinfo;
}
