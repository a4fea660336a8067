/*
 * Coordinates safe box uploads and downloads around the SafeBoxTask transfer engine. It keeps a
 * cache of TransferTaskInfo objects keyed by local path for safeBoxUpload nodes and by file id for
 * all other nodes, and it tracks per-item upload and download states. Most operations run on a
 * shared pool of five threads and report back by posting messages to every registered Handler,
 * tagged with arg1 Constants.TRANSFER_SAFE_BOX. Some steps also go through MessageCenter or a
 * local broadcast. getInstance must run first, because it wires this manager and its callback into
 * the engine. start then loads the engine's tasks once and builds the cache, and later add calls
 * extend it.
 */
package com.chinamobile.mcloud.client.logic.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.SafeBoxTransferUtils;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.transfer.utils.Constants;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.custom.trans.SafeBoxTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SafeBoxTransferTaskManager {
    private static final String TAG = "SafeBoxTransferTaskManager";
    /**
     * Shared by every operation that queues work; being a fixed pool of five, at most five queued
     * runnables execute at once and their relative order is not guaranteed.
     */
    private static ExecutorService excutorPool;
    /**
     * Created once in getInstance together with the manager; the pause and delete paths report to
     * it through onTaskPause and onTaskDelete.
     */
    private static SafeBoxTransferTaskCallBack callback;
    private static SafeBoxTransferTaskManager manager;
    private Context context;
    /**
     * Holds the last list given to the two-argument addTaskLists; getTaskInfo copies its first
     * element's upload full path into cached tasks that lack one.
     */
    private List<Base> uploadLists;
    /**
     * Set by checkLogin and again at the end of the loader in start; checkLogin only calls start
     * again while this is false.
     */
    private boolean isLogin = false;
    /**
     * Upload nodes that have a preview path are stored a second time under that path, so one
     * TransferTaskInfo can sit under two keys.
     */
    private Map<String, TransferTaskInfo> taskCache = Collections.synchronizedMap(new HashMap<String, TransferTaskInfo>());
    /**
     * Copy-on-write, so the send loops walk a snapshot while handlers are added or removed from
     * other threads.
     */
    private List<Handler> handlers = new CopyOnWriteArrayList();
    /**
     * Maps a path to the last-modified time recorded by addSucessTask; isSucessTask compares
     * against it.
     */
    private Map<String, Long> sucessItems = new HashMap();
    /**
     * Keyed by local path; values start at 0, and getItemsResult counts 1 as a success and 2 as a
     * failure.
     */
    private Map<String, Integer> uploadItems = new HashMap();
    /**
     * Keyed by file id, with the same value meaning as uploadItems.
     */
    private Map<String, Integer> downloadItems = new HashMap();
    /**
     * Written on a pool thread by start and read by callers on other threads, hence volatile;
     * clear resets it so the next start reloads.
     */
    private volatile boolean isLoaded = false;

    static {
        excutorPool = Executors.newFixedThreadPool(5);
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private SafeBoxTransferTaskManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy singleton. Only the first call's context is used. An Activity is swapped
     * for its application context so the long-lived singleton does not keep the Activity alive.
     * That first call also creates the callback and initialises the engine with both objects, and
     * later calls ignore their argument.
     */
    public static synchronized SafeBoxTransferTaskManager getInstance(Context context) {
        if (manager == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            manager = new SafeBoxTransferTaskManager(context);
            callback = new SafeBoxTransferTaskCallBack(context);
            SafeBoxTask.getInstance().init(manager, callback);
        }
        return manager;
    }

    /**
     * Records the login state and calls start whether or not the user turned out to be logged in,
     * so calls made while logged out keep calling start.
     */
    public void checkLogin() {
        if (!this.isLogin) {
            this.isLogin = GlobalConfig.getInstance().isLogined(this.context);
            start();
        }
    }

    /**
     * Once loaded, start only restarts tasks on the calling thread. Otherwise it queues a full
     * reload, and because isLoaded is set only at the end of that runnable, start calls made
     * before the first load completes each queue another load.
     */
    public void start() {
        if (this.isLoaded) {
            SafeBoxTask.getInstance().startAllTaskExceptPauseAnd4g();
            return;
        }
        excutorPool.execute(new Runnable() {
            public void run() {
                LogUtil.d(SafeBoxTransferTaskManager.TAG, "excute start method to reload the transfer tasks");
                // The engine must load before initTasksCache, because the cache is rebuilt from
                // the engine's list.
                SafeBoxTask.getInstance().load();
                SafeBoxTransferTaskManager.this.initTasksCache();
                // Set after the cache is built, so a later start skips the reload only once cache
                // entries exist.
                SafeBoxTransferTaskManager.this.isLoaded = true;
                // Registers every listed node in the item maps with state 0 before the tasks are
                // started.
                SafeBoxTransferTaskManager.this.startAndAllItems();
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, Integer.valueOf(1));
                SafeBoxTask.getInstance().startAllTaskExceptPauseAnd4g();
                SafeBoxTransferTaskManager.this.refersh();
                SafeBoxTransferTaskManager.this.isLogin = GlobalConfig.getInstance().isLogined(SafeBoxTransferTaskManager.this.context);
            }
        });
    }

    /**
     * Sums file sizes of nodes not allowed on cellular; for example, blocked nodes of 100 and 200
     * bytes plus one allowed node give 300.
     */
    public Long getWaitWiFiTaskTotalSize() {
        Long sizeTotal = Long.valueOf(0);
        for (TransNode node : SafeBoxTask.getInstance().list()) {
            if (!node.isAllowCellular) {
                sizeTotal = Long.valueOf(sizeTotal.longValue() + node.file.size);
            }
        }
        return sizeTotal;
    }

    /**
     * Resets download nodes to FileNode.Type.all, undoing the searchByExt mode set by the pause
     * branches; any exception is printed and swallowed.
     */
    protected void tempStartAllDownload() {
        try {
            for (TransNode node : SafeBoxTask.getInstance().list()) {
                if (node.type == TransNode.Type.safeBoxDownload) {
                    node.mode = FileNode.Type.all;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset as tempStartAllDownload, for safeBoxUpload nodes only.
     */
    protected void tempStartAllUpload() {
        try {
            for (TransNode node : SafeBoxTask.getInstance().list()) {
                if (node.type == TransNode.Type.safeBoxUpload) {
                    node.mode = FileNode.Type.all;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every node's mode regardless of type.
     */
    protected void tempStartAll() {
        try {
            for (TransNode node : SafeBoxTask.getInstance().list()) {
                node.mode = FileNode.Type.all;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only upload modes before starting, and runs on the caller's thread rather than the
     * pool.
     */
    public void startAllTaskExceptPauseAnd4g() {
        tempStartAllUpload();
        SafeBoxTask.getInstance().startAllTaskExceptPauseAnd4g(false);
    }

    /**
     * startType 6 selects uploads and 5 selects downloads; any other value starts nothing but
     * still registers items and sends the completion message. With isStartOperate true the
     * engine's startAll is used, otherwise startAllTaskExceptPauseAnd4g for that type.
     */
    public void startAll(final int startType, final boolean isStartOperate) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (SafeBoxTransferTaskManager.this.canExec()) {
                    if (startType == 6) {
                        SafeBoxTransferTaskManager.this.tempStartAllUpload();
                        if (isStartOperate) {
                            SafeBoxTask.getInstance().startAll(true, TransNode.Type.safeBoxUpload);
                        } else {
                            SafeBoxTask.getInstance().startAllTaskExceptPauseAnd4g(TransNode.Type.safeBoxUpload, false);
                        }
                    } else if (startType == 5) {
                        SafeBoxTransferTaskManager.this.tempStartAllDownload();
                        if (isStartOperate) {
                            SafeBoxTask.getInstance().startAll(true, TransNode.Type.safeBoxDownload);
                        } else {
                            SafeBoxTask.getInstance().startAllTaskExceptPauseAnd4g(TransNode.Type.safeBoxDownload, false);
                        }
                    }
                    SafeBoxTransferTaskManager.this.startAndAllItems();
                } else {
                    // Reached only when canExec returns false: every node is marked searchByExt
                    // and paused instead of started.
                    try {
                        TransNode[] nodeArr = SafeBoxTask.getInstance().list();
                        if (nodeArr != null) {
                            for (TransNode node : nodeArr) {
                                node.mode = FileNode.Type.searchByExt;
                                SafeBoxTask.getInstance().pauseTask(node.id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent from both branches, so listeners hear back whether tasks were started or
                // paused.
                SafeBoxTransferTaskManager.this.sendEmptyMesage(1073741825);
            }
        });
    }

    /**
     * A null node skips the engine but still triggers a single-task refresh.
     */
    public void startTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    if (SafeBoxTransferTaskManager.this.canExec()) {
                        SafeBoxTask.getInstance().startTask(node.id, true);
                    } else {
                        node.mode = FileNode.Type.searchByExt;
                        SafeBoxTask.getInstance().pauseTask(node.id);
                    }
                }
                SafeBoxTransferTaskManager.this.singleRefersh();
            }
        });
    }

    /**
     * Runs on a fresh thread from ThreadRunner rather than the pool, so it is not ordered with
     * queued pool work.
     */
    public void updateTaskIsCellularState(List<TransNode> taskList, boolean allow4g) {
        final List<TransNode> finalTaskList = taskList;
        final boolean finalAllow4g = allow4g;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                SafeBoxTask.getInstance().updateTransTask4gAllowState(finalTaskList, finalAllow4g);
            }
        });
    }

    /**
     * Single-task form of the cellular update, also run outside the pool.
     */
    public void updateTaskIsCellularState(TransNode task, boolean allow4g) {
        final TransNode finalTask = task;
        final boolean finalAllow4g = allow4g;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                SafeBoxTask.getInstance().updateTransTask4gAllowState(finalTask, finalAllow4g);
            }
        });
    }

    /**
     * Resets upload modes, then asks the engine to start its cellular-allowed tasks on the
     * caller's thread.
     */
    public void startAll4GTask() {
        tempStartAllUpload();
        SafeBoxTask.getInstance().startAll4GTask();
    }

    /**
     * When execution is allowed, every node is switched to mode all and isCellularOn true before
     * all non-paused tasks start; otherwise every node is paused as in startAll.
     */
    public void startAllByCellularOn() {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (SafeBoxTransferTaskManager.this.canExec()) {
                    TransNode[] nodeArr = SafeBoxTask.getInstance().list();
                    for (TransNode node : nodeArr) {
                        node.mode = FileNode.Type.all;
                        node.isCellularOn = true;
                    }
                    SafeBoxTask.getInstance().startAllTaskExceptPause();
                    SafeBoxTransferTaskManager.this.startAndAllItems();
                } else {
                    try {
                        TransNode[] nodeArr2 = SafeBoxTask.getInstance().list();
                        if (nodeArr2 != null) {
                            for (TransNode node2 : nodeArr2) {
                                node2.mode = FileNode.Type.searchByExt;
                                SafeBoxTask.getInstance().pauseTask(node2.id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SafeBoxTransferTaskManager.this.sendEmptyMesage(1073741825);
            }
        });
    }

    /**
     * The cache key follows the cache rule: local path for uploads, file id otherwise. The mode is
     * reset to all before pausing. onTaskPause fires only when a cache entry exists and its status
     * is pendding; in every case the engine pause and a one-task refresh follow.
     */
    public void pauseTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
                    TransferTaskInfo transferTask = SafeBoxTransferTaskManager.this.taskCache.get(key);
                    node.mode = FileNode.Type.all;
                    if (transferTask == null || transferTask.getMcsStatus() != McsStatus.pendding) {
                        SafeBoxTask.getInstance().pauseTask(node.id);
                        SafeBoxTransferTaskManager.this.refreshTask(node.type);
                        return;
                    }
                    SafeBoxTask.getInstance().pauseTask(node.id);
                    SafeBoxTransferTaskManager.callback.onTaskPause(transferTask);
                    SafeBoxTransferTaskManager.this.refreshTask(node.type);
                }
            }
        });
    }

    /**
     * Unlike the one-argument form, this calls onTaskPause every time, even with a null task when
     * no cache entry matches, and passes isAutoRunAllTask through to the engine.
     */
    public void pauseTask(final TransNode node, final boolean isAutoRunAllTask) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
                    TransferTaskInfo transferTask = SafeBoxTransferTaskManager.this.taskCache.get(key);
                    node.mode = FileNode.Type.all;
                    SafeBoxTask.getInstance().pauseTask(node.id, isAutoRunAllTask);
                    SafeBoxTransferTaskManager.callback.onTaskPause(transferTask);
                    SafeBoxTransferTaskManager.this.refreshTask(node.type);
                }
            }
        });
    }

    /**
     * Download nodes map to 5 and every other type to 6, which is sent as msg.obj with
     * TRANSFER_REFRESH_ONE_TASK.
     */
    protected void refreshTask(final TransNode.Type type) {
        int i;
        if (type == TransNode.Type.safeBoxDownload) {
            i = 5;
        } else
            i = 6;
        sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK, Integer.valueOf(i));
    }

    /**
     * 6 pauses uploads, 5 pauses downloads, and any other value pauses everything; modes are reset
     * to all first, so the paused tasks are not left in searchByExt.
     */
    public void pauseAll(final int type) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (type == 6) {
                    SafeBoxTransferTaskManager.this.tempStartAllUpload();
                    SafeBoxTask.getInstance().pauseAll(TransNode.Type.safeBoxUpload);
                } else if (type == 5) {
                    SafeBoxTransferTaskManager.this.tempStartAllDownload();
                    SafeBoxTask.getInstance().pauseAll(TransNode.Type.safeBoxDownload);
                } else {
                    SafeBoxTransferTaskManager.this.tempStartAll();
                    SafeBoxTask.getInstance().pauseAll();
                }
                SafeBoxTransferTaskManager.this.sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_PAUSE_ALL_COMPLETE);
            }
        });
    }

    /**
     * The upload view takes safeBoxUpload and backup nodes, and the download view takes
     * safeBoxDownload and restore nodes; other types appear in neither. A node without a cache
     * entry contributes a null element.
     */
    public List<TransferTaskInfo> getTaskList(boolean isUpload) {
        List<TransferTaskInfo> tasks = new ArrayList();
        try {
            TransNode[] nodeArr = SafeBoxTask.getInstance().list();
            if (nodeArr != null) {
                for (TransNode node : nodeArr) {
                    if (isUpload) {
                        if (node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.backup) {
                            tasks.add(getTaskInfo(node));
                        }
                    } else if (node.type == TransNode.Type.safeBoxDownload || node.type == TransNode.Type.restore) {
                        tasks.add(getTaskInfo(node));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * One element per engine node, null where the cache has no entry, so the size always equals
     * the node count.
     */
    public List<TransferTaskInfo> getTaskList() {
        List<TransferTaskInfo> tasks = new ArrayList();
        try {
            TransNode[] nodeArr = SafeBoxTask.getInstance().list();
            if (nodeArr != null) {
                for (TransNode node : nodeArr) {
                    tasks.add(getTaskInfo(node));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * Returns the cached object after updating it in place from the node. A missing parent catalog
     * id is filled from node.file.parentID, and a missing upload path is filled from uploadLists.
     * The cellular flag, the error code when a result exists, and the node itself are copied in. A
     * node with no cache entry yields null.
     */
    protected TransferTaskInfo getTaskInfo(TransNode node) {
        TransferTaskInfo transTask = null;
        try {
            String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
            transTask = this.taskCache.get(key);
            if (transTask != null) {
                if (TextUtils.isEmpty(transTask.getParentCatalogId())) {
                    transTask.getBase().setParentCatalogId(node.file.parentID);
                    transTask.getNode().parentID = node.file.parentID;
                }
                if (TextUtils.isEmpty(transTask.getNode().uploadFullPathName)) {
                    if (uploadLists != null && uploadLists.size() > 0) {
                        transTask.getNode().uploadFullPathName = uploadLists.get(0).getUploadFullPathName();
                        transTask.getBase().setUploadFullPathName(uploadLists.get(0).getUploadFullPathName());
                        LogUtil.i("insertToFinishedTable", "taskCache" + transTask.getParentCatalogId() + " uploadLists.get(0).getUploadFullPathName() = " + uploadLists.get(0).getUploadFullPathName());
                    }
                }
                transTask.isAllowCellular = node.isAllowCellular;
                if (node.result != null) {
                    transTask.setErrorCode(node.result.mcsCode);
                }
                transTask.setNode(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transTask;
    }

    /**
     * Mirrors the one-argument pauseTask, but hangs the task up through hungupTask with false
     * instead of pausing it.
     */
    public void hangupTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
                    TransferTaskInfo transferTask = SafeBoxTransferTaskManager.this.taskCache.get(key);
                    node.mode = FileNode.Type.all;
                    if (transferTask == null || transferTask.getMcsStatus() != McsStatus.pendding) {
                        SafeBoxTask.getInstance().hungupTask(node.id, false);
                        SafeBoxTransferTaskManager.this.refreshTask(node.type);
                        return;
                    }
                    SafeBoxTask.getInstance().hungupTask(node.id, false);
                    SafeBoxTransferTaskManager.callback.onTaskPause(transferTask);
                    SafeBoxTransferTaskManager.this.refreshTask(node.type);
                }
            }
        });
    }

    /**
     * Only types 6 and 5 move paused tasks back to pendding. Other values change nothing but still
     * send TransferActionMessage.TRANSFER_TASK_NEED_REFRESH with the given type.
     */
    public void hangupAllTaskWaitWiFi(final int taskType) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (taskType == 6) {
                    SafeBoxTask.getInstance().hangupPauseTaskToPendding(TransNode.Type.safeBoxUpload);
                } else if (taskType == 5) {
                    SafeBoxTask.getInstance().hangupPauseTaskToPendding(TransNode.Type.safeBoxDownload);
                }
                SafeBoxTransferTaskManager.this.sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(taskType));
            }
        });
    }

    /**
     * The refresh sits in finally, so listeners are told to reload even when the engine throws.
     */
    public void hangupAllTaskToPendding() {
        excutorPool.execute(new Runnable() {
            public void run() {
                try {
                    SafeBoxTask.getInstance().hangupAllTaskToPendding();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SafeBoxTransferTaskManager.this.refersh();
                }
            }
        });
    }

    /**
     * Same pattern as hangupAllTaskToPendding, using the engine call that leaves cellular-allowed
     * tasks alone.
     */
    public void hangupAllExceptAllow4g() {
        excutorPool.execute(new Runnable() {
            public void run() {
                try {
                    SafeBoxTask.getInstance().hangupAllTaskToPenddingExceptAllow4g();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SafeBoxTransferTaskManager.this.refersh();
                }
            }
        });
    }

    /**
     * Hangs up every task, with the refresh guaranteed by finally.
     */
    public void hangupAll() {
        excutorPool.execute(new Runnable() {
            public void run() {
                try {
                    SafeBoxTask.getInstance().hangupAllTask();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SafeBoxTransferTaskManager.this.refersh();
                }
            }
        });
    }

    /**
     * When SELECTION_MODE is off, waits 500 ms, resets upload modes and starts all non-paused
     * tasks; when it is on, nothing starts, but the refresh in finally still runs.
     */
    protected void execAll(final int taskType) {
        excutorPool.execute(new Runnable() {
            public void run() {
                try {
                    if (!ConfigUtil.TransConfig.SELECTION_MODE) {
                        Thread.sleep(500);
                        SafeBoxTransferTaskManager.this.tempStartAllUpload();
                        SafeBoxTask.getInstance().startAllTaskExceptPause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SafeBoxTransferTaskManager.this.refersh();
                }
            }
        });
    }

    public void execAll() {
        execAll(2);
    }

    /**
     * Refreshes one task only; unlike refersh, it sends no task-count broadcast.
     */
    protected void singleRefersh() {
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK);
    }

    /**
     * Sends a full refresh and then broadcasts the current task count.
     */
    protected void refersh() {
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_TASK);
        sendTaskCountToSafeBox();
    }

    /**
     * Returns true for a null or empty list and when every node is paused or failed; the first
     * node in any other status returns false, so [paused, running] gives false.
     */
    public boolean hasTaskAndNoPause() {
        TransNode[] taskList = SafeBoxTask.getInstance().list();
        boolean noPause = true;
        if (taskList == null || taskList.length <= 0) {
            return noPause;
        }
        TransNode[] transNodeArr = taskList;
        int length = transNodeArr.length;
        int i = 0;
        while (i < length) {
            McsStatus status = transNodeArr[i].status;
            if (status == McsStatus.paused || status == McsStatus.failed) {
                i++;
            } else {
                noPause = false;
                return noPause;
            }
        }
        return noPause;
    }

    /**
     * Type 3 is true whenever any node exists, 6 needs a safeBoxUpload node and 5 a
     * safeBoxDownload node; any other value, an empty list or an exception gives false.
     */
    public boolean hasTask(int taskType) {
        try {
            TransNode[] taskList = SafeBoxTask.getInstance().list();
            boolean existTask = false;
            if (taskList == null || taskList.length <= 0) {
                return false;
            }
            if (taskType == 3) {
                return true;
            }
            for (TransNode node : taskList) {
                if ((taskType == 6 && node.type == TransNode.Type.safeBoxUpload) || (taskType == 5 && node.type == TransNode.Type.safeBoxDownload)) {
                    return true;
                }
            }
            return existTask;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses TransTypeUtil.isDownloadTask rather than comparing with safeBoxDownload, and stops at
     * the first running match.
     */
    public boolean hasRunningDownloadTask() {
        TransNode[] taskList = SafeBoxTask.getInstance().list();
        boolean hasRunning = false;
        if (taskList != null && taskList.length > 0) {
            for (TransNode node : taskList) {
                if (TransTypeUtil.isDownloadTask(node.type) && node.status == McsStatus.running) {
                    hasRunning = true;
                    break;
                }
            }
        }
        return hasRunning;
    }

    /**
     * True as soon as any node of any type is running.
     */
    public boolean hasRunningTask() {
        TransNode[] taskList = SafeBoxTask.getInstance().list();
        boolean hasRunning = false;
        if (taskList != null && taskList.length > 0) {
            TransNode[] transNodeArr = taskList;
            int length = transNodeArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (transNodeArr[i].status == McsStatus.running) {
                    hasRunning = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return hasRunning;
    }

    /**
     * Returns true here; a subclass can override it to send startAll, startTask and
     * startAllByCellularOn into their pause branches.
     */
    protected boolean canExec() {
        return true;
    }

    /**
     * Records the file's time under its path, replacing any earlier entry.
     */
    public void addSucessTask(String path, long time) {
        this.sucessItems.put(path, Long.valueOf(time));
    }

    public boolean isSucessUploadTask(String path) {
        return isSucessTask(path, 6);
    }

    /**
     * For type 6 the file must still exist with exactly the recorded last-modified time: recorded
     * 1000 and now modified at 2000 gives false. Other types only need an entry, and any exception
     * gives false.
     */
    public boolean isSucessTask(String path, int taskType) {
        try {
            Long lastTime = this.sucessItems.get(path);
            if (lastTime == null) {
                return false;
            }
            if (taskType == 6) {
                File file = new File(path);
                return file.exists() && lastTime.longValue() == file.lastModified();
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Queues a single add whose result comes from isAdd.
     */
    public void addTask(final Base base, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                addFileTask(base, taskType, false);
            }
        });
    }

    /**
     * Share adds always report false to sendUIMessage, which therefore always refreshes.
     */
    public void addShareTask(final Base base, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                addFileTask(base, taskType, true);
            }
        });
    }

    /**
     * Stores the list for getTaskInfo before queuing the add, so the assignment happens on the
     * caller's thread.
     */
    public void addTaskLists(final List<Base> list, final int taskType) {
        uploadLists = list;
        addTaskLists(list, taskType, false, false);
    }

    /**
     * A null or empty list is dropped without any message.
     */
    public void addTaskLists(final List<Base> list, final int taskType, final boolean isUnzip, final boolean isShow) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (null != list && list.size() > 0) {
                    LogUtil.d(TAG, "SafeBox transfer task add, type:" + taskType);
                    addFileTasks(list, taskType, null, isUnzip, isShow);
                }
            }
        });
    }

    /**
     * Passes "IGNORE_EVENT" as the extra info handed to the engine with the tasks.
     */
    public void addTaskListsIgnoreEvent(final List<Base> list, final int taskType) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (null != list && list.size() > 0) {
                    LogUtil.d(TAG, "SafeBox transfer task add");
                    addFileTasks(list, taskType, "IGNORE_EVENT");
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent pool threads add tasks one at a time. Type 6 builds an
     * upload node, type 5 a download node, and any other type leaves the node null, which sends
     * TRANSFER_UPLOAD_NOTHING. After the engine add, the item is registered with state 0 and the
     * cache is refreshed before exec, so the new node has an entry before it runs.
     */
    private synchronized void addFileTask(Base base, int taskType, boolean isShare) {
        boolean addSuccess = false;
        FileNode node = null;
        try {
            String parentId = base.getIdPath();
            if (6 == taskType) {
                node = SafeBoxTransferUtils.buildUploadTask(context, base);
            } else if (5 == taskType) {
                node = SafeBoxTransferUtils.buildDownloadTask(context, base);
            }
            if (null != node) {
                if (6 == taskType) {
                    String space = SafeBoxTransferUtils.buildSpace(context, base.getParentCatalogId(), parentId);
                    SafeBoxTask.getInstance().addUploadTasks(new FileNode[]{node}, space, null, null);
                    addUploadItems(base.getLocalPath(), 0);
                } else {
                    String space = SafeBoxTransferUtils.buildSpace(context, base.getParentCatalogId(), parentId);
                    SafeBoxTask.getInstance().addDownloadTasks(new FileNode[]{node}, space, null, null);
                    addDownloadItems(base.getId(), 0);
                }
                refershTasksCache();
                SafeBoxTask.getInstance().exec();
            } else {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Share adds and null nodes report false; otherwise isAdd checks that the built node
        // matches this base.
        sendUIMessage(taskType, !isShare && null != node ? isAdd(base, taskType, new FileNode[]{node}) : addSuccess);
    }

    private synchronized void addFileTasks(final List<Base> list, final int taskType, final String exInfo) {
        addFileTasks(list, taskType, exInfo, false, false);
    }

    /**
     * Runs showTip first, then takes the parent ids from the first element only. Type 6 builds
     * uploads and every other type builds downloads, unlike addFileTask. Only uploads get the
     * extInfo string. The unzip count message carries the node count, or null when isShowHide is
     * set.
     */
    private synchronized void addFileTasks(final List<Base> list, final int taskType, final String exInfo, boolean isUnzip, boolean isShowHide) {
        FileNode[] mList = null;
        boolean isAddSuccess = false;
        boolean isValidator = false;
        // Runs before anything is built, so the tip depends only on whether these ids are already
        // cached.
        showTip(list, taskType, isUnzip);
        try {
            String parentID = list.get(0).getParentCatalogId();
            String parentId = list.get(0).getIdPath();
            if (6 == taskType) {
                mList = SafeBoxTransferUtils.buildUploadTask(context, list);
            } else {
                mList = SafeBoxTransferUtils.buildDownloadTask(context, list);
            }
            if (mList != null && mList.length > 0) {
                isValidator = true;
            }
            if (isValidator) {
                // Sent before the tasks are handed to the transfer engine. It is paired with
                // TransferActionMessage.TRANSFER_TASK_ADD_END, sent once they are added and the cache is refreshed.
                getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_BEGIN);// 提交任务到传输组件之前
                String space = SafeBoxTransferUtils.buildSpace(context, parentID, parentId);
                String extInfo = SafeBoxTransferUtils.buildExtInfo(context, parentID, space, parentId);
                if (6 == taskType) {
                    SafeBoxTask.getInstance().addUploadTasks(mList, space, extInfo, exInfo == null ? null : exInfo);
                } else {
                    SafeBoxTask.getInstance().addDownloadTasks(mList, space, null, exInfo == null ? null : exInfo);
                }
                if (isUnzip) {
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.DECOMPRESSION_ADD_DOWNALODN_TASK_COUNT, isShowHide ? null : mList.length);
                }
                // The broadcast counts tasks before the cache refresh, so newly added nodes
                // without entries are counted as null elements.
                sendTaskCountToSafeBox();
                refershTasksCache();
                getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_END);// 提交任务到传输组件完成
                // exec is handed to ThreadRunner's "safebox" thread rather than run on this pool
                // thread.
                ThreadRunner.runInDesignatedThread("safebox", new Runnable() {
                    @Override
                    public void run() {
                        SafeBoxTask.getInstance().exec();
                    }
                });
            } else {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False when nothing was built; otherwise true if any base matches any built node.
        sendUIMessage(taskType, isValidator ? isAdd(list, taskType, mList) : isAddSuccess);
    }

    /**
     * Stops at the first base that isAdd matches.
     */
    protected boolean isAdd(List<Base> list, int taskType, FileNode[] mList) {
        for (Base bean : list) {
            if (isAdd(bean, taskType, mList)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 6 matches by local path and 5 by id; any other type never matches, and a null array
     * ends in the catch and yields false.
     */
    protected boolean isAdd(Base base, int taskType, FileNode[] mList) {
        try {
            for (FileNode item : mList) {
                if (taskType == 6) {
                    if (item.localPath.equals(base.getLocalPath())) {
                        return true;
                    }
                } else if (taskType == 5) {
                    if (item.id.equals(base.getId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks each base up in the cache by base.getId() and stops at the first hit; the add tip is
     * sent only when no base was found and this is not an unzip add.
     */
    private void showTip(List<Base> list, int taskType, boolean isUnzip) {
        boolean isTip = false;
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Base base = (Base) iterator.next();
            if (getInstance(context).getTransferTask(base.getId()) != null) {
                isTip = true;
                break;
            }
        }
        if (!isTip && !isUnzip) {
            MessageCenter.getInstance().sendEmptyMessage(taskType == 6 ? GlobalMessageType.StoreThreadMessage.ADD_UPLOAD_TASK_TIP : GlobalMessageType.StoreThreadMessage.ADD_DOWNLOAD_TASK_TIP);
        }
    }

    /**
     * The success message is sent whatever the outcome; a false flag additionally triggers a full
     * refresh.
     */
    protected void sendUIMessage(int taskType, boolean isValidator) {
        MessageCenter.getInstance().sendEmptyMessage(taskType == 6 ? GlobalMessageType.StoreThreadMessage.ADD_UPLOAD_TASK_SUCCEED : GlobalMessageType.StoreThreadMessage.ADD_DOWNLOAD_TASK_SUCCEED);
        if (!isValidator) {
            refersh();
        }
    }

    /**
     * onTaskDelete fires for every non-null node before the engine delete, even when no cache
     * entry exists and the task is null. Nodes with an empty id get the callback but are not
     * passed to deleteAll. Messages TransferActionMessage.TRANSFER_TASK_DELETEALL_START and TransferActionMessage.TRANSFER_TASK_DELETEALL_END bracket the work; a null or empty
     * list sends neither.
     */
    public void deleteAllFileTask(int delMode, final ArrayList<TransNode> deleteTasks) {
        // Dropped silently when the list is null or empty.
        excutorPool.execute(new Runnable() {
            public void run() {
                if (deleteTasks != null && !deleteTasks.isEmpty()) {
                    SafeBoxTransferTaskManager.this.sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_START);
                    List<String> taskIds = new ArrayList();
                    Iterator iterator = deleteTasks.iterator();
                    while (iterator.hasNext()) {
                        TransNode node = (TransNode) iterator.next();
                        if (node != null) {
                            String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
                            TransferTaskInfo task = SafeBoxTransferTaskManager.this.taskCache.get(key);
                            SafeBoxTransferTaskManager.callback.onTaskDelete(task, true, false);
                            if (!StringUtils.isEmpty(node.id)) {
                                taskIds.add(node.id);
                            }
                        }
                    }
                    if (taskIds != null && !taskIds.isEmpty()) {
                        String[] taskIdsSz = new String[taskIds.size()];
                        taskIds.toArray(taskIdsSz);
                        // delMode is passed through unchanged to the engine's deleteAll.
                        SafeBoxTask.getInstance().deleteAll(taskIdsSz, delMode);
                    }
                    SafeBoxTransferTaskManager.this.sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END);
                    RecordPackageUtils.getInstance().get("30300053").finishSimple(SafeBoxTransferTaskManager.this.context, true);
                }
            }
        });
    }

    /**
     * The engine delete runs before the cache lookup, then onTaskDelete receives the cached task,
     * or null when none exists, and TRANSFER_TASK_REMOVE is sent. No cache entry is removed here.
     */
    public void deleteTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
                    SafeBoxTask.getInstance().deleteTask(new String[]{node.id});
                    TransferTaskInfo task = SafeBoxTransferTaskManager.this.taskCache.get(key);
                    SafeBoxTransferTaskManager.callback.onTaskDelete(task, true, false);
                    SafeBoxTransferTaskManager.this.sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_REMOVE);
                    RecordPackageUtils.getInstance().get("30300053").finishSimple(SafeBoxTransferTaskManager.this.context, true);
                }
            }
        });
    }

    /**
     * Unlike deleteAllFileTask, this calls no callback. It clears the item maps and cache itself:
     * a cached task of type 5 leaves downloadItems by content id, and any other with a base leaves
     * uploadItems by local path. removeCache then drops the node's primary key, and the engine
     * delete runs last.
     */
    public void deleteTasks(final ArrayList<TransNode> deleteTasks) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (deleteTasks != null && !deleteTasks.isEmpty()) {
                    LogUtil.i(SafeBoxTransferTaskManager.TAG, "transfer delete start:" + (deleteTasks == null ? 0 : deleteTasks.size()));
                    SafeBoxTransferTaskManager.this.sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_START);
                    List<String> captureList = new ArrayList();
                    Iterator iterator = deleteTasks.iterator();
                    while (iterator.hasNext()) {
                        TransNode node = (TransNode) iterator.next();
                        TransferTaskInfo taskCache = null;
                        String key = node.type == TransNode.Type.safeBoxUpload ? node.localPath : node.file.id;
                        if (!StringUtils.isEmpty(node.id)) {
                            captureList.add(node.id);
                        }
                        TransferTaskInfo transferTaskInfo = SafeBoxTransferTaskManager.this.taskCache.get(key);
                        taskCache = transferTaskInfo;
                        if (transferTaskInfo != null) {
                            if (taskCache.getTaskType() == 5) {
                                SafeBoxTransferTaskManager.getInstance(SafeBoxTransferTaskManager.this.context).removeDownloadItem(taskCache.getContentId());
                                LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + taskCache.getContentId());
                            } else if (taskCache.getBase() != null) {
                                SafeBoxTransferTaskManager.getInstance(SafeBoxTransferTaskManager.this.context).removeUploadItem(taskCache.getBase().getLocalPath());
                            }
                            SafeBoxTransferTaskManager.getInstance(SafeBoxTransferTaskManager.this.context).removeCache(taskCache.getNode());
                        }
                    }
                    LogUtil.e(SafeBoxTransferTaskManager.TAG, "transfer delete  removecache end");
                    if (captureList != null && !captureList.isEmpty()) {
                        String[] taskIds = new String[captureList.size()];
                        captureList.toArray(taskIds);
                        SafeBoxTask.getInstance().deleteTask(taskIds);
                    }
                    // The end message is built as a Message so it goes through sendMessage, which
                    // tags arg1.
                    Message msg = new Message();
                    msg.what = GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END;
                    SafeBoxTransferTaskManager.this.sendMessage(msg);
                    LogUtil.e(SafeBoxTransferTaskManager.TAG, "transfer delete end");
                    RecordPackageUtils.getInstance().get("30300053").finishSimple(SafeBoxTransferTaskManager.this.context, true);
                }
            }
        });
    }

    /**
     * Adds entries only for keys not yet cached; existing entries are kept and entries for nodes
     * the engine no longer lists stay. Each node has its own catch, so one failing node does not
     * stop the rest.
     */
    protected void refershTasksCache() {
        try {
            TransNode[] nodes = SafeBoxTask.getInstance().list();
            if (nodes != null) {
                for (TransNode node : nodes) {
                    try {
                        String key;
                        if (node.type == TransNode.Type.safeBoxUpload) {
                            key = node.localPath;
                        } else {
                            key = node.file.id;
                        }
                        if (this.taskCache.get(key) == null) {
                            TransferTaskInfo transTask = new TransferTaskInfo(node, this.context);
                            this.taskCache.put(key, transTask);
                            if (!(node.type != TransNode.Type.safeBoxUpload || StringUtils.isEmpty(transTask.getPreviewPath()))) {
                                this.taskCache.put(transTask.getPreviewPath(), transTask);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Clears the cache and rebuilds it from the engine list; a single exception aborts the
     * remaining nodes, unlike refershTasksCache.
     */
    protected void initTasksCache() {
        try {
            this.taskCache.clear();
            for (TransNode node : SafeBoxTask.getInstance().list()) {
                String key;
                if (node.type == TransNode.Type.safeBoxUpload) {
                    key = node.localPath;
                } else {
                    key = node.file.id;
                }
                TransferTaskInfo transTask = new TransferTaskInfo(node, this.context);
                this.taskCache.put(key, transTask);
                if (!(node.type != TransNode.Type.safeBoxUpload || StringUtils.isEmpty(transTask.getPreviewPath()))) {
                    this.taskCache.put(transTask.getPreviewPath(), transTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the node's primary key, local path or file id; any preview-path key is not
     * touched.
     */
    protected void removeCache(TransNode node) {
        try {
            String key;
            if (node.type == TransNode.Type.safeBoxUpload) {
                key = node.localPath;
            } else {
                key = node.file.id;
            }
            this.taskCache.keySet().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes by raw key, which must follow the cache's key format.
     */
    public void removeTaskCache(String key) {
        this.taskCache.keySet().remove(key);
    }

    /**
     * The id must be a cache key: a local path for uploads, a file id otherwise, or an upload's
     * preview path.
     */
    public TransferTaskInfo getTransferTask(String id) {
        return this.taskCache.get(id);
    }

    /**
     * Null handlers and duplicates are ignored, so each handler gets one copy of every message.
     */
    public void addHandler(Handler handler) {
        if (handler != null) {
            if (!this.handlers.contains(handler)) {
                this.handlers.add(handler);
            }
        }
    }

    /**
     * Pending messages and callbacks on the handler are dropped before it stops receiving new
     * ones.
     */
    public void removeHandler(Handler handler) {
        handler.removeCallbacksAndMessages(null);
        this.handlers.remove(handler);
    }

    /**
     * Swaps the arguments, so arg1 here becomes msg.obj, not Message.arg1.
     */
    public void sendMessage(int what, Object arg1) {
        sendMessage(arg1, what);
    }

    /**
     * Wraps the object and code in a Message and delegates to sendMessage(Message).
     */
    public void sendMessage(Object object, int what) {
        Message msg = new Message();
        msg.obj = object;
        msg.what = what;
        sendMessage(msg);
    }

    /**
     * Tags the given message, then sends each handler its own copy from Message.obtain(msg), since
     * one Message instance cannot be queued twice; the original itself is never sent.
     */
    public void sendMessage(Message msg) {
        msg.arg1 = Constants.TRANSFER_SAFE_BOX;
        for (Handler handler : this.handlers) {
            Message message = Message.obtain(msg);
            handler.sendMessage(message);
        }
    }

    /**
     * Builds a fresh tagged message per handler.
     */
    public void sendEmptyMesage(int what) {
        for (Handler handler : this.handlers) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = Constants.TRANSFER_SAFE_BOX;
            handler.sendMessage(message);
        }
    }

    /**
     * Uses sendEmptyMessageDelayed, so these messages carry no Constants.TRANSFER_SAFE_BOX tag in
     * arg1.
     */
    public void sendDelayMesage(int what, long delay) {
        for (Handler handler : this.handlers) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Forgets recorded successes and forces the next start to reload; taskCache and the item maps
     * are left as they are.
     */
    public void clear() {
        if (this.sucessItems != null) {
            this.sucessItems.clear();
        }
        this.isLoaded = false;
    }

    /**
     * The count is the full task list size, nulls included; more than two digits shows "99+", so
     * 99 stays "99" and 100 becomes "99+".
     */
    private void sendTaskCountToSafeBox() {
        String content = String.valueOf(getTaskList().size());
        if (content.length() > 2) {
            content = "99+";
        }
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("transfer_task_list_show_dot").putExtra("transfer_task_list_dot_count", content));
    }

    /**
     * safeBoxUpload and safeBoxShoot nodes are keyed by local path and all others by file id;
     * every entry is set to 0, overwriting any earlier 1 or 2.
     */
    private void startAndAllItems() {
        TransNode[] nodes = SafeBoxTask.getInstance().list();
        if (nodes != null) {
            for (TransNode node : nodes) {
                if (node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.safeBoxShoot) {
                    addUploadItems(node.localPath, 0);
                } else {
                    addDownloadItems(node.file.id, 0);
                }
            }
        }
    }

    public void addDownloadItems(String key, int value) {
        this.downloadItems.put(key, Integer.valueOf(value));
    }

    /**
     * Returns the live map, so callers see and can change the manager's state.
     */
    public Map<String, Integer> getDownloadItems() {
        return this.downloadItems;
    }

    /**
     * Removes through keySet, which removes the matching entry from the map.
     */
    public void removeDownloadItem(String key) {
        this.downloadItems.keySet().remove(key);
    }

    public void removeDownALl() {
        this.downloadItems.clear();
    }

    public void addUploadItems(String key, int value) {
        this.uploadItems.put(key, Integer.valueOf(value));
    }

    /**
     * Returns the live upload map, like getDownloadItems.
     */
    public Map<String, Integer> getUploadItems() {
        return this.uploadItems;
    }

    public void removeUploadItem(String key) {
        this.uploadItems.keySet().remove(key);
    }

    public void removeUploadAll() {
        this.uploadItems.clear();
    }

    /**
     * Index 0 always stays 0, index 1 counts values of 1 and index 2 counts values of 2, and a
     * null map gives all zeros. For example, {a:0, b:1, c:2, d:1} yields [0, 2, 1].
     */
    public int[] getItemsResult(Map<String, Integer> items) {
        int[] result = new int[3];
        if (items != null) {
            LogUtil.d(TAG, "Items Map size: " + items.size());
            int sussNum = 0;
            int failNum = 0;
            Iterator it = items.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) it.next();
                if (entry.getValue().intValue() == 1) {
                    sussNum++;
                } else if (entry.getValue().intValue() == 2) {
                    failNum++;
                }
            }
            result[1] = sussNum;
            result[2] = failNum;
            LogUtil.d(TAG, "result sussNum : " + sussNum);
            LogUtil.d(TAG, "result failNum : " + failNum);
        }
        return result;
    }
}
