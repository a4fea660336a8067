/*
 * Request body by which the inviter account asks to add each account in inviteeList to group
 * groupID, with each field under its annotated JSON key.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteMembersReq {

  /**
   * MASTER,ADMIN,MEMBER 邀请成员 Param
   */
  /**
   * 群ID
   */
  @SerializedName("groupID")
  public String groupID;
  /**
   * 邀请人
   */
  @SerializedName("inviter")
  public AccountInfo inviter;

  /**
   * 被邀请的成员列表
   */
  @SerializedName("inviteeList")
  public List<AccountInfo> inviteeList;
}
