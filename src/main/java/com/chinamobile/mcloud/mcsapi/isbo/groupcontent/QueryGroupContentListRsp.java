/*
 * Response to the list request; getGroupContentResult holds the page of catalogs and contents, and
 * result holds the outcome.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class QueryGroupContentListRsp
{
    @SerializedName("getGroupContentResult")
    public GetGroupContentResult getGroupContentResult;
    
    @SerializedName("result")
    public Result result;
    
}
