/*
 * Request body asking for an upload URL in a group catalog, describing the upload by fileCount,
 * totalSize and uploadContent for the given account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class GetGroupFileUploadURLReq
{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    /**
     * Primitive ints and longs are always serialized, so they are sent as 0 when unset, unlike the
     * null object fields that Gson skips.
     */
    @SerializedName("fileCount")
    public int fileCount;
    
    @SerializedName("groupID")
    public String groupID;
    
    @SerializedName("manualRename")
    public int manualRename;
    
    @SerializedName("parentCatalogID")
    public String parentCatalogID;
    
    @SerializedName("path")
    public String path;
    
    @SerializedName("seqNo")
    public String seqNo;
    
    @SerializedName("totalSize")
    public long totalSize;
    
    @SerializedName("uploadContent")
    public UploadContent uploadContent;
}
