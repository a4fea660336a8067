/*
 * Serializable, Gson-mapped link between a taskID, a contentID and a path, all stored as strings.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiteTaskInfo implements Serializable {

    @SerializedName("taskID")
    public String taskID;

    @SerializedName("contentID")
    public String contentID;

    @SerializedName("path")
    public String path;
}
