/*
 * Response body for creating a user dynamic entry; it carries only the Result, under the key
 * result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class CreateUserDynamicInfoRsp {
    @SerializedName("result")
    public Result result;	//  result	Y	错误码
}
