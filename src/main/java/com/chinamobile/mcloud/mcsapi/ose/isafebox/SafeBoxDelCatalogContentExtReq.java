/*
 * Request body for deleting safe-box catalogs and contents together; both ID lists and the owner
 * number go inside a safeBoxDelCatalogContentExtReq wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDelCatalogContentExt", strict = false)
public class SafeBoxDelCatalogContentExtReq
{

    @Element(name = "ownerMSISDN", required = false)
    @Path("safeBoxDelCatalogContentExtReq")
    public String ownerMSISDN;

    /**
     * Each ID is written as its own ID element, and a null array drops that list from the request.
     */
    @ElementArray(name = "catalogIDs", entry = "ID", required = false)
    @Path("safeBoxDelCatalogContentExtReq")
    public String[] catalogIDs;

    @ElementArray(name = "contentIDs", entry = "ID", required = false)
    @Path("safeBoxDelCatalogContentExtReq")
    public String[] contentIDs;

}
