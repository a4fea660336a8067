/*
 * Holds a folder ID with its dirEtag, the entry type of the folder array in MoveContentCatalogRes.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * dirEtag is a boxed Long, so an absent element stays null instead of reading as 0.
 */
@Root(name = "liteCatalogInfo", strict = false)
public class LiteCatalogInfo
{
    /** 目录ID */
    @Element(name = "catalogID", required = false)
    public String catalogID;
    /** 目录更新时间 */
    @Element(name = "dirEtag", required = false)
    public Long dirEtag;

    @Override
    public String toString()
    {
        return "LiteCatalogInfo [catalogID=" + catalogID + ", dirEtag="
                + dirEtag + "]";
    }
}
