/*
 * Request body for updating a member in a group: the account, the group ID and the nickName to
 * set. pack serialises these to JSON under each field's SerializedName key.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

/*
 * UpdateMemberReq
 */
public class UpdateMemberReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("nickName")
    public String nickName;

    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    };
}
