/*
 * Fetches one page of a group's messages for the signed-in phone number, 200 messages per page.
 * The operator keeps the page cursor: pageNum starts at 1, callers move it with addPageNum and
 * resetPageNum, and each doRequest sends the current page. setParam must run first, because it
 * creates the request that doRequest fills.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

public class QueryUserGroupMessageV2Operator extends BaseFileOperation {
	private QueryUserGroupMessageV2 mQuery;
	private String groupID;
	/**
	 * 1-based page index; starting from 1, after two addPageNum calls the next request asks for
	 * page 3.
	 */
	private int pageNum = 1;
	private int pageSize = 200;

	public QueryUserGroupMessageV2Operator(Context context, BaseFileCallBack call) {
		super(context);
		callback = call;
	}

	@Override
	public void doRequest() {
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setAccountName(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
		mQuery.mInput = new QueryUserGroupMessageV2Input();
		mQuery.mInput.groupID = groupID;
		mQuery.mInput.relationAccountInfo = accountInfo;
		mQuery.mInput.msgCatalog = "2";
		mQuery.mInput.auditStatus = "0";
		mQuery.mInput.isValid = "1";
		PageParameter pageParameter = new PageParameter();
		pageParameter.pageSize = pageSize;
		pageParameter.pageNum = pageNum;
		pageParameter.isReturnTotal = "1";
		mQuery.mInput.pageParameter = pageParameter;
		mQuery.send();
	}

	public void setParam(@NonNull String groupID) {
		// Each call creates a new request, so a later cancel reaches only the newest one; the page
		// cursor is not reset here.
		mQuery = new QueryUserGroupMessageV2(this);
		this.groupID = groupID;
	}

	public void cancel() {
		if (mQuery != null) {
			mQuery.cancel();
		}
	}

	public int getPageNum() {
		return pageNum;
	}

	public void addPageNum() {
		this.pageNum ++;
	}

	public void resetPageNum() {
		this.pageNum = 1;
	}
}
