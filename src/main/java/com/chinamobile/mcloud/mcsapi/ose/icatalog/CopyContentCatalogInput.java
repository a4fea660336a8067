/*
 * Holds the request that Simple XML writes as copyContentCatalog: the user's msisdn, a content ID
 * array, a catalog ID array and newCatalogID, all directly under the root.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * Each ID array becomes a wrapper element with one ID child per entry; because nothing is
 * required, a null field is simply left out of the output.
 */
@Root(name = "copyContentCatalog", strict = false)
public class CopyContentCatalogInput
{
    //用户手机号
    @Element(name = "msisdn", required = false)
    public String msisdn;
    //contentID列表
    @ElementArray(name = "contentInfoList", entry = "ID", required = false)
    public String[] contentInfoList;
    //catalogID列表
    @ElementArray(name = "catalogInfoList", entry = "ID", required = false)
    public String[] catalogInfoList;
    //newCatalogID
    @Element(name = "newCatalogID", required = false)
    public String newCatalogID;

    @Override
    public String toString()
    {
        return "CopyContentCatalogInput [msisdn=" + msisdn + ", contentInfoList=" + Arrays
                .toString(contentInfoList) + ", catalogInfoList=" + Arrays.toString(catalogInfoList) + ", newCatalogID="
                + newCatalogID + "]";
    }
}
