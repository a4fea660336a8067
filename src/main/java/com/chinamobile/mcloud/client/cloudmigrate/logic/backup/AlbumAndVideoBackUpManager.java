/*
 * Backs up photos or videos picked from local albums to the cloud. backup() reports the start and
 * asks the file manager logic to create a remote folder named after the device model. start() then
 * rebinds the shared AlbumAndVideoBackUpTask, flattens the chosen album folders into FileNodes,
 * drops files that are already queued, missing or empty, records the rest in LocalFileTable and
 * queues them. The task reports back through updateProgress, updateSuccess and updateFail, which
 * update shared counters and forward photo events as type 4 and video events as type 5 to the
 * BackupCallback. handleBackupByCondition and both handleNetworkChange methods pause or resume the
 * queue as login and network change, and write status 2 on start, 3 on pause and 4 on completion
 * or empty input into AlbumAndVideoBackUpStatusManager.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupTaskBean;
import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IBackup;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.wechat.WechatBackupTask;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * One shared instance holds the counters, the current list and the callbacks across calls from the
 * UI and from worker threads; of its methods only calcOverallProgress is synchronized.
 */
public class AlbumAndVideoBackUpManager implements IBackup {

    /**
     * INSTANCE is built the first time getInstance touches this holder class, and the JVM runs
     * that class initialization only once.
     */
    private static class SingletonHolder {
        private static final AlbumAndVideoBackUpManager INSTANCE = new AlbumAndVideoBackUpManager();
    }

    /**
     * transferValidData writes this value as the root catalog id of every LocalFileInfo row that
     * this backup creates.
     */
    private static final String DEFAULE_ALBUM_AND_VIDEO_BACKUP_RID = "defaule_album_and_video_backup_rid";
    private static final String TAG = "AlbumAndVideoBackupManager";

    public static AlbumAndVideoBackUpManager getInstance() {
        return AlbumAndVideoBackUpManager.SingletonHolder.INSTANCE;
    }

    private HashSet<FileNode.Type> backupTypes = new HashSet<>();

    /**
     * The nodes queued by the latest addBackup, after filtering. The condition handlers resume or
     * pause only when this list is non-empty and report an empty backup otherwise. The type of its
     * first element is what resume uses to pick the callback code.
     */
    private List<FileNode> lists;
    private Context context;

    private BackupCallback mBackupCallback;
    /**
     * Created once in init and reused by every later start.
     */
    private AlbumAndVideoBackUpCallback callback;

    private IFileManagerLogic mFileManagerLogic;
    private String mCurPhoneNumber;


    /**
     * Pause reasons that setBackupPauseStatus maps to message strings. Some callers also pass 4,
     * which has no string and leaves the pause info empty.
     */
    public static final int PAUSE_NO_WIFI = 1;
    public static final int PAUSE_NO_NETWORK = 2;
    public static final int PAUSE_NO_SPACE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReasonPause {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BackupRPath {

    }

    /**
     * Backup type: 4 reads the picture selection and reports as photo, and any other value reads
     * the video selection and reports as 5 in the pause, fail and empty-data callbacks.
     */
    public int currentBackUpType;

    /**
     * Failed uploads in this run. addBackup resets it on a fresh start, and
     * setBackupCompleteStatus resets it when a run ends with no successes.
     */
    private int fail;
    private final int manualRename = 2;
    /**
     * Successful uploads. addBackup resets it on a fresh start; after a finished run
     * setBackupCompleteStatus clears it only when nothing failed, so a retry keeps counting from
     * the earlier total.
     */
    private int sucesss;
    /**
     * Sum of node.file.size over successful nodes; calSpeed divides it by the time elapsed since
     * startTime.
     */
    public long completeSize;
    /**
     * Holds a file count, not bytes: addBackup adds lists.size() after filtering, and
     * updateProgress subtracts the tasks still queued to get the number done.
     */
    private long totalSize;
    private long startTime;
    /**
     * Highest rate measured so far. calSpeed only ever raises it, and nothing in this class lowers
     * it, so the reported speed is the peak.
     */
    private long speed;
    /**
     * updateSuccess sends the refresh message at most once every 2000 ms, measured from this time.
     */
    private long lastRefreshTime = 0;

    /**
     * 是否已经成功Remote创建照片或视频部分的备份文件夹
     */
    public boolean isCreateDir;


    public static final String IMAGE_BACKUP_REMOTE_PATH = "/图片";
    public static final String VEDIO_BACKUP_REMOTE_PATH = "/视频";

    public static final String IMAGE_REMOTE_PATH = "image_remote_path";
    public static final String VEDIO_REMOTE_PATH = "vedio_remote_path";


    /**
     * 展示相册备份进度使用
     */
    public long totalCompleteSpace;
    /**
     * Byte total of every file converted by conversionData, passed to onComplete as the run size.
     * Reset by a fresh addBackup and after a run that had successes.
     */
    public long totalSpace;

    /**
     * failLists is created here, once, so failures survive across runs until cleanFailList empties
     * it.
     */
    private AlbumAndVideoBackUpManager() {
        failLists = new ArrayList<FileNode>();
    }

    /**
     * Called from updateSuccess after the success and byte counters have already grown, so a final
     * onComplete includes the node that just finished.
     */
    private synchronized void calcOverallProgress(TransNode node) {
        // A non-empty current task list means other uploads are still queued, so only the per-node
        // event is sent. A null or empty list means this node was the last one, and the run is
        // closed out in the else branch.
        if (AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() != null && AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length != 0) {
            if (node.mode == FileNode.Type.photo) {
                mBackupCallback.onTransNodeComplete(4, node);
            } else if (node.mode == FileNode.Type.video) {
                mBackupCallback.onTransNodeComplete(5, node);
            }
            // The remaining count is refreshed only while the status is 2, so a paused or finished
            // status keeps its last count.
            if (AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus() != 2) {
                return;
            }
            int unBackupCount = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null ? 0 : AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length;
            AlbumAndVideoBackUpStatusManager.getInstance().setRemainUnBackupCount(unBackupCount);
        } else {
            LogUtil.i(TAG, "node.mode =" + node.mode);
            if (node.mode == FileNode.Type.photo) {
                mBackupCallback.onTransNodeComplete(4, node);
            } else if (node.mode == FileNode.Type.video) {
                mBackupCallback.onTransNodeComplete(5, node);
            }
            // Completion is reported with the type of this last node rather than
            // currentBackUpType. Node mode all sends no onComplete but still reaches
            // setBackupCompleteStatus.
            if (node.mode == FileNode.Type.photo) {
                mBackupCallback.onComplete(4, sucesss, totalSpace);
            } else if (node.mode == FileNode.Type.video) {
                mBackupCallback.onComplete(5, sucesss, totalSpace);
            }

            LogUtil.i(TAG, "album and video backup 备份完成 onComplete complete=" + sucesss);
            setBackupCompleteStatus();
        }
    }

    /**
     * Returns null for null or empty input, which addBackup treats the same as an empty list. As a
     * side effect it adds each size to totalSpace; for example, files of 100 and 300 bytes add
     * 400. The parentID set here is later overwritten by transferValidData.
     */
    private List<FileNode> conversionData(List<FileBase> list) {
        if (list == null || list.size() == 0) {
            LogUtil.i(TAG, "album and video backup addBackup 需备份数据为空");
            return null;
        }
       List<FileNode> retList = new ArrayList<>();
        for (int x = 0; x < list.size(); x++) {
            FileNode si = new FileNode();
            si.parentID = list.get(x).getCatalogID();
            si.localPath = list.get(x).getPath();
            si.size = list.get(x).getSize();
            si.name = list.get(x).getName();
            si.type =convertFileType2Int(list.get(x).getFileType());
            si.thumbnailURL = list.get(x).getThumbnailUrl();
            totalSpace += list.get(x).getSize();
            retList.add(si);
        }
        return retList;
    }

    /**
     * Reads the album folders that the selection screen stored in PassValueUtil, using the picture
     * key when currentBackUpType is 4 and the video key otherwise. It then concatenates their
     * child files and skips folders whose child list is null.
     */
    private List<FileNode> conversionToFileBase( ) {
        /**获取所选相册目录下的文件**/
        List<FileBase> listFileBase = new ArrayList<>();
        List<AlbumDirectory> data;
        if(currentBackUpType==4){
            data = (List<AlbumDirectory>)PassValueUtil.getValue("SELECT_DIRECTORY_PIC");
        }else{
            data = (List<AlbumDirectory>)PassValueUtil.getValue("SELECT_DIRECTORY_VIDEO");
        }
        if (null != data && data.size() > 0) {
            for (int x = 0; x < data.size(); x++) {
                if (data.get(x).getChildFileList() != null) {
                    listFileBase.addAll(data.get(x).getChildFileList());
                }
            }
        }
        return conversionData(listFileBase);
    }

    /**
     * Remote folder name: the prefix followed by Build.MODEL, so a device whose model is X1 gets
     * the prefix followed by X1.
     */
    public static String getBackUpPath() {
        return "来自" + Build.MODEL;
    }

    /**
     * Joins the user_nd_id stored in local config with a fixed suffix. updateSuccess registers new
     * content under this id.
     */
    @NonNull
    private String getCatalogId() {
        return ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id") + "00019700101000000001";
    }

    /**
     * Maps the FileBase type string to a FileNode.Type: "local_picture" gives photo, "local_video"
     * gives video, and anything else, null included, gives all. Calling equals on the literal
     * keeps a null argument from throwing.
     */
    public static FileNode.Type convertFileType2Int(String type) {
        FileNode.Type fileType = FileNode.Type.all;
        if("local_picture".equals(type))
            fileType = FileNode.Type.photo;
        else if( "local_video".equals(type) )
            fileType = FileNode.Type.video;
        return fileType;
    }

    /**
     * 过滤正在备份中的数据
     */
    private void filterBackupingData(List<FileNode> preparedLsit) {
        if (preparedLsit == null || preparedLsit.isEmpty()) {
            return;
        }

        TransNode[] taskList = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst();
        if (taskList == null || taskList.length <= 0) {
            return;
        }
        Iterator<FileNode> itPlist = preparedLsit.iterator();
        while (itPlist != null && itPlist.hasNext()) {
            FileNode temtransNode = itPlist.next();

            for (TransNode backNode : taskList) {
                if (backNode == null || TextUtils.isEmpty(backNode.url) || temtransNode == null) {
                    continue;
                }

                if (backNode.localPath.equals(temtransNode.localPath)) {
                    /**移出正在备份中的任务**/
                    itPlist.remove();
                    break;
                }
            }
        }
    }

    /**
     * 记录失败的集合，用于重试
     */

    private List<FileNode> failLists;

    /**
     * 暂停备份
     */
    public void backUpPause(@ReasonPause final int reason) {

        // The queue pause and the status write run on a worker thread, while the onPause callback
        // below fires at once on the calling thread. onPause can therefore arrive before the
        // status becomes 3.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "album and video backup pause 暂停自动备份:" + reason);
                    AlbumAndVideoBackUpTask.getInstance().pause();
                    setBackupPauseStatus(reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // mBackupCallback must already have been set by backup(), because it is dereferenced here
        // without a null check.
        if (currentBackUpType == 4) {
            mBackupCallback.onPause(4, reason);
        } else {
            mBackupCallback.onPause(5, reason);
        }
        LogUtil.i(TAG, "album and video backup onPause reason" + reason);
    }


    /**
     * Entry point of a backup: stores the callback, marks the remote folder as not created, and
     * asks for the folder to be made. File queuing starts separately through start().
     */
    @Override
    public void backup(BackupCallback backupCallback) {
        mBackupCallback = backupCallback;
        /**备份远程创建文件夹**/
        isCreateDir = false;
        createDefaultWechatBackupDir();

    }

    /**
     * Measures from startTime. Under one second it returns the previous peak unchanged; for
     * example, 800 ms elapsed skips the calculation. Math.abs keeps a clock moved backwards from
     * giving a negative time.
     */
    protected long calSpeed(long totalCompleteSpace) {
        LogUtil.i(TAG, "totalCompleteSpace: " + totalCompleteSpace);
        long time = Math.abs(System.currentTimeMillis() - startTime);
        if (time > TimeUnit.SECONDS.toMillis(1)) {
            long cur = (long) FileUtil.getSizePerSecond(totalCompleteSpace, time);
            if (cur > speed) {
                speed = cur;
            }
        }
        LogUtil.d(TAG, "calSpeed: " + speed);
        return speed;
    }

    /**
     * A settings change goes through the same network and login evaluation as a reconnect.
     */
    @Override
    public void changeSetting() {
        handleBackupByCondition();
    }

    public void cleanFailList() {
        if (failLists != null && failLists.size() > 0) {
            failLists.clear();
        }
    }

    /**
     * 暂停备份
     */
    @Override
    public void pause(@ReasonPause int reason) {
        backUpPause(reason);
    }

    /**
     * Pauses the WeChat backup task on a worker thread, but only when its auto backup is enabled
     * and its status is 2. It then posts a message when the given sync id is enabled. The album
     * and video queue itself is not touched here.
     */
    public void pauseAll() {
        boolean authWechatBackup = WeChatBackupConfig.hasOpenAutoBackup(this.context);
        int wechatAutoBackupStatus = WeChatBackupStatusManager.getInstance().getBackupStatus();
        if (authWechatBackup && wechatAutoBackupStatus == 2) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WechatBackupTask.getInstance().pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")) {
            MessageCenter.getInstance().sendEmptyMessage(20150507);
        }
    }

    public void resume(FileNode.Type type, @ReasonPause int reason) {
        LogUtil.i(TAG, "album and video backup resume");
        // The task list is captured on the calling thread before the worker runs, so tasks added
        // in between are not started by this call.
        final TransNode[] nodes = AlbumAndVideoBackUpTask.getInstance().list();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "album and video backup resume start");
                    // The start status is written even when there are no nodes; for a null list,
                    // setBackupStartStatus relies on getCurTaskLst being non-null.
                    setBackupStartStatus();
                    if (nodes == null) {
                        return;
                    }
                    // Only the first startTask gets notify true, so starting a whole queue raises
                    // one notification; with 5 nodes, the flags are true, false, false, false,
                    // false.
                    boolean notify = true;
                    for (TransNode node : nodes) {
                        AlbumAndVideoBackUpTask.getInstance().startTask(node.id, notify);
                        notify = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Types other than photo and video, such as all, resume the queue but send no onResume.
        if (mBackupCallback != null) {
            if (type == FileNode.Type.photo) {
                mBackupCallback.onResume(4, reason);
            } else if (type == FileNode.Type.video) {
                mBackupCallback.onResume(5, reason);
            }
        }

        LogUtil.i(TAG, "album and video backup resume reason" + reason);
    }

    /**
     * 备份失败 重试
     */
    public void retryFailBackUp() {
        // Re-queues the stored failures; addBackup does not reset the counters on this path, so
        // totals add to the earlier run.
        start(true);
    }

    public void setCurrentBackUpType(int currentBackUpType) {
        this.currentBackUpType = currentBackUpType;
    }

    public void start(boolean isRetryFailBackUp) {
        // startTime anchors calSpeed for the whole run.
        startTime = System.currentTimeMillis();
        LogUtil.i(TAG, "album and video backup start isRetryFailBackUp =" + isRetryFailBackUp);

        // init must run first, so the task is bound to this manager and its callback before
        // addBackup queues anything.
        init();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The status is read before addBackup, because addBackup itself calls
                // tryExecByCondition when the status is 4; with the status read first, only one of
                // the two places starts the queue.
                boolean execInAdd = AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus() == 4;
                addBackup(isRetryFailBackUp);
                if (!execInAdd) {
                    tryExecByCondition();
                }
            }
        });

    }


    /**
     * Clears every queued task on a worker thread and resets the status manager, without touching
     * the counters or failLists.
     */
    @Override
    public void stop() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "album and video backup stop 停止自动备份");
                    TransNode[] nodes = AlbumAndVideoBackUpTask.getInstance().list();
                    if (nodes == null) {
                        LogUtil.i(TAG, "album and video backup stop 无任务需停止");
                        return;
                    }
                    // Each node is removed from memory and then cancelled. Nodes with an empty id
                    // are skipped.
                    for (TransNode node : nodes) {
                        if (StringUtil.isNullOrEmpty(node.id)) {
                            continue;
                        }
                        AlbumAndVideoBackUpTask.getInstance().removeTaskInMem(node.id);
                        AlbumAndVideoBackUpTask.getInstance().cancelTask(node);
                    }
                    backupTypes.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a caught exception too, but not when the early return above is
                // taken.
                AlbumAndVideoBackUpStatusManager.getInstance().reSet();
            }
        });

    }

    /**
     * Does nothing for a null node. Otherwise it counts the failure and keeps node.file for a
     * retry.
     */
    public void updateFail(TransNode node, Exception e, String reason) {
        if (node == null) {
            LogUtil.w(TAG, "album and video updateFail,the node is null");
            return;
        }

        fail++;
        failLists.add(node.file);
        // When the local file has disappeared, its LocalFileTable row is deleted so that no record
        // remains for a file that cannot be uploaded.
        File file = new File(node.localPath);
        if (!file.exists()) {
            LocalFileTable.deleteFileByPath(context, node.localPath);
        }
        // Tasks still queued mean the run continues; only the remaining count is refreshed, and
        // only while the status is 2.
        if (AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() != null && AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length != 0) {
            if (AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus() != 2) {
                return;
            }
            int unBackupCount = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null ? 0 : AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length;
            AlbumAndVideoBackUpStatusManager.getInstance().setRemainUnBackupCount(unBackupCount);
        } else {

            // For the last node, the run reports onComplete when anything succeeded and onFail
            // only when nothing did. For example, 4 successes and a failed last file give
            // onComplete with 4, and 5 failures give onFail. This path does not call
            // setBackupCompleteStatus.
            if (sucesss > 0) {
                if (node.mode == FileNode.Type.photo) {
                    mBackupCallback.onComplete(4, sucesss, totalSpace);
                } else if (node.mode == FileNode.Type.video) {
                    mBackupCallback.onComplete(5, sucesss, totalSpace);
                }
            } else {
                if (node.mode == FileNode.Type.photo) {
                    mBackupCallback.onFail(4, reason, e);
                } else if (node.mode == FileNode.Type.video) {
                    mBackupCallback.onFail(5, reason, e);
                }
            }
            if (e != null) {
                LogUtil.i(TAG, "album and video backup onFail exception" + e.toString());
            }
            LogUtil.i(TAG, "album and video backup onFail reason= " + reason);
        }
    }

    public void updateProgress(TransNode node) {

        // Done count equals the files queued minus the tasks left; with 10 queued and 3 left it
        // reports 7. getCurTaskLst must be non-null here, and totalSize is narrowed to int.
        int complete = (int) totalSize - AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length;

        long speed = calSpeed(completeSize);
        if (node.mode == FileNode.Type.photo) {
            mBackupCallback.onProgress(4, complete, completeSize,
                    speed, node);
        } else if (node.mode == FileNode.Type.video) {
            mBackupCallback.onProgress(5, complete, completeSize,
                    speed, node);
        }
        LogUtil.i(TAG, "album and video backup updateProgress complete =" + complete + " " + "completeSize = " + completeSize + " speed =" + speed);
    }

    /**
     * Does nothing for a null node. For a real node it marks the LocalFileTable row as uploaded,
     * drops the cached MD5, and registers the cloud file as new content.
     */
    public void updateSuccess(TransNode node) {

        if (node == null) {
            LogUtil.w(TAG, "album and video updateSuccess,the node is null");
            return;
        }
        // Both counters grow before calcOverallProgress, so its final onComplete includes this
        // file.
        sucesss++;
        completeSize = completeSize + node.file.size;
        LogUtil.i(TAG, "node.file.size =" + node.file.size);
        calcOverallProgress(node);

        // Rows are inserted with state 0 by transferValidData; this writes the uploaded state for
        // the same path.
        LocalFileTable.updateFileState(context, node.localPath, 1, 1);
        Md5Cache.getINSTANCE().removeMd5(node.localPath);
        if (node.file != null && StringUtils.isNotEmpty(node.file.id)) {
            LogUtil.i(TAG, "node.file.id =" + node.file.id);
            NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).addNewContent(node.file.id, getCatalogId());
            // Inside the 2000 ms window the method returns early, which also skips the closing log
            // line.
            if (System.currentTimeMillis() - lastRefreshTime < 2000) {
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
            LogUtil.i(TAG, "刷新全盘数据");
            MessageCenter.getInstance().sendEmptyMessage(1073741849);
        }

        LogUtil.i(TAG, "album and video backup onComplete complete=" + sucesss + " completeSize=" + completeSize);
    }

    /**
     * 重新尝试自动备份
     */
    public void handleBackupByCondition() {
        // The first block runs when the network is up and BackupManager's first waiting task has
        // type 4 or 5. If the remote folder is not marked as created, the method requests it and
        // returns, and the rest of the evaluation is skipped for this call.
        if (context == null) {
            context = CCloudApplication.getContext();
        }
        /**先判断远程目录**/
        if (NetworkUtil.checkNetworkV2(context)) {
            /**检查是否存在任务**/
            BackupTaskBean taskBean = BackupManager.getInstance().findFirstWaitTask();
            if (taskBean != null) {
                int taskType = taskBean.type;
                if (taskType == 4 || taskType == 5) {
                    if (!isCreateDir) {
                        createDefaultWechatBackupDir();
                        return;
                    }
                }
            }
        }

        if (NetworkUtil.checkNetworkV2(context)) {
            boolean isTaskList = false;
            // 以任务列表中最后一个任务的类型为准
            for (BackupTaskBean bean : BackupManager.getInstance().getTaskList()) {
                isTaskList = bean.getType() == 5
                        || bean.getType() == 6;
            }
            LogUtil.i(TAG, "isTaskList =" + isTaskList);
            // Because && binds tighter than ||, the check reads (not isTaskList and queue null) or
            // (queue empty). An empty queue always returns; a null queue returns only when the
            // last task in BackupManager is not type 5 or 6.
            if (isTaskList == false && AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null || (AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() != null && AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0)) {
                return;
            }

        }
        // Past the gates, nothing is paused or resumed for a user who is not logged in.
        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "album and video backup handleBackupByCondition no login ");
            return;
        }

        boolean isNetworkConnected = NetworkUtil.checkNetworkV2(context);
        LogUtil.i(TAG, "album and video backup handleBackupByCondition 网络连接：" + isNetworkConnected);

        boolean isOnlyWifi = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context);
        LogUtil.i(TAG, "album and video backup handleBackupByCondition isOnlyWifi:" + isOnlyWifi);


        // With files queued, Wi-Fi always resumes. A non-Wi-Fi connection resumes when
        // getCloudMigrateBackupOnlyWifiSet returns true; otherwise a running queue with tasks left
        // is paused with PAUSE_NO_WIFI.
        if (lists != null && lists.size() > 0) {
            if (isNetworkConnected) {
                boolean isWifi = NetworkUtil.isWifi(context);
                if (isWifi) {
                    LogUtil.i(TAG, "album and video backup handleBackupByCondition wifi连接");
                    resume(lists.get(0).type, PAUSE_NO_WIFI);
                } else {
                    LogUtil.i(TAG, "album and video backup handleBackupByCondition wifi断开 暂停");
                    if (isOnlyWifi) {
                        resume(lists.get(0).type, PAUSE_NO_WIFI);
                    } else {
                        boolean   backupFinish = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null || AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0;
                        int backupStatus = AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus();
                        LogUtil.i(TAG, "backupFinish: " + backupFinish + ",backupStatus:" + backupStatus +"，currentBackUpType："+currentBackUpType);
                        if (backupStatus == 2 && backupFinish == false) {
                            backUpPause(PAUSE_NO_WIFI);
                            LogUtil.i(TAG, "handleNetworkChange backUpPause");
                        }
                    }
                }
            } else {
                // Without a network, a running queue with tasks left is paused. The reason is
                // PAUSE_NO_WIFI when the setting is false and 4 when it is true, and 4 leaves the
                // pause text empty.
                boolean   backupFinish = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null || AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0;
                int backupStatus = AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus();
                LogUtil.i(TAG, "backupFinish: " + backupFinish + ",backupStatus:" + backupStatus +"，currentBackUpType："+currentBackUpType);
                if (backupStatus == 2 && backupFinish == false) {
                    backUpPause(!isOnlyWifi ? PAUSE_NO_WIFI : 4);
                    LogUtil.i(TAG, "handleNetworkChange backUpPause");
                }
            }
        } else {
            // No files from the last addBackup: the status is set to 4 and the empty-data failure
            // is reported, but only when a callback has been set.
            AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(4);
            if(mBackupCallback!=null) {
                if (currentBackUpType == 4) {
                    mBackupCallback.onFail(4, "图片备份数据为空", null);
                } else {
                    mBackupCallback.onFail(5, "视频备份数据为空", null);
                }
            }
        }

    }

    public void handleNetworkChange() {
        LogUtil.i(TAG, "album and video backup handleNetworkChange ");
        handleBackupByCondition();
    }

    /**
     * 尝试启动任务 (可能涉及网络是否是wifi的问题)
     */
    private void tryExecByCondition() {
        // Reached from start or addBackup after queuing. It does nothing when the user is logged
        // out, and writes the start status only right before exec so that the status matches a
        // running queue.
        if (!GlobalConfig.getInstance().isLogined(context)) {
            return;
        }
        boolean isOnlyWifi = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context);
        if (lists != null && lists.size() > 0) {
            // Same split as handleBackupByCondition. No network pauses the queue. Wi-Fi, or
            // another network when getCloudMigrateBackupOnlyWifiSet is true, starts it. Any other
            // network pauses with PAUSE_NO_WIFI.
            if (!NetworkUtil.checkNetworkV2(context)) {
                backUpPause(!isOnlyWifi ? PAUSE_NO_WIFI : 4);
            } else {
                if (NetworkUtil.isWifi(context)) {
                    LogUtil.i(TAG, "tryExecByCondition setBackupStartStatus，currentBackUpType："+currentBackUpType);
                    setBackupStartStatus();
                    AlbumAndVideoBackUpTask.getInstance().exec();
                } else {
                    if (isOnlyWifi) {
                        setBackupStartStatus();
                        AlbumAndVideoBackUpTask.getInstance().exec();
                    } else {
                        LogUtil.i(TAG, "tryExecByCondition backUpPause，currentBackUpType："+currentBackUpType);
                        backUpPause(PAUSE_NO_WIFI);
                    }
                }
            }

        } else {
            // Unlike handleBackupByCondition, mBackupCallback is dereferenced without a null
            // check, so backup() must have set it.
            AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(4);
            if (currentBackUpType == 4) {
                mBackupCallback.onFail(4, "图片备份数据为空", null);
            } else {
                mBackupCallback.onFail(5, "视频备份数据为空", null);
            }
        }
    }

    /**
     * 处理备份完成状态
     */
    private void setBackupCompleteStatus() {
        // With no successes, status 4 is set only while the status is 2, and the failure count is
        // cleared in that case; both inner branches write the same status.
        if (sucesss == 0) {
            if (AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus() != 2) {
                return;
            }
            if (fail > 0) {
                fail = 0;
                //完成个数为0且有失败的，重置失败数并设置备份完成
                AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(4);
            } else {
                //如果一切正常,那么设置备份完成
                AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(4);
            }

        } else {
            // With successes, the remaining count drops to 0 and both totals are cleared. The
            // success count is cleared only when nothing failed, so a later retry adds to it. This
            // branch does not write status 4.
            AlbumAndVideoBackUpStatusManager.getInstance().setRemainUnBackupCount(0);
            LogUtil.i(TAG, "fail =" + fail);
            if (fail == 0) {
                sucesss = 0;
            }
            totalSize = 0;
            totalSpace = 0;
        }
    }

    /**
     * 处理相册自动备份暂停状态
     *
     * @param reasonInt 暂停原因
     */
    private void setBackupPauseStatus(@ReasonPause int reasonInt) {
        // Reasons 1 to 3 get a message from resources; any other value, such as the 4 passed by
        // some callers, leaves the text empty. context must already be set by init or a condition
        // handler.
        String reasonString = "";
        switch (reasonInt) {
            case PAUSE_NO_WIFI:
                reasonString = context.getString(R.string.wechat_backup_pause_tip_no_wifi);
                break;

            case PAUSE_NO_NETWORK:
                reasonString = context.getString(R.string.wechat_backup_pause_tip_no_network);
                break;

            case PAUSE_NO_SPACE:
                reasonString = context.getString(R.string.wechat_backup_pause_tip_no_space);
                break;
            default:
                break;

        }

        // Status 3 is written for every reason, including unknown ones.
        AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(3);
        AlbumAndVideoBackUpStatusManager.getInstance().setBackupPauseInfo(reasonString);
    }

    /**
     * 处理相册自动备份开始状态
     */
    private void setBackupStartStatus() {
        //如果taskList是空，直接显示备份完成
        if (AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0) {
            // getCurTaskLst must be non-null here, since its length is read without a check.
            AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(4);
        } else {
            // Status 2 is what calcOverallProgress, updateFail and the condition handlers check
            // before refreshing the remaining count or pausing.
            AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(2);
            AlbumAndVideoBackUpStatusManager.getInstance().setRemainUnBackupCount(AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length);
        }
    }


    private void init() {
        // context always comes from the application here, replacing any value set earlier.
        context = CCloudApplication.getContext();

        if (callback == null) {
            callback = new AlbumAndVideoBackUpCallback(context);
        }
        // The task is re-bound to this manager and the same callback on every start, so it reports
        // to the current instance state.
        AlbumAndVideoBackUpTask.getInstance().init(this, callback);
    }


    public void addBackup(boolean isRetryFailBackUp) {
        // On a retry, failLists is de-duplicated through a HashSet as FileNode's equals defines,
        // and list order is lost. failLists is not cleared here, so a file that fails again is
        // stored again. A fresh start first zeroes all counters and then reads the album
        // selection.
        if (isRetryFailBackUp) {
            HashSet hashSet = new HashSet(failLists);
            lists = new ArrayList<FileNode>(hashSet);
            LogUtil.i(TAG, "备份失败重试: failLists.size() =" + lists.size());
        } else {
            fail = 0;
            sucesss = 0;
            completeSize = 0;
            totalSize = 0;
            totalSpace = 0;
            lists = conversionToFileBase();
        }
        // A null or empty selection reports the empty-data failure for the current type and queues
        // nothing.
        if (lists == null || (lists != null && lists.size() == 0)) {
            if (currentBackUpType == 4) {
                mBackupCallback.onFail(4, "图片备份数据为空", null);
            } else {
                mBackupCallback.onFail(5, "视频备份数据为空", null);
            }
            LogUtil.i(TAG, "album and video backup addBackup 需备份数据为空");
            return;
        }
        LogUtil.i(TAG, "album and video backup addBackup 需备份数据：" + (lists == null ? 0 : lists.size()));

        // Both the filter and transferValidData remove entries from lists itself. For example, 10
        // selected files with 2 already queued and 1 missing leave 7 to queue, and totalSize grows
        // by 7.
        filterBackupingData(lists);

        // transferValidData also points every kept node at the fixed remote root as its parent.
        ArrayList<LocalFileInfo> localFileInfoList = transferValidData(context, lists);

        LocalFileTable.insertLocalFiles(context, localFileInfoList);

        // One random upload id is shared by all tasks added in this call.
        String uploadId = UUID.randomUUID().toString();

        // The array is sized to the filtered list so that toArray fills it rather than allocating
        // another.
        FileNode[] tasks = new FileNode[lists == null || lists.isEmpty() ? 0 : lists.size()];

        FileNode[] tasksarray = lists.toArray(tasks);

        LogUtil.i(TAG, "album and video backup addBackup 过滤后需备份数据：" + (lists == null ? 0 : lists.size()));

        AlbumAndVideoBackUpTask.getInstance().addTasks(tasksarray, null, TransNode.Type.albumAndVideoBackUp, FileNode.Type.all, uploadId);
        totalSize = totalSize + lists.size();
        // Starts at once only when the status is 4. start then skips its own call to
        // tryExecByCondition.
        if (AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus() == 4) {
            tryExecByCondition();
        }

    }

    /**
     * 过滤无效数据，并生成本地文件记录
     */
    private ArrayList<LocalFileInfo> transferValidData(Context context, List<FileNode> lists) {
        // Returns null for null or empty input. Otherwise it edits the caller's list in place,
        // removing null nodes, nodes without a path, files that no longer exist and files whose
        // recorded size is 0. It returns one row for each node kept.
        LogUtil.i(TAG, "album and video backup transferValidData 需备份数据：" + (lists == null ? 0 : lists.size()));
        if (lists == null || lists.isEmpty()) {
            return null;
        }
        ArrayList<LocalFileInfo> fileInfoList = new ArrayList<>();

        Iterator<FileNode> it = lists.iterator();
        while (it != null && it.hasNext()) {
            FileNode temtransNode = it.next();

            if (temtransNode == null || TextUtils.isEmpty(temtransNode.localPath)) {
                it.remove();
                LogUtil.i(TAG, "album and video backup transferValidData localPath 为空移除");
                continue;
            }

            File file = new File(temtransNode.localPath);

            if (!file.exists()) {
                it.remove();
                LogUtil.i(TAG, "album and video backup transferValidData 文件不存在移除:" + temtransNode.localPath);
                continue;
            }

            if (temtransNode != null && temtransNode.size == 0) {
                it.remove();
                LogUtil.i(TAG, "album and video backup transferValidData 文件大小为0移除:" + temtransNode.localPath);
                continue;
            }


            /**上传远程根节点**/
            temtransNode.parentID = "00019700101000000001";

            /**生成数据库记录**/
            LocalFileInfo localFileInfo = new LocalFileInfo();
            // The row keeps the file's modification time next to its path, taken from the File
            // opened for the existence check.
            localFileInfo.setModifyTime(file.lastModified());
            localFileInfo.setPath(temtransNode.localPath);
            localFileInfo.setRootCatalogId(DEFAULE_ALBUM_AND_VIDEO_BACKUP_RID);

            // State 0 marks a row as queued; updateSuccess later writes the uploaded state for the
            // same path.
            localFileInfo.setFileState(0);

            fileInfoList.add(localFileInfo);
        }

        return fileInfoList;
    }

    public void handleNetworkChange(NetInfo netinfo) {
        // Runs the same task-list gate as handleBackupByCondition, without its remote folder
        // check. It then uses the state and type carried by netinfo instead of querying
        // NetworkUtil.
        if (context == null) {
            context = CCloudApplication.getContext();
        }
        /**检查是否存在相册或视频任务**/
        if (NetworkUtil.checkNetworkV2(context)) {
            boolean isTaskList = false;
            // 以任务列表中最后一个任务的类型为准
            for (BackupTaskBean bean : BackupManager.getInstance().getTaskList()) {
                isTaskList = bean.getType() == 5
                        || bean.getType() == 6;
            }
            LogUtil.i(TAG, "isTaskList =" + isTaskList);
            if (isTaskList == false && AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null || (AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() != null && AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0)) {
                return;
            }
        }


        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "album and video backup handleNetworkChange netinfo no login ");
            return;
        }
        // A null netinfo returns only after the gates, so the early logging and checks still run.
        if (netinfo == null) {
            return;
        }
        LogUtil.i(TAG, "album and video backup 网络变化:" + (netinfo == null ? "null" :
                netinfo.netState));

        boolean isOnlyWifi = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context);
        if (lists != null && lists.size() > 0) {
            // Only the Stable state counts as connected; any other state goes to the pause branch.
            if (NetConstant.NetState.Stable == netinfo.netState) {
                if (NetConstant.NetType.WIFI == netinfo.netType) {
                    resume(lists.get(0).type, PAUSE_NO_WIFI);
                } else {
                    if (isOnlyWifi) {
                        resume(lists.get(0).type, PAUSE_NO_WIFI);
                    } else {
                        boolean backupFinish = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null || AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0;
                        int backupStatus = AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus();
                        LogUtil.i(TAG, "backupFinish: " + backupFinish + "backupStatus:" + backupStatus);
                        if (backupStatus == 2 && backupFinish == false) {
                            backUpPause(PAUSE_NO_WIFI);
                            LogUtil.i(TAG, "handleNetworkChange backUpPause");
                        }
                    }
                }
            } else {
                boolean backupFinish = AlbumAndVideoBackUpTask.getInstance().getCurTaskLst() == null || AlbumAndVideoBackUpTask.getInstance().getCurTaskLst().length == 0;
                int backupStatus = AlbumAndVideoBackUpStatusManager.getInstance().getBackupStatus();
                LogUtil.i(TAG, "backupFinish: " + backupFinish + "backupStatus:" + backupStatus);
                if (backupStatus == 2 && backupFinish == false) {
                    // The pause reason becomes 4 when getCloudMigrateBackupOnlyWifiSet is true and
                    // PAUSE_NO_WIFI otherwise, matching handleBackupByCondition.
                    backUpPause(isOnlyWifi ? 4 : PAUSE_NO_WIFI);
                    LogUtil.i(TAG, "handleNetworkChange backUpPause");
                }
            }
        } else {
            LogUtil.i(TAG, "handleNetworkChange onFail");
            AlbumAndVideoBackUpStatusManager.getInstance().setBackupStatus(4);
            // mBackupCallback is used without a null check here, so backup() must have set it
            // earlier.
            if (currentBackUpType == 4) {
                mBackupCallback.onFail(4, "图片备份数据为空", null);
            } else {
                mBackupCallback.onFail(5, "视频备份数据为空", null);
            }
        }

    }


    /**
     * 在云端创建备份目录
     */
    public void createDefaultWechatBackupDir() {
        // Reports the start for currentBackUpType before any folder exists. mBackupCallback must
        // already be set, which backup() does right before calling this.
        mBackupCallback.onStart(currentBackUpType);

        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);

        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        String remotePath = getBackUpPath();
        // Requests a folder under the fixed root id, named by getBackUpPath, for the current user
        // number. This method does not set isCreateDir or return a result.
        mFileManagerLogic.mkdirNDCatalog(context,"00019700101000000001",remotePath,2,0,mCurPhoneNumber,null,null);
    }


}
