/*
 * Result of the copy, listing the catalog and content IDs that failed, alongside the overall
 * result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CopyConsToProCatalogRsp
{
    /**
     * Null when the JSON has no such key, so callers check before iterating.
     */
    @SerializedName("failedCatalogIDList")
    public List<String> failedCatalogIDList;
    
    @SerializedName("failedContentIDList")
    public List<String> failedContentIDList;
    
    @SerializedName("result")
    public Result result;
    
}
