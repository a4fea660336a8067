/*
 * Pairs one Role with the list of Right entries that Gson reads for it.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleRightRel {
    @SerializedName("role")
    public Role role;
    
    @SerializedName("rightList")
    public List<Right> rightList;
}
