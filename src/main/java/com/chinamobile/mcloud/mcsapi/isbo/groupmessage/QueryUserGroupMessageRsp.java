/*
 * Response to the user group message query: the outcome, a total count and one page of messages.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.isbo.common.UserGroupMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryUserGroupMessageRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("totalAmount")
    public int totalAmount;

    /**
     * The JSON key is spelled "userGroupMessagefoList" while the field is userGroupMsgList; only
     * the annotated key is matched on the wire.
     */
    @SerializedName("userGroupMessagefoList")
    public List<UserGroupMessage> userGroupMsgList;
}
