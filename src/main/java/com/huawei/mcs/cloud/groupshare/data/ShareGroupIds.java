/*
 * Gson-mapped triple holding a name along with its srcId and rstId strings.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class ShareGroupIds {

    @SerializedName("name")
    public String name;

    @SerializedName("srcId")
    public String srcId;

    @SerializedName("rstId")
    public String rstId;
}
