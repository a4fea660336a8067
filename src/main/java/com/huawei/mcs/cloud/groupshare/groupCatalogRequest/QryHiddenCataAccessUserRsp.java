/*
 * Receives the reply to the access-user query, with the result and the list of accounts.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;

import java.util.List;

public class QryHiddenCataAccessUserRsp
{
	@SerializedName("result")
	public Result result;
	
	/**
	 * Gson fills this list from the accountInfoList key, and it stays null when that key is
	 * absent.
	 */
	@SerializedName("accountInfoList")
	public List<AccountInfo> accountInfoList;
}
