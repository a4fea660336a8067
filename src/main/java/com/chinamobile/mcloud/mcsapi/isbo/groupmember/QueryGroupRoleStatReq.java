/*
 * Request body asking for role statistics of group groupID, made on behalf of accountInfo.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 查询群角色统计 param
 */
public class QueryGroupRoleStatReq {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

}
