/*
 * Receives the reply to the hide call, with the result and the entries the server lists as
 * succeeded or failed.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.FailedInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class HideGroupCatalogRsp
{
	@SerializedName("result")
	public Result result;
	
	@SerializedName("successList")
	public List<String> successList;
	
	/**
	 * Each entry here is a FailedInfo object, while successList holds plain ID strings.
	 */
	@SerializedName("failedList")
	public List<FailedInfo> failedList;
}
