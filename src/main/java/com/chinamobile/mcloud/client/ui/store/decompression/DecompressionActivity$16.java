/*
 * Handles the reply to a cancel-decompression-task request. A "0" result, or one of two specific
 * error codes, counts as a completed cancel. Then, when startNewTask is set and the confirm dialog
 * still holds task IDs, the callback calls cancleDecompressionTask(true, null) again. Otherwise it
 * reports success. Any other reply reports failure, with the captured startNewTask flag passed
 * along.
 */
package com.chinamobile.mcloud.client.ui.store.decompression;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.transfer.file.request.CancleDecompressionTask;

class DecompressionActivity$16 implements BaseFileOperation.BaseFileCallBack {
    final /* synthetic */ DecompressionActivity this$0;
    final /* synthetic */ boolean val$startNewTask;

    DecompressionActivity$16(DecompressionActivity decompressionActivity, boolean startNewTask) {
        this.this$0 = decompressionActivity;
        this.val$startNewTask = startNewTask;
    }

    public void onSuccess(Object output) {
        CancleDecompressionTask task = (CancleDecompressionTask) output;
        // A null reply, output or result code is reported as failure before the code is compared.
        if (task == null || task.output == null || task.output.resultCode == null) {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        } else if ("0".equals(task.output.resultCode)) {
            // The dialog's task ID list is only consulted when startNewTask is true. With
            // startNewTask false, a "0" result always reports success.
            if (this.val$startNewTask && this.this$0.mConfirmDialog.getTaskIdList() != null && this.this$0.mConfirmDialog.getTaskIdList().size() > 0) {
                this.this$0.cancleDecompressionTask(true, null);
            } else {
                this.this$0.cancleDecompressionTaskSuccess(this.val$startNewTask);
            }
        } else {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        }
    }

    public void onError(Object error) {
        // The error object is cast to String. Codes "200000722" and "208000533" follow the same
        // path as a "0" result. For example, "208000533" with startNewTask false leads to
        // cancleDecompressionTaskSuccess(false).
        String errorCode = (String) error;
        if ("200000722".equals(errorCode) || "208000533".equals(errorCode)) {
            if (this.val$startNewTask && this.this$0.mConfirmDialog.getTaskIdList() != null && this.this$0.mConfirmDialog.getTaskIdList().size() > 0) {
                this.this$0.cancleDecompressionTask(true, null);
            } else {
                this.this$0.cancleDecompressionTaskSuccess(this.val$startNewTask);
            }
        } else {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        }
    }

    /**
     * Weak-network errors skip the code check and always report failure.
     */
    public void onWeakNetError(Object error) {
        this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
    }
}
