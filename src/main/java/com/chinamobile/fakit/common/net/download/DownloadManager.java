/*
 * Runs Downloader tasks on one worker thread, so downloads execute one at a time in submission
 * order. It keeps a record for each task that was submitted with the record flag. Each record
 * pairs the task's Future with its group, task id, local path and URL, which lets stopAll cancel
 * by group, restart resubmit a group, and taskRunning look up an id. A Downloader reports back
 * through TaskManageListener, which cancels the matching records and optionally drops them. The
 * static pool and list are created by the private constructor on the first getInstance call.
 */
package com.chinamobile.fakit.common.net.download;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 下载管理类<br>
 * 负责将下载任务放入线程池中执行
 *
 */
public class DownloadManager {

    private static DownloadManager downloadManager;

    private DownloadManager() {
        threadPoolExecutor = Executors.newFixedThreadPool(1);//核心线程数
        taskList = new CopyOnWriteArrayList<TaskBean>();
    }

    public static DownloadManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * 停止指定的下载任务
     *
     * @param needRemove 是否清除该下载任务的记录
     */
    private void stopTask(String taskId, boolean needRemove) {
        // Matches are gathered first and removed together afterwards; with needRemove false the
        // cancelled records stay in the list, so taskRunning keeps reporting their id.
        List<TaskBean> tempTaskList = new ArrayList<TaskBean>();
        // A null id becomes an empty string so equals can be called on it; it then matches only
        // records whose id is an empty string.
        if( taskId == null ){
            taskId = "";
        }
        for (TaskBean bean : taskList) {
            if (taskId.equals(bean.taskId)) {
                if (!bean.future.isCancelled()) {
                    // cancel(true) interrupts the worker if the download is already running; a
                    // task still in the queue is never started.
                    bean.future.cancel(true);
                }
                tempTaskList.add(bean);
            }
        }
        if (needRemove) {
            taskList.removeAll(tempTaskList);
        }
    }

    /**
     * 执行指定的下载任务
     * @param needTask 是否将downloader添加进集合
     */
    public void execute(Activity activity, String groupId, String taskId, String localPath, String downLoadUrl, boolean needTask, final DownloadListener downloadListener) {
        // This overload passes an empty file name to Downloader, while the overload below passes
        // the caller's file name.
        Downloader downloader = new Downloader(activity, groupId, taskId, localPath, "", downLoadUrl);
        downloader.setDownloadListener(downloadListener);
        downloader.setManageListener(new TaskManageListener() {
            @Override
            public void onRemoveTask(String taskId, boolean needRemove) {
                stopTask(taskId, needRemove);
            }
        });
        // The task is queued before any record exists, so with needTask false it still runs, but
        // no stop or restart method here can reach it.
        Future future = threadPoolExecutor.submit(downloader);
        if (needTask) {
            TaskBean taskBean = new TaskBean();
            taskBean.future = future;
            taskBean.groupId = groupId;
            taskBean.taskId = taskId;
            taskBean.path = localPath;
            taskBean.thumbnailUrl = downLoadUrl;
            taskList.add(taskBean);
        }
    }

    /**
     * 获取指定分组的下载任务个数
     */
    public int getTaskListSize(String groupId) {
        // Counts records, not running downloads; for example, records in groups a, a and b give 2
        // for group a.
        int count=0;
        for(TaskBean taskBean:taskList){
            if(taskBean.groupId.equals(groupId)){
                count++;
            }
        }
        return count;
    }

    /**
     * 重新启动下载任务
     */
    public void restart(Activity activity, String groupId, DownloadListener downloadListener) {
        // The copy-on-write list iterates over a snapshot, so the records that execute adds inside
        // this loop are not visited again and the loop ends.
        for (TaskBean taskBean : taskList) {
            if (taskBean.groupId.equals(groupId)) {
                // Replaces the existing record with one holding the new future. The new run reuses
                // the stored path and URL.
                taskList.remove(taskBean);
                execute(activity, taskBean.groupId, taskBean.taskId, taskBean.path, taskBean.thumbnailUrl, true, downloadListener);
            }
        }
    }

    /**
     * 停止指定分组的所有下载任务
     */
    public void stopAll(String groupId) {
        // Cancelling and removing are two passes, each over a snapshot, so removing records inside
        // the for-each does not throw ConcurrentModificationException.
        for (TaskBean taskBean : taskList) {
            if (taskBean.groupId.equals(groupId)) {
                if (!taskBean.future.isCancelled()) {
                    taskBean.future.cancel(true);
                }
            }
        }
        for(TaskBean taskBean : taskList){
            if(taskBean.groupId.equals(groupId))
                taskList.remove(taskBean);
        }
    }

    /**
     * 判断任务是否正在运行
     */
    public boolean taskRunning(String taskId)
    {
        // Reports only whether a record with this id exists, so a cancelled or finished task whose
        // record was kept still counts as running.
        boolean running=false;
        if( taskId == null )
        {
            taskId="";
        }
        for (TaskBean bean : taskList)
        {
            if (taskId.equals(bean.taskId))
            {
                running= true;
                break;
            }
        }
        return running;
    }

    /**
     * 停止所有任务
     */
    public void stopAll() {
        // Cancels every recorded future, then empties the list; tasks submitted without a record
        // are not affected.
        for (TaskBean bean : taskList) {
            if (!bean.future.isCancelled()) {
                bean.future.cancel(true);
            }
        }
        taskList.clear();
    }

    /**
     * 执行指定的下载任务
     * @param isNeedAddTask 是否将downloader添加进集合
     */
    public void execute(Activity activity, String groupId, String taskId, String localPath, String fileName,String downLoadUrl, boolean isNeedAddTask, final DownloadListener downloadListener) {
        // Same flow as the overload above, except that the caller's file name is passed through to
        // Downloader.
        Downloader downloader = new Downloader(activity, groupId, taskId, localPath, fileName, downLoadUrl);
        downloader.setDownloadListener(downloadListener);
        downloader.setManageListener(new TaskManageListener() {
            @Override
            public void onRemoveTask(String taskId, boolean needRemove) {
                stopTask(taskId, needRemove);
            }
        });
        Future future = threadPoolExecutor.submit(downloader);
        if (isNeedAddTask) {
            TaskBean taskBean = new TaskBean();
            taskBean.future = future;
            taskBean.groupId = groupId;
            taskBean.taskId = taskId;
            taskBean.path = localPath;
            taskBean.thumbnailUrl = downLoadUrl;
            taskList.add(taskBean);
        }
    }

    /**
     * Static, yet assigned in the constructor; with a single thread, a new download waits until
     * the one ahead of it finishes or is cancelled.
     */
    private static ExecutorService threadPoolExecutor;//线程池

    private static List<TaskBean> taskList;//下载任务集合

    //下载线程管理
    public  interface TaskManageListener{
        /**
         * 停止任务
         * @param taskId 任务id
         * @param needRemove 是否删除保留的记录
         */
        public void onRemoveTask(String taskId, boolean needRemove);
    }


    /**
     * Inner class, so instances are created through the manager; thumbnailUrl holds the download
     * URL passed to execute, which restart reuses.
     */
    public class TaskBean{
        public Future future;//任务
        public String groupId;
        public String path;
        public String thumbnailUrl;
        public String taskId;
    }
}
