/*
 * Response to the modify request, carrying only the outcome in result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class ModifyGroupContentRsp
{
    @SerializedName("result")
    public Result result;
}
