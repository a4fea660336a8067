/*
 * Response to a cancel request, carrying only the outcome parsed from the JSON "result" key.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class CancelBatchOprTaskRsp
{
    @SerializedName("result")
    public Result result;
    
}
