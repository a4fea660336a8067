/*
 * Response to the invitation query: one page of Invitation records with totalAmount as the overall
 * count, plus the group's invite expiry time and its type.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryInviteInfoRsp {

  /**
   * MEMBER 查询自己的邀请信息 response
   */
  @SerializedName("result")
  public Result result;

  /**
   * This is a primitive int, so it stays 0 when no value is set.
   */
  @SerializedName("totalAmount")
  public int totalAmount;

  @SerializedName("invitationInfoList")
  public List<Invitation> invitationInfoList;

  @SerializedName("groupInviteInvalidTime")
  public String groupInviteInvalidTime;

  @SerializedName("groupInviteInvalidTimeType")
  public String groupInviteInvalidTimeType;

}
