/*
 * Response to the join confirmation, holding only the shared Result status of the call.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

/**
 * Visitor 接受邀请入群确认 Response
 */
public class ConfirmAddMemberRsp {

  @SerializedName("result")
  public Result result;

}
