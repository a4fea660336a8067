/*
 * Cancels a batch operation task on the group-share service by its task ID. cancel builds a
 * CancelBatchOprTask request that carries the account and task ID, then sends it at once through
 * doRequest.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CancelBatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CancelBatchOprTaskReq;

public class CancelBatchOprTaskOperator extends BaseFileOperation {

    private CancelBatchOprTask cancelBatchOprTask;

    public CancelBatchOprTaskOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    public void cancel(@NonNull AccountInfo commonAccountInfo,
                       @NonNull String  taskID) {
    	cancelBatchOprTask = new CancelBatchOprTask("",this);
    	cancelBatchOprTask.input = new CancelBatchOprTaskReq();
    	cancelBatchOprTask.input.commonAccountInfo = commonAccountInfo;
    	cancelBatchOprTask.input.taskID = taskID;
        doRequest();
    }

    @Override
    public void doRequest() {
    	// Relies on cancel having run first, because the request field is null until then.
    	cancelBatchOprTask.send();
    }
}
