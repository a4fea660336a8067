/*
 * Reply of a configuration lookup: the value as a string under cfgValue and the server status
 * under result.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class GetSysCfgRsp {
    
    /**系统配置参数值*/
    @SerializedName("cfgValue")
    public String cfgValue;
    
    @SerializedName("result")
    public Result result;
}
