/*
 * Response holder: Gson fills the uploadTaskInfos array and result from their JSON keys, and
 * leaves a field null when its key is absent.
 */
package com.huawei.mcs.transfer.trans.data.groupshare;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UploadTaskInfo;

public class SyncGroupShareUploadTaskInfoOutput {

    @SerializedName("uploadTaskInfos")
    public UploadTaskInfo[] uploadTaskInfos;

    @SerializedName("result")
    public Result result;

}
