/*
 * JSON reply of the reminder query: the result block plus three message counts, each an Integer
 * that stays null if its key is absent.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class QueryUserGroupRemindRsp {
    @SerializedName("result")
    public Result result;
    @SerializedName("applyMsgCnt")
    public Integer applyMsgCnt;
    @SerializedName("otherMsgCnt")
    public Integer otherMsgCnt;
    @SerializedName("dynamicCnt")
    public Integer dynamicCnt;
}
