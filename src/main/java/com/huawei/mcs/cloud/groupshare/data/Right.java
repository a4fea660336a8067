/*
 * One right, which Gson maps from JSON keys matching its field names. rightID is a boxed Integer
 * and stays null when the key is absent.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class Right {
    @SerializedName("createTime")
    public String createTime;

    @SerializedName("rightDesc")
    public String rightDesc;

    @SerializedName("rightID")
    public Integer rightID;

    @SerializedName("rightName")
    public String rightName;

    @SerializedName("updateTime")
    public String updateTime;
}
