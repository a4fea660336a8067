/*
 * Request body for cancelling a batch task. pack turns the account info and task ID into JSON
 * under the annotated key names.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class CancelBatchOprTaskReq extends McsInput {
    //账号相关信息
    @SerializedName("accountInfo")
    public AccountInfo commonAccountInfo;

    //任务ID
    @SerializedName("taskID")
    public String taskID;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
