/*
 * Request body asking for an invitation link to group groupID for the inviter account, tagged with
 * a channelType string.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * MEMBER 获取邀请地址 param
 */
public class GenerateInvitationUrlReq {

  @SerializedName("inviter")
  public AccountInfo inviter;

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("channelType")
  public String channelType;

}
