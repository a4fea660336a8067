/*
 * Holds the JSON body for deleting catalogs and content from a group, which pack serialises whole.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

/**
 * Catalog IDs and content IDs travel under two separate keys, deleteCatalogIDList and
 * deleteContentIDList, so each kind of ID goes in its own list.
 */
public class DeleteGroupCatalogContentReq extends McsInput
{
	
	@SerializedName("groupID")
	public String groupID;
	
	@SerializedName("deleteCatalogIDList")
	public List<String> deleteCatalogIDList;
	
	@SerializedName("deleteContentIDList")
	public List<String> deleteContentIDList;   //子文件夹  文件ID列表
	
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
