/*
 * Group-creation response: the BaseIsboOutput fields plus the returned group under groupInfo.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.isbo.BaseIsboOutput;
import com.google.gson.annotations.SerializedName;

public class CreateGroupV2Rsp extends BaseIsboOutput {
    @SerializedName(value = "groupInfo")
    public Group groupInfo;
}
