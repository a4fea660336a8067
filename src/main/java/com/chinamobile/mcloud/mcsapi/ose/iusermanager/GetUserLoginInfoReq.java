/*
 * Builds a getUserLoginInfo request; every field sits under a getUserLoginInfoReq element, and
 * null fields are left out of the XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getUserLoginInfo" ,strict = false)
public class GetUserLoginInfoReq {

    @Path("getUserLoginInfoReq")
    @Element(name = "msisdn", required = false)
    public String msisdn ;

    /**
     * startNum and endNum are Integer rather than int, so leaving them null omits paging entirely
     * instead of sending 0.
     */
    @Path("getUserLoginInfoReq")
    @Element(name = "endNum", required = false)
    public Integer endNum;

    @Path("getUserLoginInfoReq")
    @Element(name = "startNum", required = false)
    public Integer startNum;

    @Path("getUserLoginInfoReq")
    @Element(name = "recorderID", required = false)
    public String recorderID;

    /**
     * startTime and endTime go out as given; no format or order check happens here.
     */
    @Path("getUserLoginInfoReq")
    @Element(name = "startTime", required = false)
    public String startTime ;

    @Path("getUserLoginInfoReq")
    @Element(name = "endTime", required = false)
    public String endTime;

}
