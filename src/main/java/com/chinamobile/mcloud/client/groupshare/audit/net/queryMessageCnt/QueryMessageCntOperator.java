/*
 * Builds and sends the message-count query for one group on behalf of the signed-in phone number.
 * setParam must run before doRequest, because it creates the request object that doRequest fills
 * and sends. The operator itself is passed to that request as its callback.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.queryMessageCnt;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

public class QueryMessageCntOperator extends BaseFileOperation {
	private QueryMessageCnt mMessageCnt;
	private String groupID;

	public QueryMessageCntOperator(Context context, BaseFileCallBack call) {
		super(context);
		callback = call;
	}

	@Override
	public void doRequest() {
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setAccountName(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
		// A fresh input replaces any earlier one, so repeated calls carry no filters over from a
		// previous request.
		mMessageCnt.mInput = new QueryMessageCntInput();
		mMessageCnt.mInput.groupID = groupID;
		mMessageCnt.mInput.relationAccountInfo = accountInfo;
		mMessageCnt.mInput.msgCatalog = "2";
		mMessageCnt.mInput.auditStatus = "0";
		mMessageCnt.mInput.status = "1";
		mMessageCnt.send();
	}

	public void setParam(@NonNull String groupID) {
		mMessageCnt = new QueryMessageCnt("", this);
		this.groupID = groupID;
	}

	/**
	 * Does nothing if setParam has not yet created the request.
	 */
	public void cancel() {
		if (mMessageCnt != null) {
			mMessageCnt.cancel();
		}
	}
}
