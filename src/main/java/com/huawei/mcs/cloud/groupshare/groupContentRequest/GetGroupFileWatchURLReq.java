/*
 * Request body for a group file watch URL. It holds the account info, group ID, content ID and
 * path, and pack serializes them to JSON under the annotated keys.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class GetGroupFileWatchURLReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("contentID")
    public String contentID;

    @SerializedName("path")
    public String path;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
