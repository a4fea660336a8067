/*
 * Request payload for the reminder-flag query; it holds only the operating account, which pack()
 * serializes through GsonParser under the key operateAccount.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryGroupLatestFlagReq extends McsInput {

    /*
    资料名	描述	类型
    operateAccount	操作人	POJO of AccountInfo
    */
    @SerializedName("operateAccount") public AccountInfo operateAccount;

    /**
     * Builds a fresh GsonParser on each call, so packing keeps no state between requests.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
