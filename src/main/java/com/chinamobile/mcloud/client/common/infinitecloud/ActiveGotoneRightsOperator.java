/*
 * Wraps an ActiveGotoneRights request for one account and product ID in the BaseFileOperation
 * pattern. The constructor fills the request input and stores the callback, and doRequest sends
 * the prepared request. Responses come back through this object, which is registered as the
 * request's callback.
 */
package com.chinamobile.mcloud.client.common.infinitecloud;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.custom.membership.data.ActiveGotoneRightsInput;
import com.huawei.mcs.custom.membership.request.ActiveGotoneRights;

public class ActiveGotoneRightsOperator extends BaseFileOperation {

	private ActiveGotoneRights activeGotoneRights;
	public ActiveGotoneRightsOperator(Context context,String account,String productID,BaseFileOperation.BaseFileCallBack callBack) {
		super(context);
		activeGotoneRights = new ActiveGotoneRights("",this);
		activeGotoneRights.input = new ActiveGotoneRightsInput();
		activeGotoneRights.input.account = account;
		activeGotoneRights.input.productID = productID;
		// The callback is stored in the inherited field, which the base operation uses to report
		// results.
		this.callback = callBack;
	}

	@Override
	public void doRequest() {
		activeGotoneRights.send();
	}

}
