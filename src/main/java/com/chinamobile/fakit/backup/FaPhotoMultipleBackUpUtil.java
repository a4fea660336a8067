/*
 * Keeps a static registry that maps a user phone number to a per-user entry holding that user's
 * headers, upload tasks, single-thread executor and stopped flag, and provides the step that runs
 * one BackUpTask per item. The same class is also the base of the scheduling singleton. Methods
 * such as doUpload, stop and isStopped run on whichever instance is called, but read and change
 * the registry entry for the item's user. continueUpload and reUpload are empty hooks here; the
 * BackUpTask callbacks built in doUpload call them on the instance doUpload ran on, so a subclass
 * override receives them.
 */
package com.chinamobile.fakit.backup;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FaPhotoMultipleBackUpUtil {
    private final String TAG = "FaBackUpUtilMul";
    /**
     * Thread count for the executors that doUpload recreates. With 1, a user's uploads run one at
     * a time.
     */
    private final int MAX_TASK_SIZE = 1;
    private ExecutorService threadPoolExecutor;
    protected BackUpPhotoManager backupManager;
    private Map<String, String> mHeaders;
    private List<BackUpTask> mBackUpTask;
    /**
     * Meaningful on registry entries: stop sets it, and isStopped and doUpload read it for the
     * item's user.
     */
    private boolean stopped = false;
    /**
     * The last netType passed to onReUpload. It is handed to each new BackUpTask, and a non-zero
     * value enables the delayed retry.
     */
    private int uploadTag = 0;
    private Context mContext;
    /**
     * Shared by all instances and keyed by user phone number. registUploadTask adds entries, and
     * nothing in this class removes them.
     */
    private static HashMap<String, FaPhotoMultipleBackUpUtil> runningTasks = new HashMap<>();

    public static HashMap<String, FaPhotoMultipleBackUpUtil> getRunningTasks() {
        return runningTasks;
    }

    /**
     * Replaces the map for every instance, the subclass singleton included.
     */
    public static void setRunningTasks(HashMap<String, FaPhotoMultipleBackUpUtil> runningTasks) {
        FaPhotoMultipleBackUpUtil.runningTasks = runningTasks;
    }

    /**
     * Every instance, registry entries included, takes the shared BackUpPhotoManager and the
     * global context. The executor stays null until registUploadTask or doUpload sets one.
     */
    public FaPhotoMultipleBackUpUtil() {
        backupManager = BackUpPhotoManager.getInstance();
        mHeaders = new HashMap<>();
        mBackUpTask = new ArrayList<>();
        mContext = FamilyAlbum.context;
    }

    /**
     * Hook for retrying an item. It is empty here and overridden by FaPhotoBackUpUtil.
     */
    protected synchronized void reUpload(BackUpAlbumInfo album) {

    }


    public ExecutorService getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    public void setThreadPoolExecutor(ExecutorService threadPoolExecutor) {
        this.threadPoolExecutor = threadPoolExecutor;
    }

    public BackUpPhotoManager getUploadManager() {
        return backupManager;
    }

    public void setUploadManager(BackUpPhotoManager backupManager) {
        this.backupManager = backupManager;
    }

    public Map<String, String> getmHeaders() {
        return mHeaders;
    }

    /**
     * Replaces the header map reference, unlike addHeaders, which merges into the current map and
     * overwrites equal keys.
     */
    public void setmHeaders(Map<String, String> mHeaders) {
        this.mHeaders = mHeaders;
    }

    public void addHeaders(Map<String, String> mHeaders) {
        this.mHeaders.putAll(mHeaders);
    }

    public List<BackUpTask> getmUploadTasks() {
        return mBackUpTask;
    }

    public void setmUploadTasks(List<BackUpTask> mBackUpTask) {
        this.mBackUpTask = mBackUpTask;
    }

    private void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. It returns false with no context,
     * no ConnectivityManager or no networks.
     */
    public boolean checkNetwork() {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (NetworkInfo info : allNetworkInfo) {
                    if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    protected synchronized void continueUpload(BackUpAlbumInfo album) {

    }

    /**
     * Saves the item and makes sure its user has a registry entry with a live executor. It then
     * either runs a BackUpTask or, if the item already carries an error code, finishes it without
     * a transfer. The list only ever holds albumInfo, so albumFile below is the same object.
     */
    protected synchronized void doUpload(BackUpAlbumInfo albumInfo) {
        List<BackUpAlbumInfo> uploadTasks = new ArrayList<>();
        uploadTasks.add(albumInfo);
        if (uploadTasks.size() > 0) {
            backupManager.saveBackUpInfo(uploadTasks);
            String userPhoneNum = uploadTasks.get(0).getUserPhoneNum();
            FaPhotoMultipleBackUpUtil faPhotoMultipleBackUpUtil = null;
            if (runningTasks.containsKey(userPhoneNum)) {
                faPhotoMultipleBackUpUtil = runningTasks.get(userPhoneNum);
                ExecutorService threadPoolExecutor = faPhotoMultipleBackUpUtil.getThreadPoolExecutor();
                // After stop shuts the pool down, a new single-thread pool lets this user's
                // uploads resume.
                if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {
                    faPhotoMultipleBackUpUtil.setThreadPoolExecutor(Executors.newFixedThreadPool(MAX_TASK_SIZE));
                }
            } else {
                Log.e(TAG, "registUploadTask  :  " + userPhoneNum);
                registUploadTask(userPhoneNum, new HashMap<String, String>());
                faPhotoMultipleBackUpUtil = runningTasks.get(userPhoneNum);
            }
            for (BackUpAlbumInfo albumFile : uploadTasks) {
                // Items without a local path get no task and no progress broadcast, although they
                // were already saved above.
                if (albumFile == null || TextUtils.isEmpty(albumFile.getMediaPath())) {
                    continue;
                }
                // No error code came back from the URL request, so the file is transferred.
                if (albumFile.getErrorCode() == null) {
                    Log.i("非秒传", "continueUpload");
                    final BackUpTask simpleUploader = new BackUpTask(albumFile);
                    simpleUploader.setHeaders(faPhotoMultipleBackUpUtil.getmHeaders());
                    simpleUploader.setUploadTaskListener(new BackUpTask.BackUpTaskListener() {
                        @Override
                        public void onUploadStart(BackUpAlbumInfo task) {

                        }

                        @Override
                        public void onFail(BackUpAlbumInfo task) {
                            // Success and failure both call continueUpload on the instance
                            // doUpload ran on, so the scheduler moves on either way.
                            continueUpload(task);
                        }

                        @Override
                        public void onSuccess(BackUpAlbumInfo task) {
                            continueUpload(task);
                        }


                        @Override
                        public void onReUpload(BackUpAlbumInfo task, int netType) {
                            // For example, netType 2 with a connected network sleeps 10 s on the
                            // callback's thread, then puts the item back at the head of the queue
                            // through reUpload. netType 0, or no connected network, skips the
                            // retry.
                            uploadTag = netType;
                            if (uploadTag != 0 && checkNetwork()) {
                                try {
                                    Thread.sleep(10 * 1000);
                                } catch (Exception e) {
                                }
                                Log.e("MultiUPloader", "reUpload" + uploadTag + "次");
                                reUpload(task);
                            }
                        }

                        @Override
                        public void onStop(BackUpAlbumInfo task) {

                        }
                    }, uploadTag, mContext);
                    // Recorded on the entry so that stop can call stop() on it.
                    faPhotoMultipleBackUpUtil.getmUploadTasks().add(simpleUploader);
                    ExecutorService threadPoolExecutor = faPhotoMultipleBackUpUtil.getThreadPoolExecutor();
                    threadPoolExecutor.execute(simpleUploader);
                    try {
                        // The pool is not shut down here, so this normally returns false after
                        // 1200 ms and mainly delays the caller. It returns true only when stop has
                        // shut the pool down and its task has ended.
                        boolean b = threadPoolExecutor.awaitTermination(1200, TimeUnit.MILLISECONDS);
                        Log.i(TAG, "doUpload:awaitTermination " + b);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    String code = albumInfo.getErrorCode();
                    // This code marks the item finished and renames it, then falls through to the
                    // 100% progress broadcast.
                    if ("1809012000".equals(code)) {
                        albumInfo.setFinished(true);
                        int index = albumInfo.getMediaName().lastIndexOf(".");
                        // For example, a.jpg becomes 非法命名.jpg. A name without a dot gets no
                        // extension.
                        albumInfo.setMediaName("非法命名" + (index >= 0 ? albumInfo.getMediaName().substring(index) : ""));
                    } else if ("1809011201".equals(code)) {
                        // This code saves the item with true and returns at once, with no progress
                        // broadcast.
                        backupManager.updateBackUpInfo(albumFile, true);
                        return;
                    }
                    // Any other code, and the renamed case, end here. Progress is reported as 100
                    // through a local broadcast, and the record is updated unless the user is
                    // stopped.
                    albumFile.setProgress(100);
                    Intent intent2 = new Intent(EventTag.CALCULATE_BACKUP_PROGRESS);
                    intent2.putExtra("data", albumFile);
                    LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent2);
                    albumFile.setState(false);

                    // Reads the registered per-user instance's flag
                    // that stop() sets.
                    if (!faPhotoMultipleBackUpUtil.stopped) {
                        backupManager.updateBackUpInfo(albumFile, false);
                    }
                }
            }
        }
    }

    /**
     * Stays true after stop, because stop keeps the entry.
     */
    public boolean hasTaskRunning(String userPhoneNum) {
        return runningTasks.containsKey(userPhoneNum);
    }

    /**
     * An unregistered user reads as not stopped.
     */
    public boolean isStopped(String userPhoneNum) {
        FaPhotoMultipleBackUpUtil aMultiple = runningTasks.get(userPhoneNum);
        if (aMultiple != null) {
            return aMultiple.stopped;
        }
        return false;
    }

    /**
     * An existing entry keeps its executor and task list and only has its headers replaced. A new
     * entry gets a single-thread pool and an empty task list. The map is keyed by user, so
     * repeated calls never create a second entry.
     */
    public void registUploadTask(String userPhoneNum, Map<String, String> headers) {
        if (runningTasks.containsKey(userPhoneNum)) {
            FaPhotoMultipleBackUpUtil faPhotoMultipleBackUpUtil = runningTasks.get(userPhoneNum);
            faPhotoMultipleBackUpUtil.setmHeaders(headers);
            runningTasks.put(userPhoneNum, faPhotoMultipleBackUpUtil);
        } else {
            ExecutorService threadPoolExecutor = Executors.newFixedThreadPool(1);
            FaPhotoMultipleBackUpUtil faPhotoMultipleBackUpUtil = new FaPhotoMultipleBackUpUtil();
            faPhotoMultipleBackUpUtil.setmHeaders(headers);
            faPhotoMultipleBackUpUtil.setmUploadTasks(new ArrayList<BackUpTask>());
            faPhotoMultipleBackUpUtil.setThreadPoolExecutor(threadPoolExecutor);
            runningTasks.put(userPhoneNum, faPhotoMultipleBackUpUtil);
        }
        Log.e("FaBackUpUtilMul", runningTasks.size() + "");
    }


    /**
     * With false, it only clears the user's stopped flag and leaves a shut-down executor for
     * doUpload to replace. With true, it sets the flag, calls shutdownNow on the executor, which
     * interrupts running work, and stops every BackUpTask recorded for the user. Unregistered
     * users are ignored.
     */
    public synchronized void stop(String userPhoneNum, boolean isStopped) {
        if (runningTasks != null) {
            FaPhotoMultipleBackUpUtil faPhotoMultipleBackUpUtil = runningTasks.get(userPhoneNum);
            if (faPhotoMultipleBackUpUtil != null) {
                List<BackUpTask> uploadTasks = faPhotoMultipleBackUpUtil.getmUploadTasks();
                faPhotoMultipleBackUpUtil.setStopped(isStopped);
                if (!isStopped) {
                    return;
                }
                if (faPhotoMultipleBackUpUtil.getThreadPoolExecutor() != null) {
                    faPhotoMultipleBackUpUtil.getThreadPoolExecutor().shutdownNow();
                }
                if (uploadTasks != null) {
                    Log.e(TAG, "stop   " + userPhoneNum + "   " + uploadTasks.size());
                    for (BackUpTask control : uploadTasks) {
                        control.stop();
                    }
                }
            }
        }

    }

    /**
     * Stops every registered user. On the scheduling singleton the overridden stop runs, so it
     * also wakes the scheduler. stop adds and removes no keys, so the key iteration is not
     * disturbed.
     */
    public synchronized void stopAll() {
        if (runningTasks != null) {
            Set<String> strings = runningTasks.keySet();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()) {
                String temp = iterator.next();
                stop(temp, true);
            }
        }
    }


    /**
     * Used by checkNetwork and passed to each new BackUpTask. It affects only this instance;
     * registry entries keep their own context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
}
