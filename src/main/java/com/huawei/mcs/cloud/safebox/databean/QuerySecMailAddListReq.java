/*
 * Binds the querySecMailAddListReq element, whose only content is the required owner number
 * ownerMSISDN.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "querySecMailAddListReq", strict = false)
public class QuerySecMailAddListReq {
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;
}
