/*
 * Request for updating a safe-box file's name, description and tags, all nested in one
 * safeBoxUpdateContentInfoReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxUpdateContentInfo", strict = false)
public class SafeBoxUpdateContentInfoReq {
    @Path("safeBoxUpdateContentInfoReq")
    @Element(required = false, name = "MSISDN")
    public String MSISDN;

    @Path("safeBoxUpdateContentInfoReq")
    @Element(required = false, name = "contentID")
    public String contentID;

    @Path("safeBoxUpdateContentInfoReq")
    @Element(data = true, required = false, name = "contentName")
    public String contentName;

    @Path("safeBoxUpdateContentInfoReq")
    @Element(data = true, required = false, name = "desc")
    public String desc;

    /**
     * Each array entry becomes a CDATA tag child, so {"a", "b"} is written as a tagList holding
     * two tag elements; a null array leaves tagList out.
     */
    @Path("safeBoxUpdateContentInfoReq")
    @ElementArray(data = true, required = false, name = "tagList", entry = "tag")
    public String[] tagList;
}
