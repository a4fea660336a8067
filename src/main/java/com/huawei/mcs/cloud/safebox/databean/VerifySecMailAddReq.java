/*
 * Holds the values VerifySecMailAddInput.pack writes; that class rejects an ownerMSISDN or secMail
 * that is empty or longer than 128 characters.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "verifySecMailAddReq", strict = false)
public class VerifySecMailAddReq {
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;

    @Element(name = "secMail", required = true)
    public String secMail;
}
