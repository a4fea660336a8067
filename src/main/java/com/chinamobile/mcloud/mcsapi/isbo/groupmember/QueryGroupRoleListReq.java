/*
 * Request body asking for the roles of group groupID together with their rights, made on behalf of
 * accountInfo.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 查询群角色列表 param
 */
public class QueryGroupRoleListReq {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

}
