/*
 * Holds the parsed create reply, which carries just the result object under the JSON key result.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class CreateUserDynamicInfoRsp {

    /**
     * result	返回结果	Result
     */
    @SerializedName("result")
    public Result result;
}
