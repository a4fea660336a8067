package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class QueryGroupLatestFlagRsp {
    /*
    资料名	描述	类型
    result	接口请求结果	POJO of Result
    isNewRemind	是否有新消息提醒	String
    */
    @SerializedName("result") public Result result;
    /**
     * This is a String rather than a boolean, so compare it as text.
     */
    @SerializedName("isNewRemind") public String isNewRemind;
}
