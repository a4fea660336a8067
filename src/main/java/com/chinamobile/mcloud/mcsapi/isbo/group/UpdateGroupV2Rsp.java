/*
 * Gson response for a group update, carrying only the outcome as a Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class UpdateGroupV2Rsp {
    @SerializedName(value = "result")
    public Result result;
}
