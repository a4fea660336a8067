/*
 * One role, which Gson maps from same-named JSON keys. roleID is a nullable Integer, while the
 * names and times are strings.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

public class Role {
    @SerializedName("createTime")
    public String createTime;

    @SerializedName("roleDesc")
    public String roleDesc;

    @SerializedName("roleID")
    public Integer roleID;

    @SerializedName("roleName")
    public String roleName;

    @SerializedName("updateTime")
    public String updateTime;
}
