/*
 * Holds a query for the contents of one class within a cloud: cloud and class IDs, paging and two
 * int sort settings. It takes CommonAccountInfo and PageInfo from the mcsapi psbo data package
 * rather than core.bean.json.data, so objects built for the other request classes here cannot be
 * passed to its setters.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public class QueryAIClassContentReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private PageInfo pageInfo;
    private String classID;
    // 1：按照拍摄日期降序，2：按照拍摄日期升序
    private int sortType;
    // 记录添加时间降序，1：降序 2：升序
    private int sortDirection;

    public String getClassID() {
        return classID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public int getSortType() {
        return sortType;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

}
