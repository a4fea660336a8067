/*
 * Request body asking to set the role roleID for the accounts in accountList of group groupID, on
 * behalf of accountInfo; each field is sent under its annotated JSON key.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchSetMemberRoleReq {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("roleID")
  public Integer roleID;

  @SerializedName("accountInfo")
  public AccountInfo accountInfo;

  @SerializedName("accountList")
  public List<AccountInfo> accountList;

}
