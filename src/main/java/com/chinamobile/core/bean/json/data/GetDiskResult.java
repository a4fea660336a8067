/*
 * Carries one directory listing: separate lists of CatalogInfo and ContentInfo entries, a child
 * count and the parent ID. Every member is a plain getter or setter with no checks, so each value
 * comes back exactly as it was stored.
 */
package com.chinamobile.core.bean.json.data;

import java.util.List;

public class GetDiskResult {
    private List<CatalogInfo> catalogList;
    private List<ContentInfo> contentList;
    private Integer nodeCount;// 指定目录下包含的子节点的数目
    private String parentCatalogID;// 父目录节点ID

    public List<CatalogInfo> getCatalogList() {
        return catalogList;
    }

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    /**
     * The count is a boxed Integer, so it stays null when it was never set, and unboxing it to int
     * without a check throws NullPointerException.
     */
    public Integer getNodeCount() {
        return nodeCount;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setCatalogList(List<CatalogInfo> catalogList) {
        this.catalogList = catalogList;
    }

    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }

    public void setNodeCount(Integer nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }
}
