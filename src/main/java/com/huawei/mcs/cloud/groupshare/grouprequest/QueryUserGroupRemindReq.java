/*
 * Request body for the reminder query, serialized to JSON by pack() with the key given in each
 * SerializedName.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryUserGroupRemindReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    /**
     * Boxed Integer rather than int, so it can stay null when the caller leaves it unset.
     */
    @SerializedName("isRead")
    public Integer isRead;
    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("endTime")
    public String endTime;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
