/*
 * Gson request to move folders and content items within one group into a single destination
 * folder, with source folders and source items given in separate ID lists.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoveGroupContentCatalogReq {

    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;
    @SerializedName(value = "groupID")
    public String groupID;
    @SerializedName(value = "moveSrcCatalogIDList")
    public List<String> moveSrcCatalogIDList;
    @SerializedName(value = "moveSrcContentIDList")
    public List<String> moveSrcContentIDList;
    @SerializedName(value = "moveDestCatalogID")
    public String moveDestCatalogID;
}
