/*
 * Reply for a content list query that returns the catalogs and contents of one location as two
 * separate lists, together with a path string and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudCatalogInfo;
import com.chinamobile.core.bean.json.data.CloudContent;

import java.util.List;

public class QueryContentListRsp extends BaseRsp {

    /**
     * Catalogs and contents come back in separate lists, so code that wants both must read both.
     */
    private List<CloudCatalogInfo> cloudCatalogList;

    private List<CloudContent> cloudContentList;

    private String path;

    /**
     * Primitive int, so it reads 0 when unset.
     */
    private int totalCount;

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
