/*
 * Body of the updateGroup request, serialized to JSON by pack() with the SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class UpdateGroupReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("groupID")
    public String groupID;
    @SerializedName("groupName")
    public String groupName;
    /**
     * A primitive int, so it can never be null and holds 0 when the caller does not set it, unlike
     * the String fields.
     */
    @SerializedName("headType")
    public int headType;
    @SerializedName("headID")
    public String headID;
    @SerializedName("headUrl")
    public String headUrl;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
