/*
 * Upload tab of the cloud transfer list. Each action goes straight to transferUtils() with no
 * URL-task branch, and the fragment reports task type 2. Its presenter is a
 * TransferCloudUploadPrst.
 */
package com.chinamobile.mcloud.client.transfer.cloud;

import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;

public class TransferCloudUploadFragment extends TransferBaseFragment{

    public static TransferCloudUploadFragment newInstance() {
        TransferCloudUploadFragment fragment = new TransferCloudUploadFragment();
        return fragment;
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
        // Unlike the download fragment, no task type triggers extra URL-task handling.
        transferUtils().pauseAll(taskType);
    }

    @Override
    public void startAll(int taskType, boolean force) {
        transferUtils().startAll(taskType,force);
    }

    @Override
    public void startAllTaskExceptPauseAnd4g() {
        transferUtils().startAllTaskExceptPauseAnd4g();
    }

    @Override
    public TransferBasePrst newP() {
        return new TransferCloudUploadPrst();
    }

    @Override
    public int getTaskType() {
        // The presenter passes this type 2, together with 8, to the finished-list query.
        return 2;
    }
}
