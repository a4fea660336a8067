/*
 * JSON body for the SMS invitation: pack writes groupID, the inviter and the invitee list under
 * their @SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class InviteMembersReq extends McsInput
{
    @SerializedName("groupID")
    public String groupID;

    @SerializedName("inviter")
    public AccountInfo inviter;

    /**
     * Each invitee is an AccountInfo serialized as a nested object.
     */
    @SerializedName("inviteeList")
    public List<AccountInfo> inviteeList;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
