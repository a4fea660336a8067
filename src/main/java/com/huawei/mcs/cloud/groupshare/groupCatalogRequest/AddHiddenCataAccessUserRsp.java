/*
 * Holds the decoded reply to the add-access-user call, which has only the server's result.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class AddHiddenCataAccessUserRsp
{
	@SerializedName("result")
	public Result result;
}
