/*
 * Holds the queryUserGroupMessageV2 reply as QueryUserGroupMessageV2.onSuccess parses it. Here the
 * list field has the same name as its JSON key, userGroupMessagefoList.
 */
package com.huawei.mcs.cloud.groupshare.groupMsgRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;

import java.util.List;

public class QueryUserGroupMessageV2Rsp {

    // 用户有权获得的消息数量。该字段无需在请求入参中携带，不会准确的数量，无需理会，特此说明，别去管，无用的字段
    @SerializedName("totalAmount")
    public int totalAmount;

    // 用户信息分页查询结果
    @SerializedName("userGroupMessagefoList")
    public List<UserGroupMessage> userGroupMessagefoList;

    // 结果 [M]
    @SerializedName("result")
    public Result result;
}
