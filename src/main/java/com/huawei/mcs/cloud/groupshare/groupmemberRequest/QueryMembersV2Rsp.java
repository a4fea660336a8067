/*
 * Parsed reply of the V2 member query: the result status, a list of members, a separate curMember
 * entry, and a total count.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

/*
 * QueryMembersV2Rsp
 */
public class QueryMembersV2Rsp {
    @SerializedName("memberList")
    public List<Member> memberList;

    @SerializedName("result")
    public Result result;

    @SerializedName("curMember")
    public Member curMember;

    /**
     * A boxed Integer, so callers must check for null before unboxing.
     */
    @SerializedName("totalMemberCount")
    public Integer totalMemberCount;
}
