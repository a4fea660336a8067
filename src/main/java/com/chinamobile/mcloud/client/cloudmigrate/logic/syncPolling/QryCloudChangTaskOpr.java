/*
 * Runs a task status query for the current account's phone number. query builds a new request,
 * stores it and then calls doRequest to send it. doRequest relies on query having stored the
 * request first.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

public class QryCloudChangTaskOpr extends BaseFileOperation {

    private QryCloudChangTask qryCloudChangTask;

    public QryCloudChangTaskOpr(Context context, BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        qryCloudChangTask.send();
    }

    public void query(String taskId) {
        String account = ConfigUtil.getPhoneNumber(mContext);
        QryCloudChangTaskReq req = new QryCloudChangTaskReq();
        req.account = account;
        req.taskID = taskId;
        qryCloudChangTask = new QryCloudChangTask("", this);
        qryCloudChangTask.input = req;
        doRequest();
    }

}
