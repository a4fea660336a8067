/*
 * Parsed role-list reply: a Result plus the RoleRightRel entries from "roleRightRelList".
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.RoleRightRel;

import java.util.List;

public class QueryGroupRoleListRsp
{
    @SerializedName("result")
    public Result result;

    @SerializedName("roleRightRelList")
    public List<RoleRightRel> roleRightRelList;
}
