/*
 * Delete response: the overall Result plus separate lists of the folder IDs and the content IDs
 * that failed.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteGroupCatalogContentRsp {
    @SerializedName(value = "result")
    public Result result;
    @SerializedName(value = "failedCatalogIDList")
    public List<String> failedCatalogIDList;

    @SerializedName(value = "failedContentIDList")
    public List<String> failedContentIDList;
}
