/*
 * Request body for a timeline content query, written as getTimeLineContent with all fields nested
 * under a getTimeLineContentReq child.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getTimeLineContent", strict = false)
public class GetTimeLineContentReq {
    @Element(name = "MSISDN", required = false)
	@Path("getTimeLineContentReq")
    public String MSISDN;

    /**
     * beginDate and endDate are plain strings; no date format is checked here, so they are sent
     * exactly as given.
     */
    @Element(name = "beginDate", required = false)
	@Path("getTimeLineContentReq")
    public String beginDate;

    /**
     * The numeric fields here are boxed Integers, so an unset value stays null and Simple XML
     * leaves its element out instead of sending 0.
     */
    @Element(name = "contentSortType", required = false)
	@Path("getTimeLineContentReq")
    public Integer contentSortType;

    @Element(name = "contentSuffix", required = false)
	@Path("getTimeLineContentReq")
    public String contentSuffix;

    @Element(name = "contentType", required = false)
	@Path("getTimeLineContentReq")
    public Integer contentType;

    @Element(name = "endDate", required = false)
	@Path("getTimeLineContentReq")
    public String endDate;

    @Element(name = "endNumber", required = false)
	@Path("getTimeLineContentReq")
    public Integer endNumber;

    @Element(name = "sortDirection", required = false)
	@Path("getTimeLineContentReq")
    public Integer sortDirection;

    @Element(name = "startNumber", required = false)
	@Path("getTimeLineContentReq")
    public Integer startNumber;
}
