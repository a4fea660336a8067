/*
 * Builds a changeMainDevCheck request; @Path nests both fields under a changeMainDevCheckReq
 * element, and a field left null is not written.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "changeMainDevCheck", strict = false)
public class ChangeMainDevCheckInput {

    @Path("changeMainDevCheckReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Path("changeMainDevCheckReq")
    @Element(name = "destMainDeviceId", required = false)
    public String destMainDeviceId;
}
