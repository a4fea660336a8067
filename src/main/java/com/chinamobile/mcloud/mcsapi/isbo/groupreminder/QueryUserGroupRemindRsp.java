/*
 * Response holding the outcome and separate counts for apply messages, dynamics and other
 * messages.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupreminder;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class QueryUserGroupRemindRsp {
    @SerializedName("result")
    public Result result;

    /**
     * Boxed counts stay null when the reply omits their key.
     */
    @SerializedName("applyMsgCnt")
    public Integer applyMsgCnt;

    @SerializedName("dynamicCnt")
    public Integer dynamicCnt;

    @SerializedName("otherMsgCnt")
    public Integer otherMsgCnt;
}
