/*
 * Gson target for the listing reply: the result and a GetGroupContentResult, each null when its
 * key is absent from the JSON.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.GetGroupContentResult;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class QueryGroupContentListRsp {
    @SerializedName("result")
    public Result result;
    @SerializedName("getGroupContentResult")
    public GetGroupContentResult getGroupContentResult;
}
