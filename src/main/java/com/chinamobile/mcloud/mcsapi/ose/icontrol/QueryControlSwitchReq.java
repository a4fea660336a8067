/*
 * Request body that Simple XML writes as a queryControlSwitch root, with account and
 * controlSwitchType nested under a queryControlSwitchReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontrol;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryControlSwitch", strict = false)
public class QueryControlSwitchReq {
    @Element(name = "account", required = false)
    @Path("queryControlSwitchReq")
    public String account;

    /**
     * Being a primitive int, this value cannot be null, so an unset value goes out as 0.
     */
    @Element(name = "controlSwitchType", required = false)
    @Path("queryControlSwitchReq")
    public int controlSwitchType;
}
