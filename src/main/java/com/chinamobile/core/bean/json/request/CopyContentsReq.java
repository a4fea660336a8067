/*
 * Describes a copy from a source cloud and catalog to a destination cloud and catalog, with a
 * content ID array, two int type codes and an account record. Each field has a plain getter and
 * setter.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CopyContentsReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * The array is kept by reference and the getter returns the same array, so callers that change
     * it change this request too.
     */
    private String[] contentList;
    private String destCatalogID;
    private String destCloudID;
    /**
     * A primitive int that reads 0 when never set; sourceType behaves the same.
     */
    private int destType;
    /**
     * Paired with sourceCloudID the way destCatalogID pairs with destCloudID. Each of the four is
     * set on its own, and nothing checks that they are consistent.
     */
    private String sourceCatalogID;
    private String sourceCloudID;
    private int sourceType;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String[] getContentList() {
        return this.contentList;
    }

    public String getDestCatalogID() {
        return this.destCatalogID;
    }

    public String getDestCloudID() {
        return this.destCloudID;
    }

    public int getDestType() {
        return this.destType;
    }

    public String getSourceCatalogID() {
        return this.sourceCatalogID;
    }

    public String getSourceCloudID() {
        return this.sourceCloudID;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentList(String[] contentList) {
        this.contentList = contentList;
    }

    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }

    public void setDestCloudID(String destCloudID) {
        this.destCloudID = destCloudID;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public void setSourceCatalogID(String sourceCatalogID) {
        this.sourceCatalogID = sourceCatalogID;
    }

    public void setSourceCloudID(String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
