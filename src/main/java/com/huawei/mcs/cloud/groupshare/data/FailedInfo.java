/*
 * Pairs a failed item's itemID with its errorCode, both of which Gson reads as strings.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class FailedInfo {
    @SerializedName("itemID")
    public  String itemID;
    @SerializedName("errorCode")
    public String errorCode;
}
