/*
 * Runs automatic music backup. Scanned music nodes are filtered: nodes already queued, missing or
 * empty are dropped. The rest are recorded in the local file table and handed to the
 * MusicBackupTask singleton as one batch. Before a run, the code checks login, the auto-backup
 * switch, the network, the Wi-Fi-only setting and low battery, then either executes the queue or
 * pauses with a reason code. Completion and progress come from the success and fail counts
 * reported through updateSuccess and updateFail, measured against the file total built up by
 * addBackup. Each state change is written to MusicBackupStatusManager and broadcast through
 * MessageCenter, and init (run by start) sets the context and callback that later calls rely on.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupStatusManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MusicBackupManager {
    /**
     * Pause reason codes passed to pause and turned into a tip string by setBackupPauseStatus.
     */
    public static final int PAUSE_NO_WIFI = 1; //没有WIFI
    public static final int PAUSE_NO_NETWORK = 2; //没有网络
    public static final int PAUSE_NO_SPACE = 3; //没有空间
    public static final int PAUSE_LOW_BATTERY = 4; //低电量

    /**
     * Root catalog ID written into every LocalFileInfo built by transferValidData.
     */
    private static final String DEFAULT_MUSIC_BACKUP_RID = "defaule_music_backup_rid";
    private static final String TAG = "MusicBackupManager";
    /**
     * Finished-task counters for the current run; both feed the numerator in calcOverallProgress
     * and are cleared by setBackupCompleteStatus.
     */
    private int success;
    private int fail;

    /**
     * Overall fraction done, kept between 0 and 1 and only raised within a run; addBackup sets it
     * to -1 so the next calculation is accepted even if it is lower than the previous run's value.
     */
    private float progress;
    /**
     * Counts files, not bytes; it is a float so the progress division is done in floating point.
     */
    private float totalSize;
    private Context context;
    /**
     * Created once, on the first init, and passed to MusicBackupTask on every init after that.
     */
    private MusicBackupCallback callback;

    private MusicBackupManager() {

    }

    public static MusicBackupManager getInstance() {
        return MusicBackupManager.SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE when getInstance first touches this class, which gives
     * a lazy, thread-safe singleton without locking.
     */
    private static class SingletonHolder {
        private static final MusicBackupManager INSTANCE = new MusicBackupManager();
    }

    /**
     * Runs on every start, so the task is bound again to this manager and the same callback each
     * time.
     */
    private void init() {
        context = CCloudApplication.getContext();
        if (callback == null) {
            callback = new MusicBackupCallback(context);
        }
        MusicBackupTask.getInstance().init(this, callback);
    }

    /**
     * Removes, in place, every node whose localPath equals the localPath of a task already queued.
     * Example: nodes A, B, C with task B queued leaves A, C. The argument is modified, which is
     * why addBackup passes a copy.
     */
    private void filterBackupingData(List<FileNode> FileNodes) {
        if (FileNodes == null || FileNodes.isEmpty()) {
            return;
        }
        TransNode[] backupingTasks = MusicBackupTask.getInstance().getCurTaskLst();
        if (backupingTasks == null || backupingTasks.length <= 0) {
            return;
        }

        Iterator<FileNode> iteratorFileNode = FileNodes.iterator();
        while (iteratorFileNode != null && iteratorFileNode.hasNext()) {
            FileNode fileNode = iteratorFileNode.next();
            for (TransNode task : backupingTasks) {
                // Tasks with a null or empty path never match, and a node with a null path is
                // kept.
                if (task != null && !TextUtils.isEmpty(task.localPath) && fileNode != null && task.localPath.equals(fileNode.localPath)) {
                    // Removal goes through the iterator to avoid a
                    // ConcurrentModificationException; the break makes sure each node is removed
                    // at most once.
                    iteratorFileNode.remove();
                    break;
                }
            }
        }
    }


    /**
     * Returns at once, after init; the scan-and-queue work runs on a background thread and only
     * when auto backup is on.
     */
    public void start() {
        LogUtil.i(TAG, "music backup start");

        init();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isAutoBackup = MusicBackupConfig.hasOpenAutoBackup(context);
                LogUtil.i(TAG, "music backup start isAutoBackup:" + isAutoBackup);
                if (isAutoBackup) {
                    List<FileNode> FileNodes = LocMusicManager.getInstance().getFileNodeList();
                    addBackup(FileNodes);
                    tryExecByCondition();
                }
            }
        });
    }

    /**
     * Asynchronous. STOPPING goes out before cancellation, and STOPPED goes out after the status
     * reset even if cancelling threw.
     */
    public void stop() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_STOPPING);
                try {
                    LogUtil.i(TAG, "music backup stop 停止自动备份");
                    TransNode[] taskIds = MusicBackupTask.getInstance().list();
                    if (taskIds == null) {
                        LogUtil.i(TAG, "music backup stop 无任务需停止");
                        taskIds = new TransNode[0];
                    }
                    // Tasks without an id are skipped; each other task is removed from memory and
                    // then cancelled.
                    for (TransNode tranNode : taskIds) {
                        if (StringUtil.isNullOrEmpty(tranNode.id))
                            continue;
                        MusicBackupTask.getInstance().removeTaskInMem(tranNode.id);
                        MusicBackupTask.getInstance().cancelTask(tranNode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MusicBackupStatusManager.getInstance().reSet();

                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_STOPPED);
            }
        });
    }

    /**
     * Same steps as stop, but it runs on the caller's thread and sends only STOPPING, never
     * STOPPED.
     */
    public void resetTask() {
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_STOPPING);
        try {
            LogUtil.i(TAG, "music backup stop 停止自动备份");
            TransNode[] taskIds = MusicBackupTask.getInstance().list();
            if (taskIds == null) {
                LogUtil.i(TAG, "music backup stop 无任务需停止");
                taskIds = new TransNode[0];
            }
            for (TransNode tranNode : taskIds) {
                if (StringUtil.isNullOrEmpty(tranNode.id))
                    continue;
                MusicBackupTask.getInstance().removeTaskInMem(tranNode.id);
                MusicBackupTask.getInstance().cancelTask(tranNode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MusicBackupStatusManager.getInstance().reSet();
    }

    public void handleNetworkChange() {
        LogUtil.i(TAG, "music backup handleNetworkChange ");

        handleBackupByCondition();
    }

    /**
     * On a background thread, when auto backup is on, the start status is applied first and then
     * each listed task is restarted. Only the first call passes isFirst as true; for three tasks
     * the calls pass true, false, false.
     */
    public void resume() {
        LogUtil.i(TAG, "music backup resume");

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MusicBackupConfig.hasOpenAutoBackup(context)) {
                        LogUtil.i(TAG, "music backup resume start");
                        setBackupStartStatus();

                        TransNode[] infos = MusicBackupTask.getInstance().list();
                        if (infos != null && infos.length > 0) {
                            int size = infos.length;
                            boolean isFirst = true;
                            for (int i = 0; i < size; i++) {
                                TransNode info = infos[i];
                                MusicBackupTask.getInstance().startTask(info.id, isFirst);
                                isFirst = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs on a background thread and does nothing when auto backup is off; otherwise it pauses
     * the task queue first and then records the reason.
     */
    public void pause(final int reasonPause) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "music backup pause 暂停自动备份:" + reasonPause);
                    boolean isAutoBackup = MusicBackupConfig.hasOpenAutoBackup(context);
                    if (!isAutoBackup) {
                        LogUtil.i(TAG, "music backup pause 自动备份关闭状态，无需暂停");
                        return;
                    }

                    MusicBackupTask.getInstance().pause();
                    setBackupPauseStatus(reasonPause);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only a null list returns early; an empty list still passes through filtering, a table
     * insert, a new task batch and the completion check.
     */
    public void addBackup(List<FileNode> FileNodes) {
        if (FileNodes == null) {
            LogUtil.i(TAG, "music backup addBackup 需备份数据为空");
            return;
        }


        LogUtil.i(TAG, "music backup addBackup 需备份数据：" + (FileNodes == null ? 0 : FileNodes.size()));
        // A copy is used because filterBackupingData and transferValidData both remove from their
        // argument, and the caller's list must stay as it is.
        List<FileNode> newfileNodes = new ArrayList<>();
        newfileNodes.addAll(FileNodes);

        filterBackupingData(newfileNodes);


        // transferValidData also removes invalid nodes from newfileNodes, so the array built below
        // holds only nodes that were recorded in the table.
        ArrayList<LocalFileInfo> allFileList = transferValidData(context, newfileNodes);

        LocalFileTable.insertLocalFiles(context, allFileList);

        progress = -1;
        // Each batch gets a fresh random node ID.
        String nodeId = UUID.randomUUID().toString();
        FileNode[] fileNodes = newfileNodes.toArray(new FileNode[!newfileNodes.isEmpty() ? newfileNodes.size() : 0]);
        MusicBackupTask.getInstance().addTasks(fileNodes, null, TransNode.Type.backup, FileNode.Type.all, nodeId);
        // Grows with every batch until the run completes and is the denominator in
        // calcOverallProgress.
        totalSize += newfileNodes.size();

        // 4: backup complete
        if (MusicBackupStatusManager.getInstance().getBackupStatus() == 4) {
            // A new run is started only when the previous one has completed; while a run is
            // underway or paused, the batch is just queued.
            tryExecByCondition();
        }
    }

    /**
     * The checks run in this order: login (STOPPED if logged out), then the auto-backup switch, an
     * empty scan (marked complete), no network, and low battery. When none applies, the queue
     * executes on Wi-Fi, or on mobile data if Wi-Fi-only is off.
     */
    private void tryExecByCondition() {
        if (!GlobalConfig.getInstance().isLogined(context)) {
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_STOPPED);
            return;
        }

        boolean isOnlyWifi = ConfigUtil.getMusicBackupOnlyWifiSet(context);
        List<FileNode> fileNodeList = LocMusicManager.getInstance().getFileNodeList();
        boolean isAutoBackup = MusicBackupConfig.hasOpenAutoBackup(context);
        if (isAutoBackup) {
            if (fileNodeList != null && fileNodeList.size() > 0) {
                if (NetworkUtil.checkNetworkV2(context)) {
                    boolean isLowPower = MusicBackupConfig.getIsLowPower(context);
                    if (isLowPower) {
                        pause(PAUSE_LOW_BATTERY);
                    } else {
                        if (NetworkUtil.isWifi(context)) {
                            setBackupStartStatus();
                            MusicBackupTask.getInstance().exec();
                        } else {
                            if (!isOnlyWifi) {
                                setBackupStartStatus();
                                MusicBackupTask.getInstance().exec();
                            } else {
                                // The start status is applied before pause is called, and pause's
                                // own status write runs on a thread submitted afterwards, so the
                                // final status shows paused with the no-Wi-Fi tip.
                                setBackupStartStatus();
                                pause(PAUSE_NO_WIFI);
                            }
                        }
                    }
                } else {
                    pause(PAUSE_NO_NETWORK);
                }
            } else {
                MusicBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_FILE_COUNT_IS_NULL);
            }
        }
    }

    /**
     * Drops nodes that have an empty path, a file that does not exist, or a size of 0, removing
     * them from the argument list too. A null or empty input returns null; otherwise the result
     * may be empty. Example: missing.mp3, empty.mp3 (size 0) and song.mp3 give one LocalFileInfo,
     * for song.mp3.
     */
    private ArrayList<LocalFileInfo> transferValidData(Context context, List<FileNode> FileNodes) {
        LogUtil.i(TAG, "music backup transferValidData 需备份数据：" + (FileNodes == null ? 0 : FileNodes.size()));
        if (FileNodes == null || FileNodes.isEmpty()) {
            return null;
        }
        ArrayList<LocalFileInfo> list = new ArrayList<>();

        Iterator<FileNode> itra = FileNodes.iterator();
        while (itra != null && itra.hasNext()) {
            FileNode obj = itra.next();
            if (obj != null && !TextUtils.isEmpty(obj.localPath)) {

                File file = new File(obj.localPath);
                if (!file.exists()) {
                    itra.remove();
                    LogUtil.i(TAG, "music backup transferValidData 文件不存在移除:" + obj.localPath);
                    continue;
                }

                if (obj != null && obj.size == 0) {
                    itra.remove();
                    LogUtil.i(TAG, "music backup transferValidData 文件大小为0移除:" + obj.localPath);
                    continue;
                }

                // Every surviving node gets the same fixed parent ID before it is queued.
                obj.parentID = "00019700101000000228";

                LocalFileInfo info = new LocalFileInfo();
                info.setModifyTime(file.lastModified());
                info.setPath(obj.localPath);
                info.setRootCatalogId(DEFAULT_MUSIC_BACKUP_RID);
                // New rows start in state 0; updateSuccess later updates the row through
                // updateFileState.
                info.setFileState(0);
                list.add(info);
            } else {
                itra.remove();
                LogUtil.i(TAG, "music backup transferValidData localPath 为空移除");
            }
        }
        return list;
    }

    /**
     * Like tryExecByCondition, but it uses the remaining count from the status manager and
     * restarts through resume instead of exec. Context is filled in here if still null, so it can
     * run before start.
     */
    public void handleBackupByCondition() {
        if (context == null) {
            context = CCloudApplication.getContext();
        }

        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "music backup handleBackupByCondition no login ");
            return;
        }

        List<FileNode> fileNodeList = LocMusicManager.getInstance().getFileNodeList();
        if (fileNodeList != null && fileNodeList.size() > 0) {
            int remainUnBackupCount = MusicBackupStatusManager.getInstance().getRemainUnBackupCount();

            boolean isConnected = NetworkUtil.checkNetworkV2(context);
            LogUtil.i(TAG, "music backup handleBackupByCondition 网络连接：" + isConnected);
            boolean isOnlyWifi = ConfigUtil.getMusicBackupOnlyWifiSet(context);
            LogUtil.i(TAG, "music backup handleBackupByCondition isOnlyWifi:" + isOnlyWifi);

            boolean isAutoBackup = MusicBackupConfig.hasOpenAutoBackup(context);
            if (isAutoBackup) {
                // The remaining count is set by setBackupStartStatus and calcOverallProgress; 0 is
                // treated as nothing left to back up.
                if (remainUnBackupCount > 0) {
                    if (isConnected) {
                        boolean isLowPower = MusicBackupConfig.getIsLowPower(context);
                        if (isLowPower) {
                            pause(PAUSE_LOW_BATTERY);
                        } else if (NetworkUtil.isWifi(context)) {
                            LogUtil.i(TAG, "music backup handleBackupByCondition wifi连接");
                            resume();
                        } else {
                            LogUtil.i(TAG, "music backup handleBackupByCondition wifi断开 暂停");
                            if (!isOnlyWifi) {
                                resume();
                            } else {
                                pause(PAUSE_NO_WIFI);
                            }
                        }
                    } else {

                        // When offline, the reason reported depends only on the Wi-Fi-only
                        // setting.
                        pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
                    }
                } else {
                    MusicBackupStatusManager.getInstance().setBackupStatus(4);
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_FILE_COUNT_IS_NULL);
                }
            }
        } else {
            // With no scanned files, nothing is started; the only action is a pause when offline.
            LogUtil.i(TAG, "没有扫描完成不作处理");
            boolean isConnected = NetworkUtil.checkNetworkV2(context);
            boolean isOnlyWifi = ConfigUtil.getMusicBackupOnlyWifiSet(context);
            if (!isConnected) {
                pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
            }
        }
    }


    /**
     * There are three cases. With no tasks and no scanned files, the backup is marked complete.
     * With no tasks but some scanned files, start runs again only if the file count has changed.
     * With tasks queued, the status becomes underway and the remaining count is set to the queue
     * length.
     */
    private void setBackupStartStatus() {
        if (MusicBackupTask.getInstance().getCurTaskLst().length == 0
                && LocMusicManager.getInstance().getFileNodeList().size() == 0) {
            MusicBackupStatusManager.getInstance().setBackupStatus(4);
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_FILE_COUNT_IS_NULL);
        } else {
            if (MusicBackupTask.getInstance().getCurTaskLst().length == 0) {
                int size = LocMusicManager.getInstance().getFileNodeList().size();
                // Example: lastMusicCount is 0 and 12 files are scanned, so start runs and the
                // value becomes 12; a later call with 12 files does nothing.
                if (lastMusicCount != size) {
                    start();
                    lastMusicCount = size;
                }
            } else {
                if (MusicBackupTask.getInstance().getCurTaskLst().length > 0) {
                    // 2: backup underway
                    MusicBackupStatusManager.getInstance().setBackupStatus(2);
                    MusicBackupStatusManager.getInstance().setRemainUnBackupCount(MusicBackupTask.getInstance().getCurTaskLst().length);
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_START);
                }
            }
        }
    }

    /**
     * A reason outside the four codes leaves the tip empty, but the status is still set to paused
     * and PAUSE is sent.
     */
    private void setBackupPauseStatus(int pauseReason) {
        String tip = "";
        switch (pauseReason) {
            case PAUSE_NO_WIFI:
                tip = context.getString(R.string.wechat_backup_pause_tip_no_wifi);
                break;
            case PAUSE_NO_NETWORK:
                tip = context.getString(R.string.wechat_backup_pause_tip_no_network);
                break;
            case PAUSE_NO_SPACE:
                tip = context.getString(R.string.wechat_backup_pause_tip_no_space);
                break;
            case PAUSE_LOW_BATTERY:
                tip = context.getString(R.string.wechat_backup_pause_tip_low_battery);
                break;
        }

        // 3: backup paused
        MusicBackupStatusManager.getInstance().setBackupStatus(3);
        MusicBackupStatusManager.getInstance().setBackupPauseInfo(tip);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_PAUSE);
    }

    public void updateProgress(TransNode fnode, float progress) {

    }

    /**
     * The fraction is (subTaskProgress + success + fail) / totalSize. Example: 10 files with 3
     * succeeded and 1 failed gives 0.4, but a stored 0.5 stays because the value only rises. When
     * totalSize is 0, a nonzero numerator gives Infinity, which the clamp below turns into 1.
     */
    private synchronized void calcOverallProgress(float subTaskProgress) {
        float tempProgress = (subTaskProgress + success + fail) / (Float.valueOf(totalSize));
        if (tempProgress >= progress) {
            progress = tempProgress;
        }

        progress = progress > 1 ? 1 : progress;

        // An empty queue means the run is over, so completion is handled here and no progress
        // report follows.
        if (MusicBackupTask.getInstance().getCurTaskLst() == null
                || MusicBackupTask.getInstance().getCurTaskLst().length == 0) {
            LogUtil.i(TAG, "music backup 备份完成");
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS);

            setBackupCompleteStatus();
            return;
        }

        if (MusicBackupStatusManager.getInstance().getBackupStatus() != 2) {
            return;
        }

        // Reports at most once every 3000 ms; the first report always goes out because the
        // timestamp starts at 0.
        if (System.currentTimeMillis() - lastReportProgressTime < 3000) {
            return;
        }
        lastReportProgressTime = System.currentTimeMillis();

        Message msg = new Message();
        msg.what = GlobalMessageType.MusicMessage.MUSIC_BACKUP_PROGRESS;
        int length = MusicBackupTask.getInstance().getCurTaskLst() == null ? 0 : MusicBackupTask.getInstance().getCurTaskLst().length;
        LogUtil.i(TAG, "music backup left:" + length);
        // arg1 carries the number of tasks left, not the fraction, and the same count is mirrored
        // into the status manager.
        msg.arg1 = length;
        MusicBackupStatusManager.getInstance().setRemainUnBackupCount(length);

        MessageCenter.getInstance().sendMessage(msg);
    }

    /**
     * When nothing succeeded, the status only moves to complete if it was 2. The message sent
     * depends on whether any failed, and fail and the file total are cleared. When something
     * succeeded, success, the file total and the remaining count are cleared whatever the status,
     * but the completion message needs status 2.
     */
    private void setBackupCompleteStatus() {
        if (success == 0) {
            if (MusicBackupStatusManager.getInstance().getBackupStatus() != 2)
                return;
            totalSize = 0;
            if (fail > 0) {
                fail = 0;
                MusicBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_FAIL);
            } else {
                MusicBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_FILE_COUNT_IS_NULL);
            }
        } else {
            // Example: with success 5 and fail 2, success and the total are cleared but fail stays
            // at 2, so it counts in the next run's progress numerator.
            MusicBackupStatusManager.getInstance().setRemainUnBackupCount(0);
            success = 0;
            totalSize = 0;
            if (MusicBackupStatusManager.getInstance().getBackupStatus() == 2) {
                MusicBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MusicMessage.MUSIC_BACKUP_SUCCESS);
            }
        }
    }

    /**
     * The counter is raised first so the saved tip shows the running count; the tip is kept in
     * memory and also persisted. Progress is recalculated before the null check, so a null node
     * still counts.
     */
    public void updateSuccess(final TransNode node) {
        success++;
        String time = DateUtil.getCurrentTime("yyyy/MM/dd HH:mm:ss");
        String info = String.format(context.getString(R.string.wechat_backup_succeed_tip_format), success, time);
        MusicBackupStatusManager.getInstance().putBackupSucceedInfo(info);
        MusicBackupConfig.saveBackupSucceedInfo(context, info);

        calcOverallProgress(0);
        if (node == null) {
            LogUtil.w(TAG, "music updateSuccess,the node is null");
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The table update runs on a background thread, while the MD5 cache entry removal
                // and the LocMusicManager handling run on the calling thread.
                LocalFileTable.updateFileState(context, node.localPath, 1, 1);
            }
        });
        Md5Cache.getINSTANCE().removeMd5(node.localPath);

        LocMusicManager.getInstance().handleBackupMusic(node);
    }

    /**
     * The fail counter is raised and progress recalculated even for a null node; a failed file
     * that no longer exists on disk also has its table row deleted, while existing files keep
     * theirs.
     */
    public void updateFail(final TransNode node) {
        fail++;
        calcOverallProgress(0);
        if (node == null) {
            LogUtil.w(TAG, "music updateFail,the node is null");
            return;
        }
        File file = new File(node.localPath);
        if (!file.exists()) {
            LocalFileTable.deleteFileByPath(context, node.localPath);
        }
    }

    /**
     * Time of the last progress broadcast, in milliseconds, used to throttle calcOverallProgress.
     */
    private long lastReportProgressTime = 0;
    /**
     * Scanned-file count at the last restart from setBackupStartStatus; it keeps repeated calls
     * with an unchanged count from calling start again.
     */
    private int lastMusicCount = 0;

    /**
     * Lets callers reset the restart guard, for example to 0, so that an unchanged count can
     * trigger start once more.
     */
    public void setLastMusicCount(int lastMusicCount) {
        this.lastMusicCount = lastMusicCount;
    }

    /**
     * Source-retention marker with no members; nothing in this class is annotated with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReasonPause {

    }
}
