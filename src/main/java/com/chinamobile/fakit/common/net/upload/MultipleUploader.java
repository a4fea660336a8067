/*
 * Runs group-keyed uploads: a static map ties each group id to a MultipleUploader entry that holds
 * that group's headers, its UploadTask list, a one-thread executor and a stopped flag. doUpload
 * saves the items through UploadManager, then registers the group or revives its entry. It then
 * queues one UploadTask per item on that entry's executor, so the files of one group upload one
 * after another. Items that already carry an error code are not sent; they are marked finished and
 * failed, and a zero-progress broadcast goes out. stop and stopAll shut a group's executor down,
 * stop its tasks, clear its list and queue deletion of its stored rows.
 */
package com.chinamobile.fakit.common.net.upload;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultipleUploader {
    private final String TAG = "MultipleUploader";
    private Context mContext;
    protected UploadManager uploadManager;
    /**
     * Shared by every instance; the entry stored for a group is usually a different object from
     * the instance that calls doUpload or stop.
     */
    private static HashMap<String, MultipleUploader> runningTasks;
    /**
     * Thread count of each group's executor; with 1, a group's tasks run in submission order, one
     * at a time.
     */
    private final int MAX_TASK_SIZE = 1;
    private Map<String, String> mHeaders;
    private List<UploadTask> mUploadTasks;
    /**
     * Read through isStopped on the stored entry; stop sets it to its stopAll argument, and
     * doUpload clears it when it replaces a shut-down executor.
     */
    private boolean stopped = false;
    /**
     * Retry count handed to each new UploadTask; onReUpload overwrites it with the task's count,
     * and skipping an errored item resets it to 0. Because it belongs to the calling instance, its
     * value carries over between doUpload calls.
     */
    private int uploadTag = 0;
    /**
     * Null on a plain new instance; registUploadTask or doUpload sets it on the stored entry
     * before any task is queued.
     */
    private ExecutorService threadPoolExecutor;

    public MultipleUploader() {
        uploadManager = UploadManager.getInstance();
        mHeaders = new HashMap<>();
        mUploadTasks = new ArrayList<>();

    }

    static {
        runningTasks = new HashMap<String, MultipleUploader>();
    }

    /**
     * 获取全部正在上传的任务
     */
    public static HashMap<String, MultipleUploader> getRunningTasks() {
        // Returns the live map itself, so changes made by callers alter the registry that doUpload
        // and stop consult.
        return runningTasks;
    }


    public static void setRunningTasks(HashMap<String, MultipleUploader> runningTasks) {
        // Replaces the whole registry; every later lookup and registration uses the new map.
        MultipleUploader.runningTasks = runningTasks;
    }

    /**
     * 设置标志位
     */
    private void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void addHeaders(Map<String, String> headers) {
        // Merges into this instance's map, with later keys overwriting equal ones; tasks only
        // receive headers from the entry stored for their group.
        mHeaders.putAll(headers);
    }


    /**
     * 检查网络连接
     */
    public boolean checkNetwork() {
        // With no context from setContext the check reports no network, and that ends retries in
        // onReUpload.
        if (mContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                // Returns true as soon as any network reports CONNECTED; a null or empty array
                // gives false.
                for (NetworkInfo anInfo : info) {
                    if (anInfo != null && anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当某个上传线程上传完成后，继续上传该线程所属的组中的其他文件
     */
    protected synchronized void continueUpload(UploadInfoBean uploadInfoBean) {

    }

    /**
     * Also has no body here; onReUpload calls it after its 10 second wait.
     */
    protected synchronized void reUpload(final UploadInfoBean uploadInfoBean) {

    }

    /**
     * Wraps the single item in a list so it takes the same save, register and queue path.
     */
    protected synchronized void doUpload(UploadInfoBean uploadInfoBean) {
        List<UploadInfoBean> uploadInfoBeans = new ArrayList<>();
        uploadInfoBeans.add(uploadInfoBean);
        doUpload(uploadInfoBeans);
    }

    /**
     * All items are treated as one group, the group id of the first item; a null or empty list
     * does nothing.
     */
    protected synchronized void doUpload(final List<UploadInfoBean> uploadInfoBeans) {

        if (uploadInfoBeans != null && uploadInfoBeans.size() > 0) {
            Log.e(TAG, "doUpload   uploadInfoBeans  :" + uploadInfoBeans.size());
            // 保存待上传的条目
            uploadManager.saveUploadInfo(uploadInfoBeans);
            // 注册待上传条目
            String groupId = uploadInfoBeans.get(0).getGroupId();
            // A known group keeps its entry, but if stop shut its executor down it gets a fresh
            // one-thread executor, because execute on a shut-down executor is rejected.
            if (runningTasks.containsKey(groupId)) {
                MultipleUploader multipleUploader = runningTasks.get(groupId);
                ExecutorService executorService = multipleUploader.getThreadPoolExecutor();
                if ((executorService == null || executorService.isShutdown())) {
                    multipleUploader.setStopped(false);
                    multipleUploader.setThreadPoolExecutor(Executors.newFixedThreadPool(MAX_TASK_SIZE));
                }
            } else {
                Log.e(TAG, "registUploadTask  :  " + groupId);
                // A new group is registered with an empty header map, so headers added on this
                // instance do not reach these tasks.
                registUploadTask(groupId, new HashMap<String, String>());
            }
            // Looked up after registration, so it is non-null in both branches.
            final MultipleUploader multipleUploader = runningTasks.get(groupId);
            //上传
            for (UploadInfoBean bean : uploadInfoBeans) {
                // Items with no file path are skipped without any database update, so their saved
                // rows are left as they are.
                if (bean == null || bean.getFilePath() == null) {
                    continue;
                }
                //不进行重试
                if (!TextUtils.isEmpty(bean.getErrorCode())) {
                    // Items with an error code are closed out without uploading: progress 0 is
                    // broadcast, then finished is set to true and state to false, and
                    // updateUploadInfo writes them and broadcasts the group's counts.
                    uploadTag = 0;
                    bean.setProgress(0);
                    Intent progressIntent = new Intent(EventTag.CALCULATE_PROGRESS);
                    progressIntent.putExtra("data", bean);
                    LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(progressIntent);
                    bean.setFinished(true);
                    bean.setState(false);
                    uploadManager.updateUploadInfo(bean);
                    continue;
                }
                // Each task takes the stored entry's headers but this instance's uploadTag and
                // mContext.
                UploadTask uploadTask = new UploadTask(bean);
                uploadTask.setHeaders(multipleUploader.getmHeaders());
                uploadTask.setUploadTaskListener(new UploadTask.UploadTaskListener() {

                    @Override
                    public void onFail(UploadInfoBean uploadInfoBean) {
                        continueUpload(uploadInfoBean);
                    }

                    @Override
                    public void onReUpload(final UploadInfoBean uploadInfoBean, int reUploadTag) {
                        // A count of 0 or no connected network ends retrying. Otherwise the thread
                        // running the callback sleeps 10 × 1000 ms = 10 s before reUpload; an
                        // interrupt, such as one from shutdownNow, only cuts the wait short and
                        // reUpload still runs.
                        uploadTag = reUploadTag;
                        if (uploadTag == 0 || !checkNetwork()) {
                            return;
                        }
                        try {
                            Thread.sleep(10 * 1000);
                        } catch (Exception e) {

                        }
                        Log.e("MultiUPloader", "reUpload" + uploadTag + "次");
                        reUpload(uploadInfoBean);

                    }

                    @Override
                    public void onSuccess(UploadInfoBean uploadInfoBean) {
                        continueUpload(uploadInfoBean);

                    }

                    @Override
                    public void onUploadStart(UploadInfoBean uploadInfoBean) {

                    }

                    @Override
                    public void onStop(UploadInfoBean uploadInfoBean) {

                    }

                }, uploadTag, mContext);
                // The task is recorded first so that stop can reach it, then queued on the group's
                // executor.
                multipleUploader.getmUploadTasks().add(uploadTask);
                runningTasks.get(groupId).getThreadPoolExecutor().execute(uploadTask);

            }
        }
    }

    public ExecutorService getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    public void setThreadPoolExecutor(ExecutorService threadPoolExecutor) {
        this.threadPoolExecutor = threadPoolExecutor;
    }

    /**
     * 取消所有的上传
     */
    public synchronized void stopAll() {
        if (runningTasks == null) {
            return;
        }
        for (String groupId : runningTasks.keySet()) {
            stop(groupId, true);
        }
    }

    /**
     * For a known group only the headers are replaced, while its executor and tasks stay; a
     * shut-down executor is not revived here. A new group gets a fresh entry with its own
     * one-thread executor.
     */
    public void registUploadTask(String groupId, Map<String, String> headers) {
        //已经注册过
        if (runningTasks.containsKey(groupId)) {
            MultipleUploader multipleUploader = runningTasks.get(groupId);
            multipleUploader.setmHeaders(headers);
            runningTasks.put(groupId, multipleUploader);
        } else {
            ExecutorService executorService = Executors.newFixedThreadPool(MAX_TASK_SIZE);
            MultipleUploader multipleUploader = new MultipleUploader();
            multipleUploader.setmHeaders(headers);
            multipleUploader.setmUploadTasks(new ArrayList<UploadTask>());
            multipleUploader.setThreadPoolExecutor(executorService);
            runningTasks.put(groupId, multipleUploader);
        }
        Log.e("runningTasks", runningTasks.size() + "");
    }

    /**
     * 停止上传组
     *
     * @param groupId 相册ID
     * @param stopAll 是否停止 true 停止并删除该组全部任务
     */
    public synchronized void stop(String groupId, boolean stopAll) {
        // With stopAll false this only clears the stopped flag. With true, the executor is shut
        // down first so that queued tasks never start, then each running task is stopped, the list
        // is cleared and the group's rows are queued for deletion.
        if (runningTasks == null) {
            return;
        }
        MultipleUploader multipleUploader = runningTasks.get(groupId);
        if (multipleUploader == null) {
            return;
        }
        List<UploadTask> uploadTaskList = multipleUploader.getmUploadTasks();
        runningTasks.get(groupId).setStopped(stopAll);

        if (stopAll) {
            if (multipleUploader.getThreadPoolExecutor() != null) {
                multipleUploader.getThreadPoolExecutor().shutdownNow();
            }
            if (uploadTaskList != null) {
                Log.e(TAG, "delete   " + groupId + "   " + uploadTaskList.size());
                for (UploadTask uploadTask : uploadTaskList) {
                    uploadTask.stop();
                }
                uploadTaskList.clear();
                // 处理数据库
                uploadManager.deleteUploadInfoAllByUID(groupId);
            }
        }
    }

    //验证有任务正在上传
    public boolean hasTaskRunning(List<String> photoIds) {
        // Returns true as soon as any id in the list is registered; an empty list gives false, and
        // a stopped group still counts.
        for (String groupId : photoIds) {
            if (runningTasks.containsKey(groupId)) {
                return true;
            }
        }
        return false;
    }

    //判断指定组是否正在上传
    public boolean hasTaskRunning(String groupId) {
        if (runningTasks.containsKey(groupId)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否停止
     */
    public boolean isStopped(String groupId) {
        // An unregistered group gives false, the same answer as a group that was never stopped.
        MultipleUploader multipleUploader = runningTasks.get(groupId);
        if (multipleUploader != null) {
            return multipleUploader.stopped;
        } else {
            return false;
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Map<String, String> getmHeaders() {
        return mHeaders;
    }

    public void setmHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public List<UploadTask> getmUploadTasks() {
        return mUploadTasks;
    }

    public void setmUploadTasks(List<UploadTask> uploadTasks) {
        mUploadTasks = uploadTasks;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    public void setUploadManager(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }
}
