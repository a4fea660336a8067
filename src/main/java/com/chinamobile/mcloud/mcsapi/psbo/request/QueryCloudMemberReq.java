/*
 * Holds a paged member query for one cloud: cloud ID, acting account, a filter code, PageInfo,
 * sort direction and return type. The int fields start at 0 and pageInfo at null until they are
 * set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public class QueryCloudMemberReq extends BaseJsonBean {
    /**
     * 家庭云ID(cloudID)
     */
    private String cloudID;
    /**
     * 家成员信息(CommonAccountInfo)
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * 过滤类型
     */
    private int filter;

    private PageInfo pageInfo;

    private int sortDirection;

    /**
     * returnType, like sortDirection, is an int with no range check, so any value set here is what
     * getReturnType returns.
     */
    private int returnType;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getFilter() {
        return filter;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getReturnType() {
        return returnType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Only setReturnType and setSortDirection return this, so
     * req.setReturnType(1).setSortDirection(0) chains, while setFilter and the other void setters
     * must be called as separate statements.
     */
    public QueryCloudMemberReq setReturnType(int returnType) {
        this.returnType = returnType;
        return this;
    }

    public QueryCloudMemberReq setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
        return this;
    }
}
