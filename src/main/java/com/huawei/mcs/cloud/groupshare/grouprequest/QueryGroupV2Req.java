/*
 * Request body for the V2 group query: the account, a list of group IDs and paging settings,
 * packed into JSON under accountInfo, groupIDList and pageParameter.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class QueryGroupV2Req extends McsInput{
    /**用户信息*/
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    /**群ID列表*/
    @SerializedName("groupIDList")
    public List<String> groupIDList;
    
    /**
     * Paging settings for the returned list, serialized as a nested object.
     */
    @SerializedName("pageParameter")
    public PageParameter pageParameter;
    /**
     * Serializes the whole object, so every field is sent as it stands.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
