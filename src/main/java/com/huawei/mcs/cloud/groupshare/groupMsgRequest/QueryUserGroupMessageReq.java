/*
 * Builds the queryUserGroupMessage request body. The caller fills the public fields, and pack
 * turns the whole object into JSON.
 */
package com.huawei.mcs.cloud.groupshare.groupMsgRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryUserGroupMessageReq extends McsInput {
    // 用户账号
    @SerializedName("operateAccountInfo")
    public AccountInfo operateAccountInfo;

    // 关联用户账户信息，该字段可以取值两种类型的用户账号（比如：手机号）
    @SerializedName("relationAccountInfo")
    public AccountInfo relationAccountInfo;

    // 分页信息 [C]
    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    @SerializedName("beginTime")
    public String beginTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("isRead")
    public String isRead;

    /**
     * Called from QueryUserGroupMessage.getRequestBody. The JSON keys come from the SerializedName
     * values, so renaming a Java field leaves the wire format as it is.
     */
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
