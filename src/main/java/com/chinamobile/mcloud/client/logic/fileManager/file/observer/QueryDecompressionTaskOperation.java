/*
 * Asks for the state of one decompression task, identified by task ID and owner number, through a
 * QueryDecompressionTask request built and sent in doRequest. The caller's callback goes to the
 * inherited callback field, and the operation passes itself to the request. cancel reaches the
 * request only after doRequest has created it.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskInput;
import com.huawei.mcs.transfer.file.request.QueryDecompressionTask;

public class QueryDecompressionTaskOperation extends BaseFileOperation {

    private QueryDecompressionTask queryDecompressionTask = null;


    public String taskID;
    public String ownerMSISDN;

    public QueryDecompressionTaskOperation(Context context, String taskID,
                                  String ownerMSISDN, BaseFileCallBack callBack) {
        super(context);
        this.taskID = taskID;
        this.ownerMSISDN = ownerMSISDN;
        this.callback = callBack;
    }

    public void cancel() {
        // Before doRequest the field is null, so cancel is then a no-op.
        if (queryDecompressionTask != null) {
            queryDecompressionTask.cancel();
        }
    }

    @Override
    public void doRequest() {
        // Each call replaces the stored request, so a later cancel affects only the most recent
        // send.
        queryDecompressionTask = new QueryDecompressionTask("", this);
        queryDecompressionTask.input = new QueryDecompressionTaskInput();
        queryDecompressionTask.input.taskID = this.taskID;
        queryDecompressionTask.input.ownerMSISDN = this.ownerMSISDN;

        queryDecompressionTask.send();
    }
}
