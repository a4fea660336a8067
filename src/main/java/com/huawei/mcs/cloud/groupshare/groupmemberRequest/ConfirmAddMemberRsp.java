/*
 * Reply holder with a single Result taken from the "result" key.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class ConfirmAddMemberRsp
{
    @SerializedName("result")
    public Result result;

}
