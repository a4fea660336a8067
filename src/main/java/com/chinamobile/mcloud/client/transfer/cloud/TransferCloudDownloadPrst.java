/*
 * Presenter for the cloud download tab. Between init and destory it registers its handler with
 * both TransferTaskManager and UrlTaskManager, so messages from both reach it. It appends URL
 * tasks to the in-progress list and reads the finished list from the database. Per-task start and
 * pause go to UrlTaskManager for task type 4 and to TransferTaskManager for every other type.
 */
package com.chinamobile.mcloud.client.transfer.cloud;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.transfer.TransferBasePrst;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

public class TransferCloudDownloadPrst extends TransferBasePrst {

    public TransferCloudDownloadPrst() {
    }

    @Override
    public void init() {
        // Must be paired with destory; a handler left registered would keep receiving messages
        // after the view is gone.
        TransferTaskManager.getInstance(getContext()).addHandler(getHandler());
        UrlTaskManager.getInstance(getContext()).addHandler(getHandler());
    }

    @Override
    public void destory() {
        TransferTaskManager.getInstance(getContext()).removeHandler(getHandler());
        UrlTaskManager.getInstance(getContext()).removeHandler(getHandler());
    }

    @Override
    protected TransNode.Type getHeaderType() {
        return TransNode.Type.download;
    }

    @Override
    protected List<TransferTaskInfo> getTransferringDatas() {
        // getV() must be non-null here, since its activity supplies the context for the URL
        // manager.
        FragmentActivity activity = getV().getActivity();
        List<TransferTaskInfo> transferringDatas = transferUtils().getTaskList(false);
        // 一样加一下url下载任务列表
        List<TransferTaskInfo> myTaskList = UrlTaskManager.getInstance(activity).getTaskList();
        if (myTaskList !=null && myTaskList .size() >0){
            // URL tasks are appended after the ordinary tasks, so they appear at the end. The list
            // returned by getTaskList(false) is extended in place.
            transferringDatas.addAll(myTaskList);

        }
        return transferringDatas;
    }

    @Override
    protected ArrayList<TransferTaskInfo> getFinishDatas(String searchText) {
        // With the download fragment's type 1, the query receives the strings "1", "7" and "4"
        // along with the search text.
        return DBTransFinishedUtil.getFinishList(getContext(), searchText,
                String.valueOf(getV().getTaskType()),
                String.valueOf(7),
                String.valueOf(4));
    }

    @Override
    protected void startTask(TransferTaskInfo task) {
        if (task.getTaskType() == 4) {
            UrlTaskManager.getInstance(getV().getActivity()).startTask(task.getNode());
        } else {
            TransferTaskManager.getInstance(getV().getActivity()).startTask(task.getNode());
        }
    }

    @Override
    protected void pauseTask(TransferTaskInfo task, boolean isHangup) {
        // URL tasks ignore isHangup. For other tasks, false calls the two-argument pauseTask with
        // true, and true calls the one-argument overload.
        if (task.getTaskType() == 4) {
            UrlTaskManager.getInstance(getV().getActivity()).pauseTask(task.getNode());
        } else {
            if (!isHangup) {
                TransferTaskManager.getInstance(getV().getActivity()).pauseTask(task.getNode(), true);
            } else {
                TransferTaskManager.getInstance(getV().getActivity()).pauseTask(task.getNode());
            }
        }
    }

    @Override
    protected void pauseAll() {
        // Only transferUtils is paused here, unlike the fragment's pauseAllTasks, which also
        // pauses URL tasks for type 4.
        transferUtils().pauseAll(getV().getTaskType());
    }

    @Override
    protected void deleteTasks(ArrayList<TransNode> data) {
        // Only TransferTaskManager deletes here; URL tasks are not passed to UrlTaskManager.
        TransferTaskManager.getInstance(getContext()).deleteTasks(data);
    }

    @Override
    protected boolean isUpload() {
        return false;
    }

    @Override
    protected boolean handleMsgFirst(Message msg) {
        // 定时刷新界面的消息
        if (536871046 == msg.what) {
            // Returning true marks the refresh message as handled, so the base class does not
            // process it again.
            refreshUI();
            return true;
        }
        return super.handleMsgFirst(msg);
    }

    @Override
    protected String getTag() {
        return "TransferDownloadPrst";
    }

    @Override
    protected List<TransferTaskInfo> gettransfertingDatasWithHeader() {
        // Unlike getTransferringDatas, this list leaves URL tasks out before headers are added.
        List<TransferTaskInfo> retList = transferUtils().getTaskList(false);
        handleTaskListHeader(retList,false);

        return retList;
    }
}
