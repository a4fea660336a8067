/*
 * Response to a watch URL request, carrying one GroupContent with its URLs and the result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class GetGroupWatchURLRsp
{
    @SerializedName("groupContent")
    public GroupContent groupContent;
    
    @SerializedName("result")
    public Result result;
    
}
