/*
 * Request body that wraps one UserDynamicInfo under the JSON key userDynamicInfo for Gson.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.google.gson.annotations.SerializedName;

public class CreateUserDynamicInfoReq {
    @SerializedName("userDynamicInfo")
    public UserDynamicInfo userDynamicInfo;		// userDynamicInfo	Y	对象
}
