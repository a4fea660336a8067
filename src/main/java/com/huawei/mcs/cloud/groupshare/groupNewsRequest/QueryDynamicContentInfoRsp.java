/*
 * Holds the parsed content query reply: the result object, a list of UserDynamicContentInfo read
 * from userDynamicInfoList, and totalCount.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;

import java.util.List;

public class QueryDynamicContentInfoRsp {

    /*
    资料名	描述	类型
    result	接口请求结果	Result
    userDynamicInfoList	用户动态消息信息列表	Array of UserDynamicContentInfo
    */
    @SerializedName("result") public Result result;
    @SerializedName("userDynamicInfoList") public List<UserDynamicContentInfo> userDynamicInfoList;
    /**
     * A primitive int, so it stays 0 if the reply never sets it.
     */
    @SerializedName("totalCount") public int totalCount;

}
