package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * Holds the IDs of the catalogs and contents to move into newCatalogID. Fields sit directly under
 * moveContentCatalog, and each ID array wraps its items in ID elements.
 */
@Root(name = "moveContentCatalog", strict = false)
public class MoveContentCatalogInput
{
    @Element(name = "msisdn", required = false)
    public String msisdn;
    @ElementArray(name = "catalogInfoList", entry = "ID", required = false)
    public String[] catalogInfoList;
    @ElementArray(name = "contentInfoList", entry = "ID", required = false)
    public String[] contentInfoList;
    @Element(name = "newCatalogID", required = false)
    public String newCatalogID;
}
