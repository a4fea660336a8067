/*
 * Binds the getSecMailIdenCodeReq element with an owner number, security mail and random value,
 * all marked required, so Simple treats a missing one as an error.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getSecMailIdenCodeReq", strict = false)
public class GetSecMailIdenCodeReq {
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;

    @Element(name = "secMail", required = true)
    public String secMail;

    @Element(name = "random", required = true)
    public String random;
}
