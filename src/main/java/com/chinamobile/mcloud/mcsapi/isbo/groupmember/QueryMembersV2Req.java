/*
 * Request body for the second member listing, paged through pageParameter and carrying a roleID
 * filter. Because roleID is an Integer, it can be left null rather than 0.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * MASTER,ADMIN,MEMBER 列举成员 Param
 */
public class QueryMembersV2Req {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("pageParameter")
  public PageParameter pageParameter;

  @SerializedName("roleID")
  public Integer roleID;

  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

}
