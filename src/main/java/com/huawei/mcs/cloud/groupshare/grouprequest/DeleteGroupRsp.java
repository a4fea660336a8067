/*
 * Reply of group deletion, which carries only the server status under result.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class DeleteGroupRsp {
    @SerializedName("result")
    public Result result;
}
