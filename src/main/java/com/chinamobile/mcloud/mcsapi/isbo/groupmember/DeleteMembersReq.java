/*
 * Request body to remove the accounts in memberAccountList from group groupID, with optAccountInfo
 * naming the account that performs the removal.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * KICK_OUT 踢出某些成员 param
 */
public class DeleteMembersReq {

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("memberAccountList")
  public List<AccountInfo> memberAccountList;

  @SerializedName("optAccountInfo")
  public AccountInfo optAccountInfo;

}
