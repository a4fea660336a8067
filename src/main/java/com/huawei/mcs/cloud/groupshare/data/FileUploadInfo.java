/*
 * Gson-mapped entry for one uploaded file, holding its fName, contentID and pgs, each as a String.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class FileUploadInfo {
    @SerializedName("fName")
    public String fName;

    @SerializedName("contentID")
    public String contentID;

    @SerializedName("pgs")
    public String pgs;
}
