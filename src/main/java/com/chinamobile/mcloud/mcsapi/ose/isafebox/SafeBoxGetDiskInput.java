/*
 * Request body for the safe-box disk query. It extends GetDiskInput and writes its own fields
 * inside a safeBoxGetDiskReq wrapper under the safeBoxGetDisk root. The int fields cover type,
 * sort, paging and filter settings. The String fields carry the number, channel list, suffix, path
 * and catalog identifiers.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskInput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxGetDisk", strict = false)
public class SafeBoxGetDiskInput extends GetDiskInput
{
    private static final int ACCOUNT_MAXLENGHT = 128;

    @Element(name = "MSISDN", required = false)
    @Path("safeBoxGetDiskReq")
    public String msisdn;

    /**
     * Every int field here is always written because a primitive is never null, so 0 is sent for
     * any field the caller leaves unset.
     */
    @Element(name = "catalogType", required = false)
    @Path("safeBoxGetDiskReq")
    public int catalogType;

    @Element(name = "catalogSortType", required = false)
    @Path("safeBoxGetDiskReq")
    public int catalogSortType;

    @Element(name = "contentType", required = false)
    @Path("safeBoxGetDiskReq")
    public int contentType;

    @Element(name = "contentSortType", required = false)
    @Path("safeBoxGetDiskReq")
    public int contentSortType;

    @Element(name = "sortDirection", required = false)
    @Path("safeBoxGetDiskReq")
    public int sortDirection;

    @Element(name = "startNumber", required = false)
    @Path("safeBoxGetDiskReq")
    public int startNumber;

    @Element(name = "endNumber", required = false)
    @Path("safeBoxGetDiskReq")
    public int endNumber;

    @Element(name = "filterType", required = false)
    @Path("safeBoxGetDiskReq")
    public int filterType;

    /**
     * String fields left null are omitted from the request.
     */
    @Element(name = "channelList", required = false)
    @Path("safeBoxGetDiskReq")
    public String channelList;

    @Element(name = "contentSuffix", required = false)
    @Path("safeBoxGetDiskReq")
    public String contentSuffix;

    @Element(name = "path", required = false)
    @Path("safeBoxGetDiskReq")
    public String path;

    @Element(name = "catalogID", required = false)
    @Path("safeBoxGetDiskReq")
    public String catalogID;
    
    
    /**
     * Optional like the other String fields; null leaves entryShareCatalogID out.
     */
    @Element(name = "entryShareCatalogID", required = false)
    @Path("safeBoxGetDiskReq")
    public String entryShareCatalogID;

}
