/*
 * Parsed create reply: result plus the taskID string, the same key that CancelBatchOprTaskReq
 * sends.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class CreateBatchOprTaskRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("taskID")
    public String taskID;
}
