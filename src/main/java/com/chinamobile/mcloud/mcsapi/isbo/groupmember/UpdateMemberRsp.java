/*
 * Response to a member update, holding only the shared Result status.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

/**
 * MEMBER 更新成员 response
 */
public class UpdateMemberRsp {

  @SerializedName("result")
  public Result result;

}
