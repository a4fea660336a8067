/*
 * Gson request naming the group to delete by ID, together with the caller's account information.
 */
package com.chinamobile.mcloud.mcsapi.isbo.group;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class DeleteGroupReq {
    @SerializedName(value = "accountInfo")
    public AccountInfo accountInfo;
    @SerializedName(value = "groupID")
    public String groupID;
}
