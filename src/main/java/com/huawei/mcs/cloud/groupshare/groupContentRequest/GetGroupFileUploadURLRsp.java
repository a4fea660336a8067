/*
 * Parsed upload reply: result plus an UploadResult object read from the uploadResult key.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UploadResult;

public class GetGroupFileUploadURLRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("uploadResult")
    public UploadResult uploadResult;
}
