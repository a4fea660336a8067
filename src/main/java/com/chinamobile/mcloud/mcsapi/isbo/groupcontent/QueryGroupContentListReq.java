/*
 * Request body that lists one catalog of a group, filtering by type and suffix, choosing sort
 * order and direction, and paging with startNumber and endNumber.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryGroupContentListReq
{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    @SerializedName("catalogID")
    public String catalogID;
    
    /**
     * Every int here is primitive, so Gson always sends it, as 0 when the caller sets nothing;
     * only the String fields drop out when null.
     */
    @SerializedName("catalogSortType")
    public int catalogSortType;
    
    @SerializedName("catalogType")
    public int catalogType;
    
    @SerializedName("channelList")
    public String channelList;
    
    @SerializedName("contentSortType")
    public int contentSortType;
    
    @SerializedName("contentSuffix")
    public String contentSuffix;
    
    @SerializedName("contentType")
    public int contentType;
    
    @SerializedName("endNumber")
    public int endNumber;
    
    @SerializedName("filterType")
    public int filterType;
    
    @SerializedName("groupID")
    public String groupID;
    
    @SerializedName("path")
    public String path;
    
    @SerializedName("sortDirection")
    public int sortDirection;
    
    @SerializedName("startNumber")
    public int startNumber;
    
}
