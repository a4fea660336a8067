/*
 * Queues and runs cloud-migration recovery downloads: addTasks turns each FileNode into a
 * TransNode and hands it to RecoverTaskCenter, which holds the node lists, statuses and
 * priorities. exec marks the operation running, restarts nodes the center lists as running, and
 * autoRunAllTask then pulls batches from getTaskToRun and starts each through runTask. runTask
 * reuses or creates a DownloadTask, keeps it in the static taskMap by node id, and wires it to
 * mTransCallback. Download events flow through doCallback, which updates the center and the map,
 * starts the next tasks when a slot frees, and forwards each event to the invoker set by init,
 * with per-status counts attached.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover.common;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.netTask.DownloadTask;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The status, result and mInvoker fields and the preInit, prePause and preCancel checks used below
 * come from McsOperation.
 */
public class RecoverTask extends McsOperation {

    /**
     * Lock held for the whole autoRunAllTask loop, so two scheduling loops never run at once.
     */
    private       Object      autoRunTaskObject = new Object();
    /**
     * Set while a scheduling loop is active, so a nested call such as the one from doTaskFinish
     * returns at once instead of starting a second loop.
     */
    private       boolean     isAutoRunTask     = false;
    /**
     * Set by init; while it is null, both callback overloads skip forwarding, so init must run
     * before the invoker sees any event.
     */
    private       TransCallback callbackToInvoker;

    // 下载任务的回调
    private TransCallback mTransCallback      = new TransCallback() {

        // Each DownloadTask reports through here with its transfer id as the invoker; returns -1
        // when the invoker is null or the id is no longer known to RecoverTaskCenter, otherwise 0
        // after doCallback has handled the event.
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] transNode) {
            if (invoker == null) {
                Logger.w(getTAG(), "cloudmigrate recover transTask, transCallback, invoker is null");
                return -1;
            }
            String transID = (String) invoker;
            Logger.d(getTAG(), "cloudmigrate recover transTask, transCallback, transID = " + transID + ", event = " + event);
            TransNode transNodeCaller = getTransNodeByID(transID);
            if (transNodeCaller == null) {
                Logger.w(getTAG(), "cloudmigrate recover transTask, transCallback, getTransNodeByID return null, transID = " + transID + ", event = " + event);
                return -1;
            }
            doCallback(operation, event, param, transNode, transNodeCaller, transID);
            return 0;
        }
    };

    /**
     * Static, so every RecoverTask shares one map from node id to its live DownloadTask; finish,
     * failure, pendding, stopTask and cancelTask drop entries, while pause() and cancel() keep
     * them, and startTask counts its size as the number of busy slots.
     */
    private static volatile Map<String, DownloadTask>
            taskMap                                    = new ConcurrentHashMap<String, DownloadTask>();
    private static RecoverTask mInstance          = new RecoverTask();

    /**
     * The new node gets a random UUID id and a priority from getNewLowPriority. Its file and
     * fields refer to the caller's FileNode and map, so the EventID entry and the filtered name
     * also show up on the FileNode passed in.
     */
    private TransNode createTask(FileNode fileNode, String tag, TransNode.Type transType, String eventId) {

        TransNode runTaskInfo = new TransNode();
        runTaskInfo.id = UUID.randomUUID().toString();
        runTaskInfo.batchID = tag;
        runTaskInfo.localPath = fileNode.localPath;
        runTaskInfo.status = McsStatus.waitting;
        runTaskInfo.order = getNewLowPriority();
        runTaskInfo.type = transType;
        runTaskInfo.mode = fileNode.type;
        runTaskInfo.file = fileNode;
        runTaskInfo.fields = fileNode.fields;
        runTaskInfo.isAllowCellular = fileNode.isAllowCellular;
        // EventID is added only for a non-empty eventId, creating the fields map when the FileNode
        // had none.
        if (!StringUtil.isNullOrEmpty(eventId)) {
            if (runTaskInfo.fields == null) {
                runTaskInfo.fields = new HashMap<String, String>();
            }
            // 设置到fields中
            runTaskInfo.fields.put("EventID", eventId);

        }
        // The empty check also keeps a null name away from filterString; for example " a/b.jpg "
        // becomes "ab.jpg".
        if (!StringUtil.isNullOrEmpty(fileNode.name)) {
            runTaskInfo.file.name = filterString(fileNode.name);
        }
        runTaskInfo.parentID = fileNode.parentID;

        return runTaskInfo;
    }

    /**
     * Maps a download event onto the node state, then passes it on. Success and canceled both end
     * in doTaskFinish, progress is applied only when a param is present, and started and
     * sub_started are only logged. Every event, including unhandled ones, is then forwarded
     * through callback with counts attached.
     */
    private void doCallback(McsOperation operation, McsEvent event, McsParam param, TransNode[] transNode, TransNode transNodeCaller, String transID) {
        switch (event) {
            case canceled:
                doTaskFinish(transID);
                break;
            case error:
                LogUtil.i("McsOperation","cloudmigrate recover error:" + ((transNodeCaller != null) ? transNodeCaller.localPath : ""));
                doTaskFailed(transID, operation);
                break;
            case pendding:
                LogUtil.i("McsOperation","cloudmigrate recover pendding:" + ((transNodeCaller != null) ? transNodeCaller.localPath : ""));
                doTaskPendding(transID);
                break;
            case progress:
                if (param != null) {
                    doTaskProgress(transNodeCaller, param.paramLong);
                }
                break;
            case resumed:
                LogUtil.i("McsOperation","cloudmigrate recover resumed:" + ((transNodeCaller != null) ? transNodeCaller.localPath : ""));
                doTaskResumed(transID);
                break;
            case started:
            case sub_started:
                LogUtil.i("McsOperation","cloudmigrate recover start transId:" + transID + " path:" + (transNodeCaller != null ? transNodeCaller.localPath : ""));
                break;
            case success:
                doTaskFinish(transID);
                break;
            default:
                break;
        }
        Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNodeCaller);
        // The node sent by the DownloadTask, when present, is the one that gets the operation
        // result; otherwise the node looked up from the center gets it.
        if (transNode[0] != null) {
            transNodeCaller = transNode[0];
        }
        transNodeCaller.result = operation.result;
        callback(event, param, transNode);
        Logger.d(getTAG(), "transTask, transCallback end, transNode = " + transNodeCaller);
    }

    /**
     * A null from updateTaskStatusAndPriority means the id is unknown, and nothing is removed.
     * Otherwise the node is marked failed, removed from the center and from taskMap, and
     * autoRunAllTask fills the freed slot.
     */
    private synchronized void doTaskFailed(String transID, McsOperation operation) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, doTaskFailed, transID = " + transID);

        TransNode runTaskInfo = updateTaskStatusAndPriority(transID, McsStatus.failed);
        if (runTaskInfo == null) {
            return;
        }
        runTaskInfo.result = operation.result;
        updateTransTaskDBState(transID, 4);
        // delete memory
        removeTaskInMem(transID);
        removeTaskInMap(runTaskInfo);
        // run next
        autoRunAllTask();
    }

    private void updateTransTaskDBState(String transID, int taskFail) {
    }

    /**
     * Sets the whole operation to pendding as well as the node, so autoRunAllTask stops scheduling
     * until exec or a forced startTask sets running again. The node stays in the center but leaves
     * taskMap, so a later runTask builds a fresh DownloadTask for it.
     */
    private synchronized void doTaskPendding(String transID) {
        status = McsStatus.pendding;
        TransNode runTaskInfo = updateTaskStatusAndPriority(transID, McsStatus.pendding);
        if (runTaskInfo == null) {
            return;
        }
        updateTransTaskDBState(transID, 5);
        // delete memory
        removeTaskInMap(runTaskInfo);
    }

    /**
     * Only the node status changes back to running; the DownloadTask entry in taskMap is left as
     * it is.
     */
    private synchronized void doTaskResumed(String transID) {
        TransNode runTaskInfo = updateTaskStatusAndPriority(transID, McsStatus.running);
        if (runTaskInfo == null) {
            return;
        }
        updateTransTaskDBState(transID, 2);
    }

    /**
     * <p>
     * Title: 去掉文件名中的 "/" 并去除首尾空白
     * </p>
     *
     * @throws PatternSyntaxException
     */
    public static String filterString(String filter) throws PatternSyntaxException {
        // Every '/' is removed, then surrounding whitespace is trimmed; for example "/photos/
        // a.jpg " gives "photos a.jpg". The pattern is compiled again on each call.
        String regex = "[/]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(filter);
        return m.replaceAll("").trim();
    }

    /**
     * Returns the single instance created when the class loads.
     */
    public static synchronized RecoverTask getInstance() {
        return mInstance;
    }

    /**
     * Drops the map entry without pausing or cancelling the DownloadTask, so it is meant for tasks
     * that have already ended or been stopped.
     */
    private void removeTaskInMap(TransNode runTaskInfo) {
        LogUtil.i("McsOperation","cloudmigrate recover removeTaskInMap transID:" + (runTaskInfo == null ? "" : runTaskInfo.toString()));
        if (taskMap.containsKey(runTaskInfo.id)) {
            taskMap.remove(runTaskInfo.id);
        }
    }

    /**
     * Pauses and forgets the DownloadTask, so the next runTask for this id creates a new one; an
     * id not in the map is ignored.
     */
    private void stopTask(TransNode runTaskInfo) {
        if (taskMap.containsKey(runTaskInfo.id)) {
            taskMap.get(runTaskInfo.id).pauseTask();
            taskMap.remove(runTaskInfo.id);
        }
    }

    /**
     * Pauses but keeps the entry, so a later runTask calls runTask on the same DownloadTask
     * instead of creating one.
     */
    private void stopTaskWithoutRemove(TransNode runTaskInfo) {
        DownloadTask task = taskMap.get(runTaskInfo.id);
        if (task != null) {
            task.pauseTask();
        }
    }

    /**
     * transType is not passed on; the node simply goes to RecoverTaskCenter.addTaskToWaitQueue.
     * addTaskToMemory just forwards here.
     */
    protected void addTaskToMem(TransNode runTaskInfo, TransNode.Type transType) {
        RecoverTaskCenter.getInstance().addTaskToWaitQueue(runTaskInfo);
    }

    protected void addTaskToMemory(TransNode runTaskInfo, TransNode.Type transType) {
        addTaskToMem(runTaskInfo, transType);
    }

    /**
     * <p>
     * Description: 为每个文件创建恢复任务并添加到等待队列里
     * </p>
     */
    public TransNode[] addTasks(final FileNode[] files, String[] remoteParentPaths,
                                TransNode.Type transType, String transTag) {
        // Same as the five-argument form with no EventID; the tasks are queued only and start once
        // exec or autoRunAllTask runs.
        return addTasks(files, remoteParentPaths, transType, transTag, null);
    }

    /**
     * Returns early unless the operation is running and no loop is active. Otherwise it repeatedly
     * takes a batch from getTaskToRun and runs each node, stopping when a batch is null or empty
     * or when status leaves running, for example after doTaskPendding.
     */
    protected void autoRunAllTask() {
        Logger.i(getTAG(), "cloudmigrate recover transTask, autoRunAllTask, status is " + status);
        if (status != McsStatus.running) {
            Logger.i(getTAG(), "cloudmigrate recover transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
            return;
        }
        if (isAutoRunTask) {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
            return;
        }
        isAutoRunTask = true;
        synchronized (autoRunTaskObject) {
            List<TransNode> tasks = getTaskToRun();
            while (tasks != null && !tasks.isEmpty() && status == McsStatus.running) {
                for (TransNode task : tasks) {
                    runTask(task);
                }
                tasks = getTaskToRun();
            }
            Logger.i(getTAG(), "cloudmigrate recover transTask, autoRunAllTask end, no task need to run, status = "
                    + status);
            isAutoRunTask = false;
        }
    }

    /**
     * Error events carrying stateError are dropped without reaching the invoker; other errors are
     * stored in result first. Unlike the TransNode overload, this form forwards param unchanged,
     * with no per-status counts and a null node array.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String desc, McsParam param) {
        Logger.d(getTAG(), "cloudmigrate recover transTask, callback, mcsEvent = " + mcsEvent + ", mcsError = "
                + mcsError);
        if (mcsEvent == McsEvent.error && mcsError == McsError.stateError) {
            return;
        }
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = desc;
        }

        if (callbackToInvoker != null) {
            callbackToInvoker.transCallback(mInvoker, this, mcsEvent, param, null);
        }
    }

    /**
     * After the preCancel check, each node the center lists as running has its DownloadTask
     * paused, not cancelled; map entries and node statuses stay as they are.
     */
    @Override
    public void cancel() {
        // check ready to cancel
        if (!preCancel()) {
            return;
        }
        // stop all running task
        TransNode[] runningTaskLst = getTaskLstByStatus(McsStatus.running);
        if (runningTaskLst == null || runningTaskLst.length <= 0) {
            return;
        }
        for (TransNode runningTask : runningTaskLst) {
            stopTaskWithoutRemove(runningTask);
        }
    }

    /**
     * <p>
     * Description: 取消指定任务并从任务表中移除
     * </p>
     */
    public void cancelTask(TransNode runTaskInfo) {
        if (taskMap.containsKey(runTaskInfo.id)) {
            taskMap.get(runTaskInfo.id).cancelTask();
            taskMap.remove(runTaskInfo.id);
        }
    }

    /**
     * Both arrays must be non-empty and of equal length; two remote entries with three local paths
     * give false.
     */
    protected boolean checkInput(String[] remotePathOrIDs, String[] localPaths) {
        if (CommonUtil.isStrArrayNullOrEmpty(remotePathOrIDs) || CommonUtil.isStrArrayNullOrEmpty(localPaths)) {
            Logger.e(getTAG(), "cloudmigrate recover transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
            return false;
        }
        if (remotePathOrIDs.length != localPaths.length) {
            Logger.e(getTAG(), "cloudmigrate recover transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
            return false;
        }
        return true;
    }

    /**
     * After removal, autoRunAllTask starts waiting tasks in any slots the deleted ones held.
     */
    public void deleteTask(String[] transIDs) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, deleteTask");
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return;
        }
        deleteTasks(transIDs);
        // run next
        autoRunAllTask();
    }

    /**
     * Each id is removed from the center; only ids the center knew also lose their taskMap entry,
     * and the DownloadTask is dropped without being paused or cancelled here.
     */
    protected void deleteTasks(String[] transIDs) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, transfer deleteTask, transID = " + (transIDs == null ? 0 : transIDs.length));
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return;
        }
        for (int i = 0; i < transIDs.length; i++) {
            TransNode runTaskInfo = removeTaskInMem(transIDs[i]);
            if (runTaskInfo == null) {
                Logger.d(getTAG(), "cloudmigrate recover transTask, deleteTask, removeTaskInMem return null");
            } else {
                removeTaskInMap(runTaskInfo);
            }
        }
        Logger.d("McsOperation","cloudmigrate recover transfer deleteTransTaskByIDs start");
    }

    /**
     * Shared by success and canceled events: the node leaves both the center and taskMap, then the
     * next tasks are scheduled. An id the center no longer holds is logged and ignored.
     */
    protected synchronized void doTaskFinish(String transID) {
        Logger.d(getTAG(), "cloudmigrate recover transTask, doTaskFinish, transID = " + transID);
        // delete memory
        TransNode runTaskInfo = removeTaskInMem(transID);
        if (runTaskInfo == null) {
            Logger.e(getTAG(), "cloudmigrate recover transTask, doTaskFinish, removeTaskInMem return null, transID = " + transID);
            return;
        }
        removeTaskInMap(runTaskInfo);
        // run next
        autoRunAllTask();
    }

    /**
     * progress[0] is treated as the completed size, yet at least two elements are required. Paused
     * nodes ignore progress, and the size only moves forward: with completeSize 500, a report of
     * 300 is dropped and one of 800 is stored.
     */
    protected void doTaskProgress(TransNode transNodeCaller, long[] progress) {
        if (progress == null || progress.length < 2) {
            Logger.e(getTAG(), "cloudmigrate recover transTask, doTaskProgress, progress is null or length < 2, transID = " + transNodeCaller.id);
            return;
        }

        if (transNodeCaller.status == McsStatus.paused) {
            return;
        }

        Logger.d(getTAG(), "cloudmigrate recover transTask, doTaskProgress, completeSize = " + transNodeCaller.completeSize
                + ", progress = " + progress[0] + ", progress[] = " + Arrays.toString(progress));
        if (transNodeCaller.completeSize < progress[0]) {

            updateTaskProgress(transNodeCaller.id, progress[0]);
        }
    }

    /**
     * Setting running first lets startRunningTasks and autoRunAllTask proceed; nodes already
     * marked running are started before the scheduler fills the remaining slots.
     */
    @Override
    public void exec() {
        Logger.d(getTAG(), "cloudmigrate recover transTask, exec");
        status = McsStatus.running;
        startRunningTasks();
        autoRunAllTask();
    }

    /**
     * These protected helpers delegate to the RecoverTaskCenter singleton, so node lists,
     * priorities and statuses are read and changed there and not in this class.
     */
    protected TransNode[] getCurTaskLst() {
        return RecoverTaskCenter.getInstance().getCurTaskLst();
    }

    protected TransNode getLowPriorityRunTask(TransNode transNodeCaller) {
        return RecoverTaskCenter.getInstance().getLowPriorityRunTask(transNodeCaller.type);
    }

    protected Long getNewHighPriority() {
        return RecoverTaskCenter.getInstance().getNewHighPriority();
    }

    protected Long getNewLowPriority() {
        return RecoverTaskCenter.getInstance().getNewLowPriority();
    }

    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return RecoverTaskCenter.getInstance().getCurTaskLstByStatus(status);
    }

    protected int getTaskNumByStatus(McsStatus status) {
        return RecoverTaskCenter.getInstance().getTaskNumByStatus(status);
    }

    protected List<TransNode> getTaskToRun() {
        return RecoverTaskCenter.getInstance().getTaskToRun();
    }

    protected TransNode getTransNodeByID(String transID) {
        return RecoverTaskCenter.getInstance().getTransNodeByID(transID);
    }

    /**
     * Marks the node pendding through the same center call that doTaskPendding uses.
     */
    protected TransNode hungupTaskInMem(String transID) {
        return RecoverTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.pendding);
    }

    protected TransNode increaseTaskPriority(String transID) {
        return RecoverTaskCenter.getInstance().increaseTaskPriority(transID);
    }

    /**
     * After the preInit check, stores the invoker, which is handed back with every forwarded
     * event, and the callback, then registers the operation with McsTask.
     */
    public void init(Object invoker, TransCallback transCallback) {
        // check ready to init
        if (!preInit()) {
            return;
        }

        mInvoker = invoker;
        callbackToInvoker = transCallback;
        // add item to task list
        McsTask.append(this);
    }

    /**
     * True when the center's list is null or has no entries.
     */
    public boolean isEmpty() {
        if (RecoverTaskCenter.getInstance().getCurTaskLst() == null
                || RecoverTaskCenter.getInstance().getCurTaskLst().length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Brings the given nodes in line with the center's running list, changing the passed array in
     * place. For nodes A (running) and B (waitting) with running list [B], A becomes waitting and
     * B becomes running. An empty running list turns every running node waitting; other statuses
     * and empty ids are left alone.
     */
    protected void isRunningChange(TransNode[] transNodes) {
        // 按实际正在运行的任务列表同步节点的 running / waitting 状态
        TransNode[] trslts = getTaskLstByStatus(McsStatus.running);
        if (transNodes == null || transNodes.length == 0) {
            Logger.d(getTAG(), "get curTaskLst null");
            return;
        }

        if (trslts == null || trslts.length == 0) {
            Logger.d(getTAG(), "get tr null");
            for (int i = 0; i < transNodes.length; i++) {
                if (McsStatus.running == transNodes[i].status) {
                    transNodes[i].status = McsStatus.waitting;
                }
            }
            return;
        }

        for (int i = 0; i < transNodes.length; i++) {
            String id = transNodes[i].id;
            if (StringUtil.isNullOrEmpty(id)) {
                continue;
            }

            if (McsStatus.running == transNodes[i].status) {
                boolean notInRunningList = true;
                for (int j = 0; j < trslts.length; j++) {
                    if (id.equals(trslts[j].id)) {
                        notInRunningList = false;
                        break;
                    }
                }

                if (notInRunningList) {
                    transNodes[i].status = McsStatus.waitting;
                }
            } else if (McsStatus.waitting == transNodes[i].status) {
                boolean inRunningList = false;
                for (int j = 0; j < trslts.length; j++) {
                    if (id.equals(trslts[j].id)) {
                        inRunningList = true;
                        break;
                    }
                }

                if (inRunningList) {
                    transNodes[i].status = McsStatus.running;
                }
            }
        }
    }

    /**
     * list and load both return the center's current node list.
     */
    public TransNode[] list() {
        return getCurTaskLst();
    }

    public TransNode[] load() {
        return getCurTaskLst();
    }

    /**
     * Download events come through mTransCallback instead, so this callback always returns 0 and
     * does nothing.
     */
    @Override
    public int mcsCallback(Object caller, McsRequest mcsRequest, McsEvent mcsEvent, McsParam param) {
        return 0;
    }

    /**
     * Mirrors cancel: after the prePause check, running DownloadTasks are paused and stay in
     * taskMap, and node statuses are not changed here.
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        TransNode[] runningTaskLst = getTaskLstByStatus(McsStatus.running);
        if (runningTaskLst == null || runningTaskLst.length <= 0) {
            return;
        }
        for (TransNode runningTask : runningTaskLst) {
            stopTaskWithoutRemove(runningTask);
        }
    }

    public void pauseTask(String transID) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, pauseTask, transID = " + transID);
        // runNext is false, so the slot freed by the pause is not refilled automatically.
        pauseTask(transID, false);
    }

    public void refresh() {
        // Sends a progress event with no nodes; the TransNode overload creates a param to carry
        // the current per-status counts.
        callback(McsEvent.progress, null, null);
    }

    /**
     * Returns the node removed from the center, or null when the id was unknown.
     */
    public TransNode removeTaskInMem(String transID) {
        LogUtil.i("McsOperation","cloudmigrate recover removeTaskInMem transID:" + transID);
        return RecoverTaskCenter.getInstance().removeTaskFromQueue(transID);
    }

    /**
     * Only the first node is force-started; every later one goes back to waitting. With nodes A, B
     * and C, A may run at once while B and C wait, and all three get cellular use allowed.
     * Exceptions are printed and swallowed.
     */
    public void resume() {
        try {
            LogUtil.i("McsOperation","cloudmigrate recover resume start");

            TransNode[] curTasks = getCurTaskLst();
            if (curTasks == null) {
                return;
            }

            boolean force = true;
            for (TransNode task : curTasks) {
                startTask(task.id, force);
                force = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The node is marked running and sub_started is sent before the download begins. An existing
     * DownloadTask is reused; otherwise one is created only if the center still holds the id, and
     * if it does not, the node keeps the running mark without a download.
     */
    protected void runTask(TransNode runTaskInfo) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);
        TransNode[] transNodes = new TransNode[]{runTaskInfo};
        runTaskInfo.status = McsStatus.running;
        updateTransTaskDBState(runTaskInfo.id, 2);
        callback(McsEvent.sub_started, null, transNodes);
        if (taskMap.containsKey(runTaskInfo.id)) {
            taskMap.get(runTaskInfo.id).runTask();
        } else {
            if (RecoverTaskCenter.getInstance().isTaskExist(runTaskInfo.id)) {
                DownloadTask task = new DownloadTask(runTaskInfo, mTransCallback);
                taskMap.put(runTaskInfo.id, task);
                task.runTask();
            } else {
                Logger.d("McsOperation", "cloudmigrate recover transTask, runBackupTask, task not exist, id = "
                        + runTaskInfo.id);
            }
        }
    }

    /**
     * Restarts, through runTask, every node the center still lists as running.
     */
    protected void startRunningTasks() {
        Logger.d(getTAG(), "cloudmigrate recover transTask, startRunningTasks, status is " + status);
        // start all running task
        TransNode[] runningTasks = getTaskLstByStatus(McsStatus.running);
        if (runningTasks == null || runningTasks.length <= 0) {
            return;
        }

        for (TransNode runningTask : runningTasks) {
            runTask(runningTask);
        }
    }

    /**
     * Force mode switches the whole operation to running. It then frees a slot by pausing one
     * lower-priority running task, if one exists. Otherwise it starts this task only while
     * taskMap.size() is below maxUploadTaskNum. Without force, the task is only re-queued as
     * waitting. Either way, cellular use is switched on for this task.
     */
    public void startTask(String transID, boolean force) {
        Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + force);
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }
        TransNode runTaskInfo = getTransNodeByID(transID);
        if (runTaskInfo == null) {
            Logger.e(getTAG(), "cloudmigrate recover transTask, startTask, getTransNodeByID in mem return null");
            return;
        }
        // Set before the branch, so cellular use is allowed whether the task starts now or only
        // re-queues.
        runTaskInfo.isAllowCellular = true;

        if (force) {
            status = McsStatus.running;
            // pause a lower priority running task to make room
            TransNode lowPrioRunTask = getLowPriorityRunTask(runTaskInfo);
            if (lowPrioRunTask == null) {
                // The size counts every DownloadTask still in taskMap, including ones kept after
                // pause() or cancel(). The test is <, so with a maximum of 3 and 3 entries the
                // task waits.
                if (taskMap.size() < RecoverTaskCenter.getInstance().maxUploadTaskNum) {
                    runTask(runTaskInfo);
                } else {
                    Logger.d(getTAG(), "cloudmigrate recover transTask, startTask, curRunningTaskNum over MaxNum");
                    updateTaskStatusAndPriority(runTaskInfo.id, McsStatus.waitting);
                }
            } else {
                // Pausing with runNext false keeps autoRunAllTask from taking the freed slot
                // before this task does. The displaced task is then moved from paused to waitting,
                // so it returns to the queue rather than staying paused.
                pauseTask(lowPrioRunTask.id, false);
                updateTaskStatus(lowPrioRunTask.id, McsStatus.waitting);
                updateTransTaskDBState(lowPrioRunTask.id, 0);
                runTask(runTaskInfo);
            }
        } else {
            updateTaskStatusAndPriority(runTaskInfo.id, McsStatus.waitting);
        }
    }

    /**
     * Marks the node paused in the center and returns it, or null when the id is unknown.
     */
    protected TransNode stopTaskInMem(String transID) {
        return RecoverTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.paused);
    }

    protected void updateTaskProgress(String transID, long progress) {
        RecoverTaskCenter.getInstance().updateTaskProgress(transID, progress);
    }

    /**
     * Unlike updateTaskStatusAndPriority, only the status is passed to the center.
     */
    protected TransNode updateTaskStatus(String transID, McsStatus status) {
        return RecoverTaskCenter.getInstance().updateTaskStatus(transID, status);
    }

    protected TransNode updateTaskStatusAndPriority(String transID, McsStatus status) {
        return RecoverTaskCenter.getInstance().updateTaskStatusAndPriority(transID, status);
    }

    /**
     * Returns the created nodes in the order of files, or an empty array when files is null or
     * empty. Each node is queued but not started; running them needs exec or a later
     * autoRunAllTask.
     */
    protected TransNode[] addTasks(final FileNode[] files, String[] remoteParentPaths,
                                   TransNode.Type transType, String transTag, String eventId) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, addUploadTasks, start");
        List<TransNode> transNodes = new ArrayList<>();
        if (files == null || files.length == 0) {
            Logger.e(getTAG(), "cloudmigrate recover transTask, addUploadTasks, files is null or empty");
            return transNodes.toArray(new TransNode[transNodes.size()]);
        }

        for (int i = 0; i < files.length; i++) {
            // create run task
            TransNode task = createTask(files[i], transTag, transType, eventId);
            addTaskToMemory(task, transType);
            transNodes.add(task);
        }
        Logger.i(getTAG(), "cloudmigrate recover transTask, addUploadTasks, end");
        return transNodes.toArray(new TransNode[transNodes.size()]);
    }

    /**
     * An empty or unknown id does nothing. Otherwise the node is marked paused, its DownloadTask
     * is paused and dropped from taskMap, and runNext decides whether the freed slot is refilled.
     */
    protected void pauseTask(String transID, boolean runNext) {
        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }
        TransNode runTaskInfo = stopTaskInMem(transID);
        if (runTaskInfo == null) {
            return;
        }

        stopTask(runTaskInfo);
        updateTransTaskDBState(transID, 1);
        if (runNext) {
            autoRunAllTask();
        }
    }

    /**
     * Only the center's copy is removed; any taskMap entry for the id stays, and the scheduler is
     * not run.
     */
    protected void deleteTask(String transID) {
        Logger.i(getTAG(), "cloudmigrate recover transTask, deleteTask, transID = " + transID);
        TransNode runTaskInfo = removeTaskInMem(transID);
        if (runTaskInfo == null) {
            Logger.d(getTAG(), "cloudmigrate recover transTask, deleteTask, removeTaskInMem return null");
        }
    }

    /**
     * Attaches paramInt as counts in the order waitting, running, paused, failed, so 2 waiting and
     * 1 running nodes give [2, 1, 0, 0]. A param passed in keeps its other values, such as the
     * progress sizes, but its paramInt is replaced.
     */
    protected void callback(McsEvent mcsEvent, McsParam param, TransNode[] transNode) {
        if (callbackToInvoker != null) {
            if (param == null) {
                param = new McsParam();
            }
            param.paramInt = new int[]{getTaskNumByStatus(McsStatus.waitting),
                    getTaskNumByStatus(McsStatus.running), getTaskNumByStatus(McsStatus.paused),
                    getTaskNumByStatus(McsStatus.failed)};
            callbackToInvoker.transCallback(mInvoker, this, mcsEvent, param, transNode);
        }
    }

    /**
     * Returns the node it was given, unchanged.
     */
    public TransNode taskCallback(TransNode taskInfo) {
        return taskInfo;
    }

    /**
     * Every log line that goes through getTAG uses this tag.
     */
    protected String getTAG() {
        return "McsOperation";
    }
}
