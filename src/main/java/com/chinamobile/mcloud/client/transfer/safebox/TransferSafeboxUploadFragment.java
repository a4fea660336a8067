/*
 * Upload tab of the safe-box transfer list. It matches the download tab but builds
 * TransferSafeboxUploadPrst and reports task type 6. Each bulk-action override forwards to the
 * SafeBoxTransferTaskManager singleton obtained from its context.
 */
package com.chinamobile.mcloud.client.transfer.safebox;

import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;

public class TransferSafeboxUploadFragment extends TransferBaseFragment {

    public static TransferSafeboxUploadFragment newInstance() {
        TransferSafeboxUploadFragment fragment = new TransferSafeboxUploadFragment();
        return fragment;
    }

    @Override
    public TransferBasePrst newP() {
        return new TransferSafeboxUploadPrst();
    }

    @Override
    public void startAll(int taskType, boolean isSelectedAll) {
        SafeBoxTransferTaskManager.getInstance(getContext()).startAll(taskType, isSelectedAll);
    }

    @Override
    public void pauseAllTasks(int mTaskType) {
        SafeBoxTransferTaskManager.getInstance(getContext()).pauseAll(mTaskType);
    }

    @Override
    public void deleteTask(ArrayList<TransNode> transNodes) {
        SafeBoxTransferTaskManager.getInstance(getContext()).deleteTasks(transNodes);
    }

    @Override
    public void startAllTaskExceptPauseAnd4g() {
        SafeBoxTransferTaskManager.getInstance(getContext()).startAllTaskExceptPauseAnd4g();
    }

    @Override
    public void hangupAllTaskWaitWiFi() {
        // Passes this tab's own type, 6, so the hang-up applies to the same number the tab
        // reports.
        SafeBoxTransferTaskManager.getInstance(getContext()).hangupAllTaskWaitWiFi(getTaskType());
    }

    @Override
    public int getTaskType() {
        // 6 is one of the values ActivityUtils.isUploadTask accepts, so clear dialogs opened from
        // this tab use the upload wording.
        return 6;
    }
}
