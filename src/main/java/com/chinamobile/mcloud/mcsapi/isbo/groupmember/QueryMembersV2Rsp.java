/*
 * Response to the second member listing: one page of members, a separate curMember entry, and
 * totalMemberCount as an Integer that stays null when unset.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Member;

import java.util.List;

/**
 * MASTER,ADMIN,MEMBER 列举成员 Response
 */
public class QueryMembersV2Rsp {

  @SerializedName("result")
  public Result result;

  @SerializedName("totalMemberCount")
  public Integer totalMemberCount;

  @SerializedName("curMember")
  public Member curMember;

  @SerializedName("memberList")
  public List<Member> memberList;

}
