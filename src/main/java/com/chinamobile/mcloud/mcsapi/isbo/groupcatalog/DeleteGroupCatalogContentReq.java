/*
 * Gson request to delete folders and content items from one group on behalf of the caller's
 * account, with the two kinds of ID kept in separate lists.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcatalog;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteGroupCatalogContentReq {
    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;
    @SerializedName(value = "groupID")
    public String groupID;
    @SerializedName(value = "deleteCatalogIDList")
    public List<String> deleteCatalogIDList;

    /**
     * Content item IDs go here; folder IDs go in deleteCatalogIDList.
     */
    @SerializedName(value = "deleteContentIDList")
    public List<String> deleteContentIDList;

}
