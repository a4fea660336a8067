/*
 * One catalog hit in a search result: the catalog's CatalogInfo paired with its ShareInfo. Either
 * part stays null if its element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="srchCtlgInfo",strict=false)
public class SrchCtlgInfo
{
    @Element(name = "catalogInfo" ,required =false)
    public CatalogInfo catalogInfo;

    @Element(name = "shareInfo" ,required =false)
    public ShareInfo shareInfo;

    /**
     * Delegates to the nested toString methods, printing null for any part that was not read.
     */
    @Override
    public String toString()
    {
        return "SrchCtlgInfo [catalogInfo=" + catalogInfo + ", shareInfo=" + shareInfo + "]";
    }

}
