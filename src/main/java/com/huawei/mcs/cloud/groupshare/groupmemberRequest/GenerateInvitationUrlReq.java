/*
 * JSON body for the invitation-link call: pack serializes groupID, the inviter account and
 * channelType under their @SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class GenerateInvitationUrlReq extends McsInput
{
    @SerializedName("groupID")
    public String groupID;

    @SerializedName("inviter")
    public AccountInfo inviter;

    /**
     * Sent as a String, so any code value must already be text.
     */
    @SerializedName("channelType")
    public String channelType;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
