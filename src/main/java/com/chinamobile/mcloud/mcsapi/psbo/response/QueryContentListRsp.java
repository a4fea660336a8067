/*
 * Response bean for a folder listing. It holds child catalogs and child contents as two separate
 * lists, plus a total count and a path string. Each field has a plain getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

public class QueryContentListRsp extends BaseRsp {

    /**
     * Catalogs and contents are kept in two separate lists; nothing here merges them or orders one
     * against the other.
     */
    private List<CloudCatalogInfo> cloudCatalogList;
    private List<CloudContent> cloudContentList;
    /**
     * Primitive int, so it reads 0 when never set; nothing here ties it to the sizes of the two
     * lists.
     */
    private int totalCount;
    private String path;

    public List<CloudCatalogInfo> getCloudCatalogList() {
        return cloudCatalogList;
    }

    public List<CloudContent> getCloudContentList() {
        return cloudContentList;
    }

    public String getPath() {
        return path;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCloudCatalogList(List<CloudCatalogInfo> cloudCatalogList) {
        this.cloudCatalogList = cloudCatalogList;
    }

    public void setCloudContentList(List<CloudContent> cloudContentList) {
        this.cloudContentList = cloudContentList;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
