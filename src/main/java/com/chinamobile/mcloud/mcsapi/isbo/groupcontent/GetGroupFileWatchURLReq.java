/*
 * Request body asking for a watch URL for one content, identified by contentID, groupID and path,
 * for the given account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class GetGroupFileWatchURLReq
{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    @SerializedName("contentID")
    public String contentID;
    
    @SerializedName("groupID")
    public String groupID;
    
    @SerializedName("path")
    public String path;
    
}
