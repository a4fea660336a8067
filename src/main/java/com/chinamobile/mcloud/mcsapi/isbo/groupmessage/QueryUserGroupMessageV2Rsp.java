/*
 * Response to the second form of the message query, with the same JSON keys as
 * QueryUserGroupMessageRsp.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.isbo.common.UserGroupMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryUserGroupMessageV2Rsp {
    @SerializedName("result")
    public Result result;

    /**
     * Primitive int, so a reply without this key reads as 0 rather than null.
     */
    @SerializedName("totalAmount")
    public int totalAmount;

    @SerializedName("userGroupMessagefoList")
    public List<UserGroupMessage> userGroupMessagefoList;
}
