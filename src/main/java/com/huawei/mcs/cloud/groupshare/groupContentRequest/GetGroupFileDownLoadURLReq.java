/*
 * Request body for a group file download URL. It carries the group ID, content ID, path and
 * account info, and pack serializes them to JSON under the annotated keys.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class GetGroupFileDownLoadURLReq extends McsInput {
    @SerializedName("groupID")
    public String groupID;

    @SerializedName("contentID")
    public String contentID;

    @SerializedName("path")
    public String path;

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
