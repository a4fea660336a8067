/*
 * Request body listing the catalog and content IDs in the group groupID to copy into the catalog
 * destProfileCatalogID, for the given account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CopyConsToProCatalogReq
{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    /**
     * Either list may be left null, since Gson omits null fields from the JSON by default.
     */
    @SerializedName("catalogIDList")
    public List<String> catalogIDList;
    
    @SerializedName("contentIDList")
    public List<String> contentIDList;
    
    @SerializedName("destProfileCatalogID")
    public String destProfileCatalogID;
    
    @SerializedName("groupID")
    public String groupID;
    
}
