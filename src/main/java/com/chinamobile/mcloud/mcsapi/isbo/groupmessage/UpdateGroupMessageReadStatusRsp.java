/*
 * Response to the read state update, carrying only the outcome.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class UpdateGroupMessageReadStatusRsp {
    @SerializedName("result")
    public Result result;
}
