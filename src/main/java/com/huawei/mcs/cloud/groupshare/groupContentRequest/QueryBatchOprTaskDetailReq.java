/*
 * Request body naming the task to query; pack serializes it through GsonParser.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryBatchOprTaskDetailReq extends McsInput {

    /**
     * The Java name differs from the wire name: this field is written as accountInfo in the JSON.
     */
    @SerializedName("accountInfo")
    public AccountInfo commonAccountInfo;
    @SerializedName("taskID")
    public String taskID;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
