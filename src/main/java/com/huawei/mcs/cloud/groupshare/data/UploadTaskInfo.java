/*
 * Gson-mapped upload task with its taskID, the per-file FileUploadInfo array and the uploadURL
 * string.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class UploadTaskInfo {

    @SerializedName("taskID")
    public String taskID;

    @SerializedName("fileUploadInfos")
    public FileUploadInfo[] fileUploadInfos;

    @SerializedName("uploadURL")
    public String uploadURL;

}
