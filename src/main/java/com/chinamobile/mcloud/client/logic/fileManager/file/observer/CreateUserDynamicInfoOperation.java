/*
 * Sends a request that creates a user dynamic info record from a request object the caller filled
 * in, and reports the outcome to the callback given at construction.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.groupshare.groupNewsRequest.CreateUserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.CreateUserDynamicInfoReq;

public class CreateUserDynamicInfoOperation extends BaseFileOperation{
	private CreateUserDynamicInfoReq input;
	public CreateUserDynamicInfoOperation(Context context,CreateUserDynamicInfoReq param,BaseFileCallBack baseCallBack) {
		super(context);
		this.input=param;
		this.callback=baseCallBack;		
	}

	@Override
	public void doRequest() {
		CreateUserDynamicInfo  request=new CreateUserDynamicInfo("", this);
		// The stored object is sent unchanged, with no added headers.
		request.input=input;
		request.send();
	}
}
