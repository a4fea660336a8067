/*
 * Request body that lists the members of group groupID one page at a time through pageParameter,
 * on behalf of accountInfo.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * MASTER,ADMIN,MEMBER 列举成员 Param
 */
public class QueryMembersReq {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

  @SerializedName("pageParameter")
  public PageParameter pageParameter;

}
