/*
 * Request body for the V2 member query; pack writes all fields to JSON under their SerializedName
 * keys.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

/*
 * QueryMembersV2Req
 */
public class QueryMembersV2Req extends McsInput {
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    /**
     * A boxed Integer rather than a primitive, so the role can be left unset as null instead of
     * defaulting to 0.
     */
    @SerializedName("roleID")
    public Integer roleID;

    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    };
}
