/*
 * Carries the family-cloud query parameters: cloud ID, account object, paging, a cloud type that
 * starts at 99, and an optional relation code. Accessors are direct field reads and writes, except
 * getRelation, which maps an unset value to 0.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * 查询家庭云
 */
public class QueryFamilyCloudReq extends BaseJsonBean {


    private String CloudID;
    private CommonAccountInfo commonAccountInfo;
    private PageInfo pageInfo;
    private int cloudType = 99;
    private Integer relation;



    public String getCloudID() {
        return CloudID;
    }

    public int getCloudType() {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Returns an int, so an unset relation and an explicit 0 look the same to callers:
     * setRelation(null) followed by getRelation() gives 0.
     */
    public int getRelation() {
        // relation is optional and may be unset
        return relation == null ? 0 : relation;
    }

    public void setCloudID(String cloudID) {
        CloudID = cloudID;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }
}
