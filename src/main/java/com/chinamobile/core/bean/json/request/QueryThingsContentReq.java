/*
 * Holds the same fields as QueryThingsClassReq plus a class ID and two sort settings. Each value
 * is stored and returned as given, with no defaults and no checks.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

import java.util.Map;

public class QueryThingsContentReq extends BaseJsonBean {
    private String classID;
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private Map<String, Object> extInfo;
    /**
     * Null until set; nothing here builds a default page.
     */
    private PageInfo pageInfo;
    /**
     * Boxed Integer, so an unset sort field reads as null rather than 0. Unboxing
     * getSortDirection() or getSortType() into an int before they are set throws
     * NullPointerException.
     */
    private Integer sortDirection;
    private Integer sortType;

    public String getClassID() {
        return this.classID;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public Map<String, Object> getExtInfo() {
        return this.extInfo;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public Integer getSortDirection() {
        return this.sortDirection;
    }

    public Integer getSortType() {
        return this.sortType;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * Stores the caller's map reference, not a copy.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortDirection(Integer sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }
}
