/*
 * Parsed reply of the member query: the result status, the members in this reply, and a total
 * member count.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

/*
 * QueryMembersRsp
 */
public class QueryMembersRsp {
    @SerializedName("totalMemberCount")
    public int totalMemberCount;

    @SerializedName("memberList")
    public List<Member> memberList;

    @SerializedName("result")
    public Result result;
}
