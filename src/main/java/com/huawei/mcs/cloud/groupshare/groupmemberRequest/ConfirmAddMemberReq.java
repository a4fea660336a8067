/*
 * JSON body for the confirm-add call, built by pack from the four fields under their
 * @SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class ConfirmAddMemberReq extends McsInput
{
    @SerializedName("messageID")
    public String messageID;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("inviteAccount")
    public AccountInfo inviteAccount;

    /**
     * Primitive int, so it reads 0 when unset rather than null like the object fields.
     */
    @SerializedName("sceneType")
    public int sceneType;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
