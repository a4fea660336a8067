/*
 * Response to the upload URL request; uploadResult carries the upload details, and result carries
 * the outcome.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadResult;
import com.google.gson.annotations.SerializedName;

public class GetGroupFileUploadURLRsp
{
    @SerializedName("result")
    public Result result;
    
    @SerializedName("uploadResult")
    public UploadResult uploadResult;
    
}
