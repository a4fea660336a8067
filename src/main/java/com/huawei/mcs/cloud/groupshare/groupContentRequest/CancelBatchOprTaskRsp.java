/*
 * Parsed cancel reply, holding only the result object.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class CancelBatchOprTaskRsp {
    @SerializedName("result")
    public Result result;
}
