/*
 * Keeps the in-memory registry of live transfer tasks and routes each TransNode to a task object
 * chosen by its type. runTask hands the work to a ThreadUtils worker. That worker reuses a task
 * already held for the node's id or, if the matching info center still knows the id, builds a new
 * one with the callback registered through init and records it in both the active map and
 * unfinishedTaskMap. Safe-box tasks live in safeBoxTaskMap and all others in taskMap, whose size
 * checkTotalTaskNum compares with a configured limit. The bulk methods pause or put on hold a
 * whole family of tasks and drop them from the active map, while removeTask cancels a task or,
 * failing that, marks a stored upload record in the database.
 */
package com.huawei.mcs.transfer.trans.task.info;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.node.TransNode.Type;
import com.huawei.mcs.transfer.trans.task.netTask.BaseTask;
import com.huawei.mcs.transfer.trans.task.netTask.DownloadTask;
import com.huawei.mcs.transfer.trans.task.netTask.DownloadUrlTask;
import com.huawei.mcs.transfer.trans.task.netTask.GroupShareDownloadTask;
import com.huawei.mcs.transfer.trans.task.netTask.GroupShareUploadTask;
import com.huawei.mcs.transfer.trans.task.netTask.SafeBoxDownloadTask;
import com.huawei.mcs.transfer.trans.task.netTask.SafeBoxUploadTask;
import com.huawei.mcs.transfer.trans.task.netTask.UploadTask;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransTaskDispatcher {
    public static final String KEY_BAK_TASK = "bakTask";
    public static final String KEY_FILE_TASK = "fileTask";
    public static final String KEY_SAFEBOX_TASK = "safeBoxTask";
    public static final String KEY_URL_TASK = "urlTask";
    private static final String TAG = "TransTaskDispatcher";
    /**
     * Callbacks keyed by the KEY_ constants. init must have stored a key before a task of that
     * family is created, or the new task is built with the null that get returns for an absent
     * key.
     */
    private static Map<String, TransCallback> callbackMap = new HashMap();
    /**
     * Active safe-box tasks by node id; getSafeBoxCurRunningTaskNum reports its size, and its
     * entries are never counted in checkTotalTaskNum.
     */
    private static Map<String, BaseTask> safeBoxTaskMap = new ConcurrentHashMap();
    /**
     * Active tasks of every non-safe-box type by node id. The volatile applies only to the field's
     * reference. An entry is dropped when its task is paused, put on hold or removed, so the size
     * counts tasks not yet stopped.
     */
    private static volatile Map<String, BaseTask> taskMap = new ConcurrentHashMap();
    /**
     * Every task built here except DownloadUrlTask, safe-box ones included, keyed by node id.
     * Entries outlive pause and hold, so removeTask and removeTaskInMemory can still cancel a task
     * that has left the active maps.
     */
    private static Map<String, BaseTask> unfinishedTaskMap = new ConcurrentHashMap();

    /**
     * Returns true once the limit is reached or passed: with HiCloud_TransTask_MaxTotal set to 5,
     * four entries give false and five give true. The config text is parsed on every call, so a
     * non-numeric value throws NumberFormatException.
     */
    public static boolean checkTotalTaskNum() {
        Logger.d(TAG, "transTask, checkTotalTaskNum, curRunningTaskNum = " + taskMap.size());
        if (taskMap.size() < Integer.valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal")).intValue()) {
            return false;
        }
        return true;
    }

    /**
     * Same count that checkTotalTaskNum uses; safe-box tasks are not included.
     */
    public static synchronized int getCurRunningTaskNum() {
        return taskMap.size();
    }

    public static int getSafeBoxCurRunningTaskNum() {
        return safeBoxTaskMap.size();
    }

    /**
     * Registers the callback that tasks of one family receive when they are created later. A
     * second call with the same key replaces the stored callback but not the one held by tasks
     * already built.
     */
    public static void init(String key, TransCallback callback) {
        callbackMap.put(key, callback);
    }

    /**
     * Together with isUploadTask this splits the types used by the bulk methods; backup, restore
     * and downloadURL belong to neither group.
     */
    private static boolean isDownloadTask(Type type) {
        return type == Type.download || type == Type.groupShareDownload || type == Type.downloadThumbnail;
    }

    private static boolean isSafeBoxTask(Type type) {
        return type == Type.safeBoxUpload || type == Type.safeBoxDownload || type == Type.safeBoxShoot;
    }

    private static boolean isUploadTask(Type type) {
        return type == Type.upload || type == Type.groupShareUpload || type == Type.shoot;
    }

    /**
     * Puts active tasks of one family on hold through pendingTask and removes them from the active
     * map; paused tasks and smaller files keep their entries. The type only picks the family: an
     * upload-group type acts on every upload, groupShareUpload and shoot task. Any other listed
     * type, such as backup, acts on download, groupShareDownload and downloadThumbnail tasks. Held
     * tasks stay in unfinishedTaskMap.
     */
    public static void pendingAllTask(Type type) {
        Iterator<String> it;
        switch (type) {
            case download:
            case groupShareUpload:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareDownload:
                it = taskMap.keySet().iterator();
                List<String> pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = taskMap.get(id);
                    // only tasks of 10 MB and more are put on hold
                    if (isUploadTask(type)) {
                        if (isUploadTask(singleTask.taskInfo.type) && singleTask.taskInfo.status != McsStatus.paused && singleTask.taskInfo.file.size >= 10485760L) {
                            pauseIDs.add(id);
                            singleTask.pendingTask();
                        }
                    } else if (isDownloadTask(singleTask.taskInfo.type) && singleTask.taskInfo.status != McsStatus.paused && singleTask.taskInfo.file.size >= 10485760L) {
                        pauseIDs.add(id);
                        singleTask.pendingTask();
                    }
                }
                // IDs are collected first and removed after the loop, so no entry is removed from
                // a map while its key set is iterated. The same two-pass pattern is kept for taskMap.
                for (String remove : pauseIDs) {
                    taskMap.remove(remove);
                }
                return;
            // Safe-box types match only tasks of exactly the same type, so safeBoxUpload never
            // holds a safeBoxDownload task. The size test here is strict: a file of exactly
            // 10485760 bytes keeps running, while the same file in taskMap above would be put on
            // hold.
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                it = safeBoxTaskMap.keySet().iterator();
                pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = safeBoxTaskMap.get(id);
                    if (type == singleTask.taskInfo.type && singleTask.taskInfo.status != McsStatus.paused && singleTask.taskInfo.file.size > 10485760L) {
                        pauseIDs.add(id);
                        singleTask.pendingTask();
                    }
                }
                for (String remove2 : pauseIDs) {
                    safeBoxTaskMap.remove(remove2);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Same family selection and two-pass removal as pendingAllTask, but the test is the node's
     * isAllowCellular flag rather than size or paused status. Tasks allowed on cellular keep
     * running; all others are put on hold and leave the active map. isCellularOn, which the run
     * methods also accept, is not checked here.
     */
    public static void pendingAllTaskExcept4g(Type type) {
        Iterator<String> it;
        switch (type) {
            case download:
            case groupShareUpload:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareDownload:
                it = taskMap.keySet().iterator();
                List<String> pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = taskMap.get(id);
                    if (isUploadTask(type)) {
                        if (isUploadTask(singleTask.taskInfo.type) && !singleTask.taskInfo.isAllowCellular) {
                            pauseIDs.add(id);
                            singleTask.pendingTask();
                        }
                    } else if (isDownloadTask(singleTask.taskInfo.type) && !singleTask.taskInfo.isAllowCellular) {
                        pauseIDs.add(id);
                        singleTask.pendingTask();
                    }
                }
                for (String remove : pauseIDs) {
                    taskMap.remove(remove);
                }
                return;
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                it = safeBoxTaskMap.keySet().iterator();
                pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = safeBoxTaskMap.get(id);
                    if (type == singleTask.taskInfo.type && !singleTask.taskInfo.isAllowCellular) {
                        pauseIDs.add(id);
                        singleTask.pendingTask();
                    }
                }
                for (String remove2 : pauseIDs) {
                    safeBoxTaskMap.remove(remove2);
                }
                return;
            default:
                return;
        }
    }

    /**
     * If the dispatcher still holds the task, cancels it and drops it from unfinishedTaskMap and
     * taskMap; safeBoxTaskMap is not touched, so a safe-box entry stays there. Otherwise nothing
     * in memory changes, and for upload, backup, shoot and groupShareUpload nodes the stored
     * upload record is looked up and updated.
     */
    public static void removeTask(TransNode taskInfo) {
        if (unfinishedTaskMap.containsKey(taskInfo.id)) {
            unfinishedTaskMap.get(taskInfo.id).cancelTask();
            unfinishedTaskMap.remove(taskInfo.id);
            if (taskMap.containsKey(taskInfo.id)) {
                taskMap.remove(taskInfo.id);
                return;
            }
            return;
        }
        Type taskType = taskInfo.type;
        if (taskType == Type.upload || taskType == Type.backup || taskType == Type.shoot || taskType == Type.groupShareUpload) {
            // Looks the record up by the node file's parentID and local path, including records
            // flagged as removed. It then writes state 10000, keyed by the record's own
            // parentCatalogID and localPath; no record means no write.
            HiCloudSdkUploadTaskModel task = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), taskInfo.file.parentID, taskInfo.localPath);
            if (task != null) {
                HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(), task.parentCatalogID, task.localPath, 10000);
            }
        }
    }

    /**
     * Only drops the map entry: the task is neither paused nor cancelled, and its
     * unfinishedTaskMap entry stays.
     */
    public static void removeTaskInMap(TransNode taskInfo) {
        if (isSafeBoxTask(taskInfo.type)) {
            if (safeBoxTaskMap.containsKey(taskInfo.id)) {
                safeBoxTaskMap.remove(taskInfo.id);
            }
        } else if (taskMap.containsKey(taskInfo.id)) {
            taskMap.remove(taskInfo.id);
        }
    }

    /**
     * Same in-memory steps as the first branch of removeTask, but returns whether a task was found
     * and never touches the database, so a caller can act on false. URL download tasks are never
     * in unfinishedTaskMap, so they always give false here.
     */
    public static boolean removeTaskInMemory(TransNode taskInfo) {
        if (unfinishedTaskMap.containsKey(taskInfo.id)) {
            unfinishedTaskMap.get(taskInfo.id).cancelTask();
            unfinishedTaskMap.remove(taskInfo.id);
            if (taskMap.containsKey(taskInfo.id)) {
                taskMap.remove(taskInfo.id);
            }
            return true;
        }
        return false;
    }

    /**
     * Forgets the task without cancelling it, after which removeTask and removeTaskInMemory can no
     * longer cancel it; any active-map entry is kept.
     */
    public static void removeTaskInUnfinishedMap(TransNode taskInfo) {
        if (unfinishedTaskMap.containsKey(taskInfo.id)) {
            unfinishedTaskMap.remove(taskInfo.id);
        }
    }

    /**
     * Backup nodes run as UploadTask with the backup callback. An id already in taskMap is rerun
     * as is. Otherwise a new task is built only when BakTaskInfoCenter still reports the id, so a
     * node no longer known there is just logged. The cast needs the entry under this id to be an
     * UploadTask.
     */
    private static void runBackupTask(TransNode taskInfo) {
        UploadTask task;
        if (taskMap.containsKey(taskInfo.id)) {
            ((UploadTask) taskMap.get(taskInfo.id)).runTask();
        } else if (BakTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new UploadTask(taskInfo, callbackMap.get(KEY_BAK_TASK));
            // The task is recorded in both maps before runTask is called, so it is counted and
            // removable from the moment it starts.
            taskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            task.runTask();
        } else {
            Logger.d(TAG, "transTask, runBackupTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Plain downloads use the file-task callback and FileTaskInfoCenter and, unlike uploads, start
     * without checking the network type.
     */
    private static void runDownloadTask(TransNode taskInfo) {
        Logger.d(TAG, "start run runDownloadTask");
        DownloadTask task;
        if (taskMap.containsKey(taskInfo.id)) {
            ((DownloadTask) taskMap.get(taskInfo.id)).runTask();
        } else if (FileTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new DownloadTask(taskInfo, callbackMap.get(KEY_FILE_TASK));
            taskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            task.runTask();
        } else {
            Logger.d(TAG, "transTask, runDownloadTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * URL downloads are stored only in taskMap, never in unfinishedTaskMap, so removeTask and
     * removeTaskInMemory cannot cancel them. The bulk family methods do not select them either,
     * while stopTask with the node still pauses one.
     */
    private static void runDownloadUrlTask(TransNode taskInfo) {
        if (taskMap.containsKey(taskInfo.id)) {
            ((DownloadUrlTask) taskMap.get(taskInfo.id)).runTask();
        } else if (UrlTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            DownloadUrlTask task = new DownloadUrlTask(taskInfo, callbackMap.get(KEY_URL_TASK));
            taskMap.put(taskInfo.id, task);
            task.runTask();
        } else {
            Logger.d(TAG, "transTask, runDownloadUrlTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Same steps as runDownloadTask, including its log text, but builds a GroupShareDownloadTask;
     * the cast on reuse needs the stored entry to be of that class.
     */
    private static void runGroupShareDownloadTask(TransNode taskInfo) {
        Logger.d(TAG, "start run runDownloadTask");
        GroupShareDownloadTask task;
        if (taskMap.containsKey(taskInfo.id)) {
            ((GroupShareDownloadTask) taskMap.get(taskInfo.id)).runTask();
        } else if (FileTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new GroupShareDownloadTask(taskInfo, callbackMap.get(KEY_FILE_TASK));
            taskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            task.runTask();
        } else {
            Logger.d(TAG, "transTask, runDownloadTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Group-share uploads start only on Wi-Fi or when the node allows or has switched on cellular
     * use. Otherwise the task is created or reused, kept in the maps, and paused at once, so a
     * later runTask for the same id can resume it.
     */
    private static void runGroupShareUploadTask(TransNode taskInfo) {
        GroupShareUploadTask task;
        if (taskMap.containsKey(taskInfo.id)) {
            task = (GroupShareUploadTask) taskMap.get(taskInfo.id);
            if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular || taskInfo.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        } else if (FileTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new GroupShareUploadTask(taskInfo, callbackMap.get(KEY_FILE_TASK));
            taskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular || taskInfo.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        } else {
            Logger.d(TAG, "transTask, runUploadTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Restore nodes run as DownloadTask with the backup callback, checked against
     * BakTaskInfoCenter as in runBackupTask.
     */
    private static void runRestoreTask(TransNode taskInfo) {
        if (taskMap.containsKey(taskInfo.id)) {
            ((DownloadTask) taskMap.get(taskInfo.id)).runTask();
        } else if (BakTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            DownloadTask task = new DownloadTask(taskInfo, callbackMap.get(KEY_BAK_TASK));
            taskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            task.runTask();
        } else {
            Logger.d(TAG, "transTask, runRestoreTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Safe-box downloads use safeBoxTaskMap, SafeBoxTaskInfoCenter and the safe-box callback and,
     * like other downloads, start without a network check.
     */
    private static void runSafeBoxDownloadTask(TransNode taskInfo) {
        Logger.d(TAG, "start run runSafeBoxDownloadTask");
        SafeBoxDownloadTask task;
        if (safeBoxTaskMap.containsKey(taskInfo.id)) {
            ((SafeBoxDownloadTask) safeBoxTaskMap.get(taskInfo.id)).runTask();
        } else if (SafeBoxTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new SafeBoxDownloadTask(taskInfo, callbackMap.get(KEY_SAFEBOX_TASK));
            safeBoxTaskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            task.runTask();
        } else {
            Logger.d(TAG, "transTask, runSafeBoxDownloadTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Same network gate as runUploadTask, applied to safe-box uploads held in safeBoxTaskMap; a
     * paused task stays in both maps.
     */
    private static void runSafeBoxUploadTask(TransNode taskInfo) {
        SafeBoxUploadTask task;
        if (safeBoxTaskMap.containsKey(taskInfo.id)) {
            task = (SafeBoxUploadTask) safeBoxTaskMap.get(taskInfo.id);
            if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular || taskInfo.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        } else if (SafeBoxTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new SafeBoxUploadTask(taskInfo, callbackMap.get(KEY_SAFEBOX_TASK));
            safeBoxTaskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular || taskInfo.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        } else {
            Logger.d(TAG, "safeBoxUploadTask, runSafeBoxUploadTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Returns at once. Map lookups, task creation and the start all happen on a ThreadUtils
     * worker, so a caller that reads getCurRunningTaskNum right after may not yet see the task.
     */
    public static void runTask(final TransNode transNode) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                switch (transNode.type) {
                    case download:
                        TransTaskDispatcher.runDownloadTask(transNode);
                        return;
                    case upload:
                    case shoot:
                        TransTaskDispatcher.runUploadTask(transNode);
                        return;
                    case backup:
                        TransTaskDispatcher.runBackupTask(transNode);
                        return;
                    case restore:
                        TransTaskDispatcher.runRestoreTask(transNode);
                        return;
                    case downloadURL:
                        TransTaskDispatcher.runDownloadUrlTask(transNode);
                        return;
                    case safeBoxUpload:
                        TransTaskDispatcher.runSafeBoxUploadTask(transNode);
                        return;
                    case safeBoxDownload:
                        TransTaskDispatcher.runSafeBoxDownloadTask(transNode);
                        return;
                    case groupShareUpload:
                        TransTaskDispatcher.runGroupShareUploadTask(transNode);
                        return;
                    case groupShareDownload:
                        TransTaskDispatcher.runGroupShareDownloadTask(transNode);
                        return;
                    // Types without a case, such as downloadThumbnail and safeBoxShoot, run
                    // nothing and create no task.
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Handles upload and shoot nodes with the file-task callback. The network flags are read from
     * the argument node, not the stored task, so a rerun with isAllowCellular set can start a task
     * that was paused earlier.
     */
    private static void runUploadTask(TransNode taskInfo) {
        UploadTask task;
        if (taskMap.containsKey(taskInfo.id)) {
            task = (UploadTask) taskMap.get(taskInfo.id);
            // Example: on a cellular connection with isAllowCellular and isCellularOn both false,
            // the task is paused rather than started but stays in taskMap and unfinishedTaskMap.
            if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular || taskInfo.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        } else if (FileTaskInfoCenter.getInstance().isTaskExist(taskInfo.id)) {
            task = new UploadTask(taskInfo, callbackMap.get(KEY_FILE_TASK));
            taskMap.put(taskInfo.id, task);
            unfinishedTaskMap.put(taskInfo.id, task);
            if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular || taskInfo.isCellularOn) {
                task.runTask();
            } else {
                task.pauseTask();
            }
        } else {
            Logger.d(TAG, "transTask, runUploadTask, task not exist, id = " + taskInfo.id);
        }
    }

    /**
     * Pauses one task and removes it from its active map while keeping the unfinishedTaskMap
     * entry. The next runTask for the id therefore builds a fresh task instead of reusing this
     * one, provided the info center still has the id.
     */
    public static void stopTask(TransNode taskInfo) {
        if (isSafeBoxTask(taskInfo.type)) {
            if (safeBoxTaskMap.containsKey(taskInfo.id)) {
                safeBoxTaskMap.get(taskInfo.id).pauseTask();
                safeBoxTaskMap.remove(taskInfo.id);
                return;
            }
            return;
        } else if (taskMap.containsKey(taskInfo.id)) {
            taskMap.get(taskInfo.id).pauseTask();
            taskMap.remove(taskInfo.id);
            return;
        } else {
            return;
        }
    }

    /**
     * Like pendingAllTaskExcept4g, but calls pauseTask instead of pendingTask on each task in the
     * chosen family without isAllowCellular, then drops those tasks from the active map.
     */
    public static void stopTaskExcept4g(Type type) {
        Iterator<String> it;
        switch (type) {
            case download:
            case groupShareUpload:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareDownload:
                it = taskMap.keySet().iterator();
                List<String> pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = taskMap.get(id);
                    if (isUploadTask(type)) {
                        if (isUploadTask(singleTask.taskInfo.type) && !singleTask.taskInfo.isAllowCellular) {
                            pauseIDs.add(id);
                            singleTask.pauseTask();
                        }
                    } else if (isDownloadTask(singleTask.taskInfo.type) && !singleTask.taskInfo.isAllowCellular) {
                        pauseIDs.add(id);
                        singleTask.pauseTask();
                    }
                }
                for (String remove : pauseIDs) {
                    taskMap.remove(remove);
                }
                return;
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                it = safeBoxTaskMap.keySet().iterator();
                pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = safeBoxTaskMap.get(id);
                    if (type == singleTask.taskInfo.type && !singleTask.taskInfo.isAllowCellular) {
                        pauseIDs.add(id);
                        singleTask.pauseTask();
                    }
                }
                for (String remove2 : pauseIDs) {
                    safeBoxTaskMap.remove(remove2);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Pauses the task but keeps every map entry, so it still counts toward checkTotalTaskNum, and
     * a later runTask for the id reuses this same object through the containsKey branch.
     */
    public static void stopTaskWithoutRemove(TransNode taskInfo) {
        if (isSafeBoxTask(taskInfo.type)) {
            if (safeBoxTaskMap.containsKey(taskInfo.id)) {
                safeBoxTaskMap.get(taskInfo.id).pauseTask();
            }
        } else if (taskMap.containsKey(taskInfo.id)) {
            taskMap.get(taskInfo.id).pauseTask();
        }
    }

    /**
     * Returns 0 without a database call when either argument is null or empty. Otherwise returns
     * whatever updateStateByRemotePaths gives for writing state 10000, the value removeTask also
     * writes.
     */
    public static int updateTaskInDB(String parentCatalogIDMem, String localPath) {
        if (TextUtils.isEmpty(parentCatalogIDMem) || TextUtils.isEmpty(localPath)) {
            return 0;
        }
        return HiCloudSdkUploadTaskDb.updateStateByRemotePaths(McsRuntime.getContext(), parentCatalogIDMem, localPath, 10000);
    }

    /**
     * Pauses every active task of the chosen family, with no size, status or cellular test, and
     * drops it from the active map. An upload-group type selects upload, groupShareUpload and
     * shoot tasks. Any other listed non-safe-box type selects download, groupShareDownload and
     * downloadThumbnail tasks, which leaves backup, restore and URL tasks running.
     */
    public static void stopTask(Type type) {
        Iterator<String> it;
        switch (type) {
            case download:
            case groupShareUpload:
            case upload:
            case shoot:
            case backup:
            case restore:
            case downloadThumbnail:
            case downloadURL:
            case groupShareDownload:
                it = taskMap.keySet().iterator();
                List<String> pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = taskMap.get(id);
                    if (isUploadTask(type)) {
                        if (isUploadTask(singleTask.taskInfo.type)) {
                            pauseIDs.add(id);
                            singleTask.pauseTask();
                        }
                    } else if (isDownloadTask(singleTask.taskInfo.type)) {
                        pauseIDs.add(id);
                        singleTask.pauseTask();
                    }
                }
                for (String remove : pauseIDs) {
                    taskMap.remove(remove);
                }
                return;
            case safeBoxUpload:
            case safeBoxDownload:
            case safeBoxShoot:
                it = safeBoxTaskMap.keySet().iterator();
                pauseIDs = new ArrayList();
                while (it.hasNext()) {
                    String id = it.next();
                    BaseTask singleTask = safeBoxTaskMap.get(id);
                    // Safe-box types stop only tasks of that exact type.
                    if (type == singleTask.taskInfo.type) {
                        pauseIDs.add(id);
                        singleTask.pauseTask();
                    }
                }
                for (String remove2 : pauseIDs) {
                    safeBoxTaskMap.remove(remove2);
                }
                return;
            default:
                return;
        }
    }
}
