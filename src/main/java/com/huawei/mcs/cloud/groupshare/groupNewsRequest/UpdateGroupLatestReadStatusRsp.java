/*
 * Holds the Result that GsonParser fills from the "result" key of a parsed JSON reply.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class UpdateGroupLatestReadStatusRsp
{
	@SerializedName("result")
	public Result result;
}
