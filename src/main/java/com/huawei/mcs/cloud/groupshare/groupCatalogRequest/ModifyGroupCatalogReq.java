/*
 * Holds the JSON body for changing a group catalog, carrying its ID, path, new name and rename
 * flag.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class ModifyGroupCatalogReq extends McsInput
{
	@SerializedName("groupID")
	public String groupID;
	
	@SerializedName("modifyCatalogID")
	public String modifyCatalogID;
	
	@SerializedName("path")
	public String path;
	
	@SerializedName("modifyCatalogName")
	public String modifyCatalogName;
	
	/**
	 * Because this is a primitive int it is never null, so the JSON carries 0 when the caller does
	 * not set it.
	 */
	@SerializedName("manualRename")
	public int manualRename;
	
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
