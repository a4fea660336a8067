/*
 * Receives transfer events from the transfer engine through transCallback, finds the matching
 * TransferTaskInfo in SafeBoxTransferTaskManager from the first node, and routes each event to a
 * handler method. Most handlers first call refreshTask with the node's type, then pass the task to
 * downloadCallback when the task type is 5 or to uploadCallback when it is 6. The isPending flag
 * is shared between getTansferTask and onTaskPending, so the storage-space check runs only once
 * until a task that is not pending is looked up again. md5Progress keeps each task's last MD5
 * progress by task id, and the error, canceled and success events remove that entry.
 */
package com.chinamobile.mcloud.client.logic.transfer;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.callback.SafeBoxDownloadCallBack;
import com.chinamobile.mcloud.client.logic.transfer.callback.SafeBoxUploadCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeBoxTransferTaskCallBack implements TransCallback {

    private static final String TAG = "SafeBoxTransferTaskCallBack";
    private Context context;
    private ITaskCallBack uploadCallback;
    private ITaskCallBack downloadCallback;
    /**
     * Set true by onTaskPending when the task list is non-empty, and set back to false by
     * getTansferTask when it finds a task whose node is not pending.
     */
    private boolean isPending = false;

    public SafeBoxTransferTaskCallBack(Context context) {
        this.context = context;
        uploadCallback = new SafeBoxUploadCallBack(context);
        downloadCallback = new SafeBoxDownloadCallBack(context);
    }

    /**
     * Looks up only nodes[0], and operation is not used; any exception is logged and the method
     * returns whatever taskInfo held at that point, so an empty array gives null.
     */
    protected TransferTaskInfo getTansferTask(TransNode[] nodes, McsOperation operation) {
        TransferTaskInfo taskInfo = null;
        if (nodes != null) {
            try {
                taskInfo = SafeBoxTransferTaskManager.getInstance(context).getTaskInfo(nodes[0]);
                if (taskInfo != null && taskInfo.getNode().status != McsStatus.pendding) {
                    isPending = false;
                }

                if (taskInfo != null) {
                    // A non-empty engine result code is copied onto the task, which the error
                    // branch of transCallback later compares.
                    if (!StringUtils.isEmpty(nodes[0].result.mcsCode)) {
                        taskInfo.setErrorCode(nodes[0].result.mcsCode);
                    }
                }
            } catch (Exception e) {
                LogUtil.d(TAG,"error:" + e.getMessage());
            }
        }
        return taskInfo;
    }

    /**
     * Scans every FileTask node, not only safe box ones, and compares the size of the first
     * download node alone with the free external storage: a 500 MB download with 300 MB free gives
     * true. No download node, or an exception, gives false.
     */
    protected boolean isNoSdcardSpace() {

        try {
            TransNode[] nodes = FileTask.getInstance().list();
            boolean isFileSize = false;
            long fileSize = 0;
            for (TransNode node : nodes) {
                if (node.type == TransNode.Type.download) {
                    fileSize = node.file.size;
                    isFileSize = true;
                    break;
                }
            }
            if (isFileSize && fileSize > FileUtil.getAvailableExternalMemorySize()) {
                return true;
            }
        } catch (Exception e) {
           LogUtil.d(TAG,"error:" + e.getMessage());
        }
        return false;
    }

    /**
     * delTask decides whether the list is refreshed and deleally is passed on to the delete
     * handler; downloads are removed by content id, uploads by local path, and every task type is
     * removed from the cache.
     */
    protected void onTaskDelete(TransferTaskInfo taskInfo, boolean delTask, boolean deleally) {
        if (taskInfo != null) {
            if (delTask)
                SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
            if (taskInfo.getTaskType() == 5) {
                downloadCallback.delete(taskInfo, deleally);
                SafeBoxTransferTaskManager.getInstance(context).removeDownloadItem(taskInfo.getContentId());
                LogUtil.d("downloadItems","onTaskDelete remove from downItes contentid: " +taskInfo.getContentId());
            } else if (taskInfo.getTaskType() == 6) {
                uploadCallback.delete(taskInfo, deleally);
                SafeBoxTransferTaskManager.getInstance(context).removeUploadItem(taskInfo.getBase().getLocalPath());
            }
            SafeBoxTransferTaskManager.getInstance(context).removeCache(taskInfo.getNode());
        }
    }

    protected void onTaskFial(TransferTaskInfo taskInfo) {
        if (taskInfo != null) {
            SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
            LogUtil.i(TAG,"task failed error code: " + taskInfo.getErrorCode());
            if (taskInfo.getTaskType() == 5) {
                downloadCallback.failTask(taskInfo);
            } else if (taskInfo.getTaskType() == 6) {
                uploadCallback.failTask(taskInfo);
            }
        }
    }

    /**
     * Always refreshes the list, but the handler's pauseScuess is called only when the task status
     * is 2, the node is pending, or its mode is searchByExt.
     */
    protected void onTaskPause(TransferTaskInfo taskInfo) {
        if (taskInfo != null) {
            SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
            if (taskInfo.getStatus() == 2 || taskInfo.getNode().status == McsStatus.pendding ||
                    taskInfo.getNode().mode == FileNode.Type.searchByExt) {
                if (taskInfo.getTaskType() == 5) {
                    downloadCallback.pauseScuess(taskInfo);
                } else if (taskInfo.getTaskType() == 6) {
                    uploadCallback.pauseScuess(taskInfo);
                }
            }
        }
    }

    /**
     * Reports pending and paused tasks; the first time tasks become pending,
     * all tasks are paused if the external storage has no room for a download.
     */
    protected void onTaskPending() {
        SafeBoxTransferTaskManager.getInstance(context).refersh();
        // Runs on every pending event, before the once-only space check below.
        penddingAllTask();
        if (!isPending) {

            List<TransferTaskInfo> list = SafeBoxTransferTaskManager.getInstance(context).getTaskList();
            if (list.size() > 0) {
                isPending = true;
                boolean isSdCard = false;
                // Without a network connection the space check is skipped and nothing is paused.
                if (NetworkUtil.checkNetwork(context)) {
                    isSdCard = isNoSdcardSpace();
                }
                if (isSdCard) {
                    ToastUtil.showDefaultToast(context, R.string.transfer_download_task_fail_no_space);
                    SafeBoxTransferTaskManager.getInstance(context).pauseAll(3);
                }
            }
        }
    }

    protected void onTaskStart(TransferTaskInfo taskInfo) {
        if (taskInfo != null) {
            SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
            if (taskInfo.getTaskType() == 5) {
                downloadCallback.startTask(taskInfo);
            } else if (taskInfo.getTaskType() == 6) {
                uploadCallback.startTask(taskInfo);
            }
        }
    }

    protected void onTaskSucess(TransferTaskInfo taskInfo) {
        if (taskInfo != null) {
            SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
            if (taskInfo.getTaskType() == 5) {
                downloadCallback.finishTask(taskInfo);
            } else if (taskInfo.getTaskType() == 6) {
                uploadCallback.finishTask(taskInfo);
            }
            SafeBoxTransferTaskManager.getInstance(context).removeCache(taskInfo.getNode());
        }
    }

    /**
     * Reports every pending or paused task through onTaskPause; pending nodes always pass its
     * condition, while paused ones reach the handler only when the status is 2 or the mode is
     * searchByExt.
     */
    protected void penddingAllTask() {
        List<TransferTaskInfo> list = SafeBoxTransferTaskManager.getInstance(context).getTaskList();
        if (list != null && list.size() > 0) {
            for (TransferTaskInfo task : list) {
                if (task.getNode().status == McsStatus.pendding || task.getNode().status == McsStatus.paused) {
                    onTaskPause(task);
                }
            }
        }
    }

    /**
     * The synchronized wrapper makes each get, put and remove atomic on its own.
     */
    private final Map<Object, Long> md5Progress = Collections.synchronizedMap(new HashMap<Object, Long>());

    @Override
    public int transCallback(Object taskInterface, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {

        LogUtil.d(TAG,"Event : " + event + " nodes.status: "+ (nodes != null? nodes[0].status:""));
        TransferTaskInfo taskInfo = getTansferTask(nodes, operation);
        // Events whose first node has no known task are ignored.
        if (taskInfo == null) {
            return 0;
        }
        // When the task has no size yet and paramLong has at least two entries, index 1 becomes
        // the file size and index 0 the completed size, e.g. {2048, 10240} gives size 10240 with
        // 2048 done.
        if (taskInfo.getFileSize() == 0 && param.paramLong != null && param.paramLong.length >= 2) {
            taskInfo.setFileSize(param.paramLong[1]);
            taskInfo.getNode().completeSize =  param.paramLong[0];
        }

        try {
            switch (event) {
                case error: {
                    md5Progress.remove(taskInfo.getTaskId());
                    // This result code also posts a message with what 1 and obj 3 to the safe box
                    // handler, before the failure is reported to the handler.
                    if ("200000409".equals(taskInfo.getErrorCode())){
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = 3;
                        SafeBoxGlobalManager.getInstance().getHandler().sendMessage(msg);
                    }
                    onTaskFial(taskInfo);
                    break;
                }
                case canceled: {
                    md5Progress.remove(taskInfo.getTaskId());
                    // A cancel only drops the MD5 entry and refreshes the list; no upload or
                    // download handler is called.
                    SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
                    break;
                }
                case progress: {
                    // Progress of paused nodes is not applied, but the list is still refreshed
                    // below.
                    if (taskInfo != null && taskInfo.getNode().status != McsStatus.paused) {
                        taskInfo.updateProgress();
                        // param.paramLong[2] carries the MD5 calculation progress
                        if (param.paramLong != null && param.paramLong.length >= 3) {
                            // Each task's MD5 progress is compared with that task's previous
                            // value, kept in md5Progress by task id.
                            long curMD5Complete = Math.abs(param.paramLong[2]);
                            LogUtil.d(TAG, "md5 complete:" + curMD5Complete);
                            Long lastMD5Complete = md5Progress.get(taskInfo.getTaskId());
                            // only move the md5 progress forward
                            if (curMD5Complete > (lastMD5Complete != null ? lastMD5Complete : 0L)) {
                                taskInfo.setMd5Complete(curMD5Complete);
                            }
                            // The stored value is replaced even when it did not advance: last 40
                            // and current 35 leaves the task at 40 but stores 35, so a following
                            // 38 moves the task to 38.
                            md5Progress.put(taskInfo.getTaskId(), curMD5Complete);
                            taskInfo.setCalMD5(true);
                        } else {
                            // The MD5 flag is set only while progress events carry a third entry.
                            taskInfo.setCalMD5(false);
                        }
                    }
                    SafeBoxTransferTaskManager.getInstance(context).refreshTask(taskInfo.getNode().type);
                    break;
                }
                // Paused, started and resumed are all handled as pauses; onTaskStart is reached
                // only through sub_started.
                case paused:
                case started:
                case resumed: {
                    onTaskPause(taskInfo);
                    break;
                }

                case success:
                    onTaskSucess(taskInfo);
                    // The MD5 entry is removed after the success handler has run.
                    md5Progress.remove(taskInfo.getTaskId());
                    break;
                case pendding:
                    onTaskPending();
                    break;
                case sub_started: {
                    onTaskStart(taskInfo);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from a handler is logged, and the callback returns 0 in every case.
            LogUtil.d(TAG,"error:" + e.getMessage());
        }
        return 0;
    }
}
