/*
 * Parsed reply to the delete-members call: an overall Result plus the AccountInfo entries listed
 * under "failAccountList".
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class DeleteMembersRsp
{
    @SerializedName("result")
    public Result result;

    @SerializedName("failAccountList")
    public List<AccountInfo> failAccountList;
}
