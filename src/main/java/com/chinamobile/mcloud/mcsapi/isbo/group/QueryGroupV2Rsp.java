/*
 * Group query response: the Result, a total count, and the groups on this page.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryGroupV2Rsp {
    @SerializedName(value = "result")
    public Result result;

    /**
     * A primitive, so it stays 0 when the key is missing.
     */
    @SerializedName(value = "totalAmount")
    public int totalAmount;

    @SerializedName(value = "groupList")
    public List<Group> groupList;
}
