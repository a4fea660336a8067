/*
 * Response carrying one page of members, the total member count and the shared Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Member;

import java.util.List;

/**
 * MASTER,ADMIN,MEMBER 列举成员 Response
 */
public class QueryMembersRsp {

  @SerializedName("result")
  public Result result;

  /**
   * This is an int, so it stays 0 when unset, unlike the Integer in the V2 response.
   */
  @SerializedName("totalMemberCount")
  public int totalMemberCount;

  @SerializedName("memberList")
  public List<Member> memberList;

}
