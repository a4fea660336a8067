/*
 * Response holding the generated invitation URL, its messageID and an expiry time, alongside the
 * shared Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

/**
 * MEMBER 获取邀请地址 response
 */
public class GenerateInvitationUrlRsp {

  @SerializedName("result")
  public Result result;

  @SerializedName("invitationUrl")
  public String invitationUrl;

  @SerializedName("messageID")
  public String messageID;

  /**
   * Starts as an empty string rather than null, and has no annotation, so its JSON key is the
   * field name.
   */
  public String invalidTime = "";

}
