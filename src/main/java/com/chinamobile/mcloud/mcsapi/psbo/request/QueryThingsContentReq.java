/*
 * Request for paging through the content under a timeline class, with an optional class, sort
 * direction and sort type. All fields are private with plain accessors. Nothing here applies the
 * defaults named in the field notes, so an unset boxed field stays null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.Map;

/**
 * 分页查询时间轴下的内容
 */
public class QueryThingsContentReq extends BaseJsonBean {
    /**
     * 分类ID（查询大事件时不填）
     */
    private String classID;

    /**
     * 家庭云ID	整型，1~15位
     */
    private String cloudID;

    /**
     * 用户认证信息
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 扩展字段
     */
    private Map<String,Object> extInfo;

    /**
     * 分页信息
     */
    private PageInfo pageInfo;

    /**
     * 排序方向  0:倒序,1:顺序,默认为倒序排序
     */
    private Integer sortDirection;

    /**
     * 排序类型(可填0、1、2，默认为0，具体含义如下）：
     * 0：按拍摄时间排序
     * 1：按加入家庭云时间排序
     * 2：按当前时间排序（查询分类文件/文件夹时使用）
     */
    private Integer sortType;

    public String getClassID() {
        return classID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Integer getSortDirection() {
        return sortDirection;
    }

    public Integer getSortType() {
        return sortType;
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
     * The caller's map is kept by reference, not copied.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Stored by reference. A new request holds no page info until this is called.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Boxed, so null (unset) stays distinct from 0, which is itself the reverse-order code.
     */
    public void setSortDirection(Integer sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Same pattern as the sort direction: null means not set, while 0 selects sorting by shooting
     * time.
     */
    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }
}
