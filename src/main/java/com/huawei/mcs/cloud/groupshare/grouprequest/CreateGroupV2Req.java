/*
 * Request body for V2 group creation: one group object, written to JSON under groupInfo.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class CreateGroupV2Req extends McsInput{
	
	@SerializedName("groupInfo")
	public Group groupInfo;

	@Override
	public String pack() throws McsException {
		// Every field of this object ends up in the JSON body.
		return new GsonParser().toJson(this);
	}
}
