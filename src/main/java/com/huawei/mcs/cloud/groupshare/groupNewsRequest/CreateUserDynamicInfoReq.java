/*
 * Request payload for creating a dynamic record: pack() serializes the whole object through
 * GsonParser, so the single userDynamicInfo field becomes the JSON body.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class CreateUserDynamicInfoReq extends McsInput {
    @SerializedName("userDynamicInfo")
    public UserDynamicInfo userDynamicInfo;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
