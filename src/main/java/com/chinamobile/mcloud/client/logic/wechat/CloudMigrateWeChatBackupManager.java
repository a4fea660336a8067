/*
 * Runs the WeChat file backup as an IBackup task. backup() resets the counters and calls start(),
 * which registers the network handler, binds WechatBackupTask to this manager and a
 * CloudMigrateWechatBackupCallback, then on a worker thread queues the stored file list (or the
 * saved failures on retry) and checks login, network and the Wi-Fi setting before it runs or
 * pauses the queue. Transfer results come back through updateSuccess and updateFail, which update
 * the counters and the local file table and then call calcOverallProgress; that method reports
 * throttled progress, or the final outcome once WechatBackupTask holds no current tasks. Run
 * status and remaining counts are shared with the UI through WeChatBackupStatusManager, and events
 * go out through MessageCenter. mBackupCallback is assigned only in backup(), so the callback
 * paths depend on backup() having run first.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IBackup;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.WeChatLocalDataValueUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class CloudMigrateWeChatBackupManager implements IBackup {

    /**
     * Single shared instance returned by getInstance; init also passes it to the transfer callback
     * object.
     */
    private static CloudMigrateWeChatBackupManager mInstance;

    private Context context;

    private BackupCallback mBackupCallback;

    /**
     * Files whose transfer failed during this run, collected by updateFail and handed to a retry
     * by takeFailLists; backup() sets it to null and updateFail recreates it on the next failure.
     */
    private List<FileNode> failLists = new ArrayList<>();
    /**
     * Per-run success and failure counts, both reset in backup(); fail is also reset when
     * setBackupCompleteStatus reports a failed run.
     */
    private int sucesss;
    private int fail;

    /**
     * Highest bytes-per-second value calSpeed has computed; it only ever grows, and backup() does
     * not reset it.
     */
    private long speed;
    /**
     * Set to the current time in start(); calSpeed measures elapsed time from it.
     */
    private long startTime;
    private float progress;


    /**
     * Time of the last progress report, used to limit progress callbacks to one per second.
     */
    private long lastReportProgressTime = 0;

    /**
     * Sum of the sizes of successfully uploaded files; totalSize instead counts queued files and
     * is passed truncated to int to onComplete.
     */
    public long completeSize;
    private float totalSize;

    private static final String TAG = "CloudMigrateWeChatBackupManager";

    /**
     * Created once in init and handed to WechatBackupTask, which reports transfer results through
     * it.
     */
    private CloudMigrateWechatBackupCallback callback;

    /**
     * Root catalog id written into every local file row that transferValidData builds.
     */
    private static final String DEFAULT_WECHAT_BACKUP_RID="defaule_wechat_backup_rid";

    private CloudMigrateWeChatBackupManager() {
    }

    public static CloudMigrateWeChatBackupManager getInstance() {
        if (mInstance == null) {
            mInstance = new CloudMigrateWeChatBackupManager();
        }
        return mInstance;
    }



    /**
     * File types included in the backup, synced from WeChatBackupConfig by initBackupTypes, edited
     * by addBackupByTypes and removeBackupByTypes, and cleared by stop.
     */
    private HashSet<FileNode.Type> backupTypes = new HashSet<>();

    /**
     * A null or empty list does nothing. Each type not yet tracked schedules a background job that
     * queues the files found for that type and refreshes the remaining count.
     */
    public void addBackupByTypes(List<FileNode.Type> types) {
        LogUtil.i(TAG, "wechat backup addBackupByTypes");
        if(types == null || types.isEmpty()){
            LogUtil.i(TAG, "wechat backup addBackupByTypes empty");
            return;
        }
        for(FileNode.Type type: types){
            LogUtil.i(TAG, "wechat backup addBackupByTypes type:"+type);
            // Only types not already in the set start a scan, so repeating the same type does not
            // queue its files twice until it has been removed.
            if(!backupTypes.contains(type)){
                backupTypes.add(type);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each job scans one type; if the scan finds nothing, addBackup fires
                        // onComplete with the current counts.
                        List<FileNode> addFiles = WechatLocalFileFilterUtils.addBackupByTypes(context,Collections.singletonList(type));
                        addBackup(addFiles);
                        backupTypeHasChanged();
                    }
                });
            }
        }
    }

    /**
     * Publishes the current queue length as the remaining count and broadcasts the type change, so
     * the UI count follows the queue after tasks are added or filtered out.
     */
    private void backupTypeHasChanged() {
        int remainTask = WechatBackupTask.getInstance().getCurTaskLst().length;
        WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(remainTask);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_TYPE_HAS_CHANGE);
    }

    /**
     * The types leave the set at once, but the queue is filtered on a worker thread, which then
     * refreshes the count, recomputes progress (this can report completion if the queue is now
     * empty) and re-evaluates whether to run. The filter runs even when none of the types were
     * tracked.
     */
    public void removeBackupByTypes(List<FileNode.Type> filterTypes){

        LogUtil.i(TAG, "wechat backup removeBackupByTypes");
        if(filterTypes == null || filterTypes.isEmpty()){
            LogUtil.i(TAG, "wechat backup removeBackupByTypes empty,so no need filter");
            return;
        }
        for(FileNode.Type type: filterTypes){
            LogUtil.i(TAG, "wechat backup removeBackupByTypes type:"+type);
            if(backupTypes.contains(type)){
                backupTypes.remove(type);
            }
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                WechatBackupTask.getInstance().filterTaskByTypes(filterTypes);
                backupTypeHasChanged();
                //相应的备份进度也会改变
                calcOverallProgress();
                handleBackupByCondition();
            }
        });
    }

    /**
     * Synchronized on the same monitor as takeFailLists and the failure list update. An empty or
     * null queue means the run is over: the upload-success message is broadcast and
     * setBackupCompleteStatus decides the outcome. Otherwise progress is reported only while
     * status is 2, the value setBackupStartStatus writes when tasks exist.
     */
    private synchronized void calcOverallProgress() {

        if (WechatBackupTask.getInstance().getCurTaskLst() == null || WechatBackupTask.getInstance().getCurTaskLst().length == 0) {
            // 全部完成的回调
            LogUtil.i(TAG, "wechat backup 备份完成");
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS);
            setBackupCompleteStatus();
        } else {

            if (WeChatBackupStatusManager.getInstance().getBackupStatus() != 2) {
                return;
            }

            // Throttle: with results arriving at 0 ms, 400 ms and 1100 ms, only the first and the
            // third produce a report.
            if (System.currentTimeMillis() - lastReportProgressTime < 1000) {
                return;
            }
            lastReportProgressTime = System.currentTimeMillis();

            int remainTask = WechatBackupTask.getInstance().getCurTaskLst() == null ? 0 : WechatBackupTask.getInstance().getCurTaskLst().length;
            //计算每秒大小，$totalCompleteSpace：已完成文件总大小
            long speed = calSpeed(completeSize);

            // The first argument 6 is passed by every callback call in this class; here it carries
            // the success count, the completed bytes and the current speed.
            mBackupCallback.onProgress(6, sucesss, completeSize, speed, null);
            LogUtil.i(TAG, "wechat backup left:" + remainTask);
            WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(remainTask);
        }
    }

    /**
     * With no successes, it acts only while status is 2: recorded failures lead to status 4 and
     * onFail, and no failures lead to status 4 and the file-count-null message. With successes,
     * the summary is cached and saved before the status check, so it is kept even when the run is
     * no longer in status 2.
     */
    private void setBackupCompleteStatus() {
        if (sucesss == 0) {
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() != 2) {
                return;
            }
            if (fail > 0) {
                fail = 0;
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                mBackupCallback.onFail(6, "", null);
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
            }
        } else {
            String currentTime = DateUtil.getCurrentTime("yyyy/MM/dd HH:mm:ss");
            // The text is formatted from the success count and the time, for example 12 files
            // finished at the current minute.
            String succeedInfo = String.format(context.getString(R.string.wechat_backup_succeed_tip_format), sucesss, currentTime);
            WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(0);
            //1.缓存住备份成功信息
            WeChatBackupStatusManager.getInstance().putBackupSucceedInfo(succeedInfo);
            //2.备份成功数据持久化本地
            WeChatBackupConfig.saveBackupSucceedInfo(context, succeedInfo);

            if (WeChatBackupStatusManager.getInstance().getBackupStatus() != 2) {
                return;
            }

            WeChatBackupStatusManager.getInstance().setBackupStatus(4);
            // totalSize counts files, not bytes, and is cast to int here; 100 is passed as the
            // last argument.
            mBackupCallback.onComplete(6, (int) totalSize, 100L);
        }
    }

    /**
     * 获取每秒的上传速度
     */
    protected long calSpeed(long totalCompleteSpace) {
        LogUtil.i(TAG, "totalCompleteSpace: " + totalCompleteSpace);
        long timeAfterStartTask = Math.abs(System.currentTimeMillis() - startTime);
        if (timeAfterStartTask > TimeUnit.SECONDS.toMillis(1)) {
            long newSpeed = (long) FileUtil.getSizePerSecond(totalCompleteSpace, timeAfterStartTask);

            if (newSpeed > speed) {
                speed = newSpeed;
            }
        }
        LogUtil.d(TAG, "calSpeed: " + speed);
        return speed;
    }

    /**
     * Counts the failure, records the file for a later retry under the instance lock, and
     * refreshes progress, which may end the run if this was the last task. If the local file no
     * longer exists, its row is removed from LocalFileTable so it is not tracked again.
     */
    public void updateFail(TransNode task) {
        fail++;
        synchronized (this) {
            if (failLists == null) {
                failLists = new ArrayList<>();
            }
            failLists.add(task.file);
        }
        calcOverallProgress();
        if(task == null){
            LogUtil.w(TAG, "wechat updateFail,the node is null");
            return;
        }
        File f = new File(task.localPath);
        //文件不存在，则从本地数据库删除
        if (!f.exists()){
            LocalFileTable.deleteFileByPath(context,task.localPath);
        }
    }

    /**
     * completeSize is increased before calcOverallProgress runs, so a final report already
     * includes this file. The callback is then told about the node.
     */
    public void updateSuccess(TransNode task) {
        sucesss++;

        completeSize += task.file.size;
        calcOverallProgress();
        mBackupCallback.onTransNodeComplete(6, task);

        if(task == null){
            LogUtil.w(TAG, "wechat updateSuccess,the node is null");
            return;
        }
        //备份成功，更新本地数据库的状态
        LocalFileTable.updateFileState(context, task.localPath, 1, 1);
        // The file is done, so its cached MD5 is dropped.
        Md5Cache.getINSTANCE().removeMd5(task.localPath);
        // Only files that received a server id are recorded as new content, under the catalog id
        // from getCatalogId.
        if(task.file != null && StringUtils.isNotEmpty(task.file.id)){

            NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context))
                    .addNewContent(task.file.id,getCatalogId());
        }
    }

    @Override
    public void changeSetting() {
        // A settings change only re-evaluates login, network and the Wi-Fi rule; queued tasks are
        // kept.
        handleBackupByCondition();
    }

    @Override
    public void backup(BackupCallback callback) {
        this.mBackupCallback = callback;
        completeSize = 0;
        startTime = 0;
        totalSize = 0;
        failLists = null;
        fail = 0;
        sucesss = 0;
        start(false);
    }

    @Override
    public void pause(final int reason) {

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "wechat backup pause 暂停自动备份:" + reason);
                    boolean hasOpenAutoBackup = hasOpenAutoBackup();
                    if (!hasOpenAutoBackup) {
                        LogUtil.i(TAG, "wechat backup pause 自动备份关闭状态，无需暂停");
                        return;
                    }
                    WechatBackupTask.getInstance().pause();
                    setBackupPauseStatus(reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the reason to a pause text and the status code passed to onPause; for example
     * PAUSE_NO_SPACE gives the no-space text and onPause(6, 2). An unknown reason leaves the text
     * empty and uses 4. The shared status becomes 3 for every reason.
     */
    private void setBackupPauseStatus(int reason) {
        String pauseInfo = "";
        int appPauseStatus = 4;
        switch (reason) {
            case PAUSE_NO_NETWORK:
                pauseInfo = context.getString(R.string.wechat_backup_pause_tip_no_network);
                appPauseStatus = 1;
                break;
            case PAUSE_NO_WIFI:
                pauseInfo = context.getString(R.string.wechat_backup_pause_tip_no_wifi);
                appPauseStatus = 4;
                break;
            case PAUSE_LOW_BATTERY:
                pauseInfo = context.getString(R.string.wechat_backup_pause_tip_low_battery);
                appPauseStatus = 4;
                break;
            case PAUSE_NO_SPACE:
                pauseInfo = context.getString(R.string.wechat_backup_pause_tip_no_space);
                appPauseStatus = 2;
                break;
            default:
                break;
        }
        WeChatBackupStatusManager.getInstance().setBackupStatus(3);
        WeChatBackupStatusManager.getInstance().setBackupPauseInfo(pauseInfo);
        mBackupCallback.onPause(6, appPauseStatus);
    }

    /**
     * On a worker thread it sets the start status (or status 4 if the queue is empty) and restarts
     * every listed task, passing true only for the first.
     */
    public void resume() {
        LogUtil.i(TAG, "wechat backup resume");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean hasOpenAutoBackup = hasOpenAutoBackup();
                    if (!hasOpenAutoBackup) {
                        return;
                    }
                    LogUtil.i(TAG, "wechat backup resume start");
                    setBackupStartStatus();
                    TransNode[] nodes = WechatBackupTask.getInstance().list();
                    if(nodes==null){
                        return;
                    }
                    boolean first = true;
                    for (TransNode task : nodes) {
                        WechatBackupTask.getInstance().startTask(task.id, first);
                        first = false;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void stop() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_STOPPING);

                try{
                    LogUtil.i(TAG, "wechat backup stop 停止自动备份");
                    TransNode[] nodes = WechatBackupTask.getInstance().list();
                    if(nodes==null){

                        LogUtil.i(TAG, "wechat backup stop 无任务需停止");
                        return;
                    }
                    for (TransNode task : nodes) {
                        if (StringUtil.isNullOrEmpty(task.id)) {
                            return;
                        }
                        WechatBackupTask.getInstance().removeTaskInMem(task.id);
                        WechatBackupTask.getInstance().cancelTask(task);
                    }

                    backupTypes.clear();
                    if(failLists!=null){
                        failLists.clear();
                    }


                    MessageCenter.getInstance().removeHandler(mHandler);
                }catch (Exception e){
                    e.printStackTrace();
                }

                WeChatBackupStatusManager.getInstance().reSet();
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_STOPPED);
            }
        });
    }


    /**
     * Per-file progress is ignored; reported progress advances only as whole files finish in
     * updateSuccess.
     */
    public void updateProgress(TransNode task, float progress) {

    }

    /**
     * Queues only the files recorded by updateFail since the last take.
     */
    public void retryFailBackUp() {
        start(true);
    }

    /**
     * Swaps in a fresh list under the lock, so failures during the retry collect separately. It
     * returns null if backup() cleared the list and nothing has failed since; addBackup then
     * treats it as empty.
     */
    private synchronized List<FileNode> takeFailLists() {
        List<FileNode> retry = failLists;
        failLists = new ArrayList<>();
        return retry;
    }

    /**
     * init runs before the worker job, so WechatBackupTask already holds this manager and the
     * callback when tasks are added.
     */
    public void start(final boolean isRetryFailBackUp) {
        startTime = System.currentTimeMillis();
        createDefaultWechatBackupDir();
        MessageCenter.getInstance().addHandler(mHandler);
        LogUtil.i(TAG, "wechat backup start");
        init();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasOpenAutoBackup = hasOpenAutoBackup();

                LogUtil.i(TAG, "wechat backup start isAutoBackup:" + hasOpenAutoBackup);
                if (hasOpenAutoBackup) {
                    List<FileNode> nodes = isRetryFailBackUp ? takeFailLists() : getFileNodeList();
                    addBackup(nodes);
                    tryExecByCondition();
                }
            }
        });
    }

    /**
     * Does nothing while logged out. With a non-empty stored list and a network, Wi-Fi starts the
     * queue; another network starts it unless isOnlyWifi is true, which pauses with PAUSE_NO_WIFI.
     * With no network, the pause reason is PAUSE_NO_WIFI when isOnlyWifi is true and
     * PAUSE_NO_NETWORK otherwise.
     */
    private void tryExecByCondition() {

        boolean isLogin = GlobalConfig.getInstance().isLogined(context);
        if(!isLogin){
            return;
        }

        boolean isOnlyWifi = getIsAllowWifi();
        // Emptiness is judged from the stored list, not from the task queue.
        List<FileNode> fileNodes = getFileNodeList();

        boolean hasOpenAutoBackup = hasOpenAutoBackup();
        if (hasOpenAutoBackup) {
            if (fileNodes != null && fileNodes.size() > 0) {
                //如果有网
                if (NetworkUtil.checkNetworkV2(context)) {
                    if (isLowBattery()) {
                        pause(PAUSE_LOW_BATTERY);
                    } else if (NetworkUtil.isWifi(context)) {
                        setBackupStartStatus();
                        WechatBackupTask.getInstance().exec();
                    } else {
                        if (!isOnlyWifi) {
                            setBackupStartStatus();
                            WechatBackupTask.getInstance().exec();
                        } else {
                            pause(PAUSE_NO_WIFI);
                        }
                    }

                } else {
                    int reason = isOnlyWifi ? PAUSE_NO_WIFI : CloudMigrateWeChatBackupManager.PAUSE_NO_NETWORK;
                    pause(reason);
                }
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
            }
        }


    }

    /**
     * An empty queue gives status 4 and the file-count-null message; otherwise status 2, the
     * remaining count and onStart.
     */
    private void setBackupStartStatus() {
        if (WechatBackupTask.getInstance().getCurTaskLst().length == 0) {
            WeChatBackupStatusManager.getInstance().setBackupStatus(4);
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
        } else {
            WeChatBackupStatusManager.getInstance().setBackupStatus(2);
            WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(WechatBackupTask.getInstance().getCurTaskLst().length);
            mBackupCallback.onStart(6);
        }
    }

    /**
     * Returns the inverse of the stored only-Wi-Fi flag; every caller stores the result in a
     * variable named isOnlyWifi.
     */
    private boolean getIsAllowWifi() {
        boolean onlyWifi = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context);
        return !onlyWifi;
    }

    /**
     * context comes from the application. The callback is created only once and reused, and the
     * type set is re-synced with the config on every start.
     */
    private void init() {
        context = CCloudApplication.getContext();

        if(this.callback == null) {
            this.callback = new CloudMigrateWechatBackupCallback(context, mInstance);
        }

        initBackupTypes();

        WechatBackupTask.getInstance().init(this, callback);
    }

    /**
     * Each of the four config flags adds or removes one type; the "other" flag maps to
     * FileNode.Type.all.
     */
    private void initBackupTypes() {
        if(WeChatBackupConfig.hasBackupImageFileType(context)){
            backupTypes.add(FileNode.Type.photo);
        }else{
            backupTypes.remove(FileNode.Type.photo);
        }
        if(WeChatBackupConfig.hasBackupVideoFileType(context)){
            backupTypes.add(FileNode.Type.video);
        }else{
            backupTypes.remove(FileNode.Type.video);
        }
        if(WeChatBackupConfig.hasBackupDocFileType(context)){
            backupTypes.add(FileNode.Type.document);
        }else{
            backupTypes.remove(FileNode.Type.document);
        }
        if(WeChatBackupConfig.hasBackupOtherFileType(context)){
            backupTypes.add(FileNode.Type.all);
        }else{
            backupTypes.remove(FileNode.Type.all);
        }
    }

    /**
     * Returns false, so the low-battery pause branches in the condition checks are not taken.
     */
    public boolean isLowBattery() {
        return false;
    }

    /**
     * A null or empty list fires onComplete with the current counts right away. Otherwise the list
     * is filtered, recorded in LocalFileTable, and queued as one weChatUpload batch under a random
     * task id.
     */
    public void addBackup(List<FileNode> files) {
        if (files == null || files.size() == 0) {
            LogUtil.i(TAG, "wechat backup addBackup 需备份数据为空");
            mBackupCallback.onComplete(6, sucesss, completeSize);//数据为空，直接走完成回调
            return;
        }


        LogUtil.i(TAG, "wechat backup addBackup 需备份数据："+(files==null ? 0:files.size()));

        // transferValidData removes invalid entries from files itself, so the array and totalSize
        // below see only valid files; files must support Iterator.remove whenever an entry is
        // dropped.
        ArrayList<LocalFileInfo> localFileInfos = transferValidData(context,files);
        LocalFileTable.insertLocalFiles(context,localFileInfos);
        progress = -1;

        String taskId = UUID.randomUUID().toString();
        int fileSize= files == null || files.isEmpty()?0:files.size();
        // Example: with 5 files passed in and 2 of them missing on disk, a 3-element array is
        // queued and totalSize grows by 3.
        FileNode[] fileNodes = files.toArray(new FileNode[fileSize]);
        WechatBackupTask.getInstance().addTasks(fileNodes, null, TransNode.Type.weChatUpload, FileNode.Type.all, taskId);

        totalSize = totalSize + files.size();
        // Status 4 is set when a run ends or finds nothing, so newly added files start a new run
        // here.
        if (WeChatBackupStatusManager.getInstance().getBackupStatus() == 4) {
            //添加完成任务，重新开启备份
            tryExecByCondition();
        }
    }

    /**
     * Drops entries that are null, have no local path, no longer exist or have size 0. Each kept
     * file is given the fixed parent catalog id and a LocalFileInfo row with its modification
     * time, path, the default root id and state 0. Returns null for null or empty input.
     */
    private ArrayList<LocalFileInfo> transferValidData(Context context,List<FileNode> files) {
        LogUtil.i(TAG, "wechat backup transferValidData 需备份数据："+(files==null ? 0:files.size()));
        if(files == null || files.isEmpty()){
            return null;
        }
        ArrayList<LocalFileInfo> localFileInfos = new ArrayList<>();
        Iterator<FileNode> iterator = files.iterator();
        while (iterator!=null && iterator.hasNext()){
            FileNode file = iterator.next();

            if(file == null || TextUtils.isEmpty(file.localPath)){
                iterator.remove();
                LogUtil.i(TAG, "wechat backup transferValidData localPath 为空移除");
                continue;
            }
            File f = new File(file.localPath);
            if(!f.exists()){
                iterator.remove();
                LogUtil.i(TAG, "wechat backup transferValidData 文件不存在移除:"+file.localPath);
                continue;
            }if(file != null && file.size == 0){
                iterator.remove();
                LogUtil.i(TAG, "wechat backup transferValidData 文件大小为0移除:"+file.localPath);
                continue;
            }
            file.parentID = "00019700101000000001";

            LocalFileInfo info = new LocalFileInfo();
            info.setModifyTime(f.lastModified());
            info.setPath(file.localPath);
            info.setRootCatalogId(DEFAULT_WECHAT_BACKUP_RID);
            info.setFileState(0);
            localFileInfos.add(info);
        }
        return localFileInfos;

    }

    /**
     * Reads the cached list stored under the "wechat_backup_list" key; the unchecked cast assumes
     * it holds FileNode objects.
     */
    private List<FileNode> getFileNodeList() {
        List<FileNode> fileNodes = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        return fileNodes;
    }

    /**
     * Handles messages on the main looper and holds the manager only weakly, so the registered
     * handler does not keep it reachable; only the network-change message is acted on, with a
     * NetInfo in obj.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CloudMigrateWeChatBackupManager> mManagerWeakReference;

        public MyHandler(CloudMigrateWeChatBackupManager managerWeakReference) {
            super(Looper.getMainLooper());
            mManagerWeakReference = new WeakReference<>(managerWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GlobalMessageType.WechatMessage.WECHAT_BACKUP_NET_CHANGE:
                    NetInfo netInfo = (NetInfo) msg.obj;
                    if (mManagerWeakReference != null && mManagerWeakReference.get() != null) {//Wifi 打开或关闭
                        mManagerWeakReference.get().handleNetworkChange(netInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Registered with MessageCenter in start() and removed in stop().
     */
    private Handler mHandler = new MyHandler(this);


    /**
     * Remote folder names for each file category, limited to this set by WechatBackupRPath.
     */
    @WechatBackupRPath
    public static final String WECHAT_IMAGE_REMOTE_PATH = "来自微信备份/图片";
    @WechatBackupRPath
    public static final String WECHAT_VEDIO_REMOTE_PATH = "来自微信备份/视频";
    @WechatBackupRPath
    public static final String WECHAT_DOCUMENT_REMOTE_PATH = "来自微信备份/文档";
    @WechatBackupRPath
    public static final String WECHAT_OTHER_REMOTE_PATH = "来自微信备份/其他";
    /**
     * Pause reasons accepted by pause(), limited to these values by BackupReasonPause.
     */
    public static final int PAUSE_NO_WIFI = 1;
    public static final int PAUSE_NO_NETWORK = 2;
    public static final int PAUSE_NO_SPACE = 3;
    public static final int PAUSE_LOW_BATTERY = 4;

    /**
     * The no-argument form ignores any event data and re-runs the full condition check.
     */
    public void handleNetworkChange() {
        LogUtil.i(TAG, "wechat backup handleNetworkChange ");
        handleBackupByCondition();
    }


    /**
     * 查看是否需要自动备份
     */
    public void handleBackupByCondition() {

        if(context == null){
            context = CCloudApplication.getContext();
        }
        boolean isLogin = GlobalConfig.getInstance().isLogined(context);
        if(!isLogin){
            LogUtil.i(TAG, "wechat backup handleBackupByCondition no login ");
            return;
        }

        List<FileNode> fileNodes = getFileNodeList();

        boolean netConnectivity = NetworkUtil.checkNetworkV2(context);
        LogUtil.i(TAG, "wechat backup handleBackupByCondition 网络连接：" + netConnectivity);

        boolean isOnlyWifi = getIsAllowWifi();
        LogUtil.i(TAG, "wechat backup handleBackupByCondition isOnlyWifi:" + isOnlyWifi);

        boolean hasOpenAutoBackup = hasOpenAutoBackup();
        if (hasOpenAutoBackup) {
            if (fileNodes != null && fileNodes.size() > 0) {

                if (netConnectivity) {
                    if (isLowBattery()) {
                        pause(PAUSE_LOW_BATTERY);
                    } else if (NetworkUtil.isWifi(context)) {
                        LogUtil.i(TAG, "wechat backup handleBackupByCondition wifi连接");
                        resume();
                    } else {
                        LogUtil.i(TAG, "wechat backup handleBackupByCondition wifi断开 暂停");
                        if (!isOnlyWifi) {
                            resume();
                        } else {
                            pause(PAUSE_NO_WIFI);
                        }
                    }
                } else {
                    int reason = isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK;
                    pause(reason);
                }
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);

            }
        }
    }

    /**
     * 查看是否需要自动备份
     */
    public void handleNetworkChange(NetInfo netInfo) {
        if(context == null){
            context = CCloudApplication.getContext();
        }
        boolean isLogin = GlobalConfig.getInstance().isLogined(context);
        if(!isLogin){
            LogUtil.i(TAG, "wechat backup handleNetworkChange netinfo no login ");
            return;
        }
        if(netInfo == null){
            return;
        }

        LogUtil.i(TAG, "wechat backup 网络变化:" + (netInfo == null ? "null" : netInfo.netState));
        boolean isOnlyWifi = getIsAllowWifi();
        List<FileNode> fileNodes = getFileNodeList();

        boolean hasOpenAutoBackup = hasOpenAutoBackup();
        if (hasOpenAutoBackup) {
            if (fileNodes != null && fileNodes.size() > 0) {
                //如果有网
                if (NetConstant.NetState.Stable == netInfo.netState) {
                    if (isLowBattery()) {
                        pause(PAUSE_LOW_BATTERY);
                    } else if (NetConstant.NetType.WIFI == netInfo.netType) {
                        resume();
                    } else {
                        if (!isOnlyWifi) {
                            resume();
                        } else {
                            pause(PAUSE_NO_WIFI);
                        }
                    }

                } else {

                    int reason = isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK;
                    pause(reason);
                }
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);

            }
        }
    }

    /**
     * Returns true, so the auto-backup guard in each caller passes.
     */
    private boolean hasOpenAutoBackup() {
        //不做过滤，始终视为已开启
        return true;
    }


    @NonNull
    private String getCatalogId() {
        return ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id") + "00019700101000000001";
    }

    /**
     * Asks the file-manager logic to create the folder named by getBackUpPath under the fixed
     * parent catalog, for the current user number; start() calls it before any tasks are queued.
     */
    public void createDefaultWechatBackupDir() {
        IFileManagerLogic fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
        String userNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        String backUpPath = CloudMigrateWeChatBackupManager.getBackUpPath();
        fileManagerLogic.mkdirNDCatalog(context, "00019700101000000001", backUpPath, 2, 0, userNumber, null, null);

    }

    /**
     * Returns a fixed folder name; the device model is read but does not affect the result.
     */
    public static String getBackUpPath() {
        String model = Build.MODEL;
        return "来自微信备份";
    }

    /**
     * Source-level constraint restricting pause-reason ints to the four PAUSE_ constants.
     */
    @IntDef({PAUSE_NO_WIFI,PAUSE_NO_NETWORK,PAUSE_NO_SPACE,PAUSE_LOW_BATTERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackupReasonPause {

    }


    /**
     * Source-level constraint restricting remote-path strings to the four category folders.
     */
    @StringDef({WECHAT_IMAGE_REMOTE_PATH, WECHAT_VEDIO_REMOTE_PATH, WECHAT_DOCUMENT_REMOTE_PATH, WECHAT_OTHER_REMOTE_PATH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WechatBackupRPath {

    }
}
