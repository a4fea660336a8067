/*
 * JSON body for the batch role call: pack serializes the whole object through GsonParser, using
 * the @SerializedName keys as JSON names.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class BatchSetMemberRoleReq extends McsInput
{
    @SerializedName("accountList")
    public List<AccountInfo> accountList;

    @SerializedName("groupID")
    public String groupID;

    /**
     * Boxed Integer, so it stays null until set, unlike a primitive int.
     */
    @SerializedName("roleID")
    public Integer roleID;

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @Override
    public String pack() throws McsException
    {
        return new GsonParser().toJson(this);
    }

}
