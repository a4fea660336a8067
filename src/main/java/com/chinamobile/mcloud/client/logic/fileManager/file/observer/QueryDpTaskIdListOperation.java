/*
 * Lists task IDs for one owner, filtered by the task type and task status integers. These values
 * are copied unchanged into a QueryDpTaskIdList request when doRequest runs. The request is held
 * in a field so that cancel can stop it. Until doRequest runs, cancel does nothing.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.querydptaskidlist.QueryDpTaskIdListInput;
import com.huawei.mcs.transfer.file.request.QueryDpTaskIdList;

public class QueryDpTaskIdListOperation extends BaseFileOperation {

    private QueryDpTaskIdList queryDpTaskIdList = null;

    public String ownerMSISDN;
    public int taskType = 99;
    public int taskStatus = 99;

    public QueryDpTaskIdListOperation(Context context, String ownerMSISDN, int taskType, int taskStatus, BaseFileCallBack callBack) {
        super(context);
        this.ownerMSISDN = ownerMSISDN;
        this.taskType = taskType;
        this.taskStatus = taskStatus;
        this.callback = callBack;
    }

    public void cancel() {
        if (queryDpTaskIdList != null) {
            queryDpTaskIdList.cancel();
        }
    }

    @Override
    public void doRequest() {
        // Each call replaces the stored request, so cancel affects only the most recent one.
        queryDpTaskIdList = new QueryDpTaskIdList("", this);
        queryDpTaskIdList.input = new QueryDpTaskIdListInput();
        queryDpTaskIdList.input.ownerMSISDN = this.ownerMSISDN;
        // Type and status are forwarded as plain integers, so the caller must pass values the
        // service understands.
        queryDpTaskIdList.input.taskType = this.taskType;
        queryDpTaskIdList.input.taskStatus = this.taskStatus;

        queryDpTaskIdList.send();
    }
}
