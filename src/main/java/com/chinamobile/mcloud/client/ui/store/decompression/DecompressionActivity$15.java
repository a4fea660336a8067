/*
 * Handles the reply to a query for pending decompression task IDs. A "0" result with at least one
 * ID stores the IDs on the activity's confirm dialog and calls cancleDecompressionTask(true,
 * null). A "0" result with no IDs reports success. Every other outcome reports failure. Each
 * report passes on the startNewTask flag captured when the callback was built.
 */
package com.chinamobile.mcloud.client.ui.store.decompression;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.transfer.file.request.QueryDpTaskIdList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DecompressionActivity$15 implements BaseFileOperation.BaseFileCallBack {
    final /* synthetic */ DecompressionActivity this$0;
    final /* synthetic */ boolean val$startNewTask;

    DecompressionActivity$15(DecompressionActivity decompressionActivity, boolean startNewTask) {
        this.this$0 = decompressionActivity;
        this.val$startNewTask = startNewTask;
    }

    public void onSuccess(Object output) {
        // A null reply, missing output or missing result code is treated the same as a non-"0"
        // code and reported as failure.
        QueryDpTaskIdList list = (QueryDpTaskIdList) output;
        if (list == null || list.output == null || list.output.resultCode == null) {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        } else if ("0".equals(list.output.resultCode)) {
            List<String> taskIdList = new ArrayList<>();
            String[] taskIds = list.output.queryDpTaskIdListRes.taskIDList;
            // A null ID array is treated as empty, so the reply falls through to the success
            // report.
            if (taskIds != null) {
                Collections.addAll(taskIdList, taskIds);
            }
            // The IDs are handed to the confirm dialog before the cancel call, and the return
            // skips the success report, so success is reported here only when nothing was pending.
            if (taskIdList.size() > 0) {
                this.this$0.mConfirmDialog.setTaskIdList(taskIdList);
                this.this$0.cancleDecompressionTask(true, null);
                return;
            }
            this.this$0.cancleDecompressionTaskSuccess(this.val$startNewTask);
        } else {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        }
    }

    /**
     * Every error reports failure, whatever its content.
     */
    public void onError(Object error) {
        this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
    }

    /**
     * A weak-network error is reported as failure, the same as onError.
     */
    public void onWeakNetError(Object error) {
        this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
    }
}
