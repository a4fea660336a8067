/*
 * Builds the updateGroupMessageReadStatus request body. The caller sets the account, the time
 * range and the message ID list, and pack serializes the object.
 */
package com.huawei.mcs.cloud.groupshare.groupMsgRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class UpdateGroupMessageReadStatusReq extends McsInput {
    // 用户账号
    @SerializedName("optAccountInfo")
    public AccountInfo optAccountInfo;

    @SerializedName("beginTime")
    public String beginTime;

    @SerializedName("endTime")
    public String endTime;

    // 消息ID列表
    @SerializedName("mIDList")
    public List<String> mIDList;

    /**
     * Called from UpdateGroupMessageReadStatus.getRequestBody. The account is sent under the key
     * optAccountInfo.
     */
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
