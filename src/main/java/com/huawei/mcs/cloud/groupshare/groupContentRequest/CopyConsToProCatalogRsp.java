package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

/**
 * Parsed copy reply. Besides result, it holds the content and catalog ID lists read from the
 * failedContentIDList and failedCatalogIDList keys.
 */
public class CopyConsToProCatalogRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("failedContentIDList")
    public List<String> failedContentIDList;

    @SerializedName("failedCatalogIDList")
    public List<String> failedCatalogIDList;
}
