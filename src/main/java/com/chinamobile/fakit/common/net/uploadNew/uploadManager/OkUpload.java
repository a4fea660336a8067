/*
 * Keeps one process-wide registry of multipart upload tasks keyed by tag and applies bulk status
 * changes to them. Tasks enter the shared synchronized map through request or restore, which reuse
 * any task already registered under a tag instead of building a second. Bulk methods walk the map
 * while holding its lock, rewrite the Progress fields of matching tasks, and collect the changed
 * Progress objects. Most of them then persist that list through UploadManager.updateAll and
 * announce the change with a local broadcast. The pause and wait methods first clear the upload
 * executor's queue, and some of them run their work on OKGoUtil.mUploadFixedExecutor instead of
 * the caller's thread.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.task.XExecutor;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.UploadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.UploadThreadPool;
import com.chinamobile.fakit.thirdparty.okgo.db.MultipartUploadDao;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkUpload {
    private static final String TAG = "OkUpload";
    /**
     * Pool whose executor queue is cleared by the pause and wait methods; all-tasks-ended
     * listeners are attached to that executor.
     */
    private UploadThreadPool threadPool;
    /**
     * Tag-to-task registry in insertion order. Collections.synchronizedMap only guards single
     * calls, so every loop over entrySet here holds the map's own lock.
     */
    private Map<String, FaMultipartUploadTask<?>> taskMap;
    /**
     * Success tally since the last moment every registered task had ended; maintained only by
     * onTaskSuccess.
     */
    private int currentSuccessCount = 0;

    /**
     * Holder idiom: the JVM builds the instance once, lazily, when getInstance first touches this
     * class.
     */
    private static class OkUploadHolder {
        private static final OkUpload instance = new OkUpload();
    }

    public static OkUpload getInstance() {
        return OkUploadHolder.instance;
    }

    private OkUpload() {
        threadPool = new UploadThreadPool();
        taskMap = Collections.synchronizedMap(new LinkedHashMap<String, FaMultipartUploadTask<?>>());
    }


    /**
     * Returns the task already registered for tag, or builds one from request and registers it.
     * The cast is unchecked, so T is not verified against the stored task.
     */
    public static <T> FaMultipartUploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        Map<String, FaMultipartUploadTask<?>> taskMap = getInstance().getTaskMap();
        FaMultipartUploadTask<?> task = taskMap.get(tag);
        Log.i("OKGo", "tast----->" + task);
        // Only the first call for a tag builds a task; later calls pass a new request but get the
        // original task back unchanged.
        if (task == null) {
            task = new FaMultipartUploadTask(tag, request);
            taskMap.put(tag, task);
        }
        return (FaMultipartUploadTask<T>) task;
    }

    /**
     * Rebuilds a task from saved Progress under progress.tag; an already registered task for that
     * tag wins and the Progress is ignored.
     */
    public static <T> FaMultipartUploadTask<T> restore(Progress progress) {
        Map<String, FaMultipartUploadTask<?>> taskMap = getInstance().getTaskMap();
        FaMultipartUploadTask<?> task = taskMap.get(progress.tag);
        if (task == null) {
            task = new FaMultipartUploadTask(progress);
            taskMap.put(progress.tag, task);
        }
        return (FaMultipartUploadTask<T>) task;
    }

    /**
     * Returns one task per entry, in the order of progresses. A repeated tag yields the same task
     * object twice, and an empty list gives an empty result. progresses must be non-null because
     * its size is logged first.
     */
    public static List<FaMultipartUploadTask<?>> restore(List<Progress> progresses) {
        long requestTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "restore:stratTime：" + requestTime + "size:" + progresses.size());
        Map<String, FaMultipartUploadTask<?>> taskMap = getInstance().getTaskMap();
        List<FaMultipartUploadTask<?>> tasks = new ArrayList<>();
        for (Progress progress : progresses) {
            FaMultipartUploadTask<?> task = taskMap.get(progress.tag);
            if (task == null) {
                task = new FaMultipartUploadTask<>(progress);
                taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        // Logs the elapsed milliseconds for the whole restore pass.
        LogUtilsFile.e(TAG, "restore:endTime：" + (System.currentTimeMillis() - requestTime) + "ms");
        return tasks;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().addOnAllTaskEndListener(listener);
    }

    public FaMultipartUploadTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * Hands out the live map, not a copy; callers that iterate it must synchronize on it as the
     * methods here do.
     */
    public Map<String, FaMultipartUploadTask<?>> getTaskMap() {
        return taskMap;
    }

    public UploadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * 当前上传任务数量
     */
    public int getUploadSize() {
        // Counts every registered task, including finished and failed ones.
        return taskMap.size();
    }

    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /**
     * 返回上传任务是否全部结束（成功或失败）
     */
    public boolean isAllComplete() {
        // True when every task's status is FINISH or ERROR. An empty map also gives true, because
        // the loop never returns false.
        synchronized (taskMap) {
            for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                if (entry.getValue().progress.status != Progress.FINISH&&entry.getValue().progress.status != Progress.ERROR) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 当前上传任务是否正在进行中
     */
    public boolean isRunning() {
        synchronized (taskMap) {
            // Iterates a copy taken under the lock. The result is true as soon as any task is
            // LOADING; WAITING or PAUSE tasks do not count, and an empty map gives false.
            final HashMap<String, UploadTask<?>> map = new HashMap<>(taskMap);
            for (Map.Entry<String, UploadTask<?>> entry : map.entrySet()) {
                UploadTask<?> task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    if (task.progress.status == Progress.LOADING) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Drops the task from the registry only; its status and stored record are not touched.
     */
    public FaMultipartUploadTask<?> removeTask(String tag) {
        return taskMap.remove(tag);
    }


    /**
     * 启动所有未完成的任务，phoneBook 标记写入 extend3
     *
     * @param phoneBook
     */
    public void startAll(boolean phoneBook) {
        // Restarts unfinished tasks. Every restarted task is reset to WAITING with priority, speed
        // and isAuto at 0 and extend3 set to "1" or "0" from phoneBook. The list is then persisted
        // and ON_UPLOAD_NEW_START is broadcast. ERROR tasks are restarted too, since only FINISH
        // is excluded.
        List<Progress> list = new ArrayList<>();
        synchronized (taskMap) {
            // With user info present, candidates are the stored uploading records for this user ID
            // and account. Without it, every registered task is a candidate.
            if (UserInfoHelper.getUserInfo()!=null){
                String userId = UserInfoHelper.getUserInfo().getUserID();
                String account = UserInfoHelper.getCommonAccountInfo().getAccount();
                LogUtilsFile.i(TAG, "restoreUploadingTask:getUploading userId：" + userId);
                List<Progress> progressList = UploadManager.getInstance().getAllUploading(userId,account);
                // This local map is the same object as the field, reached through the singleton.
                Map<String, FaMultipartUploadTask<?>> taskMap = OkUpload.getInstance().getTaskMap();
                for (Progress progress : progressList) {
                    UploadTask task = taskMap.get(progress.tag);
                    // A stored record whose tag is not registered here is skipped, so a task must
                    // be restored before this call can restart it.
                    if (task != null && task.progress.status != Progress.FINISH) {
                        task.progress.priority = 0;
                        task.progress.speed = 0;
                        task.progress.status = Progress.WAITING;
                        task.progress.isAuto = 0;
                        task.progress.extend3 = phoneBook ? "1" : "0";
                        list.add(task.progress);
                        task.startAll();
                    }
                }
            }else {
                for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                    UploadTask task = entry.getValue();
                    if (task == null) {
                        OkLogger.w("can't find task with tag = " + entry.getKey());
                    } else {
                        //判断状态为上传成功启动时不再上传
                        if (task.progress.status != Progress.FINISH) {
                            task.progress.priority = 0;
                            task.progress.speed = 0;
                            task.progress.status = Progress.WAITING;
                            task.progress.isAuto = 0;
                            task.progress.extend3 = phoneBook ? "1" : "0";
                            list.add(task.progress);
                            task.startAll();
                        }

                    }
                }
            }

        }
        // Runs after the lock is released. It still persists and broadcasts when the list is
        // empty.
        UploadManager.getInstance().updateAll(list);
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
        Intent dataIntent = new Intent(EventTag.ON_UPLOAD_NEW_START);
        dataIntent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(dataIntent);
    }

    /**
     * Counts a success, then resets to 0 once all tasks have ended. For example, with two tasks
     * the first success gives 1; the second gives 2 and then, as both are FINISH or ERROR, 0.
     */
    public void onTaskSuccess(boolean isSuccess) {
        if (isSuccess) {
            currentSuccessCount++;
        }
        if (isAllComplete()) {
            currentSuccessCount = 0;
        }
    }

    /**
     * Undoes pauseAllWithoutSave: only a task that is PAUSE with a lastStatus other than PAUSE
     * gets that lastStatus back and is restarted. Nothing is written to storage or broadcast here.
     */
    public void startAllWithoutSave() {
        List<Progress> list = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                UploadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    // A task that was already paused before pauseAllWithoutSave ran has lastStatus
                    // PAUSE, so it stays paused.
                    if (task.progress.status == Progress.PAUSE && task.progress.lastStatus != Progress.PAUSE) {
                        task.progress.priority = 0;
                        task.progress.speed = 0;
                        task.progress.status = task.progress.lastStatus;
                        task.progress.isAuto = 0;
                        list.add(task.progress);
                        task.startAll();
                    }
                }
            }
        }
    }

    public void pauseAll() {
        long stratTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "pauseAll:stratTime:" + stratTime);
        // The queue is cleared before any status changes, so queued work is dropped first.
        OkUpload.getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> list = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                UploadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    // Marks every task that is not FINISH or ERROR as PAUSE with isAuto 1 and
                    // priority 0; tasks already paused are rewritten the same way.
                    if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR) {
                        task.progress.speed = 0;
                        task.progress.status = Progress.PAUSE;
                        task.progress.isAuto = 1;
                        task.progress.priority = 0;
                        list.add(task.progress);
                    }
                }
            }
        }
        LogUtilsFile.w(TAG, "getQueue:size" + OkUpload.getInstance().getThreadPool().getExecutor().getQueue().size());
        LogUtilsFile.i(TAG, "pauseAll:updateAll:before:endtime" + (System.currentTimeMillis() - stratTime));
        // The PAUSE_ALL broadcast goes out before updateAll writes the list to storage.
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
        Intent dataIntent = new Intent(EventTag.PAUSE_ALL);
        dataIntent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(dataIntent);
        UploadManager.getInstance().updateAll(list);
        LogUtilsFile.i(TAG, "pauseAll:updateAll:after:endtime" + (System.currentTimeMillis() - stratTime));
    }

    /**
     * Delegates the wait to the single task's waitWifi.
     */
    public void waitNetOne(FaMultipartUploadTask task) {
        task.waitWifi();
    }

    /**
     * Runs on the shared upload executor, so the caller returns before any status changes. The
     * changed tasks are persisted and ON_ERROR is broadcast.
     */
    public void waitNet(final boolean isAll, final int unableUploadState) {
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkUpload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                List<Progress> list = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                        UploadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                        } else {
                            // With isAll, every task not FINISH becomes ERROR, including paused
                            // ones. Otherwise ERROR, FINISH and PAUSE tasks are left alone, so a
                            // user pause survives.
                            if (isAll) {
                                if (task.progress.status != Progress.FINISH) {
                                    task.progress.speed = 0;
                                    task.progress.isAuto = 0;
                                    task.progress.extend3 = "0";
                                    task.progress.status = Progress.ERROR;
                                    // unableUploadState 1 selects the first result-code string;
                                    // any other value selects the second. Both fields get the same
                                    // code.
                                    if (unableUploadState == 1) {
                                        task.progress.resultCodeGetURl = "00009998";
                                        task.progress.resultCode = "00009998";
                                    } else {
                                        task.progress.resultCodeGetURl = "00009999";
                                        task.progress.resultCode = "00009999";
                                    }
                                    list.add(task.progress);
                                }
                            } else {
                                if (task.progress.status != Progress.ERROR && task.progress.status != Progress.FINISH && task.progress.status != Progress.PAUSE) {
                                    task.progress.speed = 0;
                                    task.progress.isAuto = 0;
                                    task.progress.extend3 = "0";
                                    task.progress.status = Progress.ERROR;
                                    if (unableUploadState == 1) {
                                        task.progress.resultCodeGetURl = "00009998";
                                        task.progress.resultCode = "00009998";
                                    } else {
                                        task.progress.resultCodeGetURl = "00009999";
                                        task.progress.resultCode = "00009999";
                                    }
                                    list.add(task.progress);
                                }
                            }
                    }
                }
            }
                UploadManager.getInstance().updateAll(list);
                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
                Intent dataIntent = new Intent(EventTag.ON_ERROR);
                dataIntent.putExtra("data", updateNotifyEvent);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(dataIntent);
            }
        });
    }

    /**
     * Moves every task that is not FINISH or ERROR to NONE rather than PAUSE, with isAuto 0 and
     * priority untouched. It runs asynchronously and broadcasts PAUSE_ALL.
     */
    public void pauseAllFor4gSwitch() {
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkUpload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                List<Progress> list = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                        UploadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                        } else {
                            if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR) {
                                task.progress.speed = 0;
                                task.progress.status = Progress.NONE;
                                task.progress.isAuto = 0;
                                list.add(task.progress);
                            }
                        }
                    }
                }
                LogUtilsFile.w(TAG, "getQueue:size" + OkUpload.getInstance().getThreadPool().getExecutor().getQueue().size());
                UploadManager.getInstance().updateAll(list);
                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
                Intent dataIntent = new Intent(EventTag.PAUSE_ALL);
                dataIntent.putExtra("data", updateNotifyEvent);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(dataIntent);
            }
        });

    }

    /**
     * Memory-only pause: nothing is persisted or broadcast, and lastStatus keeps the prior status
     * for startAllWithoutSave.
     */
    public void pauseAllWithoutSave() {
        long stratTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "pauseAll:stratTime:" + stratTime);
        OkUpload.getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> list = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                UploadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR) {
                        // This must run before status is set to PAUSE. For example, a LOADING task
                        // keeps LOADING in lastStatus, and startAllWithoutSave later puts it back
                        // to LOADING and restarts it.
                        task.progress.lastStatus = task.progress.status;
                        task.progress.speed = 0;
                        task.progress.isAuto = 1;
                        task.progress.priority = 0;
                        task.progress.status = Progress.PAUSE;
                        list.add(task.progress);
                    }
                }
            }
        }
        LogUtilsFile.i(TAG, "pauseAll:updateAll:after:endtime" + (System.currentTimeMillis() - stratTime));
    }

    /**
     * Pauses asynchronously, skipping tasks already PAUSE, FINISH or ERROR. It then persists,
     * broadcasts PAUSE_ALL and finally empties the registry.
     */
    public void pauseAllTask() {
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkUpload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                List<Progress> list = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, FaMultipartUploadTask<?>> entry : taskMap.entrySet()) {
                        UploadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                        } else {
                            if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR && task.progress.status != Progress.PAUSE) {
                                task.progress.speed = 0;
                                task.progress.status = Progress.PAUSE;
                                task.progress.isAuto = 0;
                                list.add(task.progress);
                            }
                        }
                    }
                }
                UploadManager.getInstance().updateAll(list);
                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
                Intent dataIntent = new Intent(EventTag.PAUSE_ALL);
                dataIntent.putExtra("data", updateNotifyEvent);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(dataIntent);
                // After this, tasks must be requested or restored again before any other method
                // here can see them.
                getInstance().getTaskMap().clear();
            }


        });
    }

    /**
     * pauseAll runs first, so statuses are persisted and broadcast before the registry is emptied.
     * Stored records are deleted only when user info exists; without it, storage is left as is.
     */
    public void removeAll() {
        pauseAll();
        synchronized (taskMap) {
            taskMap.clear();
        }
        if (UserInfoHelper.getUserInfo()!=null){
            String account = UserInfoHelper.getCommonAccountInfo().getAccount();
            String userID = UserInfoHelper.getUserInfo().getUserID();
            // Upload records are deleted for this user ID and account, and multipart records for
            // the account.
            UploadManager.getInstance().deleteAllExceptionFinishAndLoading(userID,account);
            MultipartUploadDao.getInstance().deleteAll(account);
        }

    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().removeOnAllTaskEndListener(listener);
    }

}
