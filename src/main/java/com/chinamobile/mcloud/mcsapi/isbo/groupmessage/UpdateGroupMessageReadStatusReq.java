/*
 * Request that updates the read state of group messages chosen by ID list and time window.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateGroupMessageReadStatusReq {
    @SerializedName("mIDList")
    public List<String> mIDList;

    /**
     * Uses the key "optAccountInfo", not "operateAccountInfo" as in the query requests.
     */
    @SerializedName("optAccountInfo")
    public AccountInfo optAccountInfo;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("beginTime")
    public String beginTime;
}
