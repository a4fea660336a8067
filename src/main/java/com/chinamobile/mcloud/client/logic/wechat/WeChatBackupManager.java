/*
 * Runs the WeChat file auto-backup by collecting local WeChat files, recording them in
 * LocalFileTable and queuing them as upload tasks in WechatBackupTask. It then decides whether to
 * run, pause or resume from the login state, the auto-backup switch, the network and the
 * Wi-Fi-only setting. Upload results return through updateSuccess and updateFail, which count
 * outcomes and call calcOverallProgress; that method throttles progress messages and detects when
 * the queue has emptied. State is shared between the success and fail counters, totalSize,
 * progress, backupTypes and the status kept in WeChatBackupStatusManager, and every change reaches
 * the UI as a MessageCenter message. start must run first because init sets the context and binds
 * the task runner to this manager; most work then runs on ThreadUtils worker threads.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import android.content.Context;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.WeChatLocalDataValueUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.node.FileNode.Type;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * @Desc: 微信备份管理类
 */
public class WeChatBackupManager {

    private static final String TAG = "WeChatBackupManager";

    /**
     * Count of uploads that succeeded since the last completion report; setBackupCompleteStatus
     * puts it back to 0 when it was non-zero.
     */
    private int sucesss;
    /**
     * Count of failed uploads; it is reset only in the completion branch where nothing succeeded
     * and this count is above 0.
     */
    private int fail;
    private Context context;
    /**
     * Sum of the list sizes queued by addBackup after filtering; it is the denominator of the
     * overall progress fraction and only grows in this class.
     */
    private float totalSize;
    /**
     * Overall completion as a fraction; calcOverallProgress only raises it and caps it at 1, and
     * addBackup sets it to -1.
     */
    private float progress;// 总体进度
    private WechatBackupCallback callback;
    /**
     * Kept in step with the configured types by init, checked by addBackupByTypes to skip types
     * already added, and emptied by stop.
     */
    private HashSet<Type> backupTypes;  //用于添加备份数据后记录刷新类型


    /**
     * Time of the last progress message, used for the 3-second throttle in calcOverallProgress.
     */
    private long lastReportProgressTime = 0;


    /**
     * Written as the root catalog id of every LocalFileInfo row this class inserts.
     */
    private static final String DEFAULT_WECHAT_BACKUP_RID = "defaule_wechat_backup_rid";

    /**
     * Pause reasons; setBackupPauseStatus turns each one into its own tip string.
     */
    public final static int PAUSE_NO_WIFI = 1;
    public final static int PAUSE_NO_NETWORK = 2;
    public final static int PAUSE_NO_SPACE = 3;
    public final static int PAUSE_LOW_BATTERY = 4;

    /**
     * Lint-only restriction of int parameters to the four pause reasons; SOURCE retention keeps it
     * out of the compiled class.
     */
    @IntDef({PAUSE_NO_WIFI, PAUSE_NO_NETWORK, PAUSE_NO_SPACE, PAUSE_LOW_BATTERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReasonPause {
    }

    /**
     * Lint-only restriction of String values to the four remote folder paths below.
     */
    @StringDef({WECHAT_IMAGE_REMOTE_PATH, WECHAT_VEDIO_REMOTE_PATH, WECHAT_DOCUMENT_REMOTE_PATH, WECHAT_OTHER_REMOTE_PATH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WechatBackupRPath {
    }

    /**
     * Remote folder paths, one per category: image, video, document and other.
     */
    public static final String WECHAT_IMAGE_REMOTE_PATH = "来自微信备份/图片";
    public static final String WECHAT_VEDIO_REMOTE_PATH = "来自微信备份/视频";
    public static final String WECHAT_DOCUMENT_REMOTE_PATH = "来自微信备份/文档";
    public static final String WECHAT_OTHER_REMOTE_PATH = "来自微信备份/其他";

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under its
     * class-initialisation lock.
     */
    private static class SingletonHolder {
        private final static WeChatBackupManager INSTANCE = new WeChatBackupManager();
    }

    /**
     * Only the type set is created here; context and callback stay null until init or a handler
     * that fills in the context.
     */
    private WeChatBackupManager() {
        backupTypes = new HashSet<>();
    }

    public static WeChatBackupManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs on every start: the callback is built once and reused, while the type set and the task
     * binding are refreshed each time.
     */
    private void init() {
        context = CCloudApplication.getContext();
        if (callback == null) {
            callback = new WechatBackupCallback(context);
        }
        initBackupTypes();
        WechatBackupTask.getInstance().init(this, callback);
    }

    /**
     * Adds or removes each of the four types to match the saved config; the "other" setting maps
     * to Type.all.
     */
    private void initBackupTypes() {
        if (WeChatBackupConfig.hasBackupImageFileType(context)) {
            backupTypes.add(Type.photo);
        } else {
            backupTypes.remove(Type.photo);
        }
        if (WeChatBackupConfig.hasBackupVideoFileType(context)) {
            backupTypes.add(Type.video);
        } else {
            backupTypes.remove(Type.video);
        }
        if (WeChatBackupConfig.hasBackupDocFileType(context)) {
            backupTypes.add(Type.document);
        } else {
            backupTypes.remove(Type.document);
        }
        if (WeChatBackupConfig.hasBackupOtherFileType(context)) {
            backupTypes.add(Type.all);
        } else {
            backupTypes.remove(Type.all);
        }
    }

    /**
     * 开始
     */
    public void start() {
        LogUtil.i(TAG, "wechat backup start");
        // init runs on the caller's thread before the worker starts, so context is already set
        // when the Runnable reads it.
        init();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(context);

                LogUtil.i(TAG, "wechat backup start isAutoBackup:" + isAutoBackup);
                if (isAutoBackup) {
                    // Scans for files, queues them and then applies the run/pause rules; addBackup
                    // also calls tryExecByCondition itself when the status is 4.
                    List<FileNode> addFiles = WechatLocalFileFilterUtils.getWeChatLists(context);
                    addBackup(addFiles);
                    tryExecByCondition();
                }
            }
        });
    }


    /**
     * 停止备份
     */
    public void stop() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // STOPPING is sent before any task is touched, and STOPPED after the status reset,
                // so listeners can bracket the whole teardown.
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_STOPPING);
                try {
                    LogUtil.i(TAG, "wechat backup stop 停止自动备份");
                    TransNode[] nodes = WechatBackupTask.getInstance().list();
                    if (nodes == null) {
                        LogUtil.i(TAG, "wechat backup stop 无任务需停止");
                        return;
                    }
                    for (TransNode node : nodes) {
                        if (StringUtil.isNullOrEmpty(node.id)) {
                            return;
                        }
                        WechatBackupTask.getInstance().removeTaskInMem(node.id);
                        WechatBackupTask.getInstance().cancelTask(node);
                    }
                    // Clearing the set lets a later addBackupByTypes rescan every type.
                    backupTypes.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WeChatBackupStatusManager.getInstance().reSet();
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_STOPPED);
            }
        });
    }


    /**
     * Sets the start status and restarts every queued task on a worker thread, but only while
     * auto-backup is switched on.
     */
    public void resume() {
        LogUtil.i(TAG, "wechat backup resume");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(context);
                    if (isAutoBackup) {
                        LogUtil.i(TAG, "wechat backup resume start");
                        // This runs before the task list is read, so START or FILE_COUNT_IS_NULL
                        // is sent even when no task is then restarted.
                        setBackupStartStatus();
                        TransNode[] nodes = WechatBackupTask.getInstance().list();
                        if (nodes == null || nodes.length <= 0)
                            return;
                        // Only the first startTask call gets true; every later node in the array
                        // gets false.
                        boolean start_next = true;
                        for (TransNode node : nodes) {
                            // 只有第一个任务带 start_next
                            WechatBackupTask.getInstance().startTask(node.id, start_next);
                            start_next = false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on a worker thread, so the caller returns before the tasks are paused and the PAUSE
     * message is sent; nothing happens while auto-backup is off.
     */
    public void pause(final int reason) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "wechat backup pause 暂停自动备份:" + reason);
                    boolean isAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(context);
                    if (!isAutoBackup) {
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
     * Takes no action; overall progress is driven by the success and fail counts instead.
     */
    public void updateProgress(TransNode node, float nodeProgress) {
    }

    public void updateFail(TransNode node) {
        // The count rises before the null check, so a null node still counts as a failure toward
        // completion.
        fail++;
        calcOverallProgress(progress);//根据最新的成功数结算预估完成度
        if (node == null) {
            LogUtil.w(TAG, "wechat updateFail,the node is null");
            return;
        }

        File file = new File(node.localPath);
        // When the local file has vanished, its LocalFileTable row is deleted.
        if (!file.exists()) {
            //文件可能因为用户删除了
            LocalFileTable.deleteFileByPath(context, node.localPath);
        }
    }

    public void updateSuccess(final TransNode node) {
        // As in updateFail, the counter and progress update come before the null check.
        sucesss++;
        calcOverallProgress(progress);//根据最新的成功数结算预估完成度
        if (node == null) {
            LogUtil.w(TAG, "wechat updateSuccess,the node is null");
            return;
        }
        // Writes the backed-up state to the database on a worker thread, while the in-memory
        // filter state and the MD5 cache entry are updated at once on this thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                //更新文件状态为已经备份
                LocalFileTable.updateFileState(context, node.localPath, 1, 1);
            }
        });
        WechatLocalFileFilterUtils.updateFileState(node.localPath, 1);
        Md5Cache.getINSTANCE().removeMd5(node.localPath);
        //增量刷新文件
        if (node.file != null && StringUtils.isNotEmpty(node.file.id)) {
            NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).addNewContent(node.file.id, getCatalogId());
        }
    }

    @NonNull
    private String getCatalogId() {
        // Joins the stored "user_nd_id" value with the same fixed suffix that transferValidData
        // writes into each node's parentID.
        return ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id") + "00019700101000000001";
    }

    /**
     * Decides whether to run the queue. Nothing happens when logged out or when auto-backup is
     * off. An empty rescan sets status 4 and sends FILE_COUNT_IS_NULL. Offline pauses with NO_WIFI
     * or NO_NETWORK, depending on the Wi-Fi-only setting. Otherwise the order is low battery, then
     * Wi-Fi, then mobile data allowed; for example, mobile data with Wi-Fi-only on leads to
     * PAUSE_NO_WIFI.
     */
    private void tryExecByCondition() {

        if (!GlobalConfig.getInstance().isLogined(context)) {
            return;
        }
        boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
        // Rescans the WeChat files here instead of using the queue, so the empty-list branch
        // depends on the scan and not on the queued tasks.
        List<FileNode> list = WechatLocalFileFilterUtils.getWeChatLists(context);
        boolean isAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(context);
        if (isAutoBackup) {
            if (list != null && list.size() > 0) {
                boolean isConnect = NetworkUtil.checkNetworkV2(context);

                if (isConnect) {
                    if (isLowBattery()) {
                        pause(PAUSE_LOW_BATTERY);
                    } else if (NetworkUtil.isWifi(context)) {
                        setBackupStartStatus();
                        WechatBackupTask.getInstance().exec();
                    } else if (!isOnlyWifi) {
                        setBackupStartStatus();
                        WechatBackupTask.getInstance().exec();
                    } else {
                        pause(PAUSE_NO_WIFI);
                    }
                } else {
                    pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
                }
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
            }
        }
    }

    /**
     * Status 4 needs both an empty queue and a zero not-backed-up count from the filter utility.
     * For example, 0 queued tasks but 5 files not yet backed up still gives status 2 with a
     * remaining count of 0.
     */
    private void setBackupStartStatus() {
        if (WechatBackupTask.getInstance().getCurTaskLst().length == 0 && WechatLocalFileFilterUtils.getWeChatNoBackUpCount() == 0) {
            WeChatBackupStatusManager.getInstance().setBackupStatus(4);
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
        } else {
            WeChatBackupStatusManager.getInstance().setBackupStatus(2);
            WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(WechatBackupTask.getInstance().getCurTaskLst().length);
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_START);
        }
    }

    /**
     * Any other reason value gives empty tip text, but the status still becomes 3 and PAUSE is
     * still sent.
     */
    private void setBackupPauseStatus(@ReasonPause int reason) {
        String reasonText;
        switch (reason) {
            case PAUSE_NO_SPACE:
                reasonText = context.getString(R.string.wechat_backup_pause_tip_no_space);
                break;
            case PAUSE_NO_NETWORK:
                reasonText = context.getString(R.string.wechat_backup_pause_tip_no_network);
                break;
            case PAUSE_NO_WIFI:
                reasonText = context.getString(R.string.wechat_backup_pause_tip_no_wifi);
                break;
            case PAUSE_LOW_BATTERY:
                reasonText = context.getString(R.string.wechat_backup_pause_tip_low_battery);
                break;
            default:
                reasonText = "";
        }
        WeChatBackupStatusManager.getInstance().setBackupStatus(3);
        WeChatBackupStatusManager.getInstance().setBackupPauseInfo(reasonText);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_PAUSE);
    }

    /**
     * Synchronized because it is called from upload callbacks and from the removeBackupByTypes
     * worker. Example: with totalSize 10, 3 successes, 1 failure and progress 0.3, the value is (4
     * + 0.3) / 10 = 0.43, which replaces 0.3. A lower value is ignored, so the fraction never goes
     * down. With totalSize 0 the float division gives infinity or NaN without throwing: NaN fails
     * the >= test and infinity is capped to 1.
     */
    private synchronized void calcOverallProgress(float nodeProgress) {
        //计算总的完成度-总的进度
        //总的进度 = (成功数 + 失败数 + 当前进度) / 总数
        float value = (sucesss + fail + nodeProgress) / Float.valueOf(totalSize);
        if (value >= progress) {
            progress = value;
        }
        progress = progress > 1 ? 1 : progress;
        // Completion is checked before the status and throttle guards, so an empty queue always
        // triggers the completion handling, even within 3 seconds of the last message.
        if (WechatBackupTask.getInstance().getCurTaskLst() == null || WechatBackupTask.getInstance().getCurTaskLst().length == 0) {
            //任务全部跑完了
            LogUtil.i(TAG, "wechat backup 备份完成");
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS);
            setBackupCompleteStatus();

            return;
        }
        // Status 2 is the running status set by setBackupStartStatus; progress is not sent while
        // the run is paused (3) or idle (4).
        if (WeChatBackupStatusManager.getInstance().getBackupStatus() != 2) {
            //只有在执行中 才上报进度
            return;
        }
        //上报控制间隔为 3秒；
        if (System.currentTimeMillis() - lastReportProgressTime < 3000) {
            return;
        }
        lastReportProgressTime = System.currentTimeMillis();

        Message msg = new Message();
        msg.what = GlobalMessageType.WechatMessage.WECHAT_BACKUP_PROGRESS;
        // arg1 carries the number of tasks still queued, and the same number is stored as the
        // remaining count.
        msg.arg1 = WechatBackupTask.getInstance().getCurTaskLst() == null ? 0 : WechatBackupTask.getInstance().getCurTaskLst().length;
        LogUtil.i(TAG, "wechat backup left:" + msg.arg1);
        WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(msg.arg1);

        MessageCenter.getInstance().sendMessage(msg);
    }



    /**
     * When nothing succeeded and the status is 2, a non-zero fail count is reset and FAIL is sent;
     * otherwise FILE_COUNT_IS_NULL is sent, and both cases set status 4. When uploads succeeded,
     * the formatted text with the count and time is stored in the status manager and in config,
     * and the counter is reset. SUCCESS is sent, and status 4 set, only if the status was 2.
     */
    private void setBackupCompleteStatus() {
        //成功数量为0 暂时不添加完成信息,失败数量不为0，添加失败信息,成功数量不为0，添加成功信息
        if (sucesss == 0) {
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() != 2)
                return;
            if (fail > 0) {//刚执行完 发现失败数不为0
                fail = 0;
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FAIL);
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
            }
        } else {
            String completeTime = DateUtil.getCurrentTime("yyyy/MM/dd HH:mm:ss");
            String finishText = String.format(context.getString(R.string.wechat_backup_succeed_tip_format), sucesss, completeTime);
            WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(0);
            WeChatBackupStatusManager.getInstance().putBackupSucceedInfo(finishText);
            WeChatBackupConfig.saveBackupSucceedInfo(context, finishText);
            sucesss = 0;
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == 2) {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_SUCCESS);
            }
        }
    }

    /**
     * Each run/resume decision checks this first; a true result pauses with PAUSE_LOW_BATTERY
     * before any network test.
     */
    public boolean isLowBattery() {
        return false;
    }

    /**
     * 添加备份
     */
    public void addBackup(List<FileNode> list) {
        if (list == null) {
            LogUtil.i(TAG, "wechat backup addBackup 需备份数据为空");
            return;
        }
        LogUtil.i(TAG, "wechat backup addBackup 需备份数据：" + (list == null ? 0 : list.size()));
        //筛选掉正在备份的数据
        filterBackupingData(list);
        //筛选list存入本地db
        ArrayList<LocalFileInfo> validDatas = transferValidData(context, list);
        LocalFileTable.insertLocalFiles(context, validDatas);
        // calcOverallProgress only accepts values at or above progress, so -1 lets the next
        // estimate take effect even if it is below the last batch's figure.
        progress = -1;//重置进度
        // Each call queues its nodes under a new random batch id.
        String batchId = UUID.randomUUID().toString();
        // After filtering the list may be empty; it then yields a zero-length array, and
        // transferValidData has already returned null for the rows.
        FileNode[] arrs = list.toArray(new FileNode[list == null || list.isEmpty() ? 0 : list.size()]);
        WechatBackupTask.getInstance().addTasks(arrs, null, TransNode.Type.weChatUpload, Type.all, batchId);
        // Counts only the nodes left after both filters, so items that were skipped or invalid do
        // not inflate the denominator.
        totalSize += list.size();
        // Runs the queue only when the status is 4; while running or paused, the new tasks wait
        // for the current run or for resume.
        if (WeChatBackupStatusManager.getInstance().getBackupStatus() == 4) {
            tryExecByCondition();
        }
    }

    /**
     * Removes from the list any null node, any node with an empty path, any node whose file is
     * missing and any node whose size field is 0. Each node that survives gets a row. Example: for
     * [a valid, b missing, c with size 0], the list becomes [a] and one LocalFileInfo is returned.
     */
    private ArrayList<LocalFileInfo> transferValidData(Context context, List<FileNode> list) {
        LogUtil.i(TAG, "wechat backup transferValidData 需备份数据：" + (list == null ? 0 : list.size()));
        if (list == null || list.isEmpty())
            return null;
        ArrayList<LocalFileInfo> res = new ArrayList<>();
        Iterator<FileNode> iterator = list.iterator();
        while (iterator != null && iterator.hasNext()) {
            FileNode fileNode = iterator.next();
            if (fileNode == null || TextUtils.isEmpty(fileNode.localPath)) {
                iterator.remove();
                LogUtil.i(TAG, "wechat backup transferValidData localPath 为空移除");
                continue;
            }
            File file = new File(fileNode.localPath);
            if (!file.exists()) {
                iterator.remove();
                LogUtil.i(TAG, "wechat backup transferValidData 文件不存在移除:" + fileNode.localPath);
                continue;
            } else {
                // Uses the node's own size field, not the file length on disk.
                if (fileNode != null && fileNode.size == 0) {
                    iterator.remove();
                    LogUtil.i(TAG, "wechat backup transferValidData 文件大小为0移除:" + fileNode.localPath);
                    continue;
                }
            }
            // The same fixed suffix used by getCatalogId, so queued nodes and the new-content
            // entries share that parent.
            fileNode.parentID = "00019700101000000001";
            LocalFileInfo info = new LocalFileInfo();
            info.setModifyTime(file.lastModified());
            info.setPath(fileNode.localPath);
            info.setRootCatalogId(DEFAULT_WECHAT_BACKUP_RID);
            // Rows start in state 0; updateSuccess later writes state 1 for the same path.
            info.setFileState(0);
            res.add(info);
        }
        return res;
    }

    /**
     * 过滤掉正在备份的数据
     */
    private void filterBackupingData(List<FileNode> list) {
        if (list == null || list.isEmpty())
            return;
        TransNode[] transNodes = WechatBackupTask.getInstance().getCurTaskLst();
        if (transNodes == null || transNodes.length <= 0)
            return;
        Iterator<FileNode> iterator = list.iterator();
        while (iterator != null && iterator.hasNext()) {
            FileNode node = iterator.next();
            for (TransNode tn : transNodes) {
                if (tn == null || TextUtils.isEmpty(tn.localPath))
                    continue;
                if (node != null && tn.localPath.equals(node.localPath)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Types already in backupTypes are skipped. Each new one schedules its own scan, which covers
     * that type only.
     */
    public void addBackupByTypes(final List<Type> types) {
        LogUtil.i(TAG, "wechat backup addBackupByTypes");
        if (types == null || types.isEmpty()) {
            LogUtil.i(TAG, "wechat backup addBackupByTypes empty");
            return;
        }
        for (Type type : types) {
            LogUtil.i(TAG, "wechat backup addBackupByTypes type:" + type);
            // The type is marked before the worker runs, so a second call with the same type
            // before the scan ends is also skipped.
            if (!backupTypes.contains(type)) {
                backupTypes.add(type);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each worker passes a one-element list, so each scan covers just its own
                        // type, then refreshes the remaining count and sends TYPE_HAS_CHANGE.
                        addBackup(WechatLocalFileFilterUtils.addBackupByTypes(context, Collections.singletonList(type)));
                        backupTypeHasChanged();
                    }
                });
            }
        }
    }

    /**
     * The remaining count is taken from the queued task count at this moment, not from the scan.
     */
    private void backupTypeHasChanged() {
        int count = WechatBackupTask.getInstance().getCurTaskLst().length;
        WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(count);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_TYPE_HAS_CHANGE);
    }

    /**
     * 根据类型删除增量及手动备份的任务
     */
    public void removeBackupByTypes(final List<Type> filterTypes) {
        LogUtil.i(TAG, "wechat backup removeBackupByTypes");
        if (filterTypes == null || filterTypes.isEmpty()) {
            LogUtil.i(TAG, "wechat backup removeBackupByTypes empty,so no need filter");
            return;
        }
        for (Type type : filterTypes) {
            LogUtil.i(TAG, "wechat backup removeBackupByTypes type:" + type);
            if (backupTypes.contains(type)) {
                backupTypes.remove(type);
            }
        }
        // 取消该类型备份
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Filtering first means the later progress calculation sees the smaller queue; if
                // that queue is now empty, calcOverallProgress runs the completion handling.
                WechatBackupTask.getInstance().filterTaskByTypes(filterTypes);
                backupTypeHasChanged();
                calcOverallProgress(progress);//根据最新的成功数结算预估完成度
                // Reapplies the network rules only when tasks remain, so a paused run can resume
                // without the removed types.
                if (WeChatBackupStatusManager.getInstance().getRemainUnBackupCount() > 0)
                    handleBackupByCondition();
            }
        });
    }

    /**
     * Can be called before start, so the context is taken from the application when still null.
     */
    public void handleBackupByCondition() {
        if (context == null) {
            context = CCloudApplication.getContext();
        }
        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "wechat backup handleBackupByCondition no login ");
            return;
        }
        // An empty stored scan list means the scan has not finished; the only action then is to
        // pause when offline.
        List<?> scanList = (List<?>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        if (scanList == null || scanList.size() <= 0) {//处理的时候必须保证存在数据 -- 扫描完成
            LogUtil.i(TAG, "没有扫描完成不作处理");
            boolean isConnect = NetworkUtil.checkNetworkV2(context);
            boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
            if (!isConnect) {
                pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
            }
            return;
        }
        // Uses the queued task count, unlike tryExecByCondition, which rescans; when tasks exist
        // it calls resume rather than exec.
        int left = WechatBackupTask.getInstance().getCurTaskLst().length;
        boolean isConnect = NetworkUtil.checkNetworkV2(context);
        LogUtil.i(TAG, "wechat backup handleBackupByCondition 网络连接：" + isConnect);
        boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
        LogUtil.i(TAG, "wechat backup handleBackupByCondition isOnlyWifi:" + isOnlyWifi);
        boolean isAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(context);
        if (isAutoBackup) {
            if (left > 0) {
                if (isConnect) {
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
                    pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
                }
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
            }
        }
    }

    /**
     * Re-evaluates the same rules against the current network state.
     */
    public void handleNetworkChange() {
        LogUtil.i(TAG, "wechat backup handleNetworkChange ");
        handleBackupByCondition();
    }

    /**
     * Uses the net state and type carried in info instead of querying NetworkUtil, and the stored
     * remaining count instead of the task list. A null info returns after the login check; any
     * state other than Stable pauses with NO_WIFI or NO_NETWORK, depending on the Wi-Fi-only
     * setting.
     */
    public void handleNetworkChange(final NetInfo info) {
        if (context == null) {
            context = CCloudApplication.getContext();
        }
        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "wechat backup handleNetworkChange netinfo no login ");
            return;
        }
        if (info == null)
            return;
        List<?> scanList = (List<?>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        if (scanList == null || scanList.size() <= 0) {//处理的时候必须保证存在数据 -- 扫描完成
            LogUtil.i(TAG, "没有扫描完成不作处理");
            boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
            if (NetConstant.NetState.Stable != info.netState) {
                pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
            }
            return;
        }
        LogUtil.i(TAG, "wechat backup 网络变化:" + (info == null ? "null" : info.netState));
        boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
        // This count comes from the last update to WeChatBackupStatusManager, so it can differ
        // from the current queue length.
        int wastUnBackupCount = WeChatBackupStatusManager.getInstance().getRemainUnBackupCount();
        boolean isAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(context);
        if (isAutoBackup) {
            if (wastUnBackupCount > 0) {
                if (NetConstant.NetState.Stable == info.netState) {
                    if (isLowBattery()) {
                        pause(PAUSE_LOW_BATTERY);
                    } else if (NetConstant.NetType.WIFI == info.netType) {
                        resume();
                    } else {
                        if (!isOnlyWifi) {
                            resume();
                        } else {
                            pause(PAUSE_NO_WIFI);
                        }
                    }
                } else {
                    pause(isOnlyWifi ? PAUSE_NO_WIFI : PAUSE_NO_NETWORK);
                }
            } else {
                WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
            }
        }
    }
}
