/*
 * Request payload for the latest-dynamic-user query: operating account, group ID and paging
 * settings, serialized together by pack() through GsonParser into one JSON object keyed by the
 * @SerializedName values.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryGroupLatestDynamicUserReq extends McsInput {


    /**
     * operateAccount	操作人	POJO类型
     * groupID	群组I D	String
     * pageParameter	分页信息	POJO类型
     */
    @SerializedName("operateAccount")
    public AccountInfo operateAccount;
    @SerializedName("groupID")
    public String groupID;
    /**
     * Sent as a nested object whose shape is defined by PageParameter.
     */
    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
