/*
 * Gson response body for a system configuration lookup, carrying a Result status and the text
 * value stored under the requested key.
 */
package com.chinamobile.mcloud.mcsapi.isbo.serviceconfig;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class GetSysCfgRsp {
    @SerializedName("result")
    public Result result;
    /**
     * 配置项对应的值
     */
    @SerializedName("cfgValue")
    public String cfgValue;
}
