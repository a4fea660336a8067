/*
 * Gson target for the modify reply; result stays null when the JSON has no result key.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class ModifyGroupContentRsp {
    @SerializedName("result")
    public Result result;
}
