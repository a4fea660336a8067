/*
 * Holds the fields of a create-group-catalog request and packs them into the JSON body that
 * CreateGroupCatalog sends. Each field carries a Gson SerializedName, so the JSON keys come from
 * those annotations rather than from the Java names. pack serializes the whole object through
 * GsonParser.
 */
package com.huawei.mcs.cloud.groupshare.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class CreateGroupCatalogInput extends McsInput {

    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;
    @SerializedName(value = "catalogName")
    public String catalogName;
    @SerializedName(value = "path")
    public String path;
    /**
     * The Java field is groupId but the JSON key is groupID, so the server sees the annotated
     * spelling.
     */
    @SerializedName(value = "groupID")
    public String groupId;
    @SerializedName(value = "parentCatalogID")
    public String parentCatalogID;


    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * This is an int, so when it is never set it holds 0 and cannot be null, unlike the String
     * fields.
     */
    @SerializedName(value = "manualRename")
    public int manualRename;

    public String getCatalogName() {
        return catalogName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getManualRename() {
        return manualRename;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getPath() {
        return path;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String pack() throws McsException {
        GsonParser parser = new GsonParser();
        // Serializes this instance as it stands, so only values set before this call reach the
        // body.
        String str = parser.toJson(this);
        return str;
    }
}
