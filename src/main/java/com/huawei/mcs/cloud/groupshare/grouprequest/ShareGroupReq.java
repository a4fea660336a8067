/*
 * Body of the share-to-group request, turned into JSON by pack() using the SerializedName keys.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class ShareGroupReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("groupID")
    public String groupID;
    /**
     * Content IDs and catalog IDs go in separate lists, and the reply reports success and failure
     * for each list on its own.
     */
    @SerializedName("uploadContentList")
    public List<String> uploadContentList;
    @SerializedName("uploadCatalogList")
    public List<String> uploadCatalogList;
    @SerializedName("destCatalogID")
    public String destCatalogID;


    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
