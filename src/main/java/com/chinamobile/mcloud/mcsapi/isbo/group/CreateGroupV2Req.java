/*
 * Gson request body carrying the group to create under the key groupInfo.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.google.gson.annotations.SerializedName;

public class CreateGroupV2Req {
    @SerializedName(value = "groupInfo")
    public Group groupInfo;


}
