/*
 * Runs a group-share download by driving one GroupShareDownloadOperation for a TransNode, in the
 * same way as the ID-based download task. runTask checks the node's status, chooses NEW or RESUME
 * by whether localPath exists, and builds or re-initialises the operation before always calling
 * exec. Event and share IDs are set only at construction. mTransCallback drops events from other
 * operations and stateError errors, and turns progress events into cancel or pause when the node's
 * status says so. It forwards everything else to callbackToInvoker.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GroupShareDownloadOperation;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * Description: 根据ID下载任务处理类<br>
 */

public class GroupShareDownloadTask extends BaseTask{

    private static final String TAG = "DownloadTask";

    /**
     * The single operation this task controls. runTask creates it the first time it reaches an
     * active status and reuses it afterwards. The callback compares incoming operations against it
     * by identity.
     */
    private GroupShareDownloadOperation groupShareDownloadOp;

    /**
     * Reads callbackToInvoker and groupShareDownloadOp only when called, so it sees the values set
     * by the constructor and by runTask. It returns -1 only when there is no invoker.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object transID, McsOperation operation, McsEvent event, McsParam paramName,
                TransNode[] paramNode) {
            if (callbackToInvoker == null) {
                Logger.e(TAG, "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            // Events from an operation that is not the current groupShareDownloadOp are dropped
            // with 0, so a replaced or foreign operation cannot reach the invoker.
            if (operation == null || groupShareDownloadOp == null || operation != groupShareDownloadOp) {
                Logger.w(TAG, "transTask, transCallback, event = " + event + ",  operation =  " + operation
                        + ", groupShareDownloadOp = " + groupShareDownloadOp);

                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "transTask, transCallback, event = error, mcsError = " + "stateError");
                return 0;
            }

            // A cancel or pause shows up first in the node's status. The next progress event stops
            // the operation and is not passed on.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
            	groupShareDownloadOp.cancel();
                return 0;
            }

            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
            	groupShareDownloadOp.pause();
                return 0;
            }

            callbackToInvoker.transCallback(transID, operation, event, paramName, paramNode);
            return 0;
        }
    };

    private TransCallback callbackToInvoker;

    public GroupShareDownloadTask(TransNode groupShareTaskInfo, TransCallback callbackToInvoker) {
        this.taskInfo = groupShareTaskInfo;
        this.callbackToInvoker = callbackToInvoker;
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "groupShareDownloadOp, cancelTask");
        if (groupShareDownloadOp == null) {
            Logger.i(TAG, "groupShareDownloadOp, cancelTask, groupShareDownloadOp is null");
            return;
        }
        groupShareDownloadOp.cancel();
    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "groupShareDownloadOp, pauseTask");
        if (groupShareDownloadOp == null) {
            Logger.i(TAG, "groupShareDownloadOp, pauseTask, groupShareDownloadOp is null");
            return;
        }
        groupShareDownloadOp.pause();
    }

    @Override
    public void pendingTask() {
        Logger.i(TAG, "groupShareDownloadOp, pendingTask");
        if (groupShareDownloadOp == null) {
            Logger.i(TAG, "groupShareDownloadOp, pauseTask, groupShareDownloadOp is null");
            return;
        }
        groupShareDownloadOp.pending();
    }

    /**
     * Unlike the ID-based task, this has no guard for an operation that is already running and no
     * shortcut for duplicates. Every call in an active status re-initialises or constructs the
     * operation and then calls exec.
     */
    @Override
    public synchronized McsOperation runTask() {
    	TransNode groupShareDownload = taskInfo;
        if (groupShareDownload == null) {
            Logger.e(TAG, "groupShareDownloadOp, runTask, downloadTaskInfo is null");
            return null;
        }

        switch (groupShareDownload.status) {
        case succeed:
            Logger.w(TAG, "groupShareDownloadOp, runTask, transNode state is succeed");
            break;
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running:
            Logger.d(TAG, "groupShareDownloadOp, runTask, transNode state is " + groupShareDownload.status + ", transID is "
                    + groupShareDownload.id);
            // RESUME is chosen when a file is already at localPath. For example, a failed task
            // with a partial file restarts from it, while a missing file gives NEW.
            TransNode.Oper oper = TransNode.Oper.NEW;
            File fileTmp = new File(groupShareDownload.localPath);
            if (fileTmp.exists()) {
                oper = TransNode.Oper.RESUME;
            }
            if (null != groupShareDownloadOp) {
            	groupShareDownloadOp.init(groupShareDownload.id, mTransCallback, groupShareDownload, oper);
            }
            else{
            	groupShareDownloadOp = new GroupShareDownloadOperation(groupShareDownload.id, mTransCallback, groupShareDownload, oper);
                // A non-null batchID forces IGNORE_EVENT and skips the fields lookup. Without it,
                // an EventID from fields is applied only if it is not empty.
                if (groupShareDownload.batchID != null) {
                	groupShareDownloadOp.setEventID("IGNORE_EVENT");
                }else if (groupShareDownload.fields != null) {
                     String eventId = groupShareDownload.fields.get("EventID");
                     if(!StringUtil.isNullOrEmpty(eventId)){
                    	 groupShareDownloadOp.setEventID(eventId);
                     }
                }
                // Share IDs come from the node's file and are applied only here. A reused
                // operation keeps whatever it was given at construction.
                groupShareDownloadOp.setShareID(groupShareDownload.file.fullPathInID, groupShareDownload.file.shareParentID);
            }

            groupShareDownloadOp.exec();
            break;
        // Statuses not listed start nothing. The method returns the operation built earlier, or
        // null.
        default:
            break;
        }
        return groupShareDownloadOp;
    }
}
