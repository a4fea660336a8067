/*
 * Reply of the default avatar fetch: a list of avatars read from the JSON key avatars.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Avatar;

import java.util.List;

public class GetGroupShareDefaultPortraitRsp {
    @SerializedName("avatars")
    public List<Avatar> avatars;
}
