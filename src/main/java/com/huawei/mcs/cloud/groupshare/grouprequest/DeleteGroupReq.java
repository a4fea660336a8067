/*
 * Request body for deleting a group, packed by Gson into JSON with the keys accountInfo and
 * groupID.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class DeleteGroupReq extends McsInput{
    /**用户信息*/
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    /**群ID */
    @SerializedName("groupID")
    public String groupID;
    /**
     * Both fields are sent as they stand; this class sets no defaults, so callers fill them before
     * the request runs.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
