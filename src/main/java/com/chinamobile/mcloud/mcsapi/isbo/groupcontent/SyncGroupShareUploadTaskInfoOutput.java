/*
 * Output of the sync, returning an array of UploadTaskInfo, an array rather than a list as in the
 * input, alongside the result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadTaskInfo;
import com.google.gson.annotations.SerializedName;

public class SyncGroupShareUploadTaskInfoOutput
{
    @SerializedName("result")
    public Result result;
    
    @SerializedName("uploadTaskInfos")
    public UploadTaskInfo[] uploadTaskInfos;
    
}
