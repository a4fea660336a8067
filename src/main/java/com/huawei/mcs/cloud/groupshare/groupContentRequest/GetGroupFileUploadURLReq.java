/*
 * Request body for an upload URL. It describes the target group, the parent catalog and path, the
 * total size and file count, the upload content, a rename switch and the account info. pack turns
 * all of it into JSON under the annotated keys.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.UploadContent;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class GetGroupFileUploadURLReq extends McsInput {
    @SerializedName("seqNo")
    public String seqNo;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("parentCatalogID")
    public String parentCatalogID;

    /**
     * totalSize is a long, and fileCount and manualRename are primitive ints, so each holds 0
     * rather than null when not assigned.
     */
    @SerializedName("totalSize")
    public long totalSize;

    @SerializedName("fileCount")
    public int fileCount;

    @SerializedName("uploadContent")
    public UploadContent uploadContent;

    @SerializedName("path")
    public String path;

    //重命名开关
    @SerializedName("manualRename")
    public int manualRename;

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
