/*
 * Gson response for a folder change, carrying only the outcome as a Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class ModifyGroupCatalogRsp {
    @SerializedName(value = "result")
    public Result result;
}
