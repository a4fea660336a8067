package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class CreateGroupV2Rsp {
    @SerializedName(value = "result")
    public Result result;

    /**
     * The created group comes back under the same groupInfo key the request uses.
     */
    @SerializedName(value = "groupInfo")
    public Group groupInfo;
}
