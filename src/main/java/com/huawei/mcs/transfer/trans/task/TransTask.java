/*
 * Manages a queue of file transfer tasks, such as uploads, downloads and backups. The task list
 * lives in memory behind the abstract methods, each state change is mirrored to the transfer
 * database on background threads, and the actual transfer is handed to TransTaskDispatcher. init
 * must run first: it stores the invoker's callback and registers mTransCallback with the
 * dispatcher under getTaskKey. Dispatcher events arrive keyed by transfer ID, and doCallback
 * routes them to the finish, fail, pending, resume and progress handlers. Most of these handlers
 * then call autoRunAllTask, which keeps starting tasks from getTaskToRun while the inherited
 * status is running. Every event is then forwarded to the invoker together with the counts of
 * waiting, running, paused and failed tasks.
 */
package com.huawei.mcs.transfer.trans.task;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.trans.SafeBoxTask;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.info.FileTransTaskControler;
import com.huawei.mcs.transfer.trans.task.info.SafeBoxTransTaskControler;
import com.huawei.mcs.transfer.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 传输任务基类
 * 
 */
public abstract class TransTask extends McsOperation {

    /**
     * 每次恢复传输任务
     */
    private static final int limitpage = 500;

    /**
     * Lock for the task-starting loop in autoRunAllTask, so that only one thread pulls and starts
     * queued tasks at a time.
     */
    private Object autoRunTaskObject = new Object();

    /**
     * Invoker's callback, stored by init; while it is null, both callback overloads drop their
     * events silently.
     */
    private TransCallback callbackToInvoker;

    /**
     * Set before autoRunAllTask takes the lock and cleared when its loop ends. Any call arriving
     * meanwhile, including one from the same thread, returns at once instead of waiting for or
     * nesting inside the loop.
     */
    private boolean isAutoRunTask = false;

    /**
     * Entry point for dispatcher events. The invoker argument carries the transfer ID. It returns
     * -1 when that ID is missing or no longer in memory, and 0 after doCallback has handled the
     * event.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param,
                TransNode[] nodes) {
            if (invoker == null) {
                Logger.w(getTAG(), "transTask, transCallback, invoker is null");
                return -1;
            }
            // The invoker must be a String transfer ID; any other type fails this cast with
            // ClassCastException.
            String transID = (String) invoker;
            Logger.d(getTAG(), "transTask, transCallback, transID = " + transID + ", event = " + event);
            // Finished or deleted tasks are already out of memory, so a late event for them is
            // logged and ignored here.
            TransNode curTransNode = getTransNodeByID(transID);
            if (curTransNode == null) {
                Logger.w(getTAG(), "transTask, transCallback, getTransNodeByID return null, transID = " + transID
                        + ", event = " + event);
                return -1;
            }
            doCallback(operation, event, param, nodes, curTransNode, transID);
            return 0;
        }
    };

    /**
     * Strips every '/' from a file name and then trims it, so "a/b /" becomes "ab". A null
     * argument fails inside Matcher, which is why both createTask methods check the name before
     * calling this.
     */
    public static String filterString(String str) throws PatternSyntaxException {
        String regEx = "[/]";// 要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();// 将字符串中的特殊符号去掉
    }

    /**
     * Writes the numeric state asynchronously, so the database can briefly lag memory. The codes
     * used in this file are 0 for waiting, 1 for paused, 2 for running, 4 for failed and 5 for
     * pending.
     */
    private void updateTransTaskDBState(final String taskId, final int state) {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), taskId, state);
            }
        });

    }

    /**
     * Wraps a FileNode in a new waiting task. The task gets a random UUID and a low-priority
     * order, so it queues behind tasks already added. transNode.file and transNode.fields are the
     * caller's own objects, so the event ID and the filtered name are written into the caller's
     * FileNode too.
     */
    private TransNode createTask(FileNode node, String batchID, TransNode.Type transType, FileNode.Type fileType,
            String eventId) {
        TransNode transNode = new TransNode();
        String transId = UUID.randomUUID().toString();
        transNode.id = transId;
        transNode.batchID = batchID;
        transNode.localPath = node.localPath;
        transNode.status = McsStatus.waitting;
        transNode.order = getNewLowPriority();
        transNode.type = transType;
        transNode.mode = fileType;
        transNode.file = node;
        transNode.fields = node.fields;
        transNode.isAllowCellular = node.isAllowCellular;

        // 处理是否要上报信息.
        if (!StringUtil.isNullOrEmpty(eventId)) {
            // Only creates a map when the node had none, because an existing map is shared with
            // the FileNode.
            if (transNode.fields == null) {
                transNode.fields = new HashMap<>();
            }
            transNode.fields.put("EventID", eventId);
        }
        if (!StringUtil.isNullOrEmpty(node.name)) {
            transNode.file.name = filterString(node.name);
        }
        return transNode;
    }

    /**
     * Updates memory and the database for one dispatcher event, then notifies the invoker. For
     * upload, backup and shoot tasks, the server file ID reported in nodes[0] is copied onto the
     * tracked task first, so that doTaskFinish and the invoker both see it.
     */
    private void doCallback(McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes,
            TransNode curTransNode, String transID) {
        String fileID = null;
        boolean fileIDOK = false;
        if ((curTransNode.type == TransNode.Type.upload || curTransNode.type == TransNode.Type.backup || curTransNode.type == TransNode.Type.shoot)
                && nodes != null && nodes.length > 0 && nodes[0].file != null) {
            curTransNode.file.id = nodes[0].file.id;
            fileID = nodes[0].file.id;
            fileIDOK = true;
        }
        switch (event) {
            case error:// 失败
                // An error with result code 9149 on a task that received a file ID leaves the task
                // in memory without marking it failed. autoRunAllTask still runs afterwards.
                boolean needRemoveInMemTask = true;
                if (fileIDOK && operation.result != null
                        && String.valueOf(9149).equals(operation.result.mcsCode)) {
                    needRemoveInMemTask = false;
                }
                doTaskFailed(transID, operation, needRemoveInMemTask);
                break;
            // Cancel and success take the same path: the task is removed from memory, the database
            // and the dispatcher maps.
            case canceled:// 取消
                doTaskFinish(transID, fileID);
                break;
            case pendding:// 挂起
                doTaskPendding(transID);
                break;
            case resumed:// 恢复
                doTaskResumed(transID);
                break;
            case success:// 成功
                doTaskFinish(transID, fileID);
                break;
            case progress:// 进度
                // A progress event without a param carries no sizes, so it skips the bookkeeping
                // but is still forwarded below.
                if (param != null) {
                    doTaskProgress(curTransNode, param.paramLong);
                }
                break;
            default:
                break;
        }
        if ((curTransNode.type == TransNode.Type.upload || curTransNode.type == TransNode.Type.backup || curTransNode.type == TransNode.Type.shoot)
                && nodes != null && nodes.length > 0 && nodes[0].file != null) {
            curTransNode.file.id = nodes[0].file.id;
        }
        Logger.d(getTAG(), "transTask, transCallback, transNode = " + curTransNode);
        // The operation's result goes onto the node the dispatcher reported if there is one,
        // otherwise onto the tracked task, so the invoker can read it from the nodes it receives.
        // When nodes is null, the invoker receives null.
        TransNode resultNode = nodes != null && nodes.length > 0 && nodes[0] != null ? nodes[0] : curTransNode;
        resultNode.result = operation.result;
        callback(event, param, nodes);
    }

    /**
     * When needRemoveInMemTask is false, only autoRunAllTask runs and the task keeps its current
     * status. Otherwise the task is marked failed with its result, saved with code 4 and dropped
     * from the dispatcher's map.
     */
    private synchronized void doTaskFailed(String transID, McsOperation operation, boolean needRemoveInMemTask) {
        Logger.i(getTAG(), "transTask, doTaskFailed, transID = " + transID);

        if (needRemoveInMemTask) {
            TransNode curTransNode = updateTaskStatusAndPriority(transID, McsStatus.failed);
            // The ID may already be gone, for example after a delete; autoRunAllTask is then
            // skipped too.
            if (curTransNode == null) {
                return;
            }
            curTransNode.result = operation.result;
            updateTransTaskDBState(transID, 4);
            TransTaskDispatcher.removeTaskInMap(curTransNode);
        }
        autoRunAllTask();
    }

    /**
     * Also switches the whole operation to pendding, which makes autoRunAllTask return early until
     * exec or startTask with true sets running again. The task is saved with code 5.
     */
    private synchronized void doTaskPendding(String transID) {
        status = McsStatus.pendding;
        TransNode curTransNode = updateTaskStatusAndPriority(transID, McsStatus.pendding);
        if (curTransNode == null) {
            return;
        }
        updateTransTaskDBState(transID, 5);
        TransTaskDispatcher.removeTaskInMap(curTransNode);
    }

    /**
     * Marks the task running in memory and with code 2 in the database; no further tasks are
     * started here.
     */
    private synchronized void doTaskResumed(String transID) {
        if (updateTaskStatusAndPriority(transID, McsStatus.running) == null) {
            return;
        }
        updateTransTaskDBState(transID, 2);
    }

    protected void addTaskToMemory(TransNode node, TransNode.Type type) {
        addTaskToMem(node, type);
    }

    /**
     * Creates one task per URL, reading urls, localPaths and the optional digests at the same
     * index, so the other arrays must be at least as long as urls. An empty digest is treated as
     * absent. Unlike the FileNode overload, this one only adds the tasks to memory and writes
     * nothing to the database.
     */
    protected TransNode[] addTasks(String[] urls, String[] localPaths, String[] digests, TransNode.Type transType,
            FileNode.Type fileType, String batchID) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");
        List<TransNode> transNodes = new ArrayList<TransNode>();
        String digest = null;
        for (int i = 0; i < urls.length; i++) {
            digest = null;
            if (null != digests && !TextUtils.isEmpty(digests[i]))
                digest = digests[i];
            TransNode transNode = createTask(urls[i], localPaths[i], digest, batchID, transType, fileType);
            addTaskToMemory(transNode, transType);
            transNodes.add(transNode);
        }
        Logger.i(getTAG(), "transTask, addUploadTasks, end");
        return transNodes.toArray(new TransNode[transNodes.size()]);
    }

    /**
     * Starts queued tasks in rounds: it asks getTaskToRun, runs each returned task, and asks
     * again. The loop ends only when the list is null or empty or status leaves running. So
     * getTaskToRun must stop returning tasks that runTask has already marked running, or this loop
     * never ends.
     */
    protected void autoRunAllTask() {
        Logger.i(getTAG(), "transTask, autoRunAllTask, status is " + status);

        // A pending or stopped operation starts nothing; exec or startTask with true must set
        // running first.
        if (status != McsStatus.running) {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
            return;
        }

        if (isAutoRunTask) {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = "
                    + isAutoRunTask);
            return;
        }

        isAutoRunTask = true;

        synchronized (autoRunTaskObject) {
            List<TransNode> needRunTasks = getTaskToRun();

            // status is checked on every round, so a pause or pending event during the loop stops
            // further rounds, though the tasks already listed in the current round still run.
            while (needRunTasks != null && !needRunTasks.isEmpty() && status == McsStatus.running) {
                for (TransNode task : needRunTasks) {
                    runTask(task);
                }
                needRunTasks = getTaskToRun();
            }

            Logger.i(getTAG(), "transTask, autoRunAllTask, no task need to run, status = " + status);
            isAutoRunTask = false;
        }
    }

    /**
     * Operation-level callback. stateError errors are swallowed entirely. Other errors are
     * recorded in result before forwarding, and the forwarded call carries no nodes and no task
     * counts.
     */
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        Logger.d(getTAG(), "transTask, callback, mcsEvent = " + event + ", mcsError = " + mcsError);
        if (event == McsEvent.error && mcsError == McsError.stateError) {
            return;
        }

        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }

        if (callbackToInvoker != null) {
            callbackToInvoker.transCallback(mInvoker, this, event, param, null);
        }
    }

    /**
     * After preCancel allows it, stops each running task through the dispatcher without removing
     * it. The tasks stay in memory and in the database.
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        TransNode[] runningTasks = getTaskLstByStatus(McsStatus.running);

        if (runningTasks == null || runningTasks.length <= 0) {
            return;
        }

        for (TransNode task : runningTasks) {
            TransTaskDispatcher.stopTaskWithoutRemove(task);
        }
    }

    /**
     * Returns false when either array is null or empty or when their lengths differ, so the caller
     * can pair entries by index.
     */
    protected boolean checkInput(String[] remotePathOrIDs, String[] localPaths) {
        if (CommonUtil.isStrArrayNullOrEmpty(remotePathOrIDs) || CommonUtil.isStrArrayNullOrEmpty(localPaths)) {
            Logger.e(getTAG(), "transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
            return false;
        } else if (remotePathOrIDs.length != localPaths.length) {
            Logger.e(getTAG(), "transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
            return false;
        }

        return true;
    }

    /**
     * Removes the local file of a download, restore, thumbnail or URL download task. Upload-type
     * tasks are never touched. The config key defaults to true, so deletion happens unless it is
     * turned off. A missing file or a failed delete is only logged.
     */
    protected void deleteLocalFile(TransNode transNode) {
        if ((transNode == null) || (transNode.localPath == null)) {
            Logger.d("McsOperation", "transTask, deleteLocalFile start, taskInfo or localPath is null");

            return;
        }
        boolean deleteTransTmpFile = McsConfig.getBoolean("HiCloud_TransTask_DelTmpFile", true);
        if (!deleteTransTmpFile) {
            Logger.d("McsOperation", "transTask, deleteLocalFile, no need to delete because of Config");
            return;
        }
        if ((transNode.type != TransNode.Type.download) && (transNode.type != TransNode.Type.restore)
                && (transNode.type != TransNode.Type.downloadThumbnail)
                && (transNode.type != TransNode.Type.downloadURL)) {
            return;
        }
        Logger.d("McsOperation", "transTask, deleteLocalFile start, localPath =  " + transNode.localPath);

        File localFile = new File(transNode.localPath);

        if (!localFile.exists()) {
            Logger.d("McsOperation", "transTask, deleteLocalFile failed, file not exist, localPath =  "
                    + transNode.localPath);
            return;
        }

        boolean ret = localFile.delete();
        if (!ret) {
            Logger.d("McsOperation", "transTask, deleteLocalFile failed, localPath = " + transNode.localPath);
            return;
        }
    }

    /**
     * Deletes the given tasks, then lets autoRunAllTask fill the freed slots. A null or empty
     * array does nothing.
     */
    public void deleteTask(String[] transIDs) {
        Logger.i(getTAG(), "transTask, deleteTask");
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return;
        }
        deleteTasks(transIDs);
        autoRunAllTask();
    }

    /**
     * Tasks not found in memory are skipped for the dispatcher and file steps. Every ID is still
     * passed to the database delete, so leftover rows are removed too.
     */
    protected void deleteTasks(final String[] transIDs) {
        Logger.i(getTAG(), "transTask, transfer deleteTask, transID = " + (transIDs == null ? 0 : transIDs.length));

        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return;
        }

        for (int i = 0; i < transIDs.length; i++) {
            TransNode transNode = removeTaskInMem(transIDs[i]);
            if (transNode == null) {
                Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
                continue;
            }
            TransTaskDispatcher.removeTask(transNode);
            deleteLocalFile(transNode);
        }

        Logger.d("McsOperation", "transfer deleteTransTaskByIDs start");
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                HiCloudSdkTransListDb.deleteTransTaskByIDs(McsRuntime.getContext(), transIDs);
            }
        });
        Logger.d("McsOperation", "transfer deleteTransTaskByIDs end");
    }

    /**
     * Ends a task on success or cancel. It removes the task from memory, deletes its database row
     * asynchronously, clears it from both dispatcher maps and starts more tasks. An ID that is no
     * longer in memory stops here without starting anything.
     */
    protected synchronized void doTaskFinish(final String transID, String fileID) {
        Logger.d(getTAG(), "transTask, doTaskFinish, transID = " + transID);

        TransNode curTransNode = removeTaskInMem(transID);
        if (curTransNode == null) {
            Logger.e(getTAG(), "transTask, doTaskFinish, removeTaskInMem return null, transID = " + transID);
            return;
        }
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                HiCloudSdkTransListDb.deleteByTransID(McsRuntime.getContext(), transID);

            }
        });

        TransTaskDispatcher.removeTaskInMap(curTransNode);
        TransTaskDispatcher.removeTaskInUnfinishedMap(curTransNode);
        autoRunAllTask();
    }

    /**
     * progress[0] is the completed size stored in memory; the full array goes to the database.
     * Arrays shorter than 2 are rejected. Progress arriving after a task was paused is dropped, so
     * it cannot overwrite the paused state's data.
     */
    protected void doTaskProgress(final TransNode transNode, final long[] progress) {
        if (progress == null || progress.length < 2) {
            Logger.e(getTAG(), "transTask, doTaskProgress, progress is null or length < 2, transID = " + transNode.id);
            return;
        }
        if (transNode.status == McsStatus.paused) {
            return;
        }
        Logger.i(getTAG(), "transTask, doTaskProgress, completeSize = " + transNode.completeSize + ", progress = "
                + progress[0] + ", progress[] = " + Arrays.toString(progress));

        updateTaskProgress(transNode.id, progress[0]);
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                HiCloudSdkTransListDb.updateTransTaskProgress(McsRuntime.getContext(), transNode.id, progress);
            }

        });

    }

    /**
     * Starts the operation: status becomes running, tasks already marked running are
     * re-dispatched, and then waiting tasks are pulled in by autoRunAllTask.
     */
    @Override
    public void exec() {
        Logger.d(getTAG(), "transTask, exec");
        status = McsStatus.running;
        startRunningTasks();
        autoRunAllTask();
    }

    public void hangupAllTask() {
        // Safe-box tasks go through their own controller and the safe-box upload and download
        // types; every other task uses the file controller and the plain upload and download
        // types.
        if (this instanceof SafeBoxTask) {
            SafeBoxTransTaskControler.getInstance().hangAllTask();
            TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.safeBoxUpload);// 全部挂起到等待
            TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.safeBoxDownload);
        } else {
            FileTransTaskControler.getInstance().hangAllTask();
            TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.upload);// 全部挂起到等待
            TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.download);
        }
    }

    /**
     * Same split as hangupAllTask, but the dispatcher moves every task of both types to pending.
     */
    public void hangupAllTaskToPendding() {
        if (this instanceof SafeBoxTask) {
            SafeBoxTransTaskControler.getInstance().hangAllTask();
            TransTaskDispatcher.pendingAllTask(TransNode.Type.safeBoxUpload);// 全部挂起
            TransTaskDispatcher.pendingAllTask(TransNode.Type.safeBoxDownload);// 全部挂起
        } else {
            FileTransTaskControler.getInstance().hangAllTask();
            TransTaskDispatcher.pendingAllTask(TransNode.Type.upload);// 全部挂起
            TransTaskDispatcher.pendingAllTask(TransNode.Type.download);// 全部挂起
        }
    }

    /**
     * Like hangupAllTaskToPendding, but both the controller and the dispatcher use their
     * Allow4g-excepting variants.
     */
    public void hangupAllTaskToPenddingExceptAllow4g() {
        if (this instanceof SafeBoxTask) {
            SafeBoxTransTaskControler.getInstance().hangAllTaskExceptAllow4g();
            TransTaskDispatcher.pendingAllTaskExcept4g(TransNode.Type.safeBoxUpload);// 全部挂起
            TransTaskDispatcher.pendingAllTaskExcept4g(TransNode.Type.safeBoxDownload);
        } else {
            FileTransTaskControler.getInstance().hangAllTaskExceptAllow4g();
            TransTaskDispatcher.pendingAllTaskExcept4g(TransNode.Type.upload);// 全部挂起
            TransTaskDispatcher.pendingAllTaskExcept4g(TransNode.Type.download);
        }
    }

    /**
     * 挂起指定类型中不允许流量传输的任务.
     * 
     * @param type 任务类型
     */
    public void hangupPauseTaskToPendding(TransNode.Type type) {

        // Acts on the single given type and only through the controller; the dispatcher is not
        // called here.
        if (TransTypeUtil.isSafeBoxTask(type)) {
            SafeBoxTransTaskControler.getInstance().hangAllTaskExceptAllow4g(type);
        } else {
            FileTransTaskControler.getInstance().hangAllTaskExceptAllow4g(type);
        }

    }

    // 挂起任务
    public void hungupTask(String transID) {
        Logger.i(getTAG(), "transTask, hungupTask, transID = " + transID);
        // Suspends the task and then lets autoRunAllTask start another one in its place.
        hungupTask(transID, true);
    }

    /**
     * Does nothing if preInit refuses. Otherwise it stores the invoker and its callback before
     * registering with the dispatcher, so the first event can already be forwarded. It then adds
     * this operation to McsTask.
     */
    public void init(Object invoker, TransCallback transCallback) {
        if (!preInit()) {
            return;
        }

        mInvoker = invoker;
        callbackToInvoker = transCallback;

        TransTaskDispatcher.init(getTaskKey(), mTransCallback);

        McsTask.append(this);
    }

    /**
     * Reconciles the statuses in taskLst with the tasks that getTaskLstByStatus currently reports
     * as running. If none are running, every running entry is set back to waiting. A running entry
     * missing from that list is set to waiting, and a waiting entry present in it is set to
     * running. Demotions are written to the database on the calling thread, promotions
     * asynchronously.
     */
    protected void isRunningChange(final TransNode[] taskLst) {
        TransNode[] taskLstRun = getTaskLstByStatus(McsStatus.running);

        if ((taskLst == null) || (taskLst.length == 0)) {
            Logger.d(getTAG(), "get curTaskLst null");

            return;
        }

        if ((taskLstRun == null) || (taskLstRun.length == 0)) {
            Logger.d(getTAG(), "get tr null");
            for (int i = 0; i < taskLst.length; i++) {
                if (McsStatus.running == taskLst[i].status) {
                    taskLst[i].status = McsStatus.waitting;
                    HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), taskLst[i].id, 0);
                }
            }

            return;
        }

        for (int i = 0; i < taskLst.length; i++) {
            boolean isSame = true;
            String titleId = taskLst[i].id;
            if (StringUtil.isNullOrEmpty(titleId)) {
                continue;
            }
            if (McsStatus.running == taskLst[i].status) {
                isSame = true;
                for (int j = 0; j < taskLstRun.length; j++) {
                    if (titleId.equals(taskLstRun[j].id)) {
                        isSame = false;
                        break;
                    }
                }
                if (isSame) {
                    taskLst[i].status = McsStatus.waitting;
                    HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), taskLst[i].id, 0);
                }
                continue;
            }
            // Example: with running IDs {A} and taskLst entries A waiting and B running, A becomes
            // running with code 2 and B becomes waiting with code 0.
            if (McsStatus.waitting == taskLst[i].status) {
                isSame = true;
                for (int j = 0; j < taskLstRun.length; j++) {
                    if (titleId.equals(taskLstRun[j].id)) {
                        isSame = false;
                        break;
                    }
                }
                if (!isSame) {
                    final int finalI = i;
                    taskLst[finalI].status = McsStatus.running;
                    ThreadUtils.execute(new Runnable() {

                        @Override
                        public void run() {
                            HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), taskLst[finalI].id, 2);

                        }
                    });
                }
            }
        }
    }

    /**
     * Request-level events are not used by transfer tasks; they are acknowledged with 0.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        return 0;
    }

    /**
     * After prePause allows it, stops each running task through the dispatcher without removing
     * it.
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        TransNode[] runningTasks = getTaskLstByStatus(McsStatus.running);

        if (runningTasks == null || runningTasks.length <= 0) {
            return;
        }

        for (TransNode task : runningTasks) {
            TransTaskDispatcher.stopTaskWithoutRemove(task);
        }
    }

    public void pauseTask(String transID) {
        Logger.i(getTAG(), "transTask, pauseTask, transID = " + transID);
        // Pauses the task and lets autoRunAllTask start another one in its place.
        pauseTask(transID, true);
    }

    /**
     * Pushes a progress event with no nodes, so the invoker receives fresh task counts.
     */
    public void refresh() {
        callback(McsEvent.progress, null, null);
    }

    /**
     * Order matters: the task is marked running, saved with code 2 and announced with sub_started
     * before the dispatcher starts it, so the invoker sees the start before any progress.
     */
    protected void runTask(TransNode runTaskInfo) {
        Logger.i(getTAG(), "transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);

        TransNode[] runTaskInfos = new TransNode[1];
        runTaskInfos[0] = runTaskInfo;

        runTaskInfo.status = McsStatus.running;
        updateTransTaskDBState(runTaskInfo.id, 2);
        callback(McsEvent.sub_started, null, runTaskInfos);
        TransTaskDispatcher.runTask(runTaskInfo);
    }

    /**
     * Re-dispatches tasks that memory already lists as running, for example after they were
     * loaded, because no transfer is active for them yet.
     */
    protected void startRunningTasks() {
        Logger.d(getTAG(), "transTask, startRunningTasks, status is " + status);
        TransNode[] runTaskInfos = getTaskLstByStatus(McsStatus.running);

        if (runTaskInfos == null || runTaskInfos.length <= 0) {
            return;
        }

        for (TransNode task : runTaskInfos) {
            runTask(task);
        }
    }

    /**
     * Always allows the task to use cellular data. With isChangedStatus true, the operation
     * becomes running. A lower-priority running task chosen by getLowPriorityRunTask is then
     * paused without auto-run and set to waiting (code 0) to free its slot. Otherwise the task
     * runs only if checkTotalTaskNum returns false, and is queued as waiting if it returns true.
     * With false, the task is only queued as waiting with updated priority.
     */
    public void startTask(String transID, boolean isChangedStatus) {
        Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + isChangedStatus);

        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }

        TransNode curTask = getTransNodeByID(transID);
        if (curTask == null) {
            Logger.e(getTAG(), "transTask, startTask, getTransNodeByID in mem return null");
            return;
        }

        // 开始任务默认设置为允许流量传输
        curTask.isAllowCellular = true;

        if (isChangedStatus) {
            status = McsStatus.running;

            TransNode lowPriorityTask = getLowPriorityRunTask(curTask);

            if (lowPriorityTask == null) {
                if (!TransTaskDispatcher.checkTotalTaskNum()) {
                    runTask(curTask);
                } else {
                    Logger.d(getTAG(), "transTask, startTask, curRunningTaskNum over MaxNum");

                    updateTaskStatusAndPriority(curTask.id, McsStatus.waitting);
                }
            } else {
                // autoRunAll is false so the freed slot is not refilled by a queued task before
                // curTask takes it.
                pauseTask(lowPriorityTask.id, false);
                updateTaskStatus(lowPriorityTask.id, McsStatus.waitting);
                updateTransTaskDBState(lowPriorityTask.id, 0);
                runTask(curTask);
            }
        } else {

            updateTaskStatusAndPriority(curTask.id, McsStatus.waitting);

        }
    }

    // 挂起任务
    public void hungupTask(String transID, boolean autoRunAll) {
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }

        TransNode curTask = hungupTaskInMem(transID);
        if (curTask == null) {
            return;
        }

        TransTaskDispatcher.stopTask(curTask);
        // 更改DB状态
        updateTransTaskDBState(transID, 5);// 挂起

        if (autoRunAll) {
            autoRunAllTask();
        }

    }

    // 暂停任务
    protected void pauseTask(String transID, boolean autoRunAll) {
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }

        TransNode curTask = stopTaskInMem(transID);
        if (curTask == null) {
            return;
        }

        TransTaskDispatcher.stopTask(curTask);
        // 更改DB状态
        updateTransTaskDBState(transID, 1);// 暂停

        if (autoRunAll) {
            autoRunAllTask();
        }
    }

    /**
     * The database row is deleted even when the task is no longer in memory; the dispatcher and
     * local file steps need the in-memory node. Unlike the public array version, it does not call
     * autoRunAllTask.
     */
    protected void deleteTask(final String transID) {
        Logger.i(getTAG(), "transTask, deleteTask, transID = " + transID);
        TransNode transNode = removeTaskInMem(transID);
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                HiCloudSdkTransListDb.deleteByTransID(McsRuntime.getContext(), transID);

            }
        });

        if (transNode == null) {
            Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");

            return;
        }

        TransTaskDispatcher.removeTask(transNode);
        deleteLocalFile(transNode);
    }

    // ////////////////////////////////////////
    public abstract TransNode[] list();

    public abstract TransNode[] load();

    protected abstract void addTaskToMem(TransNode node, TransNode.Type transType);

    // 暂停任务, stopTaskInMem 其实就是更新内存中的状态而已.
    protected abstract TransNode stopTaskInMem(String transID);

    // 挂起任务, hungupTaskInMem 其实就是更新内存中的状态而已.
    protected abstract TransNode hungupTaskInMem(String transID);

    /**
     * Identity hook that a subclass can override to adjust a node.
     */
    public TransNode taskCallback(TransNode node) {
        return node;
    }

    protected abstract TransNode removeTaskInMem(String transID);

    protected abstract TransNode increaseTaskPriority(String transID);

    protected abstract Long getNewHighPriority();

    protected abstract Long getNewLowPriority();

    protected abstract TransNode getLowPriorityRunTask(TransNode newTask);

    protected abstract String getTaskKey();

    protected abstract String getTAG();

    protected abstract TransNode updateTaskStatusAndPriority(String transID, McsStatus status);

    protected abstract TransNode updateTaskStatus(String transID, McsStatus mcsStatus);

    protected abstract void updateTaskProgress(String transID, long completeSize);

    protected abstract TransNode[] getTaskLstByStatus(McsStatus status);

    protected abstract TransNode[] getCurTaskLst();

    protected abstract List<TransNode> getTaskToRun();

    protected abstract TransNode getTransNodeByID(String transID);

    protected abstract int getTaskNumByStatus(McsStatus status);

    /**
     * Before forwarding, it replaces paramInt with four counts in a fixed order: waiting, running,
     * paused and failed. A caller-supplied param is modified in place, and a null one is replaced
     * by a new McsParam.
     */
    protected void callback(McsEvent event, McsParam param, TransNode[] taskInfos) {

        if (callbackToInvoker != null) {
            if (param == null) {
                param = new McsParam();
            }
            param.paramInt = new int[] { getTaskNumByStatus(McsStatus.waitting),
                    getTaskNumByStatus(McsStatus.running), getTaskNumByStatus(McsStatus.paused),
                    getTaskNumByStatus(McsStatus.failed) };

            callbackToInvoker.transCallback(mInvoker, this, event, param, taskInfos);
        }

    }

    /**
     * Same as the six-argument overload with no event ID, so no EventID field is added.
     */
    protected TransNode[] addTasks(FileNode[] nodes, String[] names, TransNode.Type transType, FileNode.Type fileType,
            String batchID) {
        return addTasks(nodes, names, transType, fileType, batchID, null);
    }

    /**
     * Adds every node as a waiting task in memory, then writes all of them to the database in one
     * asynchronous bulk insert or update. Null or empty input returns an empty array and writes
     * nothing.
     */
    protected TransNode[] addTasks(FileNode[] nodes, String[] names, TransNode.Type transType, FileNode.Type fileType,
            String batchID, String eventId) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");
        List<TransNode> transNodes = new ArrayList<TransNode>();
        if (nodes == null || nodes.length == 0) {
            Logger.e(getTAG(), "transTask, addUploadTasks, files is null or empty");
            return transNodes.toArray(new TransNode[transNodes.size()]);
        }

        final ArrayList transModels = new ArrayList<>();

        for (FileNode node : nodes) {
            TransNode transNode = createTask(node, batchID, transType, fileType, eventId);
            addTaskToMemory(transNode, transType);
            transNodes.add(transNode);
            transModels.add(TransBeanUtil.convertTransNode2Model(transNode));
        }

        // 写入DB
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                HiCloudSdkTransListDb.bulkInsertOrUpdate(McsRuntime.getContext(), transModels);

            }
        });

        Logger.i(getTAG(), "transTask, addUploadTasks, end");
        return transNodes.toArray(new TransNode[transNodes.size()]);
    }

    /**
     * Puts remoteUrl where the transfer type needs it: the file ID for download and restore, the
     * parent folder ID for upload and backup, or the task URL for downloadURL. Any other type
     * ignores it. The digest and local path are stored on the new FileNode.
     */
    private TransNode createTask(String remoteUrl, String localPath, String digest, String batchID,
            TransNode.Type transType, FileNode.Type fileType) {
        TransNode transNode = new TransNode();
        String transId = UUID.randomUUID().toString();
        transNode.id = transId;
        transNode.batchID = batchID;
        transNode.localPath = localPath;
        transNode.status = McsStatus.waitting;
        transNode.order = getNewLowPriority();
        transNode.type = transType;
        transNode.mode = fileType;

        FileNode fileNode = new FileNode();

        if (transType == TransNode.Type.download || transType == TransNode.Type.restore) {// 下载和Restore
            fileNode.id = remoteUrl;
        } else if (transType == TransNode.Type.upload || transType == TransNode.Type.backup) {
            fileNode.parentID = remoteUrl;
        } else if (transType == TransNode.Type.downloadURL) {
            transNode.url = remoteUrl;
        }
        fileNode.digest = digest;
        fileNode.localPath = localPath;
        transNode.file = fileNode;
        if (!StringUtil.isNullOrEmpty(fileNode.name)) {
            transNode.file.name = filterString(fileNode.name);
        }
        return transNode;
    }

}
