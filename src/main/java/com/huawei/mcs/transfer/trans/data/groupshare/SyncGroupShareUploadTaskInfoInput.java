/*
 * Request body carrying an account plus an array of lite task entries. pack() serializes the
 * object through GsonParser, using the keys accountInfo and taskList from @SerializedName.
 */
package com.huawei.mcs.transfer.trans.data.groupshare;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.LiteTaskInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class SyncGroupShareUploadTaskInfoInput extends McsInput {

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("taskList")
    public LiteTaskInfo[] taskList;

    @Override
    public String pack() throws McsException {
        GsonParser gsonParser = new GsonParser();
        return gsonParser.toJson(this);
    }

}
