/*
 * Request body for a system configuration lookup: the single key to read, packed into JSON under
 * cfgKey.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class GetSysCfgReq extends McsInput{
    
    /** 系统配置参数key */
    @SerializedName("cfgKey")
    public String cfgKey;
    /**
     * Serializes the whole object, so cfgKey is the only field sent.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
