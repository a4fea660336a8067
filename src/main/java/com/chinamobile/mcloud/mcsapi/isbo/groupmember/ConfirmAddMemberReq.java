/*
 * Request body by which an invited visitor confirms joining group groupID, naming the inviting
 * account and the invitation messageID.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Visitor 接受邀请入群确认 Param
 */
public class ConfirmAddMemberReq {

  /**
   * This is a primitive int, so an unset scene type holds 0 rather than null.
   */
  @SerializedName("sceneType")
  public int sceneType;

  @SerializedName("inviteAccount")
  public AccountInfo inviteAccount;

  @SerializedName("groupID")
  public String groupID;

  @SerializedName("messageID")
  public String messageID;

}
