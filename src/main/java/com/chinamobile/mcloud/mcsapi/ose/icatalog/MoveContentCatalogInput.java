package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Root;

/**
 * Holds the IDs of the catalogs and contents to move into newCatalogID.
 */
@Root(name = "moveContentCatalog", strict = false)
public class MoveContentCatalogInput
{
    public String msisdn;
    public String[] catalogInfoList;
    public String[] contentInfoList;
    public String newCatalogID;
}
