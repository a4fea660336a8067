/*
 * Response to the second member update call; like UpdateMemberRsp, it holds only the shared Result
 * status.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

/**
 * MASTER,ADMIN,MEMBER 更新成员 Response
 */
public class UpdateMemberV2Rsp {

  @SerializedName("result")
  public Result result;

}
