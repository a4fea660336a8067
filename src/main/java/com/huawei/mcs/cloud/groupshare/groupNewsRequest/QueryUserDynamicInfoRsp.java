/*
 * Holds the parsed reply of the user dynamic query: result, the list of records and totalCount,
 * with plain getters and setters.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;

import java.util.List;

public class QueryUserDynamicInfoRsp {


    @SerializedName("result")
    public Result result;
    /**
     * The Java field is userDynamicInfo but the annotation binds it to the JSON key
     * userDynamicInfoList.
     */
    @SerializedName("userDynamicInfoList")
    public List<UserDynamicInfo> userDynamicInfo;
    @SerializedName("totalCount")
    public int totalCount;

    public Result getResult() {
        return result;
    }

    /**
     * Returns 0 if the count was never filled, since the field is a primitive int.
     */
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
