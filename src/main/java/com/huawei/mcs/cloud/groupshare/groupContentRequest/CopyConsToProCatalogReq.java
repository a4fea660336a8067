/*
 * Request body for copying contents and catalogs into a group's profile catalog. It names the
 * group, the destination catalog, the two ID lists and the account info. pack serializes every
 * field with GsonParser, using the annotated key names.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class CopyConsToProCatalogReq extends McsInput {
    @SerializedName("groupID")
    public String groupID;

    @SerializedName("destProfileCatalogID")
    public String destProfileCatalogID;

    @SerializedName("contentIDList")
    public List<String> contentIDList;

    @SerializedName("catalogIDList")
    public List<String> catalogIDList;

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
