/*
 * Request body for a paged query of a user's group messages, limited by account, time window and
 * read state.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryUserGroupMessageReq {
    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    @SerializedName("relationAccountInfo")
    public AccountInfo relationAccountInfo;

    @SerializedName("operateAccountInfo")
    public AccountInfo operateAccountInfo;

    @SerializedName("beginTime")
    public String beginTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("isRead")
    public String isRead;
}
