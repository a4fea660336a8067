/*
 * Builds a setUserTrustDevInfo request, with its fields nested inside a setUserTrustDevInfoReq
 * element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "setUserTrustDevInfo", strict = false)
public class SetUserTrustDevInfoInput {

    @Path("setUserTrustDevInfoReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Path("setUserTrustDevInfoReq")
    @Element(name = "deviceID", required = false)
    public String deviceID;


    /**
     * Sent as a String here, while UserTrustDevInfo reads the same element as an int.
     */
    @Path("setUserTrustDevInfoReq")
    @Element(name = "isPrimaryDevice", required = false)
    public String isPrimaryDevice;
}
