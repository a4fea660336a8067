/*
 * Presenter behind the safe-box download tab. init registers the presenter's handler with
 * SafeBoxTransferTaskManager and destory removes it, so the two calls must be paired over the
 * view's lifetime. Task lists come from safeboxUtils().getTaskList(false). Bulk pause and delete
 * go to the manager built from the presenter's context. Single-task pause and start go to the
 * manager built from the view's activity.
 */
package com.chinamobile.mcloud.client.transfer.safebox;

import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

public class TransferSafeboxDownloadPrst extends TransferBasePrst {

    @Override
    protected String getTag() {
        return "TransferSafeboxDownloadPrst";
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
        return TransNode.Type.safeBoxDownload;
    }

    @Override
    protected boolean isUpload() {
        return false;
    }

    @Override
    protected List<TransferTaskInfo> getTransferringDatas() {
        // false selects the download list; the upload presenter passes true to the same call.
        return safeboxUtils().getTaskList(false);
    }

    @Override
    protected List<TransferTaskInfo> gettransfertingDatasWithHeader() {
        List<TransferTaskInfo> tasks = safeboxUtils().getTaskList(false);
        // handleTaskListHeader works on the same list object that is returned, so the caller
        // receives whatever header changes it made.
        handleTaskListHeader(tasks, false);
        return tasks;
    }

    @Override
    protected void pauseAll() {
        // Asks the attached view for its task type instead of fixing a number here, so it pauses
        // whatever type that fragment reports.
        SafeBoxTransferTaskManager.getInstance(getContext()).pauseAll(getV().getTaskType());
    }

    @Override
    protected void deleteTasks(ArrayList<TransNode> transNodes) {
        SafeBoxTransferTaskManager.getInstance(getContext()).deleteTasks(transNodes);
    }

    @Override
    protected void pauseTask(TransferTaskInfo taskNode, boolean isAddPauseOrder) {
        // The flag is inverted on the way down. When isAddPauseOrder is false, the two-argument
        // overload is called with true; when it is true, the one-argument overload is used.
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

}
