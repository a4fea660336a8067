/*
 * Request body for the member query: account, group ID and paging settings. pack serialises these
 * into JSON under each field's SerializedName key.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

/*
 * QueryMembersReq
 */
public class QueryMembersReq extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    /**
     * A new GsonParser is built on each call, and it serialises the field values current at that
     * moment.
     */
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    };
}
