/*
 * Reply to the invitation-link call, holding the Result, the returned URL and a message ID, each
 * read from its annotated key.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class GenerateInvitationUrlRsp
{
    @SerializedName("result")
    public Result result;

    @SerializedName("invitationUrl")
    public String invitationUrl;

    public String invalidTime = "";

    @SerializedName("messageID")
	public String messageID;
}
