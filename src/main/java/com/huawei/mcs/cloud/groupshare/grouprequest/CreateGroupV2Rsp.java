/*
 * Reply of V2 group creation: the resulting group under groupInfo and the server status under
 * result.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class CreateGroupV2Rsp {
	@SerializedName("groupInfo")
	public Group groupInfo;
	
	@SerializedName("result")
	public Result result;
}
