/*
 * Restores a set of cloud files to the device by queueing them as migrate-restore download tasks
 * on the shared RecoverTask singleton and relaying transfer events to a RecoverCallback. recover()
 * takes its file list either from RecoverPollingManager's WeChat list, when that manager reports
 * connected, or by scanning the given folder ids; toExec() then queues the nodes and
 * execByCondition() decides whether to start, resume or pause them from login, permission, queue
 * state, network and the Wi-Fi-only setting. The anonymous TransCallback registered in the
 * constructor updates the shared counters and collects failed files in failNodes. reportCallback()
 * turns those counters into a progress report or, once the queue is empty, a completion report
 * followed by a counter reset, and retry() re-queues the collected failures.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.content.Context;
import android.os.SystemClock;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.common.RecoverTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.scan.RecoveryScanManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IRecover;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WechatRecover implements IRecover {
    public static final String TAG = "WechatRecover";
    private final Context context;
    private final String downloadPath;
    private final List<String> folderIds;
    /**
     * Only the success event increments this, and retry() rewinds it to success, so it counts
     * finished files rather than attempted ones.
     */
    private int complete = 0;
    /**
     * Total of finished sizes plus the current file's transferred size as of the last progress
     * event; it is both the reported progress and the baseline for the next speed sample.
     */
    private long currentCompleteSize;
    private long completeSize = 0;
    private int success = 0;
    private long lastTransTime = 0;
    private long speed = 0L;
    private RecoverCallback recoverCallback;
    /**
     * Set on the first pendding event and cleared by progress or success events, so repeated
     * pendding events produce one pause report.
     */
    private boolean isPendding = false;
    private int total = 0;
    /**
     * Every event is handled against nodes[0] only; any exception inside the switch is printed and
     * swallowed, and the method always returns 0.
     */
    private TransCallback transCallback = new TransCallback() {

        @Override
        public int transCallback(Object arg0, McsOperation arg1, McsEvent event, McsParam arg3,
                                 final TransNode[] nodes) {
            TransNode currentTransNode = getCurrentTransNode(nodes);
            try {
                switch (event) {
                    case started:
                    case sub_started:
                        if (recoverCallback != null) {
                            recoverCallback.onStart(getTaskType());
                        }
                        LogUtil.i(TAG, "cloudmigrate recover transCallback sub_started :" +
                                ((currentTransNode != null && currentTransNode.localPath != null) ? currentTransNode.localPath : ""));
                        // The storage check runs on a ThreadUtils worker rather than the callback
                        // thread; when canDownloadFiles rejects the file size, the whole queue is
                        // paused with reason 2.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (currentTransNode != null) {
                                    FileNode file = currentTransNode.file;
                                    if (file != null) {
                                        if (!TransferUtils.canDownloadFiles(file.size)) {
                                            pause(2);
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    case success:
                        isPendding = false;
                        LogUtil.i(TAG, "cloudmigrate recover transCallback success :" +
                                ((currentTransNode != null && currentTransNode.localPath != null) ? currentTransNode.localPath : ""));
                        if (currentTransNode != null) {
                            complete++;
                            success++;
                            // Adds the finished file's transferred size, so completeSize grows by
                            // whole files while currentCompleteSize also includes the partial one.
                            completeSize = completeSize + currentTransNode.completeSize;
                            reportCallback();
                        }
                        break;
                    case pendding:
                        // Progress and success clear isPendding, so onPause with reason 1 is sent
                        // once per pending stretch.
                        if (!isPendding) {
                            isPendding = true;
                            if (recoverCallback != null) {
                                recoverCallback.onPause(getTaskType(),1);
                            }
                        }
                        break;
                    case resumed:
                        LogUtil.i(TAG, "cloudmigrate recover transCallback resumed:" +
                                ((currentTransNode != null && currentTransNode.localPath != null) ? currentTransNode.localPath : ""));

                        break;
                    case canceled:
                        LogUtil.i(TAG, "cloudmigrate recover transCallback canceled" +
                                ((currentTransNode != null && currentTransNode.localPath != null) ? currentTransNode.localPath : ""));
                        break;
                    case error:
                        LogUtil.e(TAG, "cloudmigrate recover transCallback Event :" + event + " nodes.result:" +
                                ((currentTransNode != null && currentTransNode.result != null) ? currentTransNode.result.toString() : ""));
                        if (currentTransNode != null) {
                            // Created lazily on the first error; retry() takes the list and nulls
                            // it, so the next error starts a new one.
                            if (failNodes == null) {
                                failNodes = new ArrayList<FileNode>();
                            }
                            failNodes.add(currentTransNode.file);
                            // For an sdkInnerError on a file that fails the size check, break
                            // leaves the switch before reportCallback(), so that failure pauses
                            // the queue instead of reporting progress or completion.
                            if (currentTransNode != null && currentTransNode.file != null && currentTransNode.result != null
                                    && currentTransNode.result.mcsError == McsError.sdkInnerError) {
                                boolean canDownload = TransferUtils.canDownloadFiles(currentTransNode.file.size);
                                if (!canDownload) {
                                    pause(2);
                                    break;
                                }
                            }
                            reportCallback();
                        }
                        break;
                    case progress:
                        isPendding = false;
                        if (currentTransNode != null) {
                            // The first progress event only records the time, so no speed is
                            // computed until a second sample arrives.
                            if (lastTransTime == 0) {
                                lastTransTime = SystemClock.elapsedRealtime();
                            } else {
                                long currentTime = SystemClock.elapsedRealtime();
                                // The division is in floating point, so 2500 ms gives 2.5
                                // seconds.
                                float time = (currentTime - lastTransTime) / 1000f;
                                // Example: completeSize 1000, this node at 500 and a previous
                                // currentCompleteSize of 900 over 2.5 seconds gives round((1000 +
                                // 500 - 900) / 2.5) = 240 per second.
                                long speed = Math.round((completeSize + currentTransNode.completeSize - currentCompleteSize) / time);
                                // The local speed shadows the field; a zero sample leaves the last
                                // non-zero speed in place.
                                if (speed != 0) {
                                    WechatRecover.this.speed = speed;
                                }
                                lastTransTime = currentTime;
                            }
                            // Updated after the speed sample so the next sample measures only the
                            // growth since this event.
                            currentCompleteSize = completeSize + currentTransNode.completeSize;
                            if (recoverCallback != null) {
                                recoverCallback.onProgress(getTaskType(), complete, currentCompleteSize, speed);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    };
    private ArrayList<FileNode> failNodes = null;

    public WechatRecover(Context context, String downloadPath, List<String> folderIds) {
        this.context = context;
        this.downloadPath = downloadPath;
        File f = new File(downloadPath);
        // The directory is created up front so later local paths built on downloadPath have a
        // parent.
        if (!f.exists()) {
            f.mkdirs();
        }
        this.folderIds = folderIds;
        RecoverTask.getInstance().init(TAG, transCallback);
    }

    /**
     * isNewTasks chooses exec() for newly added tasks or resume() after a network change. The
     * checks run in order: login, storage permission, empty queue (reported as complete), then
     * network.
     */
    private void execByCondition(boolean isNewTasks) {
        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "cloudmigrate recover execByCondition no login ");
            if (recoverCallback != null) {
                recoverCallback.onFail(getTaskType(), "no_login", null);
            }
            return;
        }
        boolean permission = PermissionHelper.checkPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!permission) {
            LogUtil.i(TAG, "cloudmigrate recover execByCondition no permission ");
            if (recoverCallback != null) {
                recoverCallback.onFail(getTaskType(), "permission_deny", new Exception("no permission"));
            }
            return;
        }
        // With nothing queued, the run is reported complete using whatever counters are current,
        // so handleNetworkChange() on an empty queue also produces onComplete.
        if (RecoverTask.getInstance().isEmpty()) {
            LogUtil.i(TAG, "cloudmigrate recover backup execByCondition RecoverTask is empty");
            if (recoverCallback != null) {
                recoverCallback.onComplete(getTaskType(), complete, completeSize);
            }
            return;
        }
        // Any connected network counts here. Wi-Fi itself is tested separately below.
        boolean hasNetwork = NetworkUtil.checkNetworkV2(context);
        LogUtil.i(TAG, "cloudmigrate recover handleBackupByCondition 网络连接：" + hasNetwork);
        boolean isOnlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
        LogUtil.i(TAG, "cloudmigrate recover handleBackupByCondition isOnlyWifi:" + isOnlyWifi);
        if (hasNetwork) {
            // On Wi-Fi the tasks always run, whatever the Wi-Fi-only setting.
            if (NetworkUtil.isWifi(context)) {
                LogUtil.i(TAG, "cloudmigrate recover handleBackupByCondition wifi连接");
                if (isNewTasks) {
                    RecoverTask.getInstance().exec();
                } else {
                    RecoverTask.getInstance().resume();
                }
            } else {
                LogUtil.i(TAG, "cloudmigrate recover handleBackupByCondition wifi断开 暂停");
                // A connected non-Wi-Fi network with Wi-Fi-only on pauses the queue; isOnlyWifi is
                // true in this branch, so the reason sent is 4.
                if (isOnlyWifi) {
                    if (recoverCallback != null) {
                        recoverCallback.onPause(getTaskType(), isOnlyWifi ? 4 : 1);
                    }
                    RecoverTask.getInstance().pause();
                } else {
                    if (isNewTasks) {
                        RecoverTask.getInstance().exec();
                    } else {
                        RecoverTask.getInstance().resume();
                    }
                }
            }
        } else {
            // With no network at all the queue pauses, with reason 4 under Wi-Fi-only and 1
            // otherwise.
            if (recoverCallback != null) {
                recoverCallback.onPause(getTaskType(), isOnlyWifi ? 4 : 1);
            }
            RecoverTask.getInstance().pause();
        }
    }
    private String getDownLoadDir(CloudFileInfoModel m) {
        // Content types 3 and 1 go to the directory from RecoverDataCache; every other type, and a
        // null model, goes to the constructor's downloadPath.
        if (m != null && (m.getContentType() == 3 || m.getContentType() == 1)) {
            return RecoverDataCache.get().getDownloadPath(context);
        } else {
            return downloadPath;
        }
    }
    /**
     * Concatenates the scan results of every folder id in order; an empty id list yields an empty
     * model list.
     */
    private List<CloudFileInfoModel> getModels(List<String> folderIds) {
        List<CloudFileInfoModel> models = new ArrayList<>();
        for (String folderId : folderIds) {
            models.addAll(RecoveryScanManager.get().getModels(folderId));
        }
        return models;
    }

    /**
     * Called after each success and each reported error, it sends progress while tasks remain and
     * sends completion only when the queue is empty.
     */
    private void reportCallback() {
        if (recoverCallback != null) {
            if (!RecoverTask.getInstance().isEmpty()) {
                recoverCallback.onProgress(getTaskType(), complete, currentCompleteSize, speed);
            } else {
                recoverCallback.onComplete(getTaskType(), complete, completeSize);
                // Clearing the counters after onComplete makes a later run start from zero;
                // currentCompleteSize, speed and failNodes are not touched here.
                resetDatas();
            }
        }
    }

    private void resetDatas() {
        complete = 0;
        complete = 0;
        completeSize = 0;
        success = 0;
        lastTransTime = 0;
        total = 0;

    }

    /**
     * An empty or null list returns without any callback, so a retry() with no failures or a scan
     * whose files were all skipped reports nothing.
     */
    private void toExec(ArrayList<FileNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            LogUtil.w(TAG, "cloudmigrate recover toExec is empty");
            return;
        }
        FileNode[] fileNodes = new FileNode[nodes.size()];
        nodes.toArray(fileNodes);
        RecoverTask.getInstance().addTasks(fileNodes, null, TransNode.Type.migrateRestore, null);
        execByCondition(true);
    }

    @Override
    public void recover(RecoverCallback recoverCallback) {
        this.recoverCallback = recoverCallback;
        if (recoverCallback != null) {
            recoverCallback.onStart(getTaskType());
        }
        // When the polling manager is connected, its WeChat list replaces the folder scan entirely
        // and folderIds is not used.
        boolean intelliNetwork = RecoverPollingManager.getInstance().isConnected();
        if (intelliNetwork) {
            // An empty list is reported as an immediate completion with zero files and zero size,
            // and nothing is queued.
            if (RecoverPollingManager.getInstance().getWeChatList().size() == 0) {
                if (recoverCallback != null) {
                    recoverCallback.onComplete(getTaskType(), 0, 0);
                }
                return;
            }
            // total counts every listed or scanned model, including any later skipped by the path
            // check.
            total = RecoverPollingManager.getInstance().getWeChatList().size();
            toExec(RecoverPollingManager.getInstance().getWeChatList());
        } else {
            List<CloudFileInfoModel> models = getModels(folderIds);
            if (models != null && !models.isEmpty()) {
                total = models.size();
                ArrayList<FileNode> nodes = new ArrayList<>(models.size());
                for (int i = 0; i < models.size(); i++) {
                    CloudFileInfoModel model = models.get(i);
                    String dir = getDownLoadDir(model);
                    // Example: a dir of /sdcard/dl and a name of "../x" give /sdcard/dl/../x,
                    // which canonicalises to /sdcard/x and is skipped by isInsideDir.
                    String localPath = dir + File.separator + model.getName();
                    if (!isInsideDir(dir, localPath)) {
                        LogUtil.w(TAG, "cloudmigrate recover skip invalid file name: " + model.getName());
                        continue;
                    }
                    FileNode node = new FileNode();
                    node.id = model.getFileID();
                    node.localPath = localPath;
                    node.digest = model.getDigest();
                    node.size = model.getSize();
                    nodes.add(node);
                }
                // The nodes carry id, localPath, digest and size taken from the scanned model;
                // toExec() queues them and starts them through execByCondition(true).
                toExec(nodes);
            } else {
                if (recoverCallback != null) {
                    recoverCallback.onComplete(getTaskType(), 0, 0);
                }
            }
        }
    }

    @Override
    public void stop() {
        // Stopping runs on a worker thread, so this method returns before any task is cancelled.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "recover stop 停止自动备份");
                    TransNode[] nodes = RecoverTask.getInstance().list();
                    if (nodes == null) {
                        LogUtil.i(TAG, "recover stop 无任务需停止");
                        return;
                    }
                    for (TransNode node : nodes) {
                        // The return leaves the loop, so nodes after the first one with a null or
                        // empty id are not cancelled.
                        if (StringUtil.isNullOrEmpty(node.id)) return;
                        // Each node is dropped from RecoverTask's in-memory list before its
                        // transfer is cancelled.
                        RecoverTask.getInstance().removeTaskInMem(node.id);
                        RecoverTask.getInstance().cancelTask(node);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void handleNetworkChange() {
        LogUtil.i(TAG, "recover,handleNetworkChange");
        // false makes execByCondition() resume existing tasks instead of calling exec() on them.
        execByCondition(false);
    }

    @Override
    public void changeSetting() {
        // Only a mobile-network connection is handled below; on Wi-Fi or with no network this
        // method does nothing.
        boolean isOnlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
        LogUtil.i(TAG, "当前是移动网络：" + NetworkUtil.isMobileNet(context));
        if (NetworkUtil.isMobileNet(context)) { // 只有移动网络时判断是否能移动网络备份
            if (isOnlyWifi) {
                RecoverTask.getInstance().pause();
                if (recoverCallback != null) {
                    recoverCallback.onPause(getTaskType(), 4);
                }
            } else {
                // Here the tasks are started with exec() rather than resume(), unlike the
                // network-change path.
                RecoverTask.getInstance().exec();
            }
        }
    }

    /**
     * Pauses the whole shared queue, not just one file, and forwards the given reason unchanged;
     * the transfer callback calls it with 2.
     */
    @Override
    public void pause(int r) {
        RecoverTask.getInstance().pause();
        if (recoverCallback != null) {
            recoverCallback.onPause(getTaskType(), r);
        }
    }

    @Override
    public void retry() {
        // complete is rewound to the success count so retried files are counted again as they
        // finish. failNodes is cleared here so new failures start a fresh list.
        complete = success;
        ArrayList<FileNode> nodes = failNodes;
        failNodes = null;
        toExec(nodes);
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check; an
     * IOException counts as outside and the file is skipped.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as /sdcard/dl2 from matching a base of
            // /sdcard/dl.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the first node of the event or null for a null or empty array, and every event
     * branch checks for that null.
     */
    protected TransNode getCurrentTransNode(TransNode[] nodes) {
        if (nodes != null && nodes.length > 0) {
            return nodes[0];
        }
        return null;
    }

    protected int getTaskType() {
        return 6;
    }
}
