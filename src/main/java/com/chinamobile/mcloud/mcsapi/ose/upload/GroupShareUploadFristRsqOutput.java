/*
 * Gson response for a group-share upload: an UploadResult, read by its Java field names, plus a
 * common Result.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class GroupShareUploadFristRsqOutput {

    @SerializedName("uploadResult")
    public UploadResult uploadResult;
    @SerializedName("result")
    public Result result;

}
