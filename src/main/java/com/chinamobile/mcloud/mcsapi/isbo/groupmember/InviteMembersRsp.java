/*
 * Response to an invitation request: the shared Result plus a string-to-string map that gives the
 * final invitation outcome for each invited account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class InviteMembersRsp {

  /**
   * MASTER,ADMIN,MEMBER 邀请成员 Response
   */
  /**
   * result
   */
  @SerializedName("result")
  public Result result;
  /**
   * 被邀请的成员帐号最终邀请结果集
   */
  @SerializedName("invitationResultMap")
  public Map<String, String> invitationResultMap;
}
