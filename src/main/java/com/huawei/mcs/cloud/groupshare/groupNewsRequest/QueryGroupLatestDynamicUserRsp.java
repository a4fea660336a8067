/*
 * Holds the parsed latest-dynamic-user reply, with plain accessors over its three public fields;
 * the list and result stay null if the parser does not fill them.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class QueryGroupLatestDynamicUserRsp {


    /**
     * result	接口请求结果	POJO
     * groupLatestDynamicUserList	最新动态消息用户列表	POJO
     * totalCount	最新动态消息用户总个数	int
     */
    @SerializedName("result")
    public Result result;
    @SerializedName("groupLatestDynamicUserList")
    public List<GroupLatestDynamicUser> groupLatestDynamicUserList;
    /**
     * Being a primitive int, it reads 0 when not set rather than null.
     */
    @SerializedName("totalCount")
    public int totalCount;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<GroupLatestDynamicUser> getGroupLatestDynamicUserList() {
        return groupLatestDynamicUserList;
    }

    public Result getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Stores the given reference as is; no copy is taken.
     */
    public void setGroupLatestDynamicUserList(List<GroupLatestDynamicUser> groupLatestDynamicUserList) {
        this.groupLatestDynamicUserList = groupLatestDynamicUserList;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
