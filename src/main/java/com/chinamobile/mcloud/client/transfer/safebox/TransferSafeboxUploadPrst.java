/*
 * Presenter behind the safe-box upload tab. It registers its handler with
 * SafeBoxTransferTaskManager in init and removes it in destory. It reads the upload task list
 * through safeboxUtils().getTaskList(true) and routes pause, start and delete to the manager.
 * Beyond the base message handling, it watches for the upload-failure message. On that message it
 * marks the first row of the view's task list as failed and redraws the adapter.
 */
package com.chinamobile.mcloud.client.transfer.safebox;

import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

public class TransferSafeboxUploadPrst extends TransferBasePrst {

    @Override
    protected String getTag() {
        return "TransferSafeboxUploadPrst";
    }

    @Override
    public void init() {
        SafeBoxTransferTaskManager.getInstance(getContext()).addHandler(getHandler());
    }

    @Override
    public void destory() {
        SafeBoxTransferTaskManager.getInstance(getContext()).removeHandler(getHandler());
    }

    @Override
    protected TransNode.Type getHeaderType() {
        return TransNode.Type.safeBoxUpload;
    }

    @Override
    protected List<TransferTaskInfo> getTransferringDatas() {
        // true selects the upload list; the download presenter passes false to the same call.
        return safeboxUtils().getTaskList(true);
    }

    @Override
    protected List<TransferTaskInfo> gettransfertingDatasWithHeader() {
        List<TransferTaskInfo> tasks = safeboxUtils().getTaskList(true);
        // The header is applied in place to the fetched list, with false as the second argument,
        // before the list is returned.
        handleTaskListHeader(tasks, false);
        return tasks;
    }

    @Override
    protected void pauseAll() {
        SafeBoxTransferTaskManager.getInstance(getContext()).pauseAll(getV().getTaskType());
    }

    @Override
    protected void deleteTasks(ArrayList<TransNode> transNodes) {
        SafeBoxTransferTaskManager.getInstance(getContext()).deleteTasks(transNodes);
    }

    @Override
    protected void pauseTask(TransferTaskInfo taskNode, boolean isAddPauseOrder) {
        // Same inversion as the download presenter: false calls the overload taking true, and true
        // calls the one-argument overload.
        if (!isAddPauseOrder) {
            SafeBoxTransferTaskManager.getInstance(getV().getActivity()).pauseTask(taskNode.getNode(), true);
        } else {
            SafeBoxTransferTaskManager.getInstance(getV().getActivity()).pauseTask(taskNode.getNode());
        }
    }

    @Override
    protected void startTask(TransferTaskInfo taskNode) {
        SafeBoxTransferTaskManager.getInstance(getV().getActivity()).startTask(taskNode.getNode());
    }

    @Override
    protected void handleMsg(Message msg) {
        // Base handling runs first, so the failure marking below comes after whatever the base
        // class does with the same message.
        super.handleMsg(msg);
        if (msg.what == GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_FAIL) {
            LogUtil.d(getTag(), "TRANSFER_UPLOAD_FAIL");
            transferFileFailed();
        }
    }

    /********
     * 上传失败时，将首个任务标记为失败并刷新列表
     *****/
    private void transferFileFailed() {
        // The view is cast to TransferBaseFragment to reach getmTaskLists, so the view must be
        // that type or the cast throws ClassCastException. A null or empty list returns without
        // redrawing.
        List<TransferTaskInfo> taskNodes = ((TransferBaseFragment) getV()).getmTaskLists();
        if (taskNodes == null || taskNodes.size() <= 0) {
            return;
        }
        // Only index 0 is touched. With three rows, rows 1 and 2 keep their current status.
        TransferTaskInfo taskNode = taskNodes.get(0);
        if (taskNode != null) {
            TransNode node = taskNode.getNode();
            // A row without a node gets a fresh TransNode attached, so the zeroed progress and
            // failed status written next stay on the task.
            if (node == null) {
                node = new TransNode();
            }
            taskNode.setNode(node);
            node.completeSize = 0;
            node.status = McsStatus.failed;
        }
        // Runs whenever the list is non-empty, even if its first entry is null, and redraws from
        // the adapter's data.
        getV().getAdapter().notifyDataSetChanged();
    }

}
