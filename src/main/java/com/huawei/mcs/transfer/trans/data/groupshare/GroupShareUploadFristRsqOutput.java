/*
 * Response holder for the group-share upload call: Gson fills result and uploadResult from the
 * JSON keys of the same names.
 */
package com.huawei.mcs.transfer.trans.data.groupshare;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UploadResult;

public class GroupShareUploadFristRsqOutput {

    @SerializedName("result")
    public Result result;

    @SerializedName("uploadResult")
    public UploadResult uploadResult;

}
