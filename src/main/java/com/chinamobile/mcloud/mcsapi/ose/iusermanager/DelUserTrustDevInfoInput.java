/*
 * Builds a delUserTrustDevInfo request naming a user by msisdn and one deviceID, both nested
 * inside a delUserTrustDevInfoReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "delUserTrustDevInfo", strict = false)
public class DelUserTrustDevInfoInput {

    @Path("delUserTrustDevInfoReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Path("delUserTrustDevInfoReq")
    @Element(name = "deviceID", required = false)
    public String deviceID;
}
