/*
 * Parsed reply of the member update, carrying only the result status.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

/*
 * UpdateMemberRsp
 */
public class UpdateMemberRsp {
    @SerializedName("result")
    public Result result;
}
