/*
 * Holds the update reply, which carries only the service result.
 */
package com.huawei.mcs.cloud.groupshare.groupMsgRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class UpdateGroupMessageReadStatusRsp {

    // 结果 [M]
    @SerializedName("result")
    public Result result;
}
