/*
 * Request that sets a group's new-message reminder for the operating account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class UpdateGroupLatestReadStatusReq {
    @SerializedName("groupID")
    public String groupID;        // groupID			字符串。圈子ID
    /**
     * 操作账号
     */
    @SerializedName("operateAccount")
    public AccountInfo operateAccount;    // operateAccount
    /**
     * Boxed so it can be left null, in which case Gson drops the key by default; 0 clears the
     * reminder and 1 adds it.
     */
    @SerializedName("remindType")
    public Integer remindType;    // remindType		整数类型，0：取消新消息提醒，1：添加新消息提醒

}
