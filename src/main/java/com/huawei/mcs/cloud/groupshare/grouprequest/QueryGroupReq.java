/*
 * Request body for a group query, packed by Gson into JSON with the keys accountInfo, groupID and
 * pageParameter.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryGroupReq extends McsInput{
    /**用户信息*/
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    /**群ID*/
    @SerializedName("groupID")
    public String groupID;
    
    /**
     * The paging settings are serialized as a nested JSON object; their fields are defined by
     * PageParameter.
     */
    @SerializedName("pageParameter")
    public PageParameter pageParameter;
    /**
     * Serializes the whole object, so all three fields are sent as they stand.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
