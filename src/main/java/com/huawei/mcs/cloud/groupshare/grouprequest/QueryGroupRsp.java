/*
 * Reply of a group query: one page of groups, the total count, the requesting user's nickname and
 * the server status.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

/**
 * totalAmount is a primitive int, so it reads 0 rather than null when the reply omits it.
 */
public class QueryGroupRsp {
    /**群信息数组*/
    @SerializedName("groupList")
    public List<Group> groupList;
    /**总数量*/
    @SerializedName("totalAmount")
    public int totalAmount;
    /**操作人的昵称 */
    @SerializedName("optUserNickname")
    public String optUserNickname;
    
    /**
     * Server status of the query, read from the JSON key result.
     */
    @SerializedName("result")
    public Result result;
}
