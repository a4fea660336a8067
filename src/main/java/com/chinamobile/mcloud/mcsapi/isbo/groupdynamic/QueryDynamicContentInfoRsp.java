/*
 * Paged response for a dynamic's content: the result, totalCount, which stays 0 if the key is
 * absent because it is an int, and the content items, which may be null.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryDynamicContentInfoRsp {
    @SerializedName("result")
    public Result result;	// result			Y		对象，接口执行结果
    @SerializedName("totalCount")
    public int totalCount;	// totalCount	Y		整数。总个数
    @SerializedName("userDynamicInfoList")
    public List<UserDynamicContentInfo> userDynamicInfoList;	// userDynamicInfoList	数组类型，圈内动态内容列表
}
