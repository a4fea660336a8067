/*
 * Binds resetSafeBoxPwdV2Req with an owner number, an IDNumber and a name, and marks all three as
 * required for Simple XML.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "resetSafeBoxPwdV2Req", strict = false)
public class ResetSafeBoxPwdV2Req {

    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;

    @Element(name = "IDNumber",required = true)//证件号码
    public String IDNumber;

    @Element(name = "name",required = true)
    public String name;
}
