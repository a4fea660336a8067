/*
 * Holds the JSON body for adding access users to a hidden catalog in a group.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class AddHiddenCataAccessUserReq extends McsInput
{

	@SerializedName("groupID")
	public String groupID;
	
	@SerializedName("catalogID")
	public String catalogID;
	
	@SerializedName("accountInfoList")
	public List<AccountInfo> accountInfoList;
	
	@SerializedName("accountInfo")
	public AccountInfo accountInfo;
	

    /*
     * 将此请求对像序列化为Json
     */
	public String pack() throws McsException
	{
		GsonParser parser = new GsonParser();
		return  parser.toJson(this);
	}
}
