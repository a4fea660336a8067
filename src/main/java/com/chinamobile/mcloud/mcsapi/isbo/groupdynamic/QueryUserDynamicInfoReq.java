/*
 * Query parameters for a group's dynamics. The group, the operating account and paging are
 * required; a creator filter, a time window and a per-dynamic content limit are optional. Each
 * field is public and also has a plain getter and setter, so either path reads the same value. The
 * time bounds are yyyyMMddHHmmss strings, and because that format is fixed width, the strings sort
 * in the same order as the times they stand for. contentLimitCount is a primitive int, so it is
 * never null and is always sent, as 0 when unset. The object fields stay null until set, and Gson
 * leaves null fields out of its output by default.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryUserDynamicInfoReq {
    /**
     * 开始 时间 yyyyMMddHHmmss
     */
    @SerializedName("beginTime")
    public String beginTime;
    /**
     * 整数类型。附带的动态内容个数
     */
    @SerializedName("contentLimitCount")
    public int contentLimitCount;    // contentLimitCount	否
    /**
     * 指定创建人ID，根据创建人ID查询用户的圈子动态信息
     */
    @SerializedName("createUser")
    public AccountInfo createUser; // createUser	否	对象，查询指定人创建的动态
    /**
     * 结束 时间 yyyyMMddHHmmss
     */
    @SerializedName("endTime")
    public String endTime;
    /**
     * 圈子ID
     */
    @SerializedName("groupID")
    public String groupID;             // groupID	必填
    /**
     * 操作账号
     */
    @SerializedName("operateAccount")
    public AccountInfo operateAccount;    // operateAccount	必填
    /**
     * 翻页参数
     */
    @SerializedName("pageParameter")
    public PageParameter pageParameter;    // pageParameter	必填

    public String getBeginTime() {
        return beginTime;
    }

    public int getContentLimitCount() {
        return contentLimitCount;
    }

    public AccountInfo getCreateUser() {
        return createUser;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupID() {
        return groupID;
    }

    public AccountInfo getOperateAccount() {
        return operateAccount;
    }

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContentLimitCount(int contentLimitCount) {
        this.contentLimitCount = contentLimitCount;
    }

    public void setCreateUser(AccountInfo createUser) {
        this.createUser = createUser;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setOperateAccount(AccountInfo operateAccount) {
        this.operateAccount = operateAccount;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }
}
