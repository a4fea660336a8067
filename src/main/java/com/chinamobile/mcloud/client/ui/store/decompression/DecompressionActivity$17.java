/*
 * Safe-box counterpart of the pending-task-ID query reply. It receives the finished McsRequest
 * through ISafeBoxMcsCallback and reads its output as SafeBoxQueryDpTaskIdListOutput. A "0" result
 * with IDs stores them on the confirm dialog and calls cancleDecompressionTask(true, null). A "0"
 * result with no IDs reports success. Everything else reports failure with the captured
 * startNewTask flag.
 */
package com.chinamobile.mcloud.client.ui.store.decompression;

import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpTaskIdListOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryDpTaskIdList;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DecompressionActivity$17 implements ISafeBoxMcsCallback {
    final /* synthetic */ DecompressionActivity this$0;
    final /* synthetic */ boolean val$startNewTask;

    DecompressionActivity$17(DecompressionActivity decompressionActivity, boolean startNewTask) {
        this.this$0 = decompressionActivity;
        this.val$startNewTask = startNewTask;
    }

    public void onSuccess(McsRequest request) {
        SafeBoxQueryDpTaskIdList list = (SafeBoxQueryDpTaskIdList) request;
        // The output field is cast to the safe-box output type at each access. A null request,
        // output or result code is reported as failure.
        if (list == null || list.output == null || ((SafeBoxQueryDpTaskIdListOutput) list.output).resultCode == null) {
            this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
        } else if ("0".equals(((SafeBoxQueryDpTaskIdListOutput) list.output).resultCode)) {
            List<String> taskIdList = new ArrayList<>();
            String[] taskIds = ((SafeBoxQueryDpTaskIdListOutput) list.output).queryDpTaskIdListRes.taskIDList;
            // A null ID array is treated as an empty list.
            if (taskIds != null) {
                Collections.addAll(taskIdList, taskIds);
            }
            // The return after the cancel call keeps the success report from also running when IDs
            // were found.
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
     * Any error reports failure, whether it came from cancellation, a network problem or the
     * server.
     */
    public void onError(McsRequest request, boolean cancel, boolean network) {
        this.this$0.cancleDecompressionTaskFailure(this.val$startNewTask);
    }
}
