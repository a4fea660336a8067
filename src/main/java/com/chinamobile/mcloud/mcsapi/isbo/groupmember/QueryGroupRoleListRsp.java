/*
 * Response listing each group role with its rights as RoleRightRel entries, alongside the shared
 * Result status.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询群角色列表 Response
 */
public class QueryGroupRoleListRsp {

  @SerializedName("result")
  public Result result;

  @SerializedName("roleRightRelList")
  public List<RoleRightRel> roleRightRelList;

}
