/*
 * Request body for group creation: one group object, written to JSON under the key groupInfo.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class CreateGroupReq extends McsInput{
	
	@SerializedName("groupInfo")
	public Group groupInfo;
	
	@Override
	public String pack() throws McsException {
		// Serializes the whole object, so any field added here is sent too.
		return new GsonParser().toJson(this);
	}
}
