/*
 * Looks up the details of one batch-operation task by its task ID through a
 * QueryBatchOprTaskDetail request. The constructor keeps the caller's callback in the inherited
 * callback field. query() builds the request and its body, then calls doRequest(), which only
 * sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetailReq;

public class QueryBatchOprTaskDetailOperator extends BaseFileOperation {

    private QueryBatchOprTaskDetail queryBatchOprTaskDetail;

    public QueryBatchOprTaskDetailOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        // Relies on query() having created queryBatchOprTaskDetail; it sends the most recent one.
        queryBatchOprTaskDetail.send();

    }

    public void query(@NonNull AccountInfo commonAccountInfo,@NonNull String taskID) {
        // A fresh request per query, with this operator as its second argument.
        queryBatchOprTaskDetail = new QueryBatchOprTaskDetail("",this);
        QueryBatchOprTaskDetailReq input = new QueryBatchOprTaskDetailReq();
        // The account goes into the field named commonAccountInfo, unlike the accountInfo field
        // used by the other group-share requests.
        input.commonAccountInfo = commonAccountInfo;
        input.taskID = taskID;
        queryBatchOprTaskDetail.input = input;
        doRequest();
    }

}
