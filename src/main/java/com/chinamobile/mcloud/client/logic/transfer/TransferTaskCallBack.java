/*
 * Receives every transfer-engine event, looks up the matching TransferTaskInfo through
 * TransferTaskManager, and forwards it to the download or upload ITaskCallBack chosen by task
 * type. Before dispatch, a task whose size is still 0 takes its size and completed bytes from the
 * event parameters. Upload-type tasks are also checked against a stored size limit, which can turn
 * the event into an error. Each handler first refreshes the manager's list for type 1 or 2 and
 * then calls the matching callback. getTansferTask must run before the switch, because it sets the
 * pending flag and error code that later handlers read.
 */
package com.chinamobile.mcloud.client.logic.transfer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.download.DownloadCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.upload.UploadCallBack;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.utils.BenefitUtils;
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

/**
 * One TransCallback for the whole transfer engine. Each event goes to the upload or the download
 * ITaskCallBack by task type. The pending flag and the last group are kept across calls and are
 * not per task. The MD5 progress is compared per task.
 */
public class TransferTaskCallBack implements TransCallback {
    private static final String TAG = "TransferTaskCallBack";

    private ITaskCallBack uploadCallback;

    private ITaskCallBack downloadCallback;

    private Context context;

    private boolean isPendding = false;

    /**
     * Last MD5 value seen of each task, by task id. A new MD5 value is stored on the task only when
     * it is larger than that task's previous event value.
     */
    private final Map<Object, Long> md5Progress = Collections.synchronizedMap(new HashMap<Object, Long>());

    private String lastGroupId;

    public TransferTaskCallBack(Context context) {
        this.context = context;
        uploadCallback = new UploadCallBack(context);
        downloadCallback = new DownloadCallBack(context);
    }

    @Override
    public int transCallback(Object task, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {
        // Only the first node's status is logged; a null array logs an empty string.
        LogUtil.d(TAG, "Event : " + event+" nodes.status: "+(nodes != null ? nodes[0].status : ""));
        // Besides finding the task, this call sets isPendding and copies any engine result code
        // onto the task; an unknown node ends the callback with 0.
        TransferTaskInfo transTask = getTansferTask(nodes, operation);
        if (transTask == null) {
            return 0;
        }
        // Needs at least two long values: index 1 becomes the total size and index 0 the completed
        // size. For example, {1048576, 5242880} sets size 5242880 and completeSize 1048576.
        if (transTask.getFileSize() == 0) {
            long[] temp = param.paramLong;
            if (temp != null && temp.length >= 2) {
                transTask.setFileSize(temp[1]);
                LogUtil.d(TAG, "martin param.paramLong[1]:" + param.paramLong[1]);
                transTask.getNode().completeSize = param.paramLong[0];
            }
        }
        TransNode.Type type = transTask.getNode().type;
        if (type == TransNode.Type.upload || type == TransNode.Type.safeBoxShoot || type == TransNode.Type.safeBoxUpload
                || type == TransNode.Type.groupShareUpload) {//上传 拍摄上传、备份也是上传
            // May set the node to failed and set an error code on the task. The switch below then
            // handles the event as an error.
            checkFileSize(transTask);
            // Both the error code and the failed status must match, so a task that keeps this code
            // but is no longer failed keeps its original event.
            if ("208000515".equals(transTask.getErrorCode()) && transTask.getNode().status == McsStatus.failed) {
                event = McsEvent.error;
            }
        }

        // Any exception from the handlers below is logged and dropped, so the engine always gets 0
        // back.
        try {
            switch (event) {
                case progress:
                    // Paused or canceled nodes skip the progress update, but the speed refresh
                    // after this block still runs for them.
                    if (transTask != null && transTask.getNode().status != McsStatus.paused && transTask.getNode().status != McsStatus.canceled) {
                        long completeSize = transTask.getCompleteSize();
                        int pathType = findFilePathType(transTask.getFilePath());
                        LogUtil.i(TAG, "progress complete:" + completeSize);
                        TransferTaskManager.getInstance(context).updateProgress(completeSize, pathType);
                        transTask.updateProgress();
                        // The third long carries MD5 progress, and its absolute value is used. For
                        // example, with 300 stored for the task and -500 received, 500 is greater
                        // than 300, so the task gets 500 and the map then holds 500.
                        if (param.paramLong != null && param.paramLong.length >= 3) {
                            long md5Complete = Math.abs(param.paramLong[2]);
                            LogUtil.d(TAG, "md5 complete:" + md5Complete + "");
                            Long lastMD5Complete = md5Progress.get(transTask.getTaskId());
                            if (md5Complete > (lastMD5Complete != null ? lastMD5Complete : 0L)) {
                                transTask.setMd5Complete(md5Complete);
                            }
                            md5Progress.put(transTask.getTaskId(), md5Complete);
                            // The calculating-MD5 flag stays true only while events keep carrying
                            // a third value.
                            transTask.setCalMD5(true);
                        } else {
                            transTask.setCalMD5(false);
                        }
                    }
                    // Speed refresh uses 1 for download tasks and 2 for uploads, together with the
                    // task id.
                    TransferTaskManager.getInstance(context).refreshTaskSpeed(isDownloadTask(transTask) ? 1 : 2, transTask.getTaskId());
                    break;
                case error: // 任务失败
                    // Dropping the entry makes a later run with the same id compare its MD5
                    // progress from 0 again.
                    md5Progress.remove(transTask.getTaskId());
                    onTaskFial(transTask);
                    break;
                // Started and resumed fall through to the pause handler, which always refreshes
                // but only reports a pause when its status conditions hold.
                case started: // 任务开始
                case resumed: // 任务恢复
                case paused: // 任务暂停
                    onTaskPause(transTask);
                    break;
                case pendding:// 任务停止
                    // The pending case does not use transTask; it acts on the whole task list.
                    onTaskPending();
                    break;
                case success: // 任务成功
                    onTaskSucess(transTask);
                    md5Progress.remove(transTask.getTaskId());
                    break;
                case canceled:
                    md5Progress.remove(transTask.getTaskId());
                    // Cancel only refreshes the list; neither ITaskCallBack is called.
                    TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(transTask) ? 1 : 2);
                    break;
                case sub_started: // 子任务开始
                    LogUtil.d(TAG, " martin sub_started");
                    // sub_started is the only event that reaches startTask on the callbacks.
                    onTaskStart(transTask);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Compares the size in MiB (shift by 20) with the limit from the benefit manager, where 0
     * means no limit. For example, a 314572800-byte file gives 300; with a limit of 200 the node
     * is marked failed and given the error code.
     */
    private void checkFileSize(TransferTaskInfo transTask) {
        BenefitUtils bluflessCheck = new BenefitUtils(context);
        int benefitSize = AvaliableBenefitManager.getInstance().getBenefitIntegerValue("RHR005");
        long bigFileSize = transTask.getFileSize() >> 20;
        // 0表示不限制
        if (benefitSize != 0) { //只要当前的服务跟之前保存的不同，就更新，可以改免流文件尺寸了，那就同步更新保存的数据
            // A nonzero current value is saved whenever it differs from the stored one. When the
            // current value is 0, the stored value is used instead, so an earlier saved limit
            // still applies.
            if (bluflessCheck.getUploadBigFileBenefitValue() != benefitSize) {
                bluflessCheck.saveUploadBigFileBenefit();
            }
        } else {
            benefitSize = bluflessCheck.getUploadBigFileBenefitValue();
        }
        if (benefitSize != 0 && bigFileSize > benefitSize) {//大于可免流打最大文件尺寸
            transTask.setErrorCode("208000515");
            transTask.getNode().status = McsStatus.failed;
            LogUtil.d(TAG, "martin 设置状态");
        }
    }

    /**
     * Returns 1 only for paths inside that album movie directory; null or any other path gives 0.
     */
    private int findFilePathType(String localPath) {
        if (localPath == null) {
            return 0;
        }
        if (localPath.contains("/storage/emulated/0/albumMovie/")) {
            return 1;
        }
        return 0;
    }

    /**
     * Task types 1 and 7 count as downloads; every other type goes to the upload side.
     */
    private boolean isDownloadTask(TransferTaskInfo transTask) {
        return transTask.getTaskType() == 1 || transTask.getTaskType() == 7;
    }

    protected TransferTaskInfo getTansferTask(final TransNode[] nodes, McsOperation operation) {
        TransferTaskInfo info = null;
        if (nodes != null) {
            try {
                // Only the first node is looked up, even when several are passed.
                info = TransferTaskManager.getInstance(context).getTaskInfo(nodes[0]);
                // isPendding becomes true when no task is found or the node's status is pendding,
                // and false otherwise.
                if (info != null && info.getNode().status != McsStatus.pendding) {
                    isPendding = false;
                } else {
                    isPendding = true;
                }
                // A non-empty engine result code overwrites the task's error code, which
                // onTaskFial later checks.
                if (info != null && !StringUtils.isEmpty(nodes[0].result.mcsCode)) {
                    info.setErrorCode(nodes[0].result.mcsCode);
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "error:" + e.getMessage());
            }
        }
        return info;
    }


    /**
     * Reports low space only for the first download node in the engine's list, comparing its size
     * with free external storage. No download node, or any exception, gives false.
     */
    protected boolean isNoSdcardSpace() {
        try {
            boolean isNoSpace = false;
            TransNode[] nodes = FileTask.getInstance().list();
            long downSize = 0L;
            for (TransNode node : nodes) {
                if (node.type == TransNode.Type.download) {
                    isNoSpace = true;
                    downSize = node.file.size;
                    break;
                }
            }
            if (isNoSpace) {
                long size = FileUtil.getAvailableExternalMemorySize();
                if (downSize > size) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
        return false;
    }


    /** 任务删除 */

    protected void onTaskDelete(final TransferTaskInfo tansferTask,boolean sendMessage,boolean needDelTransFinished ) {
        // sendMessage only controls the list refresh; removal and cache clearing happen either
        // way.
        if (tansferTask != null) {
            if (sendMessage) {
                TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(tansferTask) ? 1 : 2);
            }
            if (isDownloadTask(tansferTask)) {
                downloadCallback.delete(tansferTask, needDelTransFinished);
                TransferTaskManager.getInstance(context)
                        .removeDownloadItem(tansferTask.getNode().type, tansferTask.getContentId());
                LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + tansferTask.getContentId());
            } else {
                uploadCallback.delete(tansferTask,needDelTransFinished);
                // Upload items are keyed by the local path with the group id appended, while
                // download items are keyed by content id.
                TransferTaskManager.getInstance(context).removeUploadItem(tansferTask.getNode().type, tansferTask.getBase().getLocalPath()+tansferTask.getNode().file.groupID);
            }
            TransferTaskManager.getInstance(context).removeCache(tansferTask.getNode());
        }
    }

    /**
     * 任务失败
     *
     * @param transTask
     */
    protected void onTaskFial(final TransferTaskInfo transTask) {
        if (transTask != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(transTask) ? 1 : 2);
            LogUtil.i(TAG, "task failed error code: " + transTask.getErrorCode());
            // Each group is announced at most once in a row: lastGroupId keeps the last group
            // broadcast. Failures for groups A, A, B, A broadcast A, B, A.
            if ("1909011503".equals(transTask.getErrorCode())) {
                //通知群组解散，同一群组只通知一次
                String groupId = transTask.getNode().file.groupID;
                if (!TextUtils.isEmpty(groupId)) {
                    if(!groupId.equals(lastGroupId)) {
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                        Intent intent = new Intent("action_group_dissolution");
                        intent.putExtra("action_group_dissolution_data", groupId);
                        broadcastManager.sendBroadcast(intent);
                        lastGroupId = groupId;
                    }
                }
            }else if("1909011517".equals(transTask.getErrorCode())){
                //1909011517	群组不存在

                Log.e(TAG, "群组不存在了");
            }
            // The group checks above only add side effects; the failure is forwarded in every
            // case.
            if (isDownloadTask(transTask)) {
                downloadCallback.failTask(transTask);
            } else {
                uploadCallback.failTask(transTask);
            }
        }
    }

    /** 任务暂停 */
    protected void onTaskPause(final TransferTaskInfo transTask) {
        if (transTask != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(transTask) ? 1 : 2);

            // pauseScuess is sent only when the task status is 2, the node is pendding, or the
            // node mode is searchByExt; otherwise the list is only refreshed.
            if (transTask.getStatus() == 2
                    || transTask.getNode().status == McsStatus.pendding
                    || transTask.getNode().mode == FileNode.Type.searchByExt) {
                if (isDownloadTask(transTask)) {
                    downloadCallback.pauseScuess(transTask);
                } else {
                    uploadCallback.pauseScuess(transTask);
                }
            }
        }
    }

    /** 任务停止 */
    protected void onTaskPending() {
        TransferTaskManager.getInstance(context).refersh();
        penddingAllTask();
        // isPendding was just set from this event's node. The space check runs only when it was
        // false and tasks exist, then sets it true so later pending events skip it until a
        // non-pending event clears it.
        if (!isPendding && TransferTaskManager.getInstance(context).getTaskList().size() > 0) {
            isPendding = true;
            // When the network is up and a download cannot fit, a toast is shown and every task is
            // paused with reason 3.
            if (NetworkUtil.checkNetwork(context) && isNoSdcardSpace()) {
                ToastUtil.showDefaultToast(context, R.string.transfer_download_task_fail_no_space);
                TransferTaskManager.getInstance(context).pauseAll(3);
            }
        }
    }

    /** 任务开始 */
    protected void onTaskStart(final TransferTaskInfo transTask) {
        if (transTask != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(transTask) ? 1 : 2);
            if (isDownloadTask(transTask)) {
                downloadCallback.startTask(transTask);
            } else {
                uploadCallback.startTask(transTask);
            }
        }
    }

    /**
     * 任务成功
     */
    protected void onTaskSucess(final TransferTaskInfo transTask) {
        if (transTask != null) {
            TransferTaskManager.getInstance(context).refreshTask(isDownloadTask(transTask) ? 1 : 2);
            if (isDownloadTask(transTask)) {
                downloadCallback.finishTask(transTask);
            } else {
                uploadCallback.finishTask(transTask);
            }
            // The node's cache entry is removed only after the callback has handled the finished
            // task.
            TransferTaskManager.getInstance(context).removeCache(transTask.getNode());
        }
    }

    /**
     * 通知所有等待中或已暂停的任务
     */
    protected void penddingAllTask() {
        List<TransferTaskInfo> listTask = TransferTaskManager.getInstance(context).getTaskList();
        if (listTask != null && listTask.size() > 0) {
            for (TransferTaskInfo transferTaskInfo : listTask) {
                // Each pending or paused task goes through onTaskPause, so the list is refreshed
                // once per such task.
                if (transferTaskInfo.getNode().status == McsStatus.pendding
                        || transferTaskInfo.getNode().status == McsStatus.paused) {
                    onTaskPause(transferTaskInfo);
                }
            }
        }
    }
}
