/*
 * Download tab of the safe-box transfer list. It creates TransferSafeboxDownloadPrst as its
 * presenter and reports task type 5. Each bulk-action override forwards to the
 * SafeBoxTransferTaskManager singleton obtained from the fragment's context.
 */
package com.chinamobile.mcloud.client.transfer.safebox;

import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;

public class TransferSafeboxDownloadFragment extends TransferBaseFragment{

    public static TransferSafeboxDownloadFragment newInstance() {
        TransferSafeboxDownloadFragment fragment = new TransferSafeboxDownloadFragment();
        return fragment;
    }

    @Override
    protected String getNoDataText() {
        // Returns an empty string when the fragment is detached, because Fragment.getString needs
        // an attached context and throws without one.
        if (getContext() == null)
            return "";
        return getString(R.string.transfer_down_undata);
    }

    @Override
    protected void handleTransferPath(View view) {

    }

    @Override
    public TransferBasePrst newP() {
        return new TransferSafeboxDownloadPrst();
    }

    @Override
    public void startAll(int type, boolean is4g) {
        // Both arguments pass through unchanged as the manager's startAll arguments.
        SafeBoxTransferTaskManager.getInstance(getContext()).startAll(type, is4g);
    }

    @Override
    public void pauseAllTasks(int type) {
        SafeBoxTransferTaskManager.getInstance(getContext()).pauseAll(type);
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
        // Uses getTaskType(), so the hang-up targets the same number this tab reports, 5.
        SafeBoxTransferTaskManager.getInstance(getContext()).hangupAllTaskWaitWiFi(getTaskType());
    }

    @Override
    public int getTaskType() {
        // ActivityUtils.isUploadTask does not accept 5, so dialogs opened from this tab take the
        // download wording.
        return 5;
    }

    @Override
    protected int getTransferClickUnfinishedTips() {
        return R.string.transfer_download_click_unfinished;
    }
}
