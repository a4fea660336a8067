/*
 * Holds the JSON body for moving content and catalogs within a group.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class MoveGroupContentCatalogReq extends McsInput
{
	@SerializedName("groupID")
	public String groupID;
	
	/**
	 * One destination ID is sent alongside two source lists, content IDs and catalog IDs, which
	 * are kept under separate keys. That lets a single request carry both kinds of source.
	 */
	@SerializedName("moveDestCatalogID")
	public String moveDestCatalogID;
	
	@SerializedName("moveSrcContentIDList")
	public List<String> moveSrcContentIDList;
	
	@SerializedName("moveSrcCatalogIDList")
	public List<String> moveSrcCatalogIDList;
	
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
