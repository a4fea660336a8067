/*
 * Receives the reply to the move call: the result and the catalog and content IDs reported under
 * the failed keys.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class MoveGroupContentCatalogRsp
{
	@SerializedName("result")
	public Result result;
	
	/**
	 * A key missing from the reply leaves this list null, so readers guard against null as well as
	 * empty.
	 */
	@SerializedName("failedCatalogIDList")
	public List<String> failedCatalogIDList;
	
	@SerializedName("failedContentIDList")
	public List<String> failedContentIDList;

}
