/*
 * Holds a list of catalog IDs, a cloud ID, an int catalogType and the account info for this
 * request.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class GetCatalogInfosReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private List<String> catalogIDList;
    private String cloudID;
    /**
     * Primitive int, so it reads 0 until setCatalogType runs.
     */
    private int catalogType;

    public List<String> getCatalogIDList() {
        return catalogIDList;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through
     * getCatalogIDList.
     */
    public void setCatalogIDList(List<String> catalogIDList) {
        this.catalogIDList = catalogIDList;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
