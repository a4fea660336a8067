/*
 * JSON body for the role-list query: pack serializes groupID and the requesting account under
 * their @SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryGroupRoleListReq extends McsInput
{
    @SerializedName("groupID")
    public String groupID;

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
