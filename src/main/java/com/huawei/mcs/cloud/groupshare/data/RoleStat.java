/*
 * Pairs a Role with its count, a nullable Integer read by Gson.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class RoleStat {
    @SerializedName("role")
    public Role role;
    
    @SerializedName("count")
    public Integer count;
}
