/*
 * Builds a modUserSerStatus request, with all fields nested under a modUserSerStatusReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "modUserSerStatus", strict = false)
public class ModUserSerStatusInput {

    @Path("modUserSerStatusReq")
    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN;

    /**
     * opType is a primitive int, so it is always sent, as 0 when never set.
     */
    @Path("modUserSerStatusReq")
    @Element(name = "opType", required = false)
    public int opType;

    @Path("modUserSerStatusReq")
    @Element(name = "name", required = false)
    public String name;

    @Path("modUserSerStatusReq")
    @Element(name = "IDNumber", required = false)
    public String IDNumber;

    /**
     * faceData is sent as a plain string; this class applies no encoding to it.
     */
    @Path("modUserSerStatusReq")
    @Element(name = "faceData", required = false)
    public String faceData;

}
