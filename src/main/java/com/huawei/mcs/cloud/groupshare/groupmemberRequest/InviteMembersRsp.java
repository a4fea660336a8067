/*
 * Reply to the SMS invitation: a Result plus a String-to-String map read from
 * "invitationResultMap".
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.Map;

public class InviteMembersRsp
{
    @SerializedName("result")
    public Result result;

    @SerializedName("invitationResultMap")
    public Map<String, String> invitationResultMap;
}
