/*
 * Presenter for the cloud upload tab. It registers its handler only with TransferTaskManager,
 * between init and destory. The in-progress list comes from getTaskList(true), and the finished
 * list comes from the database filtered by the view's type and 8. On an upload-fail message it
 * marks the first row of the shown list as failed and redraws the adapter.
 */
package com.chinamobile.mcloud.client.transfer.cloud;

import android.os.Message;
import android.util.Log;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

public class TransferCloudUploadPrst extends TransferBasePrst {

    public TransferCloudUploadPrst() {
    }

    @Override
    public void init() {
        TransferTaskManager.getInstance(getContext()).addHandler(getHandler());
    }

    @Override
    public void destory() {
        TransferTaskManager.getInstance(getContext()).removeHandler(getHandler());
    }

    @Override
    protected TransNode.Type getHeaderType() {
        return TransNode.Type.upload;
    }

    @Override
    protected List<TransferTaskInfo> getTransferringDatas() {
        // true here versus false in the download presenter selects the other task list.
        List<TransferTaskInfo> transferringDatas = transferUtils().getTaskList(true);
        return transferringDatas;
    }

    @Override
    protected List<TransferTaskInfo> gettransfertingDatasWithHeader() {
        List<TransferTaskInfo> transferringDatas = transferUtils().getTaskList(true);
        // The size call assumes getTaskList never returns null.
        Log.i("TransferCloudUploadPrst", "gettransfertingDatasWithHeader transferringDatas: " + transferringDatas.size());
        handleTaskListHeader(transferringDatas,false);
        return transferringDatas;
    }

    @Override
    protected ArrayList<TransferTaskInfo> getFinishDatas(String searchText) {
        // With no view attached, an empty list is returned instead of calling getV().getTaskType()
        // on null.
        if (getV() == null) {
            return new ArrayList<>();
        }
        return DBTransFinishedUtil.getFinishList(getContext(), searchText,
                String.valueOf(getV().getTaskType()),
                String.valueOf(8));
    }

    @Override
    protected void startTask(TransferTaskInfo task) {
        // There is no null check on getV() here, unlike getFinishDatas.
        TransferTaskManager.getInstance(getV().getActivity()).startTask(task.getNode());
    }

    @Override
    protected void pauseTask(TransferTaskInfo task, boolean isHangup) {
        // false calls the two-argument pauseTask with true; true uses the one-argument overload,
        // as in the download presenter.
        if (!isHangup) {
            TransferTaskManager.getInstance(getV().getActivity()).pauseTask(task.getNode(),true);
        } else {
            TransferTaskManager.getInstance(getV().getActivity()).pauseTask(task.getNode());
        }
    }

    @Override
    protected void pauseAll() {
        transferUtils().pauseAll(getV().getTaskType());
    }

    @Override
    protected void deleteTasks(ArrayList<TransNode> data) {
        TransferTaskManager.getInstance(getContext()).deleteTasks(data);
    }

    @Override
    protected String getTag() {
        return "TransferCloudUploadPrst";
    }

    @Override
    protected boolean handleMsgFirst(Message msg){
        // 定时刷新界面的消息
        if(536871046 == msg.what) {
            // The refresh message is consumed by returning true, so the base handler skips it.
            refreshUI();
            return true;
        }
        return super.handleMsgFirst(msg);
    }

    @Override
    protected void handleMsg(Message msg) {
        // The base handling runs first, then the upload-fail case is added on top.
        super.handleMsg(msg);
        if (msg.what == GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_FAIL) {
            LogUtil.d(getTag(), "TRANSFER_UPLOAD_FAIL");
            transferFileFailed();
        }
    }

    /**
     * 上传失败时，将列表中第一个任务重置为失败
     */
    private void transferFileFailed(){
        // The cast needs the view to be a TransferBaseFragment, and the row chosen is index 0; msg
        // is not used to pick a task.
        List<TransferTaskInfo> taskLists = ((TransferBaseFragment)getV()).getmTaskLists();
        if (taskLists != null && taskLists.size()>0) {
            TransferTaskInfo task = taskLists.get(0);
            if (task != null) {
                TransNode tn = task.getNode();
                // A missing node is replaced by an empty TransNode so the failed state can still
                // be stored on the task.
                if (tn == null) {
                    tn = new TransNode();
                }
                task.setNode(tn);
                // Progress is reset too, so a row that was 40% done shows failed with zero
                // completed bytes.
                tn.completeSize = 0L;
                tn.status = McsStatus.failed;
            }
            // The redraw runs only inside the non-empty check, so an empty list triggers no
            // adapter refresh.
            getV().getAdapter().notifyDataSetChanged();
        }
    }
}
