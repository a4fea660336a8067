/*
 * Body of the updateGroupV2 request: the UpdateGroupReq fields plus auditSwitch, roleID and
 * customRoleID, serialized to JSON by pack() using the SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class UpdateGroupV2Req extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("groupID")
    public String groupID;
    @SerializedName("groupName")
    public String groupName;
    /**
     * Unlike the Integer fields below, headType is a primitive int, so it always has a value, 0
     * when unset.
     */
    @SerializedName("headType")
    public int headType;
    @SerializedName("headID")
    public String headID;
    @SerializedName("headUrl")
    public String headUrl;
    @SerializedName("auditSwitch")
    public Integer auditSwitch;
    @SerializedName("roleID")
    public Integer roleID;
    @SerializedName("customRoleID")
    public Integer customRoleID;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
