/*
 * Parsed download reply: result plus the downloadURL string.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class GetGroupFileDownLoadURLRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("downloadURL")
    public String downloadURL;
}
