/*
 * Sends a create-group-catalog request built from an input object the caller prepared in full, and
 * reports the result to the callback from construction.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalog;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalogInput;

public class CreateGroupCatalogOperation extends BaseFileOperation{
	private CreateGroupCatalogInput input;
	public CreateGroupCatalogOperation(Context context,CreateGroupCatalogInput param,BaseFileCallBack baseCallBack) {
		super(context);
		this.input=param;
		this.callback=baseCallBack;
	}

	@Override
	public void doRequest() {
        CreateGroupCatalog request=new CreateGroupCatalog("", this);
        // The input is passed as given, with no checks or added headers.
        request.input=input;
        request.send();		
	}
}
