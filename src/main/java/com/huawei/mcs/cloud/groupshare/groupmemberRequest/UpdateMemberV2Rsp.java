/*
 * Reply shape holding only a result status, laid out the same as UpdateMemberRsp.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

/*
 * UpdateMemberV2Rsp
 */
public class UpdateMemberV2Rsp {
    @SerializedName("result")
    public Result result;
}
