/*
 * Request body for the modify call: pack writes the account, content, group and path fields as
 * JSON under their SerializedName keys through GsonParser.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class ModifyGroupContentReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("contentID")
    public String contentID;

    @SerializedName("contentName")
    public String contentName;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("path")
    public String path;

    /**
     * Called by ModifyGroupContent.getRequestBody to build the request body.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
