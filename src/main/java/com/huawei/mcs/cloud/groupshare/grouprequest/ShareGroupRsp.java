/*
 * JSON reply to the share request, split by kind. Content and catalog results each come as a
 * success list of ShareGroupIds and a failure list of plain ID strings.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;

import java.util.List;

public class ShareGroupRsp {
    @SerializedName("result")
    public Result result;
    @SerializedName("failedContentIDList")
    public List<String> failedContentIDList;
    @SerializedName("successContentIDList")
    public List<ShareGroupIds> successContentIDList;
    @SerializedName("successCatalogList")
    public List<ShareGroupIds> successCatalogList;
    @SerializedName("failedCatalogList")
    public List<String> failedCatalogList;
}
