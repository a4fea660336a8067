package com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2;

import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;

import java.util.List;

/**
 * queryUserGroupMessageV2 的 JSON 应答（Gson 按字段名解析）：本页的群消息列表，
 * 没有消息时列表为 null
 */
public class QueryUserGroupMessageV2Output {

    private List<UserGroupMessage> userGroupMessagefoList;

    public List<UserGroupMessage> getUserGroupMessagefoList() {
        return userGroupMessagefoList;
    }

    @Override
    public String toString() {
        return "QueryUserGroupMessageV2Output{size="
                + (userGroupMessagefoList == null ? 0 : userGroupMessagefoList.size()) + "}";
    }
}
