/*
 * Request body for the invitation-info query; pack turns the whole object into JSON, with each
 * field written under its SerializedName key.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

/*
 * QueryInviteInfoReq
 */
public class QueryInviteInfoReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("messageID")
    public String messageID;

    /**
     * Paging settings for the returned invitation list; beginTime and endTime are sent as strings
     * exactly as set.
     */
    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    @SerializedName("beginTime")
    public String beginTime;

    @SerializedName("endTime")
    public String endTime;

    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    };
}
