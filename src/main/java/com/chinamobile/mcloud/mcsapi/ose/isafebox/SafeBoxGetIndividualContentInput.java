/*
 * Request body for the safe-box individual content query, written inside a
 * safeBoxGetIndividualContentReq wrapper under the safeBoxGetIndividualContent root. It combines
 * content type and sort settings, a startNumber to endNumber window, a suffix and path filter, a
 * duration range and a begin to end date range.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxGetIndividualContent", strict = false)
public class SafeBoxGetIndividualContentInput
{
    private static final int CONTENT_SUFFIX_MAX_LENGHT = 512;

    private static final int DATE_FIXED_LENGHT = 14;

    private static final int MSISDN_MAX_LENGHT = 128;

    /**
     * Serialized as the catalogID element, so whatever is stored in msisdn is sent as catalogID.
     */
    @Element(name = "catalogID", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public String msisdn;

    @Element(name = "contentType", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public int contentType;

    @Element(name = "contentSortType", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public int contentSortType;

    @Element(name = "sortDirection", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public int sortDirection;

    @Element(name = "startNumber", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public int startNumber;

    @Element(name = "endNumber", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public int endNumber;

    @Element(name = "contentSuffix", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public String contentSuffix;

    @Element(name = "path", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public String path;

    /**
     * The durations are long primitives, so both are always written, as 0 when unset.
     */
    @Element(name = "minDuration", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public long minDuration;

    @Element(name = "maxDuration", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public long maxDuration;

    /**
     * The dates are plain strings passed through as given; nothing here checks their format or
     * length.
     */
    @Element(name = "beginDate", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public String beginDate;

    @Element(name = "endDate", required = false)
    @Path("safeBoxGetIndividualContentReq")
    public String endDate;

}
