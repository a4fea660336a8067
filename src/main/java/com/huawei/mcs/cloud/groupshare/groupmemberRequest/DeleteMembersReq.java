/*
 * JSON body for removing members: pack writes groupID, the list of member accounts and the
 * operating account under their @SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class DeleteMembersReq extends McsInput
{
    @SerializedName("groupID")
    public String groupID;

    /**
     * Each entry is an AccountInfo serialized as a nested object.
     */
    @SerializedName("memberAccountList")
    public List<AccountInfo> memberAccountList;

    @SerializedName("optAccountInfo")
    public AccountInfo optAccountInfo;

    @Override
    public String pack() throws McsException
    {
        return new GsonParser().toJson(this);
    }

}
