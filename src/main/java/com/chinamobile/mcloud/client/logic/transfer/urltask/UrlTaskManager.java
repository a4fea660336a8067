/*
 * Wraps the UrlTask download engine in a single shared manager that queues URL downloads, starts,
 * pauses and deletes them, and keeps per-URL state for the UI. Nearly every public action is
 * handed to a shared five-thread pool, so callers return at once and results arrive later as
 * messages, either through MessageCenter or copied to each registered Handler. Tasks are keyed
 * everywhere by their URL: taskCache maps it to a TransferTaskInfo, downloadItems to a 0/1/2
 * outcome and sucessItems to a size. canExec decides whether work may run. Pausing sets a node's
 * mode so execAll can tell automatic suspensions (searchByExt), which it resumes, from user pauses
 * (all), which it leaves alone. getInstance must run first, since it also wires UrlTask to this
 * manager and its callback.
 */
package com.chinamobile.mcloud.client.logic.transfer.urltask;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.db.HDTaskDao;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.custom.trans.UrlTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UrlTaskManager {
    /**
     * 下载成功
     */
    public static final int STATE_DOWNLOAD_ITEM_SUCCESS = 1;
    /**
     * 下载失败
     */
    public static final int STATE_DOWNLOAD_ITEM_FAILED = 2;
    /**
     * 默认下载状态
     */
    public static final int STATE_DOWNLOAD_ITEM_DEFAULT = 0;
    private static final String TAG = "UrlTaskManager";
    /**
     * Number of eligible tasks that execAll() starts with true as the second startTask argument;
     * any later eligible tasks get false.
     */
    private static final int TASK_MAX_CONCURRENT = 2;
    /**
     * Created once, together with the manager, in getInstance and handed to UrlTask; deleteTask
     * and pauseTask also call it directly.
     */
    private static UrlTaskCallback callback;
    /**
     * Static, so all queued work of this class shares these five threads; jobs queued from
     * different calls can run at the same time and in any order relative to each other.
     */
    private static ExecutorService excutorPool = Executors.newFixedThreadPool(5);
    private static UrlTaskManager manager;
    /**
     * Copy-on-write, so the send loops can iterate while handlers are added or removed from other
     * threads.
     */
    private List<Handler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by node.url. Entries are added by refershTasksCache and initTasksCache and dropped
     * only by removeCache, removeTaskCache or an initTasksCache rebuild.
     */
    private Map<String, TransferTaskInfo> taskCache = Collections.synchronizedMap(new HashMap<String, TransferTaskInfo>());
    /**
     * Keyed by URL; isSucessTask checks only whether a key is present, and this class never reads
     * the stored size.
     */
    private Map<String, Long> sucessItems = new HashMap<>();
    /**
     * startAndAllItems resets every listed URL to 0 and addUrlTask sets its new URL to 0,
     * overwriting any earlier success or failure code.
     */
    private Map<String, Integer> downloadItems = new HashMap<>();
    private List<TransferTaskInfo> taskDoingCache = new ArrayList<>();
    private Context context;
    /**
     * Set by checkLogin and again at the end of start; while it is true, checkLogin does not call
     * start.
     */
    private boolean isLogin = false;


    /**
     * Private, so instances come only from getInstance, which passes the application context
     * instead when given an Activity.
     */
    private UrlTaskManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on the manager, so a single add and a list add never build nodes at the same
     * time. When no node can be built, message TransferActionMessage.TRANSFER_DOWNLOADURL_NOTHING is sent and only a refresh follows.
     */
    private synchronized void addUrlTask(Base hdTask) {
        FileNode node = null;
        try {
            node = TransferUtils.buildDownloadUrlTask(context, hdTask);
            if (node != null) {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_SHOW_DOT, Integer.valueOf(1));
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_BATCH_ADD, Integer.valueOf(4));
                // sendUIMessage refreshes only when its argument is false, so a node with a local
                // path produces no refresh here.
                sendUIMessage(isAdd(hdTask, new FileNode[]{node}));
                LogUtil.i(TAG, "addTask node.remotePath = " + node.remotePath + " node.localPath = " + node.localPath);
                UrlTask.getInstance().addTask(node.remotePath, node.localPath);
                // 记录下载项，初始为默认状态
                addDownloadItems(hdTask.getDownUrl(), STATE_DOWNLOAD_ITEM_DEFAULT);
                // Creates TransferTaskInfo entries for any listed node that is not yet cached, so
                // later lookups by URL find the new task.
                refershTasksCache();
                // With the Wi-Fi-only setting on and no Wi-Fi, nothing starts; every running,
                // waiting or pending task is instead suspended in resumable mode.
                if (canExec()) {
                    UrlTask.getInstance().exec();
                    LogUtil.i(TAG, " 执行下载任务");
                } else {
                    hangupAll();
                }
            } else {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_NOTHING);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "addUrlTask error:" + e.getMessage());
        }
        // Runs even after an exception, so a failed add still ends with a full refresh when no
        // node with a local path was produced.
        boolean isAdd = false;
        if (node != null) {
            isAdd = isAdd(hdTask, new FileNode[]{node});
        }
        sendUIMessage(isAdd);
    }

    /**
     * Builds nodes for the whole batch while holding the manager lock, but queueing happens in a
     * separate pool job, so the lock is released before any task reaches UrlTask. A null or empty
     * result sends TRANSFER_UPLOAD_NOTHING, and the final sendUIMessage then asks for a refresh.
     */
    private synchronized void addUrlTasks(final List<Base> hdTasks) {
        FileNode[] nodes = null;
        boolean isAdd = false;
        try {
            // nodes1 is final so the pool job below can capture it; nodes holds the same array for
            // the isAdd check after the try.
            final FileNode[] nodes1 = TransferUtils.buildDownloadUrlTasks(context, hdTasks);
            nodes = nodes1;
            isAdd = nodes1 != null && nodes1.length > 0;
            if (isAdd) {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_SHOW_DOT, Integer.valueOf(1));
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_BATCH_ADD, Integer.valueOf(4));
                excutorPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Messages TransferActionMessage.TRANSFER_URLTASK_ADD_BEGIN and TransferActionMessage.TRANSFER_URLTASK_ADD_END bracket the whole batch; TransferActionMessage.TRANSFER_URLTASK_NEED_REFRESH
                        // follows once every node is queued and before the cache refresh.
                        UrlTaskManager.getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_ADD_BEGIN);
                        for (int i = 0; i < nodes1.length; i++) {
                            UrlTask.getInstance().addTask(nodes1[i].remotePath, nodes1[i].localPath);
                        }
                        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_NEED_REFRESH);
                        refershTasksCache();
                        // Same gate as the single add: exec when canExec allows, otherwise suspend
                        // all active tasks in resumable mode.
                        if (canExec()) {
                            UrlTask.getInstance().exec();
                            LogUtil.i(TAG, " 执行下载任务");
                        } else {
                            hangupAll();
                        }
                        UrlTaskManager.getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_ADD_END);
                    }
                });
            } else {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "addUrlTasks error:" + e.getMessage());
        }
        // Evaluated right after the job is queued, not after it finishes; a refresh is sent only
        // when nothing counted as added.
        sendUIMessage(isAdd ? isAdd(hdTasks, nodes) : false);
    }

    /**
     * Creates the single manager lazily under the class lock. Only an Activity is swapped for its
     * application context; any other context is kept as given. UrlTask is initialised here, once,
     * with the manager and callback. On later calls the context argument is ignored.
     */
    public static synchronized UrlTaskManager getInstance(Context context) {
        if (manager == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            manager = new UrlTaskManager(context);
            callback = new UrlTaskCallback(context);
            UrlTask.getInstance().init(manager, callback);
        }
        return manager;
    }

    /**
     * Asks UrlTask to start every listed task with true as the second argument, walking the array
     * from last to first; any failure is only logged.
     */
    private void innerStartAll() {
        try {
            TransNode[] nodes = UrlTask.getInstance().list();
            if (nodes != null) {
                for (int i = nodes.length - 1; i >= 0; i--) {
                    UrlTask.getInstance().startTask(nodes[i].id, true);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "innerStartAll error:" + e.getMessage());
        }
    }

    /**
     * 开始的之后将所有的item地址放到downloadItems容器中
     */
    private void startAndAllItems() {
        // Also covers tasks that UrlTask already held, such as those restored by load in start,
        // and resets any stored success or failure for them to 0.
        TransNode[] nodes = UrlTask.getInstance().list();
        if (nodes != null) {
            for (TransNode node : nodes) {
                addDownloadItems(node.url, STATE_DOWNLOAD_ITEM_DEFAULT);
            }
        }
    }

    /**
     * 下载成功 1， 下载失败 2，默认 0
     */
    public void addDownloadItems(String key, int value) {
        downloadItems.put(key, value);
    }

    public void addHandler(Handler handler) {
        // Duplicates are ignored, so a Handler receives each broadcast once however often it
        // registers.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * 直接添加下载任务
     */
    public void addOutLinkdownloadTasks(final Base hdTask) {

        // Does nothing when not logged in or when hdTask is null. Unlike checkWapHdownloadTasks,
        // the task is not passed through fliterDownloadUrlTask. It is queued via addTaskLists, so
        // this method returns before any download is added.
        if (!GlobalConfig.getInstance().isLogined(context)) {
            return;
        }
        if (hdTask == null) {
            LogUtil.i(TAG, "hdTasks == null");
            return;
        }
        List<Base> filterTasks = new ArrayList<Base>();
        List<String> fileNames = new ArrayList<>();
        String downloadPathRoot = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
        String name = hdTask.getName();
        // fileNames is still empty at this point, so no names from the same call are passed to the
        // check.
        name = TransferUtils.checkDownloadFileName(context, name, downloadPathRoot, fileNames);
        LogUtil.d("fileName", "name:" + name);
        hdTask.setName(name);
        // mkdir creates only the last path segment, so the folder is created only when its parent
        // already exists.
        if (!FileUtil.isFileExist(downloadPathRoot) && StringUtils.isNotEmpty(downloadPathRoot)) {
            File file = new File(downloadPathRoot);
            file.mkdir();
        }
        hdTask.setLocalPath(downloadPathRoot);
        filterTasks.add(hdTask);
        fileNames.add(name);
        if (filterTasks.size() > 0) {
            LogUtil.i(TAG, "添加到下载列表的个数" + filterTasks.size());
            addTaskLists(filterTasks);
        }
    }

    /**
     * 添加成功的任务
     */
    public void addSucessTask(String key, long value) {
        sucessItems.put(key, value);
    }

    /**
     * Hands the single task to the pool; the lock on addUrlTask then serialises it with other
     * adds.
     */
    public void addTask(final Base hdTask) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                addUrlTask(hdTask);
            }
        });
    }

    /**
     * A null or empty list is dropped on the pool thread without sending any message.
     */
    public void addTaskLists(final List<Base> hdTasks) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (hdTasks != null && hdTasks.size() > 0) {
                    LogUtil.d(TAG, "url transfer task add");
                    addUrlTasks(hdTasks);
                }
            }
        });
    }

    /**
     * True unless the Wi-Fi-only transfer setting is on and the device is not on Wi-Fi. Example:
     * with the setting off it is true on mobile data; with the setting on it is true only on
     * Wi-Fi.
     */
    protected boolean canExec() {
        return !ConfigUtil.getTransWifi(context) || NetworkUtil.isWifi(context);
    }

    /**
     * Calls start only when isLogin was false and the login check now passes; start later reads
     * the login state into isLogin again.
     */
    public void checkLogin() {
        if (!isLogin) {
            isLogin = GlobalConfig.getInstance().isLogined(context);
            if (isLogin) {
                start();
            }
        }
    }

    /**
     * 查询数据库文件列表，add到下载管理器下载中
     */
    public void checkWapHdownloadTasks(final boolean isConfirmTip) {
        if (!GlobalConfig.getInstance().isLogined(context)) {
            return;
        }
        // The same tip flag is set false here and by saveWapHdownloadTaskToDB, and true by
        // saveHdownloadTaskToDB.
        ConfigUtil.LocalConfigUtil.putBoolean(context, "url_download_tip", false);
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the stored tasks, such as those inserted by saveWapHdownloadTaskToDB.
                List<Base> hdTasks = HDTaskDao.getInstance(context).queryTasks();
                if (hdTasks != null && hdTasks.size() != 0) {
                    List<Base> filterTasks = new ArrayList<Base>();
                    List<String> fileNames = new ArrayList<>();
                    for (int i = 0; i < hdTasks.size(); i++) {
                        Base hdTask = hdTasks.get(i);
                        String downloadPathRoot = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
                        String name = hdTask.getName();
                        // fileNames holds the names accepted earlier in this loop and is passed in
                        // with each name, so the check also sees names from the same batch.
                        name = TransferUtils.checkDownloadFileName(context, name, downloadPathRoot, fileNames);
                        LogUtil.d("fileName", "name:" + name);
                        hdTask.setName(name);
                        if (!FileUtil.isFileExist(downloadPathRoot) && StringUtils.isNotEmpty(downloadPathRoot)) {
                            File file = new File(downloadPathRoot);
                            file.mkdir();
                        }
                        hdTask.setLocalPath(downloadPathRoot);
                        // Only accepted tasks are deleted from the database and queued; rejected
                        // ones stay stored and are read again on the next call.
                        boolean isFliter = TransferUtils.fliterDownloadUrlTask(context, hdTask);
                        if (isFliter) {
                            filterTasks.add(hdTask);
                            HDTaskDao.getInstance(context).deleteTask(hdTask);
                            fileNames.add(name);
                        }
                    }
                    if (filterTasks.size() > 0) {
                        LogUtil.i(TAG, "添加到下载列表的个数" + filterTasks.size());
                        addTaskLists(filterTasks);
                        if (isConfirmTip) {
                            // Delayed 500 ms and sent only when something was queued; the queueing
                            // itself may still be pending on the pool at that moment.
                            MessageCenter.getInstance().sendEmptyMessageDelayed(GlobalMessageType.TransferActionMessage.TRANSFER_HDOWNLOAD_ADD_FROM_DB, 500L);
                        }
                    }
                } else {
                    LogUtil.i(TAG, "hdTasks == null || hdTasks.size() == 0");
                }
            }
        });
    }

    /**
     * Empties only sucessItems; taskCache and downloadItems keep their entries.
     */
    public void clear() {
        if (sucessItems != null) {
            sucessItems.clear();
        }
    }

    /**
     * Removes the task from UrlTask first, then passes the cached TransferTaskInfo to the
     * callback. The callback gets null when the URL is not cached, and the cache entry is not
     * removed here.
     */
    public void deleteTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    String key = node.url;
                    UrlTask.getInstance().deleteTask(new String[]{node.id});
                    callback.onTaskDelete(taskCache.get(key), true, false);
                    RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);
                }
            }
        });
    }

    public void execAll() {
        execAll(TASK_MAX_CONCURRENT);
    }

    /**
     * Returns the live map rather than a copy, so callers see later changes and their own changes
     * show up here.
     */
    public Map<String, Integer> getDownloadItems() {
        return downloadItems;
    }

    /**
     * 获取添加或成功或失败的item
     *
     * @param items
     * @return 0, 未使用;  1, 成功的个数; 2, 失败的个数
     */
    public int[] getItemsResult(Map<String, Integer> items) {
        // Index 0 is never written and stays 0; a null map yields {0, 0, 0}. Example: {a:1, b:2,
        // c:1, d:0} counts two successes and one failure, giving {0, 2, 1}; code 0 or any other
        // value is skipped.
        int result[] = new int[3];
        int sussNum = 0;
        int failNum = 0;
        if (items != null) {
            LogUtil.d("UrlTaskManager", "Items Map size: " + items.size());
            for (Map.Entry<String, Integer> entry : items.entrySet()) {
                if (entry.getValue() == STATE_DOWNLOAD_ITEM_SUCCESS) {
                    sussNum++;
                } else if (entry.getValue() == STATE_DOWNLOAD_ITEM_FAILED) {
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

    public List<TransferTaskInfo> getTaskDoingCache() {
        return taskDoingCache;
    }

    /**
     * Returns null when the URL is not cached or when the node is null, since that exception is
     * caught. On a hit, the cached info is given the passed node before it is returned.
     */
    public TransferTaskInfo getTaskInfo(TransNode node) {
        try {
            String key = node.url;
            LogUtil.i(TAG, "getTaskInfo get key = " + node.url + " node = " + node.toString());
            TransferTaskInfo taskInfo = taskCache.get(key);
            if (taskInfo != null) {
                taskInfo.setNode(node);
            }
            return taskInfo;
        } catch (Exception e) {
            LogUtil.e(TAG, "getTaskInfo error:" + e.getMessage());
        }
        return null;
    }

    /**
     * One entry per listed node, in UrlTask's order; an entry is null when its URL is missing from
     * taskCache.
     */
    public List<TransferTaskInfo> getTaskList() {
        List<TransferTaskInfo> taskInfos = new ArrayList<>();
        try {
            TransNode[] nodes = UrlTask.getInstance().list();
            if (nodes != null) {
                for (TransNode node : nodes) {
                    taskInfos.add(getTaskInfo(node));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTaskList error:" + e.getMessage());
        }
        return taskInfos;
    }

    public TransferTaskInfo getTransferTask(String fileUrl) {
        return taskCache.get(fileUrl);
    }

    /**
     * Does nothing when UrlTask lists no tasks. With the Wi-Fi-only setting on and no Wi-Fi, it
     * calls hangupAll(true), which pauses only unpaused tasks over 10 MiB. Otherwise it resumes
     * through execAll, starting two tasks with true when checkNetwork passes and none when it
     * fails.
     */
    public void handleNetChange() {
        try {
            List<TransferTaskInfo> doingTasks = getTaskList();
            if (doingTasks.size() == 0) {
                return;
            }
            if (ConfigUtil.getTransWifi(context)) {
                if (NetworkUtil.isWifi(context)) {
                    execAll(NetworkUtil.checkNetwork(context) ? 2 : 0);
                } else {
                    hangupAll(true);
                }
            } else {
                execAll(NetworkUtil.checkNetwork(context) ? 2 : 0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "handleNetChange error:" + e.getMessage());
        }
    }

    /**
     * Pauses every running, waiting or pending task in resumable mode.
     */
    public void hangupAll() {
        hangupAll(false);
    }

    public boolean hasTask() {
        try {
            TransNode[] nodes = UrlTask.getInstance().list();
            return nodes != null && nodes.length > 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "hasTask error:" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true when there are no tasks or when every task is paused or failed, and false as
     * soon as any task has another status.
     */
    public boolean hasTaskAndNoPause() {
        TransNode[] nodes = UrlTask.getInstance().list();
        if (nodes == null || nodes.length <= 0) {
            return true;
        }
        for (TransNode node : nodes) {
            if (!(node.status == McsStatus.paused || node.status == McsStatus.failed)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the cache from scratch out of UrlTask's list, replacing existing entries with new
     * TransferTaskInfo objects. If list returns null, the loop throws after the clear, and the
     * caught exception leaves the cache empty.
     */
    protected void initTasksCache() {
        try {
            taskCache.clear();
            TransNode[] taskInfos = UrlTask.getInstance().list();
            for (TransNode node : taskInfos) {
                String key = node.url;
                TransferTaskInfo taskInfo = new TransferTaskInfo(node, context);
                LogUtil.i(TAG, "initTasksCache put key = " + key + "taskInfo = " + taskInfo.toString());
                taskCache.put(key, taskInfo);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "initTasksCache error:" + e.getMessage());
        }
    }

    /**
     * True as soon as any node has a non-null local path; a null array throws inside the try and
     * yields false.
     */
    protected boolean isAdd(Base hdTask, FileNode[] nodes) {
        try {
            for (FileNode node : nodes) {
                if (node.localPath != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isAdd error:" + e.getMessage());
        }

        return false;
    }

    /**
     * True when the URL was recorded through addSucessTask and has not been cleared since.
     */
    public boolean isSucessTask(String url) {
        try {
            Long size = sucessItems.get(url);
            return size != null;
        } catch (Exception e) {
            LogUtil.e(TAG, "isSucessUploadTask error:" + e.getMessage());
        }
        return false;
    }

    public void pauseAll() {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sets mode all on the listed nodes before pausing them. execAll skips paused
                // tasks in that mode, as opposed to searchByExt, which the automatic hangup sets.
                tempStartAll();
                TransNode[] nodes = null;
                try {
                    nodes = UrlTask.getInstance().list();
                    if (nodes != null) {
                        for (TransNode node : nodes) {
                            UrlTask.getInstance().pauseTask(node.id);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "pauseAll error:" + e.getMessage());
                }
                // Sent even when listing or pausing failed.
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_PAUSE_ALL_COMPLETE);
                RecordPackageUtils.getInstance().get("30300206").finishSimple(context, true);
            }
        });
    }

    public void pauseTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    String key = node.url;
                    TransferTaskInfo taskInfo = taskCache.get(key);
                    // Marks this as a user pause, so execAll will not restart the task.
                    node.mode = FileNode.Type.all;
                    // For a pending task the callback is told directly; otherwise the handlers are
                    // only asked to refresh the whole list.
                    if (taskInfo != null && taskInfo.getMcsStatus() == McsStatus.pendding) {
                        UrlTask.getInstance().pauseTask(node.id);
                        callback.onTaskPause(taskInfo);
                    } else {
                        UrlTask.getInstance().pauseTask(node.id);
                        singleRefersh();
                    }
                    RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);
                }
            }
        });
    }

    protected void refersh() {
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_URLTASK);
    }

    /**
     * Only adds entries for newly listed URLs; existing entries are kept and none are removed.
     * Locking taskCache, which is the synchronized map's own mutex, makes the get and the put one
     * step, so two threads cannot both create an entry for the same URL.
     */
    protected void refershTasksCache() {
        try {
            TransNode[] nodes = UrlTask.getInstance().list();
            if (nodes != null) {
                for (TransNode node : nodes) {
                    // Each node has its own try, so one failing node does not stop the rest.
                    try {
                        String key = node.url;
                        synchronized (taskCache) {
                            TransferTaskInfo taskInfo = taskCache.get(key);
                            if (taskInfo == null) {
                                taskInfo = new TransferTaskInfo(node, context);
                                LogUtil.i(TAG, "添加至缓存 " + "put key = " + key + "taskInfo = " + taskInfo.toString());
                                taskCache.put(key, taskInfo);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "refershTasksCache error:" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "refershTasksCache error:" + e.getMessage());
        }
    }

    protected void refreshTask(int msg) {
        // Handlers receive the Integer as Message.obj, with what set to the refresh-one-task
        // message.
        sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK, Integer.valueOf(msg));
    }

    protected void removeCache(TransNode node) {
        try {
            String key = node.url;
            // Removing through keySet removes the whole entry; a null node throws and is only
            // logged.
            taskCache.keySet().remove(key);
        } catch (Exception e) {
            LogUtil.e(TAG, "removeCache error:" + e.getMessage());
        }
    }

    /**
     * clear downItems
     */
    public void removeDownAll() {
        downloadItems.clear();
    }

    /**
     * 删除downloadItems的map元素， Map中的key为唯一
     *
     * @param key
     */
    public void removeDownloadItem(String key) {
        downloadItems.keySet().remove(key);
    }

    public void removeHandler(Handler handler) {
        // Clears all of that handler's pending messages and callbacks, not only those sent from
        // here, before dropping it from the broadcast list.
        handler.removeCallbacksAndMessages(null);
        handlers.remove(handler);
    }

    public void removeTaskCache(String key) {
        taskCache.keySet().remove(key);
    }

    /**
     * Builds a download task from the model's CDN URL with file type 4 and queues it through
     * addOutLinkdownloadTasks rather than writing it to the database. Returns true even for a null
     * model, and the actual add happens several pool jobs later.
     */
    public boolean saveHdownloadTaskToDB(CloudFileInfoModel task) {
        if (task != null) {
            final Base hdownloadTask = new Base();
            hdownloadTask.setSize(task.getSize());
            hdownloadTask.setName(task.getName());
            hdownloadTask.setDownUrl(task.getCdnDownLoadUrl());
            hdownloadTask.setFileType(4);
            String downloadPathRoot = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
            ConfigUtil.LocalConfigUtil.putBoolean(context, "url_download_tip", true);
            if (!FileUtil.isFileExist(downloadPathRoot) && StringUtils.isNotEmpty(downloadPathRoot)) {
                File file = new File(downloadPathRoot);
                file.mkdir();
            }
            hdownloadTask.setLocalPath(downloadPathRoot);
            excutorPool.execute(new Runnable() {
                @Override
                public void run() {
                    addOutLinkdownloadTasks(hdownloadTask);
                }
            });
        }
        return true;
    }

    /**
     * Parses the link into a task, returning false when parsing yields null. The database insert
     * runs on the pool, so true is returned before the row exists; checkWapHdownloadTasks later
     * reads such rows.
     */
    public boolean saveWapHdownloadTaskToDB(String url) {
        LogUtil.i("saveWapHdownloadTaskToDB =", "hdownloadUrl = " + url);
        final Base hdTask = TransferUtils.parseWapHdownloadUrl(url);
        if (hdTask == null) {
            return false;
        }
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                HDTaskDao.getInstance(context).inserTask(hdTask);
            }
        });
        ConfigUtil.LocalConfigUtil.putBoolean(context, "url_download_tip", false);
        RecordPackage pack = RecordPackageUtils.getInstance().get("OUT_LINK_DOWNLOAD");
        pack.builder().setDefault(context).setOther("linkFrom:1;objectName:" + hdTask.getName());
        pack.finish(true);
        LogUtil.d(TAG, "wap launchs client high speed download");
        return true;
    }

    /**
     * Each registered handler gets its own empty message with this what value.
     */
    public void sendEmptyMesage(int msg) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(msg);
        }
    }

    public void sendMessage(int msg, Object object) {
        // The argument order is swapped to reach sendMessage(Object, int).
        sendMessage(object, msg);
    }

    protected void sendUIMessage(boolean isAdd) {
        // Refreshes the whole list only when nothing was added.
        if (!isAdd) {
            refersh();
        }
    }

    public void singleRefersh() {
        // Sends the same message as refersh.
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_URLTASK);
    }

    /**
     * Reloads UrlTask's saved tasks, rebuilds the cache, resets every item's outcome to 0 and
     * starts all tasks with true, then either execs or suspends according to canExec. The cache
     * and the item map are built from the list that load produces, and isLogin is refreshed only
     * at the end.
     */
    public void start() {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "excute start method to reload the transfer tasks");
                UrlTask.getInstance().load();
                initTasksCache();
                startAndAllItems();
                innerStartAll();
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_HAVE_DATA, Integer.valueOf(1));
                if (canExec()) {
                    UrlTask.getInstance().exec();
                } else {
                    hangupAll();
                }
                refersh();
                isLogin = GlobalConfig.getInstance().isLogined(context);
            }
        });
    }

    public void startAll() {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                // When allowed, marks every node with mode all, starts each one and resets item
                // outcomes. Otherwise each node is paused with mode searchByExt, so a later
                // execAll resumes it.
                if (canExec()) {
                    tempStartAll();
                    innerStartAll();
                    startAndAllItems();
                } else {
                    try {
                        TransNode[] nodes = UrlTask.getInstance().list();
                        if (nodes != null) {
                            for (TransNode node : nodes) {
                                node.mode = FileNode.Type.searchByExt;
                                UrlTask.getInstance().pauseTask(node.id);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "startAll error:" + e.getMessage());
                    }
                }
                // Sent in both branches, and also after an error is logged.
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.URLTASK_RESTORE_FINISH);
            }
        });
    }

    public void startTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                if (node != null) {
                    if (canExec()) {
                        UrlTask.getInstance().startTask(node.id, true);
                    } else {
                        // Paused in resumable mode so execAll can start the task once the network
                        // allows; the refresh below is sent even for a null node.
                        node.mode = FileNode.Type.searchByExt;
                        UrlTask.getInstance().pauseTask(node.id);
                    }
                    RecordPackageUtils.getInstance().get("30300052").finishSimple(context, true);
                }
                singleRefersh();
            }
        });
    }

    /**
     * A null list throws inside the try and is only logged.
     */
    protected void tempStartAll() {
        try {
            TransNode[] nodes = UrlTask.getInstance().list();
            for (TransNode node : nodes) {
                node.mode = FileNode.Type.all;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "tempStartAll error:" + e.getMessage());
        }
    }

    /**
     * Eligible nodes are those that are not failed and are either not paused or paused with mode
     * searchByExt. Each is set to mode all and started, with true for the first max of them and
     * false afterwards. Example with max 2 and nodes running, paused(all), paused(searchByExt),
     * failed, waiting: running, paused(searchByExt) and waiting start with true, true and false.
     */
    protected void execAll(final int max) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TransNode[] nodes = UrlTask.getInstance().list();
                    int excuteNum = 0;
                    if (nodes != null) {
                        for (TransNode node : nodes) {
                            McsStatus status = node.status;
                            // 跳过失败的任务和非自动挂起的暂停任务
                            if (((status == McsStatus.paused && node.mode == FileNode.Type.searchByExt) || status != McsStatus.paused)
                                    && status != McsStatus.failed) {
                                node.mode = FileNode.Type.all;
                                UrlTask.getInstance().startTask(node.id, excuteNum < max);
                                excuteNum++;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "execAll error:" + e.getMessage());
                } finally {
                    // The refresh is sent even when listing fails.
                    refersh();
                }
            }
        });
    }

    /**
     * With exceptAllow4g false, running, waiting and pending tasks are paused. With it true, any
     * task not already paused is paused only if its file is over 10 MiB, which is 10485760 bytes.
     * Example: a running 15 MiB task (15728640 bytes) is paused, while a 5 MiB one keeps going.
     * Paused tasks get mode searchByExt so execAll can resume them.
     */
    public void hangupAll(final boolean exceptAllow4g) {
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TransNode[] nodes = UrlTask.getInstance().list();
                    if (nodes != null) {
                        for (TransNode node : nodes) {
                            McsStatus status = node.status;
                            //非4G时，运行、等待中的任务都需要暂停
                            //4G时，只有未暂停且大于10M的任务需要暂停
                            if ((status == McsStatus.running || status == McsStatus.waitting || status == McsStatus.pendding) && !exceptAllow4g
                                    || (exceptAllow4g && (status != McsStatus.paused && node.file.size > 10 * 1024 * 1024))) {
                                node.mode = FileNode.Type.searchByExt;
                                UrlTask.getInstance().pauseTask(node.id);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "hangupAllExceptAllow4g error:" + e.getMessage());
                } finally {
                    refersh();
                }
            }
        });
    }

    public void sendMessage(Object object, int msg) {
        Message message = new Message();
        message.obj = object;
        message.what = msg;
        sendMessage(message);
    }

    /**
     * True when the list has at least one task and some node has a local path; the same nodes are
     * checked again for each task, and an empty list gives false.
     */
    protected boolean isAdd(List<Base> hdTasks, FileNode[] nodes) {
        for (Base hdTask : hdTasks) {
            if (isAdd(hdTask, nodes)) {
                return true;
            }
        }
        return false;
    }

    public void sendMessage(Message message) {
        for (Handler handler : handlers) {
            // Message.obtain gives each handler its own copy, since one Message instance cannot be
            // queued more than once; the original is never sent.
            handler.sendMessage(android.os.Message.obtain(message));
        }
    }

}
