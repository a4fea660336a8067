/*
 * Receives the reply to the delete call: the overall result and two lists of IDs that the server
 * reports under its failed keys.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class DeleteGroupCatalogContentRsp
{
	@SerializedName("result")
	public Result result;
	
	/**
	 * If the reply has no such key, Gson leaves this list null rather than empty.
	 */
	@SerializedName("failedCatalogIDList")
	public List<String> failedCatalogIDList;
	
	@SerializedName("failedContentIDList")
	public List<String> failedContentIDList;
}
