/*
 * Maps the getDiskResult element: the parent catalog ID, a node count, and the catalog and content
 * lists. Unknown children are ignored because strict is false.
 */
package com.huawei.mcs.transfer.file.data.getdisk;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getDiskResult", strict = false)
public class GetDiskResult
{
    @Element(name = "parentCatalogID", required = false)
    public String parentCatalogID;
    /**
     * As an int, a missing nodeCount reads as 0. The two list fields stay null when their elements
     * are absent.
     */
    @Element(name = "nodeCount", required = false)
    public int nodeCount;
    @Element(name = "catalogList", required = false)
    public CatalogList catalogList;
    @Element(name = "contentList", required = false)
    public ContentList contentList;

    @Override
    public String toString()
    {
        return "GetDiskResult [parentCatalogID=" + parentCatalogID + ", nodeCount=" + nodeCount + ", catalogList="
                + catalogList + ", contentList=" + contentList + "]";
    }
}
