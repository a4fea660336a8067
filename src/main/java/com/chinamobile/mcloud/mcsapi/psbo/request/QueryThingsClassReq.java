/*
 * Request for listing the timeline classes of a family cloud. It carries the cloud ID, account
 * info, a free-form extension map and paging that uses the data.PageInfo type.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.Map;

/**
 * 查询时间轴信息,查看所有的时间轴列表
 */
public class QueryThingsClassReq extends BaseJsonBean {


    /**
     * 家庭云ID   整型，1~15位
     * 必填
     */
    private String cloudID;

    /**
     * 用户认证信息
     * 必填
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 扩展字段
     * 可空
     */
    private Map<String,Object> extInfo;

    /**
     * 分页信息
     * 必填
     */
    private PageInfo pageInfo;


    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    /**
     * Unlike the template requests, this field starts null, so the caller must set it before use.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show up in the
     * request.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
