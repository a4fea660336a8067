/*
 * Parsed reply of the invitation-info query: the result status, a list of invitations, and the
 * group's invite expiry settings.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Invitation;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

/*
  QueryInviteInfoRsp
 */
public class QueryInviteInfoRsp {
    /**
     * A separate total, kept apart from invitationInfoList, which holds only the entries in this
     * reply.
     */
    @SerializedName("totalAmount")
    public int totalAmount;

    @SerializedName("invitationInfoList")
    public List<Invitation> invitationInfoList;

    @SerializedName("result")
    public Result result;

    @SerializedName("groupInviteInvalidTimeType")
    public String groupInviteInvalidTimeType;

    @SerializedName("groupInviteInvalidTime")
    public String groupInviteInvalidTime;
}
