/*
 * Keeps one process-wide registry of download tasks keyed by tag, together with a shared download
 * thread pool and a target folder, and runs bulk operations over that registry. Tasks enter the
 * map through restore or request, which reuse the entry already stored under a tag instead of
 * creating a second task. The bulk methods lock the map while iterating, rewrite fields of each
 * task's progress record, collect the changed records, and then write them to DownloadManager in
 * one updateAll call, usually followed by a local broadcast so listeners refresh. Several of them
 * hand their work to shared executors in OKGoUtil, so they return before any change is applied.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadThreadPool;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.task.XExecutor;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.fakit.thirdparty.okgo.utils.IOUtils;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载管理者,单例
 */
public class OkDownload {

    /**
     * Wrapped by Collections.synchronizedMap in the constructor, so single get, put and remove
     * calls lock themselves. Iterating does not, which is why every loop in this class first
     * enters a synchronized (taskMap) block.
     */
    private Map<String, DownloadTask> taskMap;          //保存正在下载的任务的集合，LinkedHashMap 能够保持插入的顺序
    /**
     * Most bulk pause, remove and wait methods clear this pool's executor queue first, so
     * runnables still waiting in it are dropped before the task states are rewritten.
     */
    private DownloadThreadPool threadPool;              //下载池

    /**
     * Always ends with File.separator so a file name can be appended directly, for example
     * external-storage root + "/download/" + name.
     */
    private String folder; //下载的文件保存的文件夹

    /**
     * Holder idiom: the JVM initializes this nested class, and with it the instance, only on the
     * first getInstance call. Class initialization is thread-safe, so no explicit lock is needed.
     */
    private static class OkDownloadHolder {
        private static final OkDownload instance = new OkDownload();
    }

    public static OkDownload getInstance() {
        return OkDownloadHolder.instance;
    }

    /**
     * Private, so the holder is the only place an instance is created. The folder is created on
     * disk eagerly here, before any task exists.
     */
    private OkDownload() {
        folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        IOUtils.createFolder(folder);
        threadPool = new DownloadThreadPool();
        taskMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        getThreadPool().getExecutor().addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        getThreadPool().getExecutor().removeOnAllTaskEndListener(listener);
    }

    /****************************************************任务保护方法 */
    public Map<String, DownloadTask> getTaskMap() {
        // Returns the live map, not a copy. Callers that iterate it must synchronize on it, as the
        // methods below do.
        return taskMap;
    }

    public DownloadTask getTask(String key) {
        return taskMap.get(key);
    }

    public boolean hasTask(String key) {
        return taskMap.containsKey(key);
    }

    public DownloadTask removeTask(String key) {
        // Only drops the in-memory entry; the task is not paused here and no database record is
        // touched.
        return taskMap.remove(key);
    }

    /**
     * 下载线程池
     */
    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * 获取全局下载的文件夹
     */
    public String getFolder() {
        return folder;
    }

    /**
     * 全局设置下载的文件夹
     */
    public OkDownload setFolder(String folder) {
        // Unlike the constructor, this does not create the folder on disk, and it returns this so
        // calls can be chained.
        this.folder = folder;
        return this;
    }

    //=============================================================================================

    /**
     * 这个方法用于恢复未完成的下载任务
     */
    public static DownloadTask restore(Progress progress) {
        // Looks up by progress.tag; if a task is already registered, the progress passed in is
        // ignored and the in-memory task with its own progress is returned.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        DownloadTask task = taskMap.get(progress.tag);
        if (task == null) {                      //如果在内存中不存在，则新建任务
            task = new DownloadTask(progress);
            taskMap.put(progress.tag, task);
        }
        return task;
    }

    /**
     * 这个方法用于恢复未完成的下载任务
     */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        // Result keeps the order of progressList; two records with the same tag yield the same
        // task instance twice in the list, and an empty list returns an empty list.
        long startTime = System.currentTimeMillis();
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = taskMap.get(progress.tag);
            if (task == null) {                      //如果在内存中不存在，则新建任务
                task = new DownloadTask(progress);
                taskMap.put(progress.tag, task);
            }
            if (task != null)
                tasks.add(task);
        }
        LogUtilsFile.i("wxp", "download restore time:" + (System.currentTimeMillis() - startTime) + "ms");
        return tasks;
    }

    /**
     * If the tag is already registered, every other argument is discarded and the existing task is
     * returned. The task is only registered here, not started.
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request, String serverHash, String serverPath, String localHash, String extra1, String extra2) {
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        DownloadTask task = taskMap.get(tag);
        if (task == null) {                      //如果在内存中不存在，则新建任务
            task = new DownloadTask(tag, request, serverHash, serverPath, localHash, extra1, extra2);
            taskMap.put(tag, task);
        }
        return task;
    }

    /**
     * 开始所有未完成的任务
     */
    public void startAll(final boolean ispri) {
        // Runs on mDownloadFixedExecutor, so startAll returns at once and the states change later
        // on that thread.
        OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Progress> updateList = new ArrayList<Progress>();
                synchronized (taskMap) {
                    Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DownloadTask> entry = iterator.next();
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                        } else {
                            // Every task whose status is not 5 is reset: priority and speed 0,
                            // status 1, isAuto 0, and extend3 records the flag (ispri true gives
                            // "1", false gives "0"). task.startAll() is called while the map lock
                            // is still held.
                            if (task.progress.status != 5) {
                                task.progress.priority = 0;
                                task.progress.speed = 0;
                                task.progress.status = 1;
                                task.progress.isAuto = 0;
                                task.progress.extend3 = ispri ? "1" : "0";
                                updateList.add(task.progress);
                                task.startAll();
                            }
                        }
                    }
                }
                // The database write and broadcast happen once per batch, after the lock is
                // released. The broadcast is sent even when updateList is empty.
                DownloadManager.getInstance().updateAll(updateList);
                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
                Intent intent = new Intent(EventTag.ON_DOWNLOAD_NEW_START);
                intent.putExtra("data", updateNotifyEvent);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            }
        });
    }

    /**
     * 重新下载断网回来更改状态的文件
     */
    public void reDownload() {
        // Returns on the caller's thread when no user or user ID is set. The user is read again
        // inside the runnable because it can be cleared before the runnable runs.
        if (UserInfoHelper.getUserInfo() == null || UserInfoHelper.getUserInfo().getUserID() == null)
            return;
        OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is restarted while any registered task has status 2 (see isRunning).
                    boolean isDownloading = OkDownload.getInstance().isRunning();
                    LogUtilsFile.i("reDownload", "isDownloading----->" + isDownloading);
                    if (isDownloading) {
                        return;
                    }
                    UserInfo user = UserInfoHelper.getUserInfo();
                    if (user == null)
                        return;
                    String userId = user.getUserID();
                    String account = UserInfoHelper.getCommonAccountInfo().getAccount();
                    // Loads the records for this user ID and account that
                    // getDownloadingExceptionWithNetError selects.
                    List<Progress> dbdownlist = DownloadManager.getInstance().getDownloadingExceptionWithNetError(userId, account);
                    List<DownloadTask> downloadTaskList = new ArrayList<>();
                    List<Progress> reProgress = new ArrayList<>();//用于批量更新数据库
                    for (int i = 0; i < dbdownlist.size(); i++) {
                        // Stops partway if the user is cleared during the loop; records handled
                        // before that point are still written below.
                        if (UserInfoHelper.getUserInfo() == null)
                            break;
                        Progress pro = dbdownlist.get(i);
                        OkLogger.i("su", "reDownload---->" + pro.isAuto);
                        // restore returns the in-memory task when the tag is already registered,
                        // so the assignments below change that task's live progress.
                        DownloadTask downloadTask = OkDownload.restore(pro);
                        downloadTask.progress.status = 0;
                        downloadTask.progress.speed = 0;
                        downloadTask.progress.status = 1;
                        downloadTask.progress.isAuto = 0;
                        // Clears the network-exception flag and both result codes before the task
                        // is restarted, so earlier error values do not carry over to the new
                        // attempt.
                        downloadTask.progress.netWorkException = 0;
                        downloadTask.progress.priority = 0;
                        downloadTask.progress.resultCode = "";
                        downloadTask.progress.resultCodeGetURl = "";
                        downloadTask.progress.extend3 = "0";
                        downloadTask.startAll();
                        downloadTaskList.add(downloadTask);
                        reProgress.add(downloadTask.progress);
                    }
                    LogUtilsFile.i("su", "downloadTaskList---size->" + downloadTaskList.size());
                    // Database write and broadcast happen only when at least one record was
                    // restarted.
                    if (reProgress.size() > 0) {
                        DownloadManager.getInstance().updateAll(reProgress);
                        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
                        Intent intent = new Intent(EventTag.ON_DOWNLOAD_NEW_START);
                        intent.putExtra("data", updateNotifyEvent);
                        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Any exception, including one from the database calls, is caught here and
                    // only printed, so the executor thread keeps running.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 暂停所有正在下载的任务并清空任务集合
     */
    public void pauseAllTask() {
        // Asynchronous like startAll, on the same fixed executor.
        OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkDownload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                List<Progress> updateList = new ArrayList<Progress>();
                synchronized (taskMap) {
                    Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DownloadTask> entry = iterator.next();
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                        } else {
                            // Tasks with status 3, 4 or 5 are left as they are; every other task
                            // gets speed 0, status 0 and isAuto 0, and its runnable is removed.
                            if (task.progress.status != 4 && task.progress.status != 5 && task.progress.status != 3) {
                                task.progress.speed = 0;
                                task.progress.status = 0;
                                task.progress.isAuto = 0;
                                updateList.add(task.progress);
                                task.removeRunnable();
                            }
                        }
                    }
                    // Clears the whole map, including the tasks left untouched, so getTask returns
                    // null for every tag until restore or request adds the task again. updateList
                    // still holds the changed progress objects, so the write below is unaffected.
                    OkDownload.getInstance().getTaskMap().clear();
                }
                // No broadcast follows here, unlike pauseAll and removeAll.
                DownloadManager.getInstance().updateAll(updateList);
            }
        });
    }

    /**
     * 暂停所有正在下载的任务
     */
    public void pauseAll() {
        // Runs synchronously on the caller's thread.
        OkDownload.getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> updateList = new ArrayList<Progress>();
        synchronized (taskMap) {
            Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iterator.next();
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    // Skips only status 4 and 5, so tasks already at 3 are processed again. All
                    // processed tasks get status 3 and isAuto 1, whereas removeAll sets isAuto 0.
                    if (task.progress.status != 4 && task.progress.status != 5) {
                        task.progress.speed = 0;
                        task.progress.status = 3;
                        task.progress.isAuto = 1;
                        updateList.add(task.progress);
                        task.removeRunnable();
                    }
                }
            }
        }
        // Broadcasts before writing to the database, the reverse of the order in startAll and
        // waitNet.
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
        Intent intent = new Intent(EventTag.ON_DOWNLOAD_NEW_START);
        intent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        DownloadManager.getInstance().updateAll(updateList);
    }

    /**
     * 不存储数据库直接暂停所有正在下载的任务
     */
    public void pauseAllWithoutSave() {
        long startTime = System.currentTimeMillis();
        LogUtilsFile.i("OKDownload", "pauseAll:stratTime:" + startTime);
        // The executor queue is cleared, but unlike pauseAll no task's runnable is removed.
        OkDownload.getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> updateList = new ArrayList<Progress>();
        synchronized (taskMap) {
            Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iterator.next();
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    if (task.progress.status != 4 && task.progress.status != 5) {
                        // Saves the current status so startAllWithoutSave can bring it back. For
                        // example, status 2 becomes lastStatus 2 and status 3; a task already at 3
                        // gets lastStatus 3.
                        task.progress.lastStatus = task.progress.status;
                        task.progress.speed = 0;
                        task.progress.status = 3;
                        task.progress.isAuto = 1;
                        updateList.add(task.progress);
                    }
                }
            }
        }

        LogUtilsFile.i("OKDownload", "pauseAll:updateAll:after:endtime" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 不存储数据库直接恢复暂停前的任务状态并开始
     */
    public void startAllWithoutSave() {
        List<Progress> updateList = new ArrayList<Progress>();
        synchronized (taskMap) {
            Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iterator.next();
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    // Only tasks at status 3 whose saved status differs come back. For example,
                    // lastStatus 2 restores status 2 and restarts the task, while lastStatus 3
                    // leaves it paused. Nothing is written to the database or broadcast.
                    if (task.progress.status == 3 && task.progress.lastStatus != 3) {
                        task.progress.priority = 0;
                        task.progress.speed = 0;
                        task.progress.status = task.progress.lastStatus;
                        task.progress.isAuto = 0;
                        updateList.add(task.progress);
                        task.startAll();
                    }
                }
            }
        }
    }

    /**
     * 删除所有的任务
     */
    public void removeAll() {
        // Delegates with isUserStop set to false.
        removeAll(false);
    }

    /**
     * 删除所有的任务
     */
    public void removeAll(final boolean isUserStop) {
        // Runs synchronously on the caller's thread.
        OkDownload.getInstance().getThreadPool().getExecutor().getQueue().clear();
        List<Progress> updateList = new ArrayList<Progress>();
        synchronized (taskMap) {
            Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iterator.next();
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    if (task.progress.status != 4 && task.progress.status != 5) {
                        // Tasks with status 2 get pause() before their state is overwritten; the
                        // others only have their runnable removed below.
                        if (task.progress.status == 2) {
                            task.pause();
                        }
                        task.progress.speed = 0;
                        task.progress.status = 3;
                        task.progress.isAuto = 0;
                        updateList.add(task.progress);
                        task.removeRunnable();
                    }
                }
            }
        }
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
        Intent intent = new Intent(EventTag.ON_DOWNLOAD_NEW_START);
        intent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        DownloadManager.getInstance().updateAll(updateList);
        // Clearing the map uses a second lock, taken after the database write. A task added
        // between the two synchronized blocks is cleared as well.
        synchronized (taskMap) {
            taskMap.clear();
        }
        // Deletion runs only when user info exists; it goes through deleteAllExceptionFinish for
        // this user ID and account.
        if (UserInfoHelper.getUserInfo() != null) {
            String account = UserInfoHelper.getCommonAccountInfo().getAccount();
            DownloadManager.getInstance().deleteAllExceptionFinish(UserInfoHelper.getUserInfo().getUserID(), account);
        }
    }

    public void waitNet(final boolean isAllTask, final int errorCode) {
        // Uses mExecutor, not the mDownloadFixedExecutor that the other asynchronous bulk methods
        // use.
        OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkDownload.getInstance().getThreadPool().getExecutor().getQueue().clear();
                List<Progress> updateList = new ArrayList<Progress>();
                synchronized (taskMap) {
                    Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DownloadTask> entry = iterator.next();
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                        } else {
                            // isAllTask picks the filter: false skips status 3, 4 and 5, while
                            // true skips only 5. Both branches then apply the same updates, with
                            // status 4, isAuto 0 and extend3 "0".
                            if (!isAllTask) {
                                if (task.progress.status != 4 && task.progress.status != 5 && task.progress.status != 3) {
                                    task.progress.speed = 0;
                                    task.progress.status = 4;
                                    task.progress.isAuto = 0;
                                    task.progress.extend3 = "0";

                                    // errorCode 1 writes "00009998" to both result fields; any
                                    // other value, such as 0 or 2, writes "00009999".
                                    if (errorCode == 1) {
                                        task.progress.resultCodeGetURl = "00009998";
                                        task.progress.resultCode = "00009998";
                                    } else {
                                        task.progress.resultCodeGetURl = "00009999";
                                        task.progress.resultCode = "00009999";
                                    }
                                    updateList.add(task.progress);
                                    task.removeRunnable();
                                }
                            } else {
                                if (task.progress.status != 5) {
                                    task.progress.speed = 0;
                                    task.progress.status = 4;
                                    task.progress.isAuto = 0;
                                    task.progress.extend3 = "0";

                                    if (errorCode == 1) {
                                        task.progress.resultCodeGetURl = "00009998";
                                        task.progress.resultCode = "00009998";
                                    } else {
                                        task.progress.resultCodeGetURl = "00009999";
                                        task.progress.resultCode = "00009999";
                                    }

                                    updateList.add(task.progress);
                                    task.removeRunnable();
                                }
                            }
                        }
                    }
                }

                DownloadManager.getInstance().updateAll(updateList);
                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
                // Broadcasts ON_ERROR, whereas the start, pause and remove methods send
                // ON_DOWNLOAD_NEW_START.
                Intent intent = new Intent(EventTag.ON_ERROR);
                intent.putExtra("data", updateNotifyEvent);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            }
        });
    }

    /**
     * 让单个任务等待WiFi
     */
    public void waitNetOne(DownloadTask task) {
        // Delegates to the task only: no map lock is taken and nothing is written to the database
        // here.
        task.waitWifi();
    }


    /**
     * 判断是否有正在下载的任务
     */
    public boolean isRunning() {
        synchronized (taskMap) {
            // Copies the map into a HashMap under the lock; the copy loses insertion order, which
            // does not matter because only the presence of a status-2 task is checked.
            Set<Map.Entry<String, DownloadTask>> entrys = new HashMap<>(taskMap).entrySet();
            for (Map.Entry<String, DownloadTask> entry : entrys) {
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                } else {
                    // Returns true at the first status-2 task found; an empty map, or one with no
                    // such task, returns false.
                    if (task.progress.status == 2)
                        return true;
                }
            }
        }
        return false;
    }
}
