/*
 * Request for a user's group reminder counts within a time window, optionally filtered by read
 * state.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupreminder;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryUserGroupRemindReq {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("beginTime")
    public String beginTime;

    /**
     * isRead is a boxed Integer here, unlike the String isRead of the group message requests.
     */
    @SerializedName("isRead")
    public Integer isRead;
}
