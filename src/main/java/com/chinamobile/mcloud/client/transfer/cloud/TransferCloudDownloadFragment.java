/*
 * Download tab of the cloud transfer list. Each bulk action goes to transferUtils(), which comes
 * from the base fragment. When the task type is 4, pause-all and start-all also drive
 * UrlTaskManager, so URL downloads follow the same buttons. The presenter is a
 * TransferCloudDownloadPrst, which builds the list data.
 */
package com.chinamobile.mcloud.client.transfer.cloud;

import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;

public class TransferCloudDownloadFragment extends TransferBaseFragment {

    public static TransferCloudDownloadFragment newInstance() {
        TransferCloudDownloadFragment fragment = new TransferCloudDownloadFragment();
        return fragment;
    }

    @Override
    protected int getTransferClickUnfinishedTips() {
        return R.string.transfer_download_click_unfinished;
    }

    @Override
    public void deleteTask(ArrayList<TransNode> data) {
        transferUtils().deleteTasks(data);
    }

    @Override
    public void hangupAllTaskWaitWiFi() {
        transferUtils().hangupAllTaskWaitWiFi(getTaskType());
    }

    @Override
    public void pauseAllTasks(int taskType) {
        // Ordinary tasks are paused first. URL tasks are paused only when taskType is 4, so any
        // other type leaves them running.
        transferUtils().pauseAll(taskType);
        // 单独处理一下URL任务
        if (taskType == 4) {
            UrlTaskManager.getInstance(getContext()).pauseAll();
        }
    }

    @Override
    public void startAll(int taskType, boolean force) {
        // Same split as pauseAllTasks. The force flag reaches only transferUtils, because
        // UrlTaskManager.startAll takes no such argument.
        transferUtils().startAll(taskType, force);
        if (taskType == 4) {
            UrlTaskManager.getInstance(getContext()).startAll();
        }
    }

    @Override
    public void startAllTaskExceptPauseAnd4g() {
        // Unlike startAll, this never touches UrlTaskManager.
        transferUtils().startAllTaskExceptPauseAnd4g();
    }

    @Override
    public TransferBasePrst newP() {
        return new TransferCloudDownloadPrst();
    }

    @Override
    public int getTaskType() {
        // The presenter passes this type 1 as a string to the finished-list query.
        return 1;
    }

    /**
     * 获取无数据时的文本
     * @return 无数据时的文本信息
     */
    @Override
    protected String getNoDataText() {
        // Fragment.getString throws IllegalStateException when the fragment is not attached, so a
        // detached fragment returns an empty text instead.
        if (getContext() == null) {
            return "";
        }
        return getString(R.string.transfer_down_undata);
    }

    /**
     * Left empty, so cloud downloads get no transfer-path handling.
     */
    @Override
    protected void handleTransferPath(View view) {
    }



}
