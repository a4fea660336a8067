/*
 * Safe-box counterpart of the cancel-task reply. A "0" result, or error code "200000722" or
 * "208000533" read from the request's result, counts as a finished cancel. Then, when startNewTask
 * is set and the confirm dialog still holds task IDs, the callback calls
 * cancleDecompressionTask(true, null) again. Otherwise it reports success. Any other outcome
 * reports failure with the captured flag.
 */
package com.chinamobile.mcloud.client.ui.store.decompression;

import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCancleDecompressionTaskOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCancleDecompressionTask;
import com.huawei.mcs.transfer.base.request.McsRequest;

class DecompressionActivity$18 implements ISafeBoxMcsCallback {
    final /* synthetic */ DecompressionActivity this$0;
    final /* synthetic */ boolean val$startNewTask;

    DecompressionActivity$18(DecompressionActivity decompressionActivity, boolean startNewTask) {
        this.this$0 = decompressionActivity;
        this.val$startNewTask = startNewTask;
    }

    public void onSuccess(McsRequest request) {
        SafeBoxCancleDecompressionTask task = (SafeBoxCancleDecompressionTask) request;
        // A null request, output or result code is reported as failure before the code is
        // compared.
        if (task == null || task.output == null || ((SafeBoxCancleDecompressionTaskOutput) task.output).resultCode == null) {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        } else if ("0".equals(((SafeBoxCancleDecompressionTaskOutput) task.output).resultCode)) {
            // The task ID list only matters when startNewTask is true. Otherwise a "0" result
            // reports success directly.
            if (this.val$startNewTask && this.this$0.mConfirmDialog.getTaskIdList() != null && this.this$0.mConfirmDialog.getTaskIdList().size() > 0) {
                this.this$0.cancleDecompressionTask(true, null);
            } else {
                this.this$0.cancleDecompressionTaskSuccess(this.val$startNewTask);
            }
        } else {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        }
    }

    public void onError(McsRequest request, boolean cancel, boolean network) {
        // When the request was cancelled, the code is left null, which matches neither accepted
        // code and so reports failure. Otherwise the MCS code from the request's result is
        // compared. For example, "200000722" with startNewTask true and an empty dialog list leads
        // to the success report.
        String errorCode = cancel ? null : request.result.mcsCode;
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
}
