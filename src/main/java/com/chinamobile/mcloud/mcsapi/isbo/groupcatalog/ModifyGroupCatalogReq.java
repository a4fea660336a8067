/*
 * Gson request to change one folder in a group, identified by its ID, giving the new name, a
 * rename flag and a path.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class ModifyGroupCatalogReq {

    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;
    @SerializedName(value = "groupID")
    public String groupID;
    @SerializedName(value = "modifyCatalogID")
    public String modifyCatalogID;
    @SerializedName(value = "modifyCatalogName")
    public String modifyCatalogName;
    /**
     * A primitive int, so it is sent as 0 when unset.
     */
    @SerializedName(value = "manualRename")
    public int manualRename;
    @SerializedName(value = "path")
    public String path;
}
