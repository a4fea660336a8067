/*
 * Request body for creating a safe-box catalog, with every field written inside a
 * safeBoxCreateCatalogExtReq wrapper under the safeBoxCreateCatalogExt root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxCreateCatalogExt", strict = false)
public class SafeBoxCreateCatalogExtReq
{
    /**
     * Primitive int fields are never null, so they are always written, as 0 when unset, even
     * though the element is marked optional.
     */
    @Element(name = "catalogType", required = false)
    @Path("safeBoxCreateCatalogExtReq")
    public int catalogType;

    @Element(name = "manualRename", required = false)
    @Path("safeBoxCreateCatalogExtReq")
    public int manualRename;

    @Element(name = "newCatalogName", required = false)
    @Path("safeBoxCreateCatalogExtReq")
    public String newCatalogName;

    @Element(name = "ownerMSISDN", required = false)
    @Path("safeBoxCreateCatalogExtReq")
    public String ownerMSISDN;

    /**
     * String fields left null are omitted from the request.
     */
    @Element(name = "parentCatalogID", required = false)
    @Path("safeBoxCreateCatalogExtReq")
    public String parentCatalogID;

    @Element(name = "path", required = false)
    @Path("safeBoxCreateCatalogExtReq")
    public String path;

}
