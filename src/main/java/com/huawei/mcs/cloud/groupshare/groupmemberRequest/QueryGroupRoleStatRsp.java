/*
 * Holds the parsed reply of a group role statistics query: the shared result status plus a list of
 * per-role statistics.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.RoleStat;

import java.util.List;

public class QueryGroupRoleStatRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("roleStatList")
    public List<RoleStat> roleStatList;
}
