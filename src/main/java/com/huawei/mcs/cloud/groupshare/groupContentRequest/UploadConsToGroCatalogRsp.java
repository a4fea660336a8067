/*
 * Gson target for the upload reply, which splits the outcome by item kind and by status.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class UploadConsToGroCatalogRsp {

    @SerializedName("result")
    public Result result;
    /**
     * Catalogs are reported by catalog list and contents by content ID list; any list the reply
     * omits stays null.
     */
    @SerializedName("failedCatalogList")
    public List<String> failedCatalogList;
    @SerializedName("successCatalogList")
    public List<String> successCatalogList;
    @SerializedName("successContentIDList")
    public List<String> successContentIDList;
    @SerializedName("failedContentIDList")
    public List<String> failedContentIDList;

}
