/*
 * Upload request body with the account, target group, destination catalog ID and the two ID lists,
 * serialized by pack through GsonParser.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class UploadConsToGroCatalogReq extends McsInput {

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("destCatalogID")
    public String destCatalogID;
    @SerializedName("groupID")
    public String groupID;
    /**
     * Catalog IDs and content IDs go in separate lists, and the reply reports results per list
     * with the same split.
     */
    @SerializedName("uploadCatalogList")
    public List<String> uploadCatalogList;
    @SerializedName("uploadContentList")
    public List<String> uploadContentList;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
