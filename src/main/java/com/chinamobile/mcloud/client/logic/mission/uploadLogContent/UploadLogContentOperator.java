/*
 * Builds and sends one behaviour report: doRequest fills a new UploadLogContentInput with the
 * current phone-number account, a fixed action type, the chosen sub-type and a timestamp. It then
 * hands the input to the UploadLogContent request, which is created with this operator as its
 * McsCallback.
 */
package com.chinamobile.mcloud.client.logic.mission.uploadLogContent;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.custom.membership.data.Account;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 操作方法类
 */
public class UploadLogContentOperator extends BaseFileOperation {
	private UploadLogContent mUploadLogContent;
	private String mSubActionType;
	private String mActionType;

	public UploadLogContentOperator(BaseFileCallBack base) {
		super(CCloudApplication.getContext());
		mUploadLogContent = new UploadLogContent(null, this);
		// callback is the inherited field that receives the outcome; the String constructor below
		// does not assign it.
		this.callback = base;
	}

	@Override
	public void doRequest() {
		UploadLogContentInput uploadLogContentInput = new UploadLogContentInput();
		mUploadLogContent.input = uploadLogContentInput;
		Account account = new Account();
		account.accountType = 1;
		String accountName = ConfigUtil.getPhoneNumber(BaseApplication
				.getInstance());
		account.accountName = accountName;
		uploadLogContentInput.account = account;
		// actionType is always "999" and the caller's code travels in subActionType, so
		// setSubActionType must run before doRequest.
		uploadLogContentInput.actionType = "999";
		uploadLogContentInput.subActionType = mSubActionType;
		// The pattern gives 17 digits in the default time zone; for example, 14:05:09.123 ends the
		// string with 140509123.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String dateTime = format.format(date);
		uploadLogContentInput.operationTime = dateTime;
		mUploadLogContent.send();

	}

	
	public void setActionType(String actionType){
		mActionType = actionType;
	}

	public void setSubActionType(String subAction){
		mSubActionType = subAction;
	}

	public UploadLogContentOperator(String type) {
		super(CCloudApplication.getContext());
		mSubActionType = type;
		mUploadLogContent = new UploadLogContent(null, this);
	}
}
