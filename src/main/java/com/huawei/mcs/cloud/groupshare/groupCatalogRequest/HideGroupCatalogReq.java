/*
 * Holds the JSON body for hiding group catalogs, listing the catalog IDs together with an action
 * type.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class HideGroupCatalogReq extends McsInput
{
	@SerializedName("groupID")
	public String groupID;
	
	@SerializedName("catalogIDList")
	public List<String> catalogIDList;
	
	/**
	 * This is a boxed Integer, so it can be left null, unlike the primitive int used elsewhere in
	 * this package.
	 */
	@SerializedName("actionType")
	public Integer actionType;
	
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
