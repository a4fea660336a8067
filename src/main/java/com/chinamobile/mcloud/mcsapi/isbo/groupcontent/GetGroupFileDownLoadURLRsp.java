/*
 * Response holding the download URL, which is null when the JSON omits it, plus the result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class GetGroupFileDownLoadURLRsp
{
    @SerializedName("downloadURL")
    public String downloadURL;
    
    @SerializedName("result")
    public Result result;
}
