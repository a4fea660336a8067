/*
 * Gson request for a group query: the caller's account, the list of group IDs to look up, and a
 * PageParameter for paging.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryGroupV2Req {
    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;

    @SerializedName(value = "groupIDList")
    public List<String> groupIDList;

    @SerializedName(value = "pageParameter")
    public PageParameter pageParameter;
}
