/*
 * Reply of the V2 group query: one page of groups, their total count and the server status.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

/**
 * totalAmount is a primitive int, so a missing key leaves it at 0.
 */
public class QueryGroupV2Rsp {
    /**群信息数组*/
    @SerializedName("groupList")
    public List<Group> groupList;
    /**总数量*/
    @SerializedName("totalAmount")
    public int totalAmount;
  
    
    @SerializedName("result")
    public Result result;
}
