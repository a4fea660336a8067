/*
 * Runs a subtask detail query for the current account's phone number. query builds the request
 * from the task and subtask ids plus paging, stores it in the field and then calls doRequest.
 * doRequest sends whatever request query stored, so it relies on query having run first.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;

public class QryCloudChangDetailTaskOpr extends BaseFileOperation {

	private QryCloudChangDetailTask qryCloudChangDetailTask;

	public QryCloudChangDetailTaskOpr(Context context, BaseFileCallBack callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void doRequest() {
		qryCloudChangDetailTask.send();
	}

	public void query(String taskId ,String subTaskId) {
		String account = ConfigUtil.getPhoneNumber(mContext);

		// Asks for page 1 with up to 50000 entries and the total count.
		PageParameter pageParameter = new PageParameter();
		pageParameter.isReturnTotal= "1";
		pageParameter.pageNum = 1;
		pageParameter.pageSize = 50000;

		QryCloudChangDetailTaskReq req = new QryCloudChangDetailTaskReq();
		req.taskID = taskId;
		req.subTaskID = subTaskId;
		req.account=account;
		req.pageParameter = pageParameter;
		qryCloudChangDetailTask = new QryCloudChangDetailTask("", this);
		qryCloudChangDetailTask.input = req;
		doRequest();
	}
}
