/*
 * Request payload for querying a dynamic record's content; pack() serializes all five fields
 * together through GsonParser, each under the key named in its @SerializedName annotation.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryDynamicContentInfoReq extends McsInput {


    /*
    资料名	描述	类型
    operateAccount	操作人	POJO of AccountInfo
    dynamicID	动态I D	String
    */
    @SerializedName("operateAccount") public AccountInfo operateAccount;
    @SerializedName("dynamicID") public String dynamicID;
    /**
     * pageParameter, groupID and contentID are not in the table above but go into the same JSON
     * object.
     */
    @SerializedName("pageParameter") public PageParameter pageParameter;
    @SerializedName("groupID") public String groupID;
    @SerializedName("contentID") public String contentID;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
