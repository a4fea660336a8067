/*
 * Builds a QueryGotone request for an account and scene, sent by doRequest. The base
 * BaseFileOperation receives the response and passes it to the stored callback.
 */
package com.chinamobile.mcloud.client.common.infinitecloud;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.GotoneInput;
import com.huawei.mcs.custom.membership.request.QueryGotone;

public class QueryGotoneOperator extends BaseFileOperation{

	private QueryGotone queryGotone;
	public QueryGotoneOperator(Context context, Account account,int scene,BaseFileCallBack callback) {
		super(context);
		this.callback = callback;
		queryGotone = new QueryGotone("",this);
		queryGotone.input = new GotoneInput();
		queryGotone.input.account = account;
		// This sets accountType to 1 on the caller's own Account instance, so the caller sees the
		// change. A null account throws here.
		queryGotone.input.account.accountType = 1;
		queryGotone.input.scene = scene;
	}

	@Override
	public void doRequest() {
		queryGotone.send();
	}

}
