/*
 * Response to a member removal: the shared Result status plus failAccountList, the accounts whose
 * removal failed.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * KICK_OUT 踢出某些成员 response
 */
public class DeleteMembersRsp {

  @SerializedName("result")
  public Result result;

  @SerializedName("failAccountList")
  public List<AccountInfo> failAccountList;

}
