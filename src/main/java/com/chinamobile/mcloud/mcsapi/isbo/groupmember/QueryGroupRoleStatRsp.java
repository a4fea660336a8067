/*
 * Response listing RoleStat entries, each pairing a role with its count, alongside the shared
 * Result status.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询群角色统计 Response
 */
public class QueryGroupRoleStatRsp {

  @SerializedName("result")
  public Result result;

  @SerializedName("roleStatList")
  public List<RoleStat> roleStatList;

}
