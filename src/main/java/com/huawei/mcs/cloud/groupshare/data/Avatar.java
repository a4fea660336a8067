/*
 * Holds one avatar URL, which Gson reads from the JSON key url.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class Avatar {
    @SerializedName("url")
    public String url;
}
