/*
 * Reply of updateGroup, which carries only the result block.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class UpdateGroupRsp {
    @SerializedName("result")
    public Result result;
}
