/*
 * Holds the owner number and password that SafeBoxVerOldPwdInput.pack reads; pack writes its XML
 * by hand, so these annotations do not shape that body.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxVerOldPwdReq", strict = false)
public class SafeBoxVerOldPwdReq {
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;

    @Element(name = "pwd", required = true)
    public String pwd;
}
