/*
 * Request payload for updating read status: operating account, reminder type and group ID,
 * serialized together by pack() through GsonParser into one JSON object.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class UpdateGroupLatestReadStatusReq extends McsInput {

    /*
    资料名	描述	类型
    operateAccount	操作人	POJO of AccountInfo
    remindType	消息提醒类型	Integer
    groupID	群组ID	String
    */
    @SerializedName("operateAccount") public AccountInfo operateAccount;
    /**
     * A boxed Integer, so unlike an int it can be left null when no type is chosen.
     */
    @SerializedName("remindType") public Integer remindType;
    @SerializedName("groupID") public String groupID;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
