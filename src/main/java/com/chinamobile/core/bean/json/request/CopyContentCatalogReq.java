/*
 * Describes a copy between two places: a source cloud ID with lists of catalog and content IDs, a
 * destination cloud and catalog ID, and the account record. Plain accessors store and return each
 * value unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class CopyContentCatalogReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String destCatalogID;
    private String destCloudID;
    /**
     * Catalog IDs and content IDs sit in two separate lists, and nothing here merges them or
     * checks that either is non-empty.
     */
    private List<String> sourceCatalogIDs;
    private String sourceCloudID;
    /**
     * Held by reference like sourceCatalogIDs, so the caller's later edits to the list show
     * through the getter.
     */
    private List<String> sourceContentIDs;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getDestCatalogID() {
        return this.destCatalogID;
    }

    public String getDestCloudID() {
        return this.destCloudID;
    }

    public List<String> getSourceCatalogIDs() {
        return this.sourceCatalogIDs;
    }

    public String getSourceCloudID() {
        return this.sourceCloudID;
    }

    public List<String> getSourceContentIDs() {
        return this.sourceContentIDs;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }

    public void setDestCloudID(String destCloudID) {
        this.destCloudID = destCloudID;
    }

    public void setSourceCatalogIDs(List<String> sourceCatalogIDs) {
        this.sourceCatalogIDs = sourceCatalogIDs;
    }

    public void setSourceCloudID(String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }

    public void setSourceContentIDs(List<String> sourceContentIDs) {
        this.sourceContentIDs = sourceContentIDs;
    }
}
