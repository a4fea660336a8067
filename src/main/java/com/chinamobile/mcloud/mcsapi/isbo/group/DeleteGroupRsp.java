/*
 * Gson response for a group deletion, carrying only the outcome as a Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class DeleteGroupRsp {
    @SerializedName(value = "result")
    public Result result;
}
