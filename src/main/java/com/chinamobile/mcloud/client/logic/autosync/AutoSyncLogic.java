/*
 * Drives automatic backup of local media folders: it scans configured local directories for image
 * and video files, compares them against a local database of per-file backup state, and hands the
 * pending files to the backup task manager. Live changes arrive as messages on a main-looper
 * handler, sent by file observers and by a polling watch thread, and each one is checked on a
 * worker thread before a single upload is queued. loadAutoSyncInfo starts the backup manager and,
 * after a delay, the initial scan and the watchers. clearAutoSyncInfo stops the observers and the
 * watch thread and forgets the user. Settings come from the AutoSyncSetting singleton, which is
 * reloaded before any read that must see freshly written sync-directory rows, and from
 * local-config keys prefixed with the phone number. The same scan also yields counts of pending
 * and backed-up files, which are posted for the UI.
 */
package com.chinamobile.mcloud.client.logic.autosync;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.BaseTable;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.autosync.observer.FileObserverManager;
import com.chinamobile.mcloud.client.logic.autosync.observer.WatchedDirManager;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTask;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.db.TransManagerUtil;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileModifyTimeComparator;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.tep.utils.FileInfoUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Handler.Callback so the handler built in init delivers observer and media-scanner
 * messages to handleMessage on the main thread; the heavy work is then moved off that thread with
 * ThreadRunner.
 */
public class AutoSyncLogic extends BaseLogic implements IAutoSyncLogic, android.os.Handler.Callback {

    private static final String TAG = "AutoSyncLogic";
    /**
     * Bound to the main looper with this object as its callback. It is passed to file observers
     * and to the watch thread as the target for change messages, and it stays null until init
     * runs.
     */
    private Handler mHandler;
    /**
     * Single polling thread. startWatchThread replaces it once the old one has been told to stop;
     * stopPICActions and clearAutoSyncInfo stop it.
     */
    private WatchThread mWatchThread;
    /**
     * User ID of the last login handled by loadAutoSyncInfo. A repeat login with the same
     * non-empty ID only re-arms the watchers instead of restarting the backup manager.
     */
    private String mUserID;
    /**
     * NEXT_TASK and SAME_TASK are values for arg1 of UPDATE_UI messages (see sendUpdateUIMessage);
     * FILE_LOCAL is the what-code that handleMessage treats as a local file change.
     */
    public static final int NEXT_TASK = 1;
    public static final int SAME_TASK = 2;
    public static final int FILE_LOCAL = 5;
    public static final int FILE_REMOTE = 6;
    public static final int DOWNLOAD_FILE = 7;
    public static final int UPDATE_SYNC_TOKEN = 8;

    /**
     * Keeps at most one delayed foreground check pending. It is set before the timer is scheduled,
     * and each return path of the timer task clears it.
     */
    private boolean mWillHandleEnteringForeground = false;

    /**
     * Cache of EXIF date strings keyed by absolute path, filled by prepareBackupExifInterface on a
     * background thread and by getModifiedCreateTime. A null is stored when a file has no date
     * attribute, and such entries are read again later because the lookup treats empty as missing.
     */
    private Map<String, String> createTimeMap = new HashMap<String, String>();


    /**
     * The handler is created before initAutoSyncInfo runs, since loading may start observers that
     * need mHandler.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        mHandler = new android.os.Handler(Looper.getMainLooper(), this);
        initAutoSyncInfo(context);
    }

    private void initAutoSyncInfo(Context context) {

        // Settings are loaded and watching starts at startup only while the saved token is still
        // valid, meaning its success time plus its expire time lies after now. For example, a
        // token obtained at T with a lifetime of 3600000 ms is honoured until T+3600000.
        long time = System.currentTimeMillis();
        // 提前加载，直接显示
        if ((ConfigUtil.LocalConfigUtil.getLong(mContext, "token_success_Time") + ConfigUtil.LocalConfigUtil.getLong(mContext, "token_Expire_Time")) > time) {
            loadAutoSyncInfo(context);
        }
    }

    /**
     * Records the path under the ID ending in 43 with state 1, the state that the scans below
     * treat as needing no upload, so a later scan skips this file.
     */
    @Override
    public void insertQuickPhotoRecords(String path) {
        LocalFileTable.insertLocalFile(mContext, "00019700101000000043", path, 1, System.currentTimeMillis());
    }

    //执行任务 只是监听  初始化在登录后
    private void addChangeUploadTask(String filePath, String rootCatalogId) {

        // Queues one changed file. It rejects an empty catalog ID, stops if FileInfoUtil returns
        // null for the path, and then uses the database row to decide whether an upload is needed.
        if (StringUtils.isEmpty(rootCatalogId)) {
            LogUtil.e(TAG, "rootCatalogId is Empty");
            return;
        }
        //文件被删就不执行任务
        FileInfoUtil.FileInfo info = FileInfoUtil.getFileInfo(filePath);
        if (info == null) {
            LogUtil.w(TAG, "info == null file is deleted");
            return;
        }
        LogUtil.d(TAG, "filePath:" + filePath + "rootCatalogId:" + rootCatalogId);

        try {
            // The MD5 of the current content is compared with the stored digest. A null hash
            // becomes the empty string so that equals never receives null, and a stored null
            // digest then always mismatches.
            String localDigest = MD5.getMD5File(filePath);
            String digest = "";
            if (localDigest != null) {
                digest = localDigest;
            }
            // A row counts as done only when its state is 1 and its digest equals the new hash.
            // For example, an edited file with state 1 but a new hash is reset to state 0 and
            // uploaded again.
            LocalFileInfo local = LocalFileTable.getLocalFile(mContext, filePath);
            // With no row yet, a row with state 0 is inserted, always under the ID ending in 43
            // whatever rootCatalogId is, and the upload is queued.
            if (local == null) {
                //未插入但添加数据库
                LocalFileTable.insertLocalFile(mContext, "00019700101000000043", filePath, 0, info.getMtime());
                addUploadTask(filePath, rootCatalogId);
            } else if (local.getFileState() != 1 || (!digest.equals(local.getDigest()))) {
                //更新同步状态：
                LocalFileTable.updateFileState(mContext, filePath, 0, 0);
                addUploadTask(filePath, rootCatalogId);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        }
    }

    /**
     * Uploads only matching pairs: the ID ending in 43 with an image path, or the ID ending in 44
     * with a video path. Any other pair is logged and dropped.
     */
    private void addUploadTask(String filePath, String rootCatalogId) {
        if (rootCatalogId.equals("00019700101000000043") && FileUtil.isImageType(filePath)
                || rootCatalogId.equals("00019700101000000044") && FileUtil.isVideoType(filePath)) {


            // Both flags are stored per user by prefixing the phone number to the key. The upload
            // goes ahead only when auto backup is on and has not been paused by hand.
            boolean isEnabled = ConfigUtil.LocalConfigUtil.getBoolean(mContext, ConfigUtil.getPhoneNumber(mContext) + "image_config_auto");
            boolean isPauseHandClick = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
                    ConfigUtil.getPhoneNumber(mContext) + "image_pause_hand_click");
            LogUtil.d(TAG, "auto syn isEnabled:" + isEnabled);
            if (isEnabled && !isPauseHandClick) {
                // Network policy from getAutoBackupWifiIntSet: 0 always blocks, 1 blocks on mobile
                // data, 2 blocks on Wi-Fi, and any other value allows. The same three checks guard
                // handleLocalFileChange, handleEnteringForeground and addInitialTasks.
                if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
                    return;
                } else if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
                    return;
                } else if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
                    return;
                }
                // Hands the single path to BackupTaskManager as an automatic photo backup.
                BackupTaskManager.getInstance(mContext).autoBackupPhotos(filePath);
            }
        } else {
            LogUtil.w(TAG, "addUploadTask lost filePath:" + filePath + "rootCatalogId:" + rootCatalogId);
        }
    }

    /**
     * Applies the on/off switch to both the 43 and 44 catalog rows whatever strRootCatalogID is.
     * On enable it resets that catalog's sync token to 0, and it passes isOpen on as the
     * startPICActions flag that adds a 20-second wait.
     */
    @Override
    public void updatePICSyncDirInfo(List<String> lsDirLocalPath, boolean enable, String strRootCatalogID, boolean isStartedWifi, boolean isOpen) {
        LogUtil.d(TAG, "更新同步目录配置信息 ");
        // A null list is the only input rejected here; an empty list still updates both rows and
        // the token.
        if (lsDirLocalPath == null) {
            LogUtil.d(TAG, " dirInfo is null ");
            return;
        }
        LogUtil.d(TAG, "updateSyncDirInforootCatalogID:" + strRootCatalogID
                + "enabled:" + enable
                + "increment:" + isStartedWifi);

        SyncDirTable.updateSyncDir(mContext, "00019700101000000043", enable);
        SyncDirTable.updateSyncDir(mContext, "00019700101000000044", enable);

        if (enable) {
            SyncDirTable.updateSyncDirToken(mContext, strRootCatalogID, 0l);
        }
        // Reloads the cached settings before the actions' thread reads them, so it sees the rows
        // just written.
        AutoSyncSetting.getInstance().reloadSetting(mContext);

        // Start and stop both run against the reloaded settings. stopPICActions consults them to
        // see which folders are still enabled.
        if (enable) {
            startPICActions(lsDirLocalPath, isOpen, strRootCatalogID);
        } else {
            stopPICActions(lsDirLocalPath, strRootCatalogID);
        }
    }

    /**
     * 停止自动备份
     *
     * @param lsDirInfo
     */
    private void stopPICActions(final List<String> lsDirInfo, String catalogId) {
        // Chooses which notification to clear: 16 for the ID ending in 44, 15 for any other ID.
        int id = 15;
        if ("00019700101000000044".equals(catalogId)) {
            id = 16;
        }
        NotificationHelper.clearById(id);

        // Observers are stopped off the calling thread. A folder is unwatched only if no enabled
        // sync row still names it, and the shared watch thread is told to stop as soon as any one
        // folder is unwatched.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.d(TAG, "关闭文件自动备份");

                for (String dir : lsDirInfo) {
                    if (isAllAutoBackupOff(dir)) {
                        FileObserverManager.getInstance().stopWatch(dir);
                        if (mWatchThread != null) {
                            mWatchThread.setRunning(false);
                        }
                    }
                }
            }
        });

        // Refreshes the pending and backed-up counts for the UI right away, in parallel with the
        // stopping thread.
        getBackupCount(lsDirInfo);
    }

    /**
     * Counts on a new thread and posts PHOTOS_VIDEO_BACKUP_SELECTED to MessageCenter with arg1 set
     * to the pending count and arg2 to the backed-up count. getBuckupAllCountNew clears the passed
     * list and refills it with the pending paths, so the caller's list changes.
     */
    @Override
    public void getBackupCount(List<String> lsDirLocalPath) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                //未备份数:数据库中未备份的数据
                //已备份数:数据库中已备份的数据

                int[] buckupAllCount = getBuckupAllCountNew(lsDirLocalPath);

                Message message = new Message();
                message.what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED;
                message.arg1 = buckupAllCount[0];//未备份数
                message.arg2 = buckupAllCount[1];//已备份数
                MessageCenter.getInstance().sendMessage(message);
                LogUtil.i(TAG, "getBackupCount unbackup:" + message.arg1 + " backuped:" + message.arg2);
            }
        });
    }

    /**
     * Returns true when no sync row is both enabled and has exactly this local path; a missing
     * list also counts as all off.
     */
    private boolean isAllAutoBackupOff(String alubmPath) {
        List<SyncDirInfo> dirList = AutoSyncSetting.getInstance().getSyncDirList();
        if (dirList == null) {
            return true;
        }
        for (SyncDirInfo info : dirList) {
            if (info.isEnabled() && info.getLocalPath().equals(alubmPath)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on the main looper. File-change messages are ignored while logged out, and a finished
     * media scan triggers an UPDATE_UI carrying NEXT_TASK. Every message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FILE_LOCAL:
                if (!GlobalConfig.getInstance().isLogined(mContext)) {//防止未登录执行任务
                    return true;
                }
                handleLocalFileChange(msg);
                break;
            case GlobalMessageType.SettingActionMessage.MEDIA_SCANNER_FINISHED:
                sendUpdateUIMessage(NEXT_TASK);
                break;
        }
        return true;
    }

    /**
     * 处理本地文件上传
     *
     * @param msg
     */

    private void handleLocalFileChange(Message msg) {
        // The message carries the path in obj, the change kind in arg1 and the content kind in
        // arg2. Only the pair (1, 1) is processed, and the worker thread drops every other pair.
        LogUtil.d(TAG, "handleLocalFileChange" + msg.obj);
        final String path = (String) msg.obj;
        final int changeType = msg.arg1;
        final int contentType = msg.arg2;

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {

                if (changeType == 1 && contentType == 1) {
                    File file = new File(path);
                    LogUtil.d(TAG, "size:" + file.length());
                    // Files of 0 bytes are skipped, and so are missing files, since File.length
                    // returns 0 for them.
                    if (file.length() < 1) {
                        LogUtil.d(TAG, "skip 0B file " + path);
                        return;
                    }
                    // The sync row is found by path through the cached settings. Rows with the ID
                    // ending in 49 are excluded, and the same network policy as in addUploadTask
                    // applies before the per-file check.
                    SyncDirInfo syncInfo = AutoSyncSetting.getInstance().getSyncDirInfoByPath(path);
                    if (syncInfo.isEnabled() && !syncInfo.getCatalogID().equals("00019700101000000049")) {
                        if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
                            return;
                        } else if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
                            return;
                        } else if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
                            return;
                        }
                        addChangeUploadTask(path, syncInfo.getCatalogID());
                    }

                }
            }
        });
    }

    /**
     * On a worker thread, re-reads settings, then for each local folder under the ID ending in 43
     * reports the backup mission and starts an observer that posts to this class's handler. An
     * exception in any folder ends the loop for all remaining folders.
     */
    @Override
    public void startPICObserver() {
        LogUtil.i(TAG, "开启要做的事情   ");
        //主线程 需要异步──严禁在main thread中做网络访问｜IO操作 是源于耗时操作会堵塞UI线程 导致界面卡死 可能触发ANR机制
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                AutoSyncSetting.getInstance().reloadSetting(mContext);
                List<String> lsDirLocalPath = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
                try {
                    for (String strPath : lsDirLocalPath) {
                        //在开始监听文件变化时上报开启自动备份
                        IMissionLogic missionLogic = (IMissionLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IMissionLogic.class);
                        missionLogic.reportMissionImageBackup(ConfigUtil.getPhoneNumber(mContext));

                        startObserver(strPath);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Works like the other overload, except that observers post to the caller's handler and no
     * mission report is made. Settings are reloaded with the given context, while the observers
     * get mContext.
     */
    @Override
    public void startPICObserver(final Context context, final Handler handler) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                AutoSyncSetting.getInstance().reloadSetting(context);
                List<String> lsDirLocalPath = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
                try {
                    for (String strPath : lsDirLocalPath) {
                        FileObserverManager.getInstance().startWatch(strPath, handler, mContext);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Overridable hook that wires a folder's observer to mHandler, so its events reach
     * handleMessage.
     */
    protected void startObserver(String path) {
        FileObserverManager.getInstance().startWatch(path, mHandler, mContext);
    }

    /**
     * Inserts one enabled row per album under the given catalog ID and token. The count returned
     * is the number of insert calls made, not a result reported by the table.
     */
    @Override
    public long insertSyncDir(Context context, List<AlbumDirectory> lsDirLocal, String rootCatalogID, long lSyncToken) {
        long lInsertNumber = 0;
        for (int iIndex = 0; iIndex < lsDirLocal.size(); iIndex++) {
            //添加新的目录到同步表
            AlbumDirectory dirInfo = lsDirLocal.get(iIndex);
            SyncDirInfo info = new SyncDirInfo();
            info.setCatalogID(rootCatalogID);
            info.setCatalogName(dirInfo.getDirName());
            info.setEnabled(true);
            info.setLocalPath(dirInfo.getDirPath());
            info.setSyncToken(lSyncToken);
            SyncDirTable.insertSyncDir(context, info);
            lInsertNumber++;
        }

        return lInsertNumber;
    }

    /**
     * Full scan for one catalog: it gathers candidate paths, records unseen files with state 0,
     * clears earlier queued tasks, starts the watch thread, and submits pending files with images
     * before videos, each group sorted by FileModifyTimeComparator.
     */
    public void startPICAutoBackup(List<String> lsDirPath, final String rootCatalogID) {
        LogUtil.i(TAG, "startPICAutoBackup");
        if (lsDirPath == null) {
            LogUtil.d(TAG, "dirInfo == null");
            return;
        }
        try {
            LogUtil.i(TAG, "startPICAutoBackup backup 自动备份目录");
            // Only logs the folder list; any failure here is swallowed so the scan still runs.
            for (String path : lsDirPath) {
                LogUtil.i(TAG, "backup dir:" + path);
            }

        } catch (Exception e) {
            LogUtil.i(TAG, "startPICAutoBackup backup log error");
        }
        if (StringUtils.isEmpty(rootCatalogID)) {
            LogUtil.e(TAG, "rootCatalogId is Empty " + lsDirPath);
            return;
        }

        // The set merges files found on disk with the paths of stored backup tasks, so duplicates
        // across folders collapse.
        HashSet<String> fileList = new HashSet<>();
        loadPICSyncFiles(lsDirPath, fileList, rootCatalogID);

        Map<String, LocalFileInfo> localInfoMap = new HashMap<>();
        List<FileBase> pathsAllArray = new ArrayList<>();
        List<FileBase> pathsPicArray = new ArrayList<>();
        List<FileBase> pathsVideoArray = new ArrayList<>();
        ArrayList<LocalFileInfo> lsLocalFileInfo = new ArrayList<>();
        try {
            // One query loads every database row of this catalog keyed by path, so each file is
            // then looked up in memory.
            localInfoMap = LocalFileTable.getAllToMap(mContext, rootCatalogID);
            LogUtil.startRecordTime("startPICAutoBackup");
            for (String filePath : fileList) {
                // Checked for every file, so turning the catalog off mid-scan stops the loop.
                // Files collected so far are still written to the database, but the later enabled
                // check keeps them from being submitted.
                if (!AutoSyncSetting.getInstance().isSyncEnabledByID(rootCatalogID)) {
                    LogUtil.d(TAG, rootCatalogID + " is off");
                    break;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                LocalFileInfo info = localInfoMap.get(filePath);
                // New files are batched into one insert after the loop. They are also classified
                // for upload in the same pass, because a null row counts as pending.
                if (info == null) {
                    LocalFileInfo localFileInfo = new LocalFileInfo();
                    localFileInfo.setModifyTime(file.lastModified());
                    localFileInfo.setPath(filePath);
                    localFileInfo.setRootCatalogId(rootCatalogID);
                    localFileInfo.setFileState(0);
                    lsLocalFileInfo.add(localFileInfo);
                }
                addPICAllTask(rootCatalogID, pathsPicArray, pathsVideoArray, info, file, filePath);
            }
            LogUtil.endRecordTime("startPICAutoBackup");
        } catch (Exception e) {
            LogUtil.e(TAG, "error:" + e.getMessage());
        }
        //插入数据库
        LocalFileTable.insertLocalFiles(mContext, lsLocalFileInfo);
        //清除相关同步任务
        clearLastTask(rootCatalogID);

        startWatchThread();

        LogUtil.d(TAG, "add pathsPicArray size:" + pathsPicArray.size() + " pathsVideoArray size" + pathsVideoArray.size());

        ITasksManagerLogic taskManagerLogic = (ITasksManagerLogic) LogicBuilder
                .getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        // With pending files, images go first and then videos. The ID ending in 43 submits them as
        // photos and records the last-backup time per user; any other ID submits them as videos.
        if (pathsPicArray.size() + pathsVideoArray.size() > 0) {

            // 排序,为了保证先图片上传
            if (pathsPicArray.size() > 0) {
                Collections.sort(pathsPicArray, new FileModifyTimeComparator());
                pathsAllArray.addAll(pathsPicArray);
            }
            if (pathsVideoArray.size() > 0) {
                Collections.sort(pathsVideoArray, new FileModifyTimeComparator());
                pathsAllArray.addAll(pathsVideoArray);
            }

            if (AutoSyncSetting.getInstance().isSyncEnabledByID(rootCatalogID)) {
                if ("00019700101000000043".equals(rootCatalogID)) {
                    BackupTaskManager.getInstance(mContext).autoBackupPhotos(pathsAllArray);
                    String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
                    ConfigUtil.LocalConfigUtil.putLong(mContext, phoneNumber + "last_photo_backup_time", System.currentTimeMillis());
                } else {
                    BackupTaskManager.getInstance(mContext).autoBackupVideos(pathsAllArray);
                }
            }
        } else {
            // 如果当前备份没有文件，则直接结束备份进度
            TaskEnum.TaskActionType action = "00019700101000000043".equals(rootCatalogID) ? TaskEnum.TaskActionType.PICS
                    : TaskEnum.TaskActionType.VIDEO;
            // With nothing pending, the task slot is finished immediately, and one of two fixed
            // message codes, picked by catalog ID, is sent through sendEmptyMessage.
            taskManagerLogic.finishTask(action);
            int what = "00019700101000000043".equals(rootCatalogID) ? 570425357 : 587202573;
            sendEmptyMessage(what);
        }

    }

    //判断是否可以添加到备份任务
    private boolean canAddTask(String filePath, String parentId) {

        // Requires the ID ending in 43 together with an image or video path. Every other catalog
        // ID returns false, so callers using another ID never queue files.
        if ((parentId.equals("00019700101000000043") && FileUtil.isImageType(filePath))
                || (parentId.equals("00019700101000000043") && FileUtil.isVideoType(filePath))) {
            return true;
        }
        return false;
    }

    /**
     * Full-mode check. With no row, it inserts state 0 and queues the file. With a row, it queues
     * again when the state is not 1, or when the state is 1 but the stored modification time
     * differs from the file's. Each addition sends a progress message with the running list size.
     */
    public void addAllTask(SyncDirInfo dirInfo, List<FileBase> taskList, LocalFileInfo local, File file, String filePath) {
        //本地数据库没记录  whether添加记录
        if (canAddTask(filePath, dirInfo.getCatalogID())) {
            if (local == null) {
                //未插入 但添加数据库
                LocalFileTable.insertLocalFile(mContext, "00019700101000000043", filePath, 0, file.lastModified());
                taskList.add(new FileBase(filePath));
                LogUtil.d(TAG, filePath + " add");
                sendFindMessage(taskList.size(), dirInfo.getCatalogID());
            } else if (local.getFileState() != 1 || (local.getFileState() == 1 && local.getModifyTime() != file.lastModified())) {
                taskList.add(new FileBase(filePath));
                LogUtil.d(TAG, filePath + " add");
                sendFindMessage(taskList.size(), dirInfo.getCatalogID());
            }
        }
    }

    /**
     * Same as addAllTask, but only for files modified at or after the row's start time. For
     * example, with a start time of 1000, a file whose lastModified is 999 is ignored even if it
     * was never backed up.
     */
    public void addIncrementTask(SyncDirInfo dirInfo, List<FileBase> taskList, LocalFileInfo local, File file, String filePath) {
        //本地数据库没记录  whether添加记录
        if (file.lastModified() >= dirInfo.getStartTime()) {
            if (canAddTask(filePath, dirInfo.getCatalogID())) {
                if (local == null) {
                    //未插入 但添加数据库
                    LocalFileTable.insertLocalFile(mContext, "00019700101000000043", filePath, 0, file.lastModified());
                    taskList.add(new FileBase(filePath));
                    LogUtil.d(TAG, filePath + " add");
                    sendFindMessage(taskList.size(), dirInfo.getCatalogID());
                } else if (local.getFileState() != 1 || (local.getFileState() == 1 && local.getModifyTime() != file.lastModified())) {
                    taskList.add(new FileBase(filePath));
                    LogUtil.d(TAG, filePath + " add");
                    sendFindMessage(taskList.size(), dirInfo.getCatalogID());
                }
            }
        }
    }

    /**
     * Unlike the two methods above, this one inserts no row, because startPICAutoBackup batches
     * the inserts. A state-1 file is never re-queued here even if it was modified, and each queued
     * file carries its create-time string.
     */
    public void addPICAllTask(String catalogId, List<FileBase> taskListImage,
                              List<FileBase> taskListVideo, LocalFileInfo local, File file, String filePath) {
        //本地数据库没记录  whether添加记录
        if (canAddTask(filePath, catalogId)) {
            if (local == null) {
                addFoundDatum(catalogId, taskListImage, taskListVideo, file, filePath, getModifiedCreateTime(file));
            } else if (local.getFileState() != 1) {
                addFoundDatum(catalogId, taskListImage, taskListVideo, file, filePath, getModifiedCreateTime(file));

            }
        }
    }

    /**
     * Splits files by the video-type check on the absolute path; anything that is not a video goes
     * to the image list. The find message counts both lists together.
     */
    private void addFoundDatum(String catalogId, List<FileBase> taskListImage,
                               List<FileBase> taskListVideo, File file, String filePath, String fileCreateTime) {
        if (FileUtil.isVideoType(file.getAbsolutePath())) {
            taskListVideo.add(new FileBase(filePath, "local_video",
                    fileCreateTime));// 视频
        } else {
            taskListImage.add(new FileBase(filePath, "local_picture",
                    fileCreateTime));// 图片
        }
        sendFindMessage(
                taskListImage.size() + taskListVideo.size(), catalogId);
    }

    /**
     * Returns a digit-only timestamp: the cached or freshly read EXIF date with colons and spaces
     * removed. For example, the pattern YYYY:MM:DD HH:MM:SS becomes YYYYMMDDHHMMSS. When no date
     * exists or the stripped text does not parse as a long, it uses the file's modification time
     * formatted by DateUtil instead.
     */
    private String getModifiedCreateTime(File file) {

        String create_time;
        String createTime = createTimeMap.get(file.getAbsolutePath());
        try {

            if (TextUtils.isEmpty(createTime)) {
                ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                createTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                // A null attribute is cached as null, so files without an EXIF date are read again
                // on every call.
                createTimeMap.put(file.getAbsolutePath(), createTime);
            }

            if (createTime == null || "".equals(createTime)) {
                createTime = DateUtil.getDateToS(file.lastModified());
            } else {
                create_time = createTime.replace(":", "").replace(" ", "");
                // Parsed only to test that the stripped text is numeric; a NumberFormatException
                // falls into the catch, which switches to the file time.
                Long.valueOf(create_time);
            }
        } catch (Exception e) {
            createTime = DateUtil.getDateToS(file.lastModified());
            LogUtil.e(TAG, e.getMessage());
        }
        // Both the EXIF string and the fallback string are stripped of colons and spaces here.
        create_time = createTime.replace(":", "").replace(" ", "");
        return create_time;
    }

    /**
     * Reports scan progress through the inherited sendMessage: arg1 holds the running count of
     * found files and obj holds the catalog ID.
     */
    protected void sendFindMessage(int size, String catatlogId) {
        Message msgFind = new Message();
        msgFind.what = GlobalMessageType.AutoSyncMessageType.AUTO_SYNC_FIND_ONE;
        msgFind.obj = catatlogId;
        msgFind.arg1 = size;
        sendMessage(msgFind);
    }

    /**
     * Gathers candidates from the catalog's root path and, if one is reported, from the DCIM
     * folder of the store SD card. It then adds the local paths of stored backup tasks for the
     * catalog, and the set drops any duplicates.
     */
    protected void loadSyncFiles(String rootCatalogID, HashSet<String> fileList) {
        LogUtil.d(TAG, " load file paths start");
        long addFileStart = System.currentTimeMillis();
        getFileList(new File(AutoSyncSetting.getInstance().getRootPath(rootCatalogID)), fileList, rootCatalogID);
        String sdcardforStore = SDCardUtils.getSdcardforStore();
        if (sdcardforStore != null) {
            getFileList(new File(sdcardforStore + File.separator + "DCIM"), fileList, rootCatalogID);
        }
        LogUtil.d(TAG, " load file paths end:" + (System.currentTimeMillis() - addFileStart));
        addFileStart = System.currentTimeMillis();
        List<BackupTask> backupTasks = TransManagerUtil.load(mContext, rootCatalogID);
        if (backupTasks != null && backupTasks.size() > 0) {
            for (BackupTask task : backupTasks) {
                if (!fileList.contains(task.getLocatPath())) {
                    fileList.add(task.getLocatPath());
                }
            }
        }
        LogUtil.d(TAG, " load file paths add News:" + (System.currentTimeMillis() - addFileStart));

    }

    /**
     * Copies the folder list before iterating, so later changes to the caller's list do not affect
     * this loop; empty folder strings are skipped. Stored task paths are added even when the file
     * no longer exists, and callers drop those with exists().
     */
    protected void loadPICSyncFiles(List<String> lsLoacalPath, HashSet<String> fileList, String rootCatalogId) {
        List<String> lsDirLocal = new ArrayList<>(lsLoacalPath);
        LogUtil.startRecordTime("loadPICSyncFiles");
        for (String itemLocalPath : lsDirLocal) {
            if (StringUtils.isNotEmpty(itemLocalPath)) {
                getFileList(new File(itemLocalPath), fileList, rootCatalogId);
            }
        }
        LogUtil.endRecordTime("loadPICSyncFiles");
        List<BackupTask> backupTasks = TransManagerUtil.load(mContext, rootCatalogId);
        if (backupTasks != null && backupTasks.size() > 0) {
            for (BackupTask task : backupTasks) {
                if (!fileList.contains(task.getLocatPath())) {
                    fileList.add(task.getLocatPath());
                }
            }
        }
    }

    /**
     * Scans one level only: the given path itself if it is a non-empty, non-hidden file of a
     * matching type, plus its direct children under the same filter. Subfolders are not descended
     * into. A path flagged by FileUtil.isHideFile stops the scan, and listFiles returns null for a
     * plain file or an unreadable folder.
     */
    private void getFileList(File file, HashSet<String> fileList, String rootCatalogId) {
        LogUtil.startRecordTime("getFileList");
        // 空文件忽略
        if (file.isFile() && file.length() > 0 && !file.isHidden() && isCatalogIdFile(file, rootCatalogId)) {
            fileList.add(file.getAbsolutePath());// 文件
        }
        if (FileUtil.isHideFile(file)) {
            LogUtil.d(TAG, "Skip hide file :" + file.getAbsolutePath());
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File itemFile : files) {

            // File.length is 0 for missing entries, so those are dropped together with empty and
            // hidden ones.
            if (itemFile.length() <= 0 || itemFile.isHidden()) { // 空文件忽略
                continue;
            }

            if (isCatalogIdFile(itemFile, rootCatalogId)) {
                fileList.add(itemFile.getAbsolutePath());// 文件

            }

        }
        LogUtil.endRecordTime("getFileList");
    }


    /**
     * 判断list里的文件是否与rootCatalogID匹配
     *
     * @param file
     * @return
     */
    protected boolean isCatalogIdFile(File file, String rootCatalogID) {
        if (rootCatalogID.equals("00019700101000000043") && FileUtil.isImageType(file.getAbsolutePath())) {
            return true;
        } else if ((rootCatalogID.equals("00019700101000000043") && FileUtil.isVideoType(file.getAbsolutePath()))) {
            return true;
        }
        return false;
    }

    /**
     * Decides on a worker thread whether a backup run is needed. If any file is pending, a PICS
     * BACKUP_AUTO task is added to the task manager; otherwise the last-backup time is stamped and
     * PHOTOS_NOT_BACKUP_POTO is sent.
     */
    private void startPICActions(final List<String> lsDirInfo, final boolean isStartedWifi, final String strRootCatalogID) {
        //避免多线程修改同一份数据 子线程确保执行添加任务
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                //降低线程优先级
                android.os.Process.setThreadPriority(19);
                //再次开启自动备份的时候  等待原有任务处理完毕
                if (isStartedWifi) {
                    try {
                        Thread.sleep(20000);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "error:" + e.getMessage());
                    }
                }
                ITasksManagerLogic taskManagerLogic = (ITasksManagerLogic) LogicBuilder
                        .getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);

                if (hasPICBackupTask(lsDirInfo, strRootCatalogID)) {
                    taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.PICS,
                            TaskEnum.TaskAction.BACKUP_AUTO));
                } else {
                    String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
                    ConfigUtil.LocalConfigUtil.putLong(mContext, phoneNumber + "last_photo_backup_time", System.currentTimeMillis());
                    sendEmptyMessage(GlobalMessageType.BackUpPhotosMessage.PHOTOS_NOT_BACKUP_POTO);
                }
            }
        });

    }

    /**
     * 清理上次同步的数据
     *
     * @param strRootCatalogID
     */
    protected void clearLastTask(String strRootCatalogID) {
        // Clears stored auto tasks for the catalog, then the manager's queued tasks of type 1 for
        // the ID ending in 43, or of type 3 for any other ID.
        TransManagerUtil.clearAutoTask(mContext, strRootCatalogID);
        int type = strRootCatalogID.equals("00019700101000000043") ? 1 : 3;
        BackupTaskManager.getInstance(mContext).clearTaskSync(type);
    }

    /**
     * Returns the delete count that SyncDirTable reports for that catalog's rows.
     */
    @Override
    public long deleteSyncDir(Context context, String rootCatalogID) {
        long lDelPicNumber = SyncDirTable.deleteSyncDir(context, rootCatalogID);

        return lDelPicNumber;
    }

    /**
     * When logged in and the per-user auto flag is on, re-runs the enable flow for the folders of
     * the ID ending in 43. The trailing false, false arguments mean startPICActions begins without
     * the 20-second wait.
     */
    public void autoBackup() {
        if (!GlobalConfig.getInstance().isLogined(mContext)) {
            LogUtil.d(TAG, "autoBackup nologin");
            return;
        }
        boolean isAuto = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
                ConfigUtil.getPhoneNumber(mContext) + "image_config_auto");
        LogUtil.d(TAG, "old backup is finish isAuto:" + isAuto);

        // 开启了自动备份
        if (isAuto) {
            LogUtil.d(TAG, "new auto backup is start");
            AutoSyncSetting.getInstance().reloadSetting(
                    mContext);
            updatePICSyncDirInfo(AutoSyncSetting.getInstance()
                    .getPICLocalPathList("00019700101000000043"), isAuto,
                    "00019700101000000043", false, false);
        }
    }

    /**
     * Counts matching files currently on disk in the folders of the ID ending in 43, ignoring
     * database state and stored tasks.
     */
    @Override
    public int getAlbumCount() {
        HashSet<String> fileList = loadTargetFiles(AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043"), "00019700101000000043");
        return fileList.size();
    }

    /**
     * Returns how many files under the ID ending in 43 need backup. As side effects, lsDirPath is
     * cleared and refilled with the pending paths, their total size is stored under
     * ALBUM_AUTOMATIC_SIZE, and an EXIF prefetch starts in the background. Unlike
     * hasPICBackupTask, it does not count a state-1 file whose modification time changed.
     */
    @Override
    public int getBuckupAllCount(List<String> lsDirPath) {
        HashSet<String> fileList = new HashSet<>();
        loadPICSyncFiles(lsDirPath, fileList, "00019700101000000043");
        prepareBackupExifInterface(fileList);
        Map<String, LocalFileInfo> localInfoMap = new HashMap<String, LocalFileInfo>(1000);
        List<FileBase> pathsArray = new ArrayList<>();
        try {
            localInfoMap = LocalFileTable.getAllToMap(mContext, "00019700101000000043");
            // The input list is reused as the output list; the scan already works from its own
            // copy of the folders, so clearing here does not affect it.
            lsDirPath.clear();
            for (String filePath : fileList) {
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                LocalFileInfo info = localInfoMap.get(filePath);
                if (this.canAddTask(filePath, "00019700101000000043")) {
                    if (info == null) {
                        FileBase mFileBase = new FileBase(filePath);

                        lsDirPath.add(filePath);
                        pathsArray.add(mFileBase);
                    } else if (info.getFileState() != 1) {
                        FileBase mFileBase = new FileBase(filePath);
                        lsDirPath.add(filePath);
                        pathsArray.add(mFileBase);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        }
        // The size is only refreshed when something is pending, so the previous stored value stays
        // in place when the count drops to 0.
        int iCount = 0;
        if (pathsArray.size() > 0) {
            iCount = iCount + pathsArray.size();
            //更新  未备份的文件大小
            PassValueUtil.putValue("ALBUM_AUTOMATIC_SIZE", FileUtil.getFilesSize(lsDirPath.toArray(new String[lsDirPath.size()])));
        }

        return iCount;
    }

    /**
     * 【未备份,已备份】
     */
    public int[] getBuckupAllCountNew(List<String> lsDirPath) {
        int[] buckupCount = new int[2];
        HashSet<String> fileList = new HashSet<>();
        loadPICSyncFiles(lsDirPath, fileList, "00019700101000000043");
        prepareBackupExifInterface(fileList);
        Map<String, LocalFileInfo> localInfoMap = new HashMap<String, LocalFileInfo>(1000);
        List<FileBase> pathsArray = new ArrayList<>();

        //已备份
        int backuped = LocalFileTable.getBackupedCount(mContext, "00019700101000000043");
        try {
            localInfoMap = LocalFileTable.getAllToMap(mContext, "00019700101000000043");
            lsDirPath.clear();
            for (String filePath : fileList) {
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                LocalFileInfo info = localInfoMap.get(filePath);
                if (this.canAddTask(filePath, "00019700101000000043")) {
                    if (info == null) {
                        FileBase mFileBase = new FileBase(filePath);

                        lsDirPath.add(filePath);
                        pathsArray.add(mFileBase);
                    } else if (info.getFileState() != 1) {
                        FileBase mFileBase = new FileBase(filePath);
                        lsDirPath.add(filePath);
                        pathsArray.add(mFileBase);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        }

        int iCount = 0;
        if (pathsArray.size() > 0) {
            iCount = iCount + pathsArray.size();
            //更新  未备份的文件大小
            PassValueUtil.putValue("ALBUM_AUTOMATIC_SIZE", FileUtil.getFilesSize(lsDirPath.toArray(new String[lsDirPath.size()])));
        }
        buckupCount[0] = iCount;
        buckupCount[1] = backuped;

        return buckupCount;
    }

    /**
     * Sends UPDATE_UI with arg1 set to one of the task constants above, for example NEXT_TASK
     * after a media scan.
     */
    public void sendUpdateUIMessage(int iMessageType) {

        Message msgUpdateUI = new Message();
        msgUpdateUI.what = GlobalMessageType.AutoSyncMessageType.UPDATE_UI;
        msgUpdateUI.arg1 = iMessageType;
        sendMessage(msgUpdateUI);
    }

    // 进入前台之后需要再触发一次，有必要的话需要加延迟，多张照片同时上传时触发两次
    @Override
    public void handleEnteringForeground() {
        // Ignores the call while a check is pending. Otherwise, if auto backup is on, it waits
        // 2000 ms on a one-shot Timer and skips when an automatic PICS task is already running or
        // nothing is pending. Only then does it apply the hand-pause and network checks before
        // calling autoBackup.
        LogUtil.i(TAG, "handleEnteringForeground");
        if (mWillHandleEnteringForeground) {
            return;
        }
        boolean isAuto = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
                ConfigUtil.getPhoneNumber(mContext) + "image_config_auto");
        if (isAuto) {
            mWillHandleEnteringForeground = true;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's thread after this single run.
                    timer.cancel();

                    ITasksManagerLogic taskLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext)
                            .getLogicByInterfaceClass(ITasksManagerLogic.class);
                    TaskItem item = taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
                    boolean backupItem = false;

                    if (item != null) {
                        // Only an automatic backup in progress suppresses the check; a running
                        // PICS task with any other action does not.
                        boolean auto = item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO ? true : false;
                        if (auto) backupItem = true;
                    }
                    if (backupItem) {
                        mWillHandleEnteringForeground = false;
                        return;
                    }

                    List<String> lsDirLocalPath = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");

                    // getBuckupAllCount also rewrites the list it is given and starts the EXIF
                    // prefetch.
                    int count = getBuckupAllCount(lsDirLocalPath);

                    if (count <= 0) {
                        mWillHandleEnteringForeground = false;
                        return;
                    }
                    boolean isEnabled = ConfigUtil.LocalConfigUtil.getBoolean(mContext, ConfigUtil.getPhoneNumber(mContext) + "image_config_auto");
                    boolean isPauseHandClick = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
                            ConfigUtil.getPhoneNumber(mContext) + "image_pause_hand_click");
                    LogUtil.d(TAG, "auto syn isEnabled:" + isEnabled);
                    // Cleared before the policy checks, so an early return below still lets the
                    // next foreground entry schedule a check.
                    mWillHandleEnteringForeground = false;
                    if (isEnabled && !isPauseHandClick) {
                        if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
                            return;
                        } else if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
                            return;
                        } else if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
                            return;
                        }
                        autoBackup();
                        mWillHandleEnteringForeground = false;
                    }


                }
            }, 2000);
        }
    }

    /**
     * Polling thread that, about every 60 s, asks WatchedDirManager to check each enabled catalog
     * except the ID ending in 49, with results posted to mHandler. A stop request takes effect
     * only once the current sleep cycle ends.
     */
    class WatchThread extends Thread {

        private boolean isRunning = true;


        /**
         * The accessors are synchronized so that a flag written from another thread is seen by the
         * loop condition.
         */
        public synchronized boolean isRunning() {
            return isRunning;
        }

        public synchronized void setRunning(boolean running) {
            isRunning = running;
        }


        @Override
        public void run() {

            while (isRunning()) {
                // Six sleeps of 10000 ms give 60 s between checks. The flag is tested again after
                // them, so a stop during the wait skips the check.
                for (int i = 0; i < 6; i++) {
                    Utils.sleep(10 * 1000);
                }
                if (!isRunning) {
                    return;
                }
                List<SyncDirInfo> syncDirInfos = AutoSyncSetting.getInstance().getSyncDirList();

                for (final SyncDirInfo info : syncDirInfos) {
                    if (info.isEnabled() && !info.getCatalogID().equals("00019700101000000049")) {
                        WatchedDirManager.getInstance().checkDirChanges(mContext, info.getCatalogID(), mHandler);
                    }
                }
            }
            LogUtil.d(TAG, "WatchThread exit");
        }
    }


    /**
     * Starts a new thread when there is none yet, or when the old one has been told to stop.
     */
    private void startWatchThread() {
        if (mWatchThread == null || mWatchThread != null && !mWatchThread.isRunning()) {
            mWatchThread = new WatchThread();
            mWatchThread.setRunning(true);
            mWatchThread.start();
        }
    }

    /**
     * Delegates to the task manager logic looked up through LogicBuilder.
     */
    @Override
    public void finishTask(TaskEnum.TaskActionType type) {
        ITasksManagerLogic mTasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        mTasksManagerLogic.finishTask(type);
    }

    /**
     * Runs on login: reloads settings and stops the observers on both root paths. If the user ID
     * is non-empty and equal to the last one, it only re-arms the watchers. A new or empty ID is
     * stored instead, the backup manager is started, and addInitialTasks runs.
     */
    @Override
    public void loadAutoSyncInfo(Context context) {
        LogUtil.i(TAG, "login and loadAutoSyncInfo");
        AutoSyncSetting.getInstance().reloadSetting(context);
        try {
            FileObserverManager.getInstance().stopWatch(AutoSyncSetting.getInstance().getRootPath("00019700101000000043"));
            FileObserverManager.getInstance().stopWatch(AutoSyncSetting.getInstance().getRootPath("00019700101000000044"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id", "");
        if (!TextUtils.isEmpty(userId) && userId.equals(mUserID)) {
            LogUtil.i(TAG, "!TextUtils.isEmpty(userId) && userId.equals(mUserID)");
            watchLocalDir();
            return;
        }
        mUserID = userId;
        BackupTaskManager.getInstance(context).start();
        addInitialTasks();
    }

    /**
     * On a connectivity change, pauses or resumes the backup manager, but only while either the 43
     * or the 44 catalog is enabled. With no network it pauses with false; with the Wi-Fi-only
     * setting and no Wi-Fi it pauses with true; otherwise it resumes.
     */
    @Override
    public void handleNetworkChange() {
        try {
            AutoSyncSetting.getInstance().reloadSetting(
                    mContext);
            if (!AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043") && !AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
                return;
            }
            if (NetworkUtil.checkNetwork(mContext)) {
                if (ConfigUtil.getAutoBackupWifiSet(mContext)) {
                    if (!NetworkUtil.isWifi(mContext)) {
                        BackupTaskManager.getInstance(mContext).pause(true);
                        return;
                    }
                }
                BackupTaskManager.getInstance(mContext).resume();
            } else {
                BackupTaskManager.getInstance(mContext)
                        .pause(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听所有自动备份同步目录，获取增量
     */
    private void watchLocalDir() {
        // Starts one observer per enabled row, each on its own thread, skipping the ID ending in
        // 49. The watch thread starts only if at least one observer was started.
        boolean createThread = false;
        for (final SyncDirInfo dirInfo : AutoSyncSetting.getInstance().getSyncDirList()) {
            if (!dirInfo.isEnabled() || (dirInfo.getCatalogID().equals("00019700101000000049")) && dirInfo.isEnabled()) {
                continue;
            }
            createThread = true;
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    FileObserverManager.getInstance().startWatch(dirInfo.getLocalPath(), mHandler, mContext);
                }
            });

        }
        if (createThread) {
            startWatchThread();
        }
    }

    /**
     * 判断是否有未同步的数据
     */
    protected boolean hasPICBackupTask(List<String> lsDirPath, String rootCatalogId) {
        // Returns true at the first pending file, meaning one with no row, a state other than 1,
        // or state 1 with a different stored modification time. It returns false if the catalog is
        // turned off during the loop, if nothing is pending, or after an exception.
        LogUtil.i(TAG, "hasPICBackupTask");
        HashSet<String> fileList = new HashSet<>(1000);
        loadPICSyncFiles(lsDirPath, fileList, rootCatalogId);
        Map<String, LocalFileInfo> localInfoMap = new HashMap<String, LocalFileInfo>(1000);
        List<FileBase> pathsArray = new ArrayList<>();
        try {
            localInfoMap = LocalFileTable.getAllToMap(mContext, rootCatalogId);
            for (String filePath : fileList) {
                if (!AutoSyncSetting.getInstance().isSyncEnabledByID(rootCatalogId)) {
                    LogUtil.d(TAG, rootCatalogId + " is off");
                    return false;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                LocalFileInfo info = localInfoMap.get(filePath);
                if (canAddTask(filePath, rootCatalogId)) {
                    if (info == null) {
                        pathsArray.add(new FileBase(filePath));

                    } else if (info.getFileState() != 1) {
                        pathsArray.add(new FileBase(filePath));
                    } else if (info.getFileState() == 1 && info.getModifyTime() != file.lastModified()) {
                        pathsArray.add(new FileBase(filePath));
                    }
                }

                // Checked after every file, so the scan stops at the first hit instead of walking
                // the whole set.
                if (pathsArray.size() > 0) {
                    LogUtil.d(TAG, "hasBackupTask true " + pathsArray.get(0).getPath());
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);

        }
        return false;
    }

    //用于监听更新媒体库
    @Override
    public void sendInfoUpdateMedia(String path) {

        // Posts the path through the inherited sendMessage under a fixed numeric what-code.
        Message message = new Message();
        message.what = -1879048185;
        message.obj = path;
        sendMessage(message);
    }

    /**
     * Lets other components inject messages such as FILE_LOCAL into handleMessage on the main
     * looper; init must have run first, or mHandler is null.
     */
    @Override
    public void sendMessageToLogic(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * 加载目标目录中的文件
     *
     * @param dirPaths
     */
    @NonNull
    private HashSet<String> loadTargetFiles(@NonNull List<String> dirPaths, String folder) {
        // Each folder is scanned into its own set and then merged, so a file reached twice counts
        // once; empty folder strings are skipped.
        Logger.d(TAG, "load file paths start");
        HashSet<String> fileList = new HashSet<String>(1000);
        long addFileStart = System.currentTimeMillis();
        for (String dirPath : dirPaths) {
            if (StringUtils.isNotEmpty(dirPath)) {
                HashSet<String> tmpFileList = new HashSet<String>();
                getFileList(new File(dirPath), tmpFileList, folder);
                fileList.addAll(tmpFileList);
            }
        }
        Logger.d(TAG, "load file paths end:" + (System.currentTimeMillis() - addFileStart));
        return fileList;
    }

    /**
     * Fills createTimeMap on ThreadRunner's single worker thread at the lowest priority, reading
     * EXIF dates for existing files that are not yet cached. Callers do not wait for it, and
     * getModifiedCreateTime reuses whatever it has stored. An IO error is printed and leaves that
     * file uncached.
     */
    private void prepareBackupExifInterface(final HashSet<String> fileType) {
        ThreadRunner.runInOneThread(new Runnable() {
            public void run() {
                android.os.Process.setThreadPriority(19);
                long currentTime = System.currentTimeMillis();
                LogUtil.d("RecordTime", "prepareBackupExifInterface currentTime=" + currentTime);
                Iterator iterator = ((HashSet) fileType).iterator();
                while (iterator.hasNext()) {
                    String filePath = (String) iterator.next();
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (TextUtils.isEmpty(createTimeMap.get(file.getAbsolutePath()))) {
                            try {
                                ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                                createTimeMap.put(file.getAbsolutePath(), exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                LogUtil.d("RecordTime", "prepareBackupExifInterface used time : " + (System.currentTimeMillis() - currentTime) + "ms");
            }
        });
    }

    /**
     * After 6000 ms on a new thread, queues a PICS BACKUP_AUTO task when auto backup is enabled,
     * not paused, allowed by the network policy, and hasPICBackupTask finds pending files.
     * watchLocalDir then runs in every case except when a network check returns early.
     */
    @Override
    public void addInitialTasks() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // The folder list is taken before the 6-second wait, so changes made to the
                // settings during the wait are not seen.
                List<String> lsPath = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
                SystemClock.sleep(6000);
                long currentTime = System.currentTimeMillis();
                LogUtil.i(TAG, "addInitialTasks start");
                ITasksManagerLogic taskManagerLogic = (ITasksManagerLogic) LogicBuilder
                        .getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);

                boolean isEnabled = ConfigUtil.LocalConfigUtil.getBoolean(mContext, ConfigUtil.getPhoneNumber(mContext) + "image_config_auto");
                boolean isPauseHandClick = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
                        ConfigUtil.getPhoneNumber(mContext) + "image_pause_hand_click");
                LogUtil.d(TAG, "auto syn isEnabled:" + isEnabled);
                if (isEnabled && !isPauseHandClick) {
                    if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
                        return;
                    } else if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
                        return;
                    } else if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
                        return;
                    }
                    if (hasPICBackupTask(lsPath, "00019700101000000043")) {
                        LogUtil.d(TAG, "addInitialTasks addRecUploadDirTask");
                        taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.PICS,
                                TaskEnum.TaskAction.BACKUP_AUTO));
                    }
                }
                watchLocalDir();
                LogUtil.d(TAG, "addInitialTasks speed time " + (System.currentTimeMillis() - currentTime) + "ms");
            }
        });
    }

    /**
     * Undoes the login work: it stops the root-path observers for both catalogs, drops the shared
     * database helper, stops the watch thread, and forgets the user, so the next loadAutoSyncInfo
     * does a full start.
     */
    @Override
    public void clearAutoSyncInfo(Context context) {
        try {
            FileObserverManager.getInstance().stopWatch(AutoSyncSetting.getInstance().getRootPath("00019700101000000043"));
            FileObserverManager.getInstance().stopWatch(AutoSyncSetting.getInstance().getRootPath("00019700101000000044"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseTable.clearDatabaseHelper();

        if (mWatchThread != null) {
            mWatchThread.setRunning(false);
        }
        mUserID = null;
    }
}
