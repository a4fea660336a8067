/*
 * Request bean for fetching a user's invitation message records in one cloud, page by page. The
 * setters store cloudID, the account info and the PageInfo unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

/**
 * 1 queryInvitationMsgReq 用户获取邀请消息记录请求
 *
 */
public class QueryInvitationMsgReq extends BaseJsonBean {

    /**
     * 1,cloudID 云盘ID，String
     * 2,commonAccountInfo 公共账号信息，CommonAccountInfo
     * 3,pageInfo 分页信息，PageInfo
     * 说明：pageInfo.pageSeq 从小到大排序，0代表未读消息，最大为最新一条消息；
     * pageInfo.pageSeq 从大到小排序，0代表最新消息，最小为未读消息
     *
     */
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * The setter keeps the caller's PageInfo reference, so changing that object after setPageInfo
     * also changes this request. The pageSeq ordering in the notes is carried inside that object,
     * not in this class.
     */
    private PageInfo pageInfo;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
