/*
 * Parsed watch URL reply. It holds result and a GroupContent object read from the groupContent
 * key, with no separate URL field.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.GroupContent;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class GetGroupWatchURLRsp {
    @SerializedName("result")
    public Result result;

    @SerializedName("groupContent")
    public GroupContent groupContent;
}
