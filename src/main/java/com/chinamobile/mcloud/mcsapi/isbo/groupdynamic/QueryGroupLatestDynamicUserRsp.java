/*
 * Paged response that lists a group's latest dynamic users with their Result and total count. The
 * fields are public and also have accessors. The getters return the stored references, so changing
 * the returned list changes this object. totalCount is a primitive, so a missing key leaves it at
 * 0.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryGroupLatestDynamicUserRsp {
    @SerializedName("groupLatestDynamicUserList")
    public List<GroupLatestDynamicUser> groupLatestDynamicUserList;    // groupLatestDynamicUserList
    @SerializedName("result")
    public Result result;                                            // result
    @SerializedName("totalCount")
    public int totalCount;                                            // totalCount

    public List<GroupLatestDynamicUser> getGroupLatestDynamicUserList() {
        return groupLatestDynamicUserList;
    }

    public Result getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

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
