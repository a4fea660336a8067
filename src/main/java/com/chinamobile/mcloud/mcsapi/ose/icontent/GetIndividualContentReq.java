/*
 * Builds the getIndividualContent request, placing every field under one getIndividualContentReq
 * element through @Path; fields left null are skipped when writing.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

//getIndividualContent
@Root(name="getIndividualContent",strict = false)
public class GetIndividualContentReq {
    @Element(name="MSISDN",required = false)
    @Path("getIndividualContentReq")
    public String MSISDN;
    /**
     * The numeric fields are Integer rather than int, so a field left null is left out of the XML
     * instead of being sent as 0.
     */
    @Element(name="contentType",required = false)
    @Path("getIndividualContentReq")
    public Integer contentType;
    @Element(name="contentSuffix",required = false)
    @Path("getIndividualContentReq")
    public String contentSuffix;
    @Element(name="contentSortType",required = false)
    @Path("getIndividualContentReq")
    public Integer contentSortType;
    @Element(name="startNumber",required = false)
    @Path("getIndividualContentReq")
    public Integer startNumber;
    @Element(name="endNumber",required = false)
    @Path("getIndividualContentReq")
    public Integer endNumber;
    @Element(name="sortDirection",required = false)
    @Path("getIndividualContentReq")
    public Integer sortDirection;
    /**
     * The dates are plain strings; nothing here checks their format, and they are written exactly
     * as given.
     */
    @Element(name="beginDate",required = false)
    @Path("getIndividualContentReq")
    public String beginDate;
    @Element(name="endDate",required = false)
    @Path("getIndividualContentReq")
    public String endDate;
}
