/*
 * Receives transfer-engine callbacks for URL downloads and maps the first node to the app's
 * TransferTaskInfo through UrlTaskManager. Resolving the task also fills in a missing file size
 * and the node's error code. It then routes each event to a handler that refreshes UrlTaskManager
 * and forwards the task to a DownloadUrlCallBack. isPending makes the low-storage check on pending
 * events run once per pending spell. It is set on the first pending event that finds tasks, and
 * cleared when a resolved task's node is no longer pending.
 */
package com.chinamobile.mcloud.client.logic.transfer.urltask;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.List;

/**
 * url Task Call Back
 *
 */
public class UrlTaskCallback implements TransCallback
{
    @SuppressWarnings("javadoc")
    private static final String TAG = "UrlTaskCallback";

    private Context context;

    private ITaskCallBack downloadUrlCallback;

    private boolean isPending = false;

    public UrlTaskCallback(Context cxt)
    {

        this.context = cxt;
        downloadUrlCallback = new DownloadUrlCallBack(context);
    }

    @Override
    public int transCallback(Object sender, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes)
    {
        // Only the first node is considered, both here and in getTansferTask.
        LogUtil.d(TAG, "Event : " + event + " nodes.status: " + (nodes != null ? nodes[0].status : ""));
        // The task is resolved before the switch, so size, error code and isPending are updated
        // for every event, including ones the switch ignores.
        TransferTaskInfo task = getTansferTask(nodes, param);
        try {
            // Any handler exception is logged and swallowed, and the engine always gets 0 back.
            switch (event) {
                case progress:
                    if (task != null) {
                        task.updateProgress();
                    }
                    break;
                case canceled:
                    UrlTaskManager.getInstance(context).refersh();
                    break;
                case pendding:
                    onTaskPending();
                    break;
                case success:
                    LogUtil.i(TAG, "UrlTaskCallback success");
                    onTaskSucess(task);
                    break;
                case error:
                    onTaskFail(task);
                    break;
                case paused:
                // Paused, resumed and started all share onTaskPause. The start message is sent
                // only for sub_started.
                case resumed:
                case started:
                    onTaskPause(task);
                    break;
                case sub_started:
                    onTaskStart(task);
                    break;
                default:
                    break;
            }
        }
        catch(Exception e){
            LogUtil.e(TAG, "transCallback error:"+e.getMessage());
        }
        return 0;
    }



    /**
     * 获取传输任务
     */
    protected TransferTaskInfo getTansferTask(TransNode[] nodes, McsParam param)
    {
        TransferTaskInfo task = null;
        if (null != nodes)
        {
            try {
                task = UrlTaskManager.getInstance(context).getTaskInfo(
                        nodes[0]);
                // 获取大小
                if (null != task) {
                    // Size is filled in only while still 0, taking paramLong[1]. For example,
                    // paramLong {x, 1048576} sets the size to 1048576 and later events leave it
                    // alone.
                    if (task.getFileSize() == 0 && param.paramLong != null && param.paramLong.length >= 2) {
                        LogUtil.i(TAG, "获取url下载文件大小 =" + param.paramLong[1]);
                        task.setFileSize(param.paramLong[1]);
                    }
                }
                if (null != task) {
                    if (task.getNode().status != McsStatus.pendding) {
                        // Clearing the flag lets the next pending event run the storage check
                        // again.
                        isPending = false;
                    }
                }
                //上报错误码
                if(null != task && null != nodes[0] && null != nodes[0].result)
                {
                    // Only a non-empty engine code is stored, so an empty result never overwrites
                    // an earlier code.
                    if(!StringUtils.isEmpty(nodes[0].result.mcsCode)){
                        task.setErrorCode(nodes[0].result.mcsCode);
                    }
                }
            }
            catch(Exception e){
                LogUtil.e(TAG, "getTansferTask error:"+e.getMessage());
            }
        }
        return task;
    }

    /**
     * <判断是否sdcard空间不足>
     */
    protected boolean isNoSdcardSpace()
    {
        boolean sdcardNotEnough=false;
        try {
            // Only the first listed node's size is compared. For example, 200 against 150 free
            // returns true. An empty list or any exception returns false.
            TransNode[] tasks = FileTask.getInstance().list();
            boolean haveNotfinishTask = false;
            long size = 0;
            if (tasks.length > 0) {
                size = tasks[0].file.size;
                haveNotfinishTask = true;
            }
            if (haveNotfinishTask) {
                // 计算sd卡的空间是否足够文件大小
                if (size > FileUtil.getAvailableExternalMemorySize()) {
                    sdcardNotEnough = true;
                }
            }
        }catch (Exception e)
        {
            LogUtil.e(TAG, "isNoSdcardSpace error:"+e.getMessage());
        }
        return sdcardNotEnough;

    }

    /**
     * task 回调函数
     * @param isEmpty  是否是删除所有任务
     * @param isSuccess 是否是删除成功
     */
    protected void onTaskDelete(TransferTaskInfo task, boolean isEmpty, boolean isSuccess)
    {
        // transCallback never routes here. isEmpty refreshes the whole list before any per-task
        // work.
        if(isEmpty)
        {
            UrlTaskManager.getInstance(context).refersh();
        }
        if(null!=task)
        {
            downloadUrlCallback.delete(task,isSuccess);

            UrlTaskManager.getInstance(context).removeDownloadItem(task.getNode().url);
            LogUtil.d("downloadItems", "onTaskDelete remove from downItes url: "+task.getNode().url);
            // After the callback and item removal, the node is also dropped from UrlTaskManager's
            // cache.
            UrlTaskManager.getInstance(context).removeCache(task.getNode());
        }
    }

    protected void onTaskFail(TransferTaskInfo task)
    {
        if (null != task)
        {
            // The list is refreshed for the task's type before the failure is forwarded, so
            // failTask sees the current state.
            UrlTaskManager.getInstance(context).refreshTask(task.getTaskType());
            LogUtil.i(TAG, "task failed error code: "+task.getErrorCode());
            downloadUrlCallback.failTask(task);
        }
    }

    protected void onTaskPause(TransferTaskInfo task)
    {
        if (null != task)
        {
            UrlTaskManager.getInstance(context).refreshTask(task.getTaskType());
            // 列表中的状态是停止状态，
            // 任务的状态也是停止中
            if (task.getStatus() == 2
                    || task.getNode().status == McsStatus.pendding
                    || task.getNode().mode == FileNode.Type.searchByExt) {
                downloadUrlCallback.pauseScuess(task);
            }

        }
    }

    protected void onTaskPending()
    {
        UrlTaskManager.getInstance(context).refersh();
        // Every pending or paused task is passed through onTaskPause, even when isPending is
        // already set.
        penddingAllTask();

        if (!isPending && UrlTaskManager.getInstance(context).getTaskList().size() > 0 )
        {
            isPending = true;

            //提醒空间不足
            boolean needShowDiskNoSapce = false;
            // Free space is checked only when a network is available. A shortfall shows a toast
            // and pauses all URL tasks.
            if (NetworkUtil.checkNetwork(context)) {
                needShowDiskNoSapce = isNoSdcardSpace();
            }
            if(needShowDiskNoSapce)
            {
                ToastUtil.showDefaultToast(context,R.string.transfer_download_task_fail_no_space);
                UrlTaskManager.getInstance(context).pauseAll();
            }
        }
    }

    protected void onTaskStart(TransferTaskInfo task)
    {
        UrlTaskManager.getInstance(context).refersh();
        if (null != task)
        {
            downloadUrlCallback.startTask(task);
        }
    }

    protected void onTaskSucess(TransferTaskInfo task)
    {
        UrlTaskManager.getInstance(context).refersh();
        if (null != task)
        {
            downloadUrlCallback.finishTask(task);
            // The cache entry is removed only after finishTask has read the node.
            UrlTaskManager.getInstance(context).removeCache(task.getNode());
        }
    }

    protected void penddingAllTask()
    {
        List<TransferTaskInfo> taskList = UrlTaskManager.getInstance(context).getTaskList();
        if (taskList !=null && taskList.size() >0){
            for (TransferTaskInfo taskInfo :taskList)
            {
                // Only nodes in pending or paused status are reported. Running and finished ones
                // are skipped.
                if(taskInfo.getNode().status == McsStatus.pendding || taskInfo.getNode().status == McsStatus.paused)
                {
                    onTaskPause(taskInfo);
                }
            }
        }
    }
}
