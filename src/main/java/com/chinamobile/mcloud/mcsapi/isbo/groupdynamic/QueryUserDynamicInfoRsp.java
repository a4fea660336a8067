/*
 * Response to the group dynamics query: a Result, the total count and the page of UserDynamicInfo
 * entries. The list field is named userDynamicInfo in Java but is read from the JSON key
 * userDynamicInfoList. Renaming the field is therefore harmless, while changing the annotation
 * breaks parsing.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryUserDynamicInfoRsp {
    /**
     * 结果
     */
    @SerializedName("result")
    public Result result;

    /**
     * 总个数
     */
    @SerializedName("totalCount")
    public int totalCount;            // totalCount		整数

    /**
     * 圈子动态列表
     */
    @SerializedName("userDynamicInfoList")
    public List<UserDynamicInfo> userDynamicInfo;    // userDynamicInfoList		数组类型，圈子动态内容列表

    public Result getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserDynamicInfo> getUserDynamicInfo() {
        return userDynamicInfo;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserDynamicInfo(List<UserDynamicInfo> userDynamicInfo) {
        this.userDynamicInfo = userDynamicInfo;
    }
}
