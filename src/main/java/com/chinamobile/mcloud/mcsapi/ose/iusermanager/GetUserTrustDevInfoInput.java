/*
 * Builds a getUserTrustDevInfoV2 request whose fields sit inside a getUserTrustDevInfoReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getUserTrustDevInfoV2", strict = false)
public class GetUserTrustDevInfoInput {

    @Path("getUserTrustDevInfoReq")
    @Element(name = "recorderID", required = false)
    public String recorderID;

    @Path("getUserTrustDevInfoReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * Each string becomes its own clientType element inside clientTypeList; a null array leaves
     * the whole list out.
     */
    @Path("getUserTrustDevInfoReq")
    @ElementArray(entry = "clientType", name = "clientTypeList", required = false)
    public String[] clientTypeList;
}
