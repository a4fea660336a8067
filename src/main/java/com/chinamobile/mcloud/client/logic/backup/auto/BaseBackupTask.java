/*
 * Runs one backup or restore pipeline tied to the catalog id that getParentCatalogId returns. It
 * builds BackupTask records for a batch, hands the paths to the BakTask engine through the
 * subclass's backupBakTask/restoreBakTask hooks, and turns the engine's TransNode callbacks back
 * into per-task and overall progress. Single new files come in through invokeBackupTask(String),
 * which starts a watcher thread that drains newQueue into addTaskManager and, while an auto task
 * is running, into addSync. Batch entry points run on the manager's executor and fill backupList
 * and backupCahce together. updateProgress recounts the whole list, and once every task has ended
 * sendMessage calls onFinish and then clear, which resets the shared counters.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.IMigrateIntercept;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.db.TransManagerUtil;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Subclasses supply the catalog id, the calls into BakTask and the onFinish/onProgress/onCancel
 * reactions. Almost every catalog-specific branch below compares that id against three fixed
 * strings, and any other id falls through to a default.
 */
public abstract class BaseBackupTask
{
    private static final String TAG = "BaseBackupTask";
    /**
     * 缓存当前上传的任务
     */
    protected ConcurrentHashMap<String, BackupTask> backupCahce = new ConcurrentHashMap<String, BackupTask>();
    
    /**
     * invokeBackupTask offers paths here and the watcher thread started by start() takes them.
     * take() blocks, so the thread idles while the queue is empty.
     */
    private LinkedBlockingQueue<String> newQueue = new LinkedBlockingQueue<String>();
    
    /**
     * 存放一级备份文件群组 关联别开
     */
    protected List<BackupTask> backupList = new ArrayList<BackupTask>();
    
    /**
     * Every path the watcher has accepted. clear() leaves it untouched, so a path queued again
     * after its batch ends is still skipped.
     */
    protected Set<String> newPaths = Collections.synchronizedSet(new HashSet<String>());
    
    protected Context context;
    
    /** 备份完成成功数 */
    public int sucesss = 0;
    
    /** 备份完成失败数 */
    public int fail = 0;
    
    /**总体进度 */
    public float progress = 0f;
    
    /**需要备份文件总数 */
    public int totalSize = 0;
    
    /**
     * Byte totals that updateProgress rebuilds from scratch each time. A finished task counts its
     * full size whether it succeeded or failed, and an unfinished one counts its completed bytes.
     */
    public long totalCompleteSpace = 0;
    public long totalSpace = 0;
    /**是否是挂起*/
    protected boolean pengding = false;
    
    /** 当前任务是否在运行 */
    protected boolean running = false;
    
    /**
     * Direction of the current batch. Callbacks whose node.type differs are ignored, and
     * getBackupTask uses it to choose between the path key and the file-id key.
     */
    protected TransNode.Type type;
    
    /** 是否是监视状态 */
    protected boolean isWatching = false;

    /**
     * Holds whether the latest matching failure carried mcsCode "9599". Each failure overwrites
     * it, and sendFinishMessag sends it as msg.obj and then resets it.
     */
    private boolean status9599;

    /**
     * Only invokePICBackupTask writes this flag.
     */
    protected boolean isBackupAuto = false;
    
    /**
     * Set to 1 when the task that last reported progress is a video and 0 otherwise.
     * sendProgressMessag puts it into the message bundle.
     */
    public int taskType = 0;
    
    /**
     * Called only from the watcher thread, and it does nothing when sync is off for this catalog.
     * The path is always recorded through TransManagerUtil.addAutoTask. If the task manager has no
     * PICS task, a new BACKUP_AUTO task is created with this path. If a running or wifi-waiting
     * auto task that has been invoked exists, the file joins it through addSync, unless BakTask
     * already lists the path. In any other case only the addAutoTask record remains.
     */
    private synchronized void addTaskManager(final String filePath)
    {
        LogUtil.i(TAG, "addTaskManager path: " + filePath);
        
        if (AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId()))
        {
            ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
            TaskItem task = tasksManagerLogic.hasTask(TaskEnum.TaskActionType.PICS);
            
            TransManagerUtil.addAutoTask(context, filePath, getParentCatalogId());
            
            if (!NetworkUtil.isWifiConn(context))
            {
                String phoneNum = ConfigUtil.getPhoneNumber(context);
                // The counter is stored per phone number and goes up by one for each file added
                // while off wifi, so a stored 3 becomes 4.
                int waitCount = ConfigUtil.LocalConfigUtil.getInt(context, phoneNum + "poto_wait_wifi_add_count") + 1;
                ConfigUtil.LocalConfigUtil.putInt(context, phoneNum + "poto_wait_wifi_add_count", waitCount);
            }
            
            if (task == null)
            {
                task = new TaskItem(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO, filePath);
                tasksManagerLogic.addTask(task);
            }
            else
            {
                // All three conditions must hold, so a paused, manual or not-yet-invoked task
                // never has files joined to it here.
                if ((task.getStatus() == TaskEnum.TaskStatus.RUNNING || task.getStatus() == TaskEnum.TaskStatus.WIFIWAITING) && task.isInvokered()
                    && task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO)
                {
                	if(canAdd(filePath))
                	{
                	    addSync(filePath);
                	}
                	else
                	{
                		LogUtil.i(TAG, "canAdd not has it:"+filePath);
                	}
                }
                else
                {
                    LogUtil.i(TAG, "autoTask add record");
                }
            }
        }
    }
    
    /**
     * Registers one task in both backupList and backupCahce under its path. The size is read from
     * disk at this moment, so later growth of the file is not reflected in the totals.
     */
    private void addNewTask(String filePath, int type, boolean isAuto)
    {
        BackupTask task = new BackupTask();
        task.setLocatPath(filePath);
        task.setType(type);
        task.setAuto(isAuto);
        long size = FileUtil.getFileSize(filePath);
        task.setSize(size);
        
        backupList.add(task);
        backupCahce.put(filePath, task);
    }
    
    public BaseBackupTask(Context context)
    {
        this.context = context;
    }
    
    /**
     * start() spawns the watcher only on its first call, and it sleeps 200 ms when it does. The
     * path is then queued and handled asynchronously, so this method returns before any upload is
     * scheduled.
     */
    protected void invokeBackupTask(String path) {
        start();
        newQueue.offer(path);
        LogUtil.i(TAG, "invokeBackupTask:"+path);
    }
    
    /**
     * Every catalog-specific branch in this class is chosen by this value.
     */
    protected abstract String getParentCatalogId();
    
    protected abstract void restoreBakTask(String[] ids, String filePaths[], String batchId[]);
    
    protected abstract void backupBakTask(String parentCatalogIds[], String filePaths[], boolean addToQueue);
    
    protected abstract void backupBakTaskWithTime(String parentCatalogIds[], String filePaths[], String createTime[],
        String uploadID, boolean addToQueue);
    
    protected abstract void backupBakTask(String parentCatalogIds[], String filePaths[], String uploadID,
        boolean addToQueue);
    
    /**
     * invokeRestoreTask joins each file name onto this directory to form the local target.
     */
    protected abstract String getDownloadPath(List<FileBase> fileBases);
    
    /**
     * Optional listener; every forward to it checks for null first.
     */
    protected IMigrateIntercept migrateIntercept;
    
    public void addMigrateIntercept(IMigrateIntercept migrateIntercept)
    {
        this.migrateIntercept = migrateIntercept;
    }
    
    public void clearMigrateIntercept()
    {
        this.migrateIntercept = null;
    }

    protected void updateTaskSubStart(TransNode node) {
        if (migrateIntercept != null) {
            migrateIntercept.onSubStart(node);
        }
    }

    /**
     * Marks a matching task as a success, drops its cached MD5, applies the local-record side
     * effects through updateTask and recomputes the totals. New-content registration depends only
     * on the node carrying a file id, so it also happens when no cached task matches.
     */
    protected void updateTaskFinish(TransNode node)
    {
        if (node != null && node.type == type)
        {
            BackupTask task = getBackupTask(node);
            if (task != null)
            {
                task.setFinish(true);
                task.setSucess(true);

                Md5Cache.getINSTANCE().removeMd5(task.getLocatPath());

                updateTask(task);
                updateProgress();
            }

            if (node.file != null && StringUtils.isNotEmpty(node.file.id)) {
                // Content is registered under the full catalog id, which is the stored user prefix
                // plus this catalog id.
                NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context))
                        .addNewContent(node.file.id, getFullParentCatalogId());
            }
        }
    }

    /**
     * A failure still counts toward completion: updateProgress treats it as a finished unit, so a
     * batch ends once every task has either succeeded or failed.
     */
    protected void updateTaskFail(TransNode node) {
        LogUtil.i(TAG, "backup updateTaskFail:" + (node != null && null != node.result ? node.result.toString() : ""));
        if (node != null && node.type == type) {
            // This is assigned on every matching failure, so a later failure without the code sets
            // it back to false.
            status9599 = (node.result != null && TextUtils.equals(node.result.mcsCode, "9599")) ? true : false;
            BackupTask task = getBackupTask(node);
            if (task != null) {
                task.setFinish(true);
                task.setSucess(false);
                updateTask(task);
                updateProgress();
            }
        }
    }

    /**
     * paramLong[0] holds the completed bytes and paramLong[1] the engine's total. Restores use the
     * task's stored size instead (see getTaskSize). For example, 512 of 2048 bytes gives 0.25. Any
     * exception, such as a missing param array, is logged and swallowed.
     */
    protected void updateTaskProgress(TransNode node, McsParam obj) {
        if (node != null && node.type == type) {
            try {
                BackupTask task = getBackupTask(node);
                if (task != null) {
                    // Re-evaluated on every callback, so it follows whichever task reported
                    // progress last.
                    taskType = FileUtil.isVideoType(task.getLocatPath()) ? 1 : 0;

                    long completeSize = obj.paramLong[0];

                    long size = getTaskSize(node, obj.paramLong[1], task);
                    float progress = completeSize / (float) size;

                    LogUtil.d(TAG, "completeSize: " + completeSize + " size: " + size + " progress: " + progress);
                    task.setProgress(progress);
                    task.setCompleteSize(completeSize);
                    updateTask(task);
                    updateProgress();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "message:" + e.getMessage());
            }
        }
        LogUtil.d(TAG, "updateTaskProgress finish");
    }

    /**
     * Pause and resume are only forwarded to the listener; no counters change.
     */
    protected void updateTaskPause(TransNode node) {
        if (migrateIntercept != null) {
            migrateIntercept.onPause();
        }
    }

    protected void updateTaskResume() {
        if (migrateIntercept != null) {
            migrateIntercept.onResume();
        }
    }

    protected boolean isRunning()
    {
        return running;
    }
    
    protected boolean isPending()
    {
        return pengding;
    }
    
    /**
     * Rebuilds all counters from backupList on every call. A finished task adds one full unit and
     * an unfinished task adds its fraction. For example, with totalSize 4, one success, one
     * failure, one task at 0.5 and one at 0, the result is (0.5+1+1)/4 = 0.625. Shown progress
     * only moves forward and is capped at 1. It shares its monitor with addSync, which lowers
     * progress before calling it.
     */
    protected synchronized void updateProgress()
    {
        sucesss = 0;
        fail = 0;
        
        float value = 0;
        totalCompleteSpace = 0;
        totalSpace = 0;
        
        for (BackupTask task : backupList)
        {
            if (task.isFinish())
            {
                if (task.isSucess())
                {
                    sucesss++;
                }
                else
                {
                    fail++;
                }
                
                totalCompleteSpace = totalCompleteSpace + task.getSize();
            }
            else
            {
                value = value + task.getProgress();
                totalCompleteSpace = totalCompleteSpace + task.getCompleteSize();
            }
            
            totalSpace = totalSpace + task.getSize();
        }
        
        float newProgress = (value + sucesss + fail) / totalSize;
        LogUtil.i(TAG, "updateProgress sucesss = " + sucesss + " fail =" + fail + " totalSize =" + totalSize);
        LogUtil.i(TAG, "updateProgress progress = " + progress + " newProgress= " + newProgress);
        // 调整显示进度只向前
        if (newProgress >= progress)
        {
            progress = newProgress;
        }
        
        progress = progress > 1 ? 1f : progress;
        
        // Either ends the batch or reports progress, depending on whether every task has finished.
        sendMessage();
    }
    
    /**
     * Any task update means transfers are moving again, so the pending flag is cleared first. For
     * the two catalogs the code pairs with photos and videos, a success marks the local record
     * with state 1,1. A failure deletes the record, except for an auto task whose file still
     * exists. Successful backups (type 2) are then recorded as uploaded, and successful restores
     * (type 1) are sent to the media scanner. The listener is told even when task is null.
     */
    protected void updateTask(BackupTask task)
    {
        pengding = false;

        if (task != null) {
            String parentCatalogId = getParentCatalogId();
            if ("00019700101000000043".equals(parentCatalogId) || "00019700101000000044".equals(parentCatalogId)) {
                if (task.isFinish() && task.isSucess()) {
                    LocalFileTable.updateFileState(context, task.getLocatPath(), 1, 1);
                } else if (task.isFinish() && !task.isSucess()) {
                    // A failed manual task loses its local record even if the file is still there.
                    // Only auto tasks with a surviving file keep theirs.
                    boolean delete = true;
                    if (task.isAuto()) {
                        File file = new File(task.getLocatPath());
                        if (file.exists()) {
                            delete = false;
                        }
                    }

                    if (delete) {
                        LocalFileTable.deleteFileByPath(context, task.getLocatPath());
                    }
                }
            }
        }
        
        if (task != null && task.getType() == 2)
        {
            if (task.isFinish() && task.isSucess())
            {
                String parentCatalogId = getParentCatalogId();
                if (task != null && (("00019700101000000043".equals(parentCatalogId)) || ("00019700101000000044".equals(parentCatalogId))))
                {
                    saveCloudFile(task);
                }
            }
        }
        
        if (task != null && task.getType() == 1)
        {
            if (task.isFinish() && task.isSucess())
            {
                String parentCatalogId = getParentCatalogId();
                if ("00019700101000000043".equals(parentCatalogId) || ("00019700101000000044".equals(parentCatalogId)))
                {
                    // 通知文件已新增
                    sendDownFileToMediaDB(task.getLocatPath());
                }
            }
        }
        
        if (migrateIntercept != null)
        {
            migrateIntercept.onUpdateTask(task);
        }
        LogUtil.d(TAG, "onUpdateTask finish");
    }
    
    /**
     * Asks the Android media scanner to index the restored file without a completion callback.
     * Errors are only printed.
     */
    private void sendDownFileToMediaDB(final String filePath)
    {
        try
        {
            MediaScannerConnection.scanFile(context, new String[] {filePath}, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    //加入备份云端关系表
    protected void saveCloudFile(final BackupTask task)
    {
        try
        {
            ThreadRunner.runInThread(new Runnable()
            {
                @Override
                public void run()
                {
                    IUploadMarkDao markDao = UploadMarkDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
                    UploadFile uploadFile = new UploadFile();
                    uploadFile.setPath(task.getLocatPath());
                    uploadFile.setParentId(getParentCatalogId());
                    uploadFile.setId(task.getContentId());
                    File file = new File(task.getLocatPath());
                    uploadFile.setModifytime(file.lastModified());
                    markDao.saveUploadMark(uploadFile);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the BackupTaskManager task that matches the catalog (3, 1 or 12 for the three known
     * ids). isAutoTask is only logged.
     */
    protected void clearLastTasks(boolean isAutoTask)
    {
        String parentCatalogId = getParentCatalogId();
        LogUtil.i(TAG, "clearLastTasks:" + isAutoTask + " rootCatalogId:" + parentCatalogId);
        if ("00019700101000000044".equals(parentCatalogId))
        {
            BackupTaskManager.getInstance(context).clearTaskSync(3);
        }
        else if ("00019700101000000043".equals(parentCatalogId))
        {
            BackupTaskManager.getInstance(context).clearTaskSync(1);
        }
        else if ("00019700101000000048".equals(parentCatalogId))
        {
            BackupTaskManager.getInstance(context).clearTaskSync(12);
        }
    }
    
    /**
     * 清理通知栏消息
     *
     */
    protected void clearNotifiton()
    {
        String parentCatalogId = getParentCatalogId();
        if ("00019700101000000044".equals(parentCatalogId))
        {
            // 清理备份
            NotificationHelper.clearById(16);
        }
        else if ("00019700101000000043".equals(parentCatalogId))
        {
            NotificationHelper.clearById(15);
        }
    }
    
    /**
     * arg2 counts every task that did not succeed, including unfinished ones. With 10 tasks and 7
     * successes, arg1 is 7 and arg2 is 3. Nothing is sent when totalSize is 0, and the 9599 flag
     * is reset only when a message goes out.
     */
    protected void sendFinishMessag(int type)
    {
        if (totalSize > 0)
        {
            Message msg = new Message();
            msg.what = type;
            msg.arg1 = sucesss;
            msg.arg2 = totalSize - sucesss;
            msg.obj = status9599;
            
            BackupTaskManager.getInstance(context).sendMessage(msg);
            // 重置状态
            status9599 = false;
        }
    }
    
    /**
     * progress is scaled and truncated to an int percentage, so 0.756 becomes 75. arg2 is the
     * number of finished tasks and obj the boxed total.
     */
    protected void sendProgressMessag(int type)
    {
        LogUtil.i(TAG, "baseBackup task total:" + totalSize + " sucesss:" + sucesss + " fail:" + fail + " progress:"
            + progress);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("taskType", taskType);
        msg.what = type;
        msg.setData(bundle);
        msg.arg1 = (int)(progress * 100);
        msg.arg2 = sucesss + fail;
        msg.obj = totalSize;
        BackupTaskManager.getInstance(context).sendMessage(msg);
    }
    
    /**
     * Runs on the finish path: onFinish is called before clear, so it still sees the batch's
     * success and failure counts, which clear then sets to zero.
     */
    protected void sendMessage()
    {
        if (totalSize > 0)
        {
            if (sucesss + fail == totalSize)
            {
                clearNotifiton();
                onFinish();
                clear();
            }
            else
            {
                onProgress(progress);
            }
        }
    }
    
    /**
     * If execution is allowed, the engine starts. Otherwise the manager pauses the video (3) or
     * photo (1) auto task. Any other catalog starts the engine anyway, even when canExcute said
     * no.
     */
    protected void checkExcute()
    {
        if (canExcute())
        {
            BakTask.getInstance().exec();
        }
        else
        {
        	String rootCatalogId = getParentCatalogId();
        	if("00019700101000000044".equals(rootCatalogId))
            {
              //暂停视频自动备份
              BackupTaskManager.getInstance(context).pause(3);
            }
            else if("00019700101000000043".equals(rootCatalogId))
            {
              //暂停照片自动备份
              BackupTaskManager.getInstance(context).pause(1);
            }
        	else
        	{
        		BakTask.getInstance().exec();
        	}
        }
    }
    
    /**
     * Returns false only when all three hold: auto sync is on for this catalog, the wifi-only
     * setting is on, and the device is not on wifi.
     */
    protected boolean canExcute()
    {
        return !(AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId())
            && ConfigUtil.getAutoBackupWifiSet(context) && !NetworkUtil.isWifi(context));
    }
    
    /**
     * Shown only while logged in with sync enabled. Both branches post notification 22 and differ
     * only in the video or picture text.
     */
    protected void sendNotifition()
    {
        if (GlobalConfig.getInstance().isLogined(context) && (AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId())))
        {
            String parentCatalogId = getParentCatalogId();
            if ("00019700101000000044".equals(parentCatalogId))
            {
                Intent intent = NotificationHelper.getIntent(context,
                    NotificationHelper.getActionByNotifyId(context, 22),
                    22);
                NotificationHelper.notify(context,
                    22,
                    "视频自动备份",
                    "视频自动备份进行中",
                    "视频自动备份",
                    intent,
                    16,
                    1,
                    0x01);
            }
            else if ("00019700101000000043".equals(parentCatalogId))
            {
                Intent intent = NotificationHelper.getIntent(context,
                    NotificationHelper.getActionByNotifyId(context, 22),
                    22);
                NotificationHelper.notify(context,
                    22,
                    "图片自动备份",
                    "图片自动备份进行中",
                    "图片自动备份",
                    intent,
                    16,
                    1,
                    0x01);
            }
        }
    }
    
    protected abstract void onFinish();
    
    protected abstract void onProgress(float progress);
    
    /**
     * The stored user prefix and the catalog id are joined with no separator.
     */
    protected String getFullParentCatalogId() {
        String parentCatalogId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id") + getParentCatalogId();
        return parentCatalogId;
    }
    
    /**
     * Resets the list, cache, counters and running flag. totalCompleteSpace, totalSpace, pengding,
     * type, status9599 and newPaths keep their values. With totalSize at 0, later callbacks send
     * nothing until a new batch sets it again.
     */
    protected void clear()
    {
        LogUtil.d(TAG, "image auto backup, clear all");
        backupCahce.clear();
        backupList.clear();
        progress = 0;
        sucesss = 0;
        fail = 0;
        totalSize = 0;
        running = false;
    }
    
    protected abstract void onCancel();
    
    /**
     * When the list or cache is empty and auto sync is on, returns null at once. Otherwise the
     * lookup runs and returns null for any unknown key.
     */
    protected BackupTask getBackupTask(TransNode node)
    {
        if (backupList.size() == 0 || backupCahce.size() == 0)
        {
            // 自动同步开启而缓存为空时不处理
            if (AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId()))
            {
                 return null;
            }
           
        }
        
        BackupTask task = null;
        // The key choice follows the batch direction held in the field, not the node's own type.
        if (type == TransNode.Type.restore)
        {
            task = backupCahce.get(node.file.id);
        }
        else
        {
            task = backupCahce.get(node.localPath);
        }
        
        // The server id is copied onto backup tasks here, and saveCloudFile later stores it.
        if (task != null && node.type == TransNode.Type.backup)
        {
            task.setContentId(node.file.id);
        }
        return task;
    }
    
    /**
     * Returns false only when BakTask already lists a backup node of this catalog's file type
     * whose local path equals the given path, ignoring case. An unmapped catalog, or a list() call
     * that throws, gives true.
     */
    protected boolean canAdd(String path)
    {
    	String parentCatalogId = getParentCatalogId();
    	FileNode.Type type = null;
    	if("00019700101000000044".equals(parentCatalogId))
        {
    		type = FileNode.Type.video;
        }
        else if("00019700101000000043".equals(parentCatalogId))
        {
        	type = FileNode.Type.photo;
        }
        else if("00019700101000000048".equals(parentCatalogId))
        {
        	type = FileNode.Type.application;
        }
        if(type != null)
        {
	    	try {
				TransNode[] tasList = BakTask.getInstance().list();
				for (TransNode node : tasList) {
					if(node.mode == type && node.type == TransNode.Type.backup && node.localPath.equalsIgnoreCase(path))
					{
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return true;
    }
    
    /**
     * The first call sets isWatching and starts the consumer thread; later calls do nothing while
     * it stays set. The thread keeps running until isWatching is cleared, and it prints and
     * continues after any exception, including interruption while blocked in take().
     */
    public void start()
    {
        if (!isWatching)
        {
            isWatching = true;
            // 启动照片目录观察者
            new Thread()
            {
                public void run()
                {
                    while (isWatching)
                    {
                        try
                        {
                            String newPath = newQueue.take();
                            // A path is accepted once, and only when sync is enabled for that path
                            // itself. It goes into newPaths before addTaskManager runs, so a
                            // repeat in the queue is rejected even while the first copy is still
                            // being handled.
                            if (!newPaths.contains(newPath) && AutoSyncSetting.getInstance().isSyncEnabledByPath(newPath))
                            {
                                newPaths.add(newPath);
                                addTaskManager(newPath);
                            }
                            else
                            {
                                LogUtil.e(TAG, "autoTask double paths :" + newPath + "isable :"
                                    + AutoSyncSetting.getInstance().isSyncEnabledByID(getParentCatalogId()));
                            }
                            
                            if (newQueue.isEmpty())
                            {
                                LogUtil.e(TAG, "autoTask new paths empty");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Restore progress is measured against the size taken from the FileBase, while backups trust
     * the engine's reported total.
     */
    private long getTaskSize(TransNode node, long size, BackupTask task) {
        if (node.type == TransNode.Type.restore) {
            return task.getSize();
        }
        return size;
    }
    
    protected void updataTaskPeddingAll()
    {
        updataTaskPeddingAll(false);
    }

    /**
     * Does nothing when no batch is loaded. A toast appears only when alert is set and the app is
     * in the foreground. For each known catalog it sends the pending message, records the pending
     * state in the task manager and, for photos and applications, sets a global status code. The
     * next updateTask clears the flag.
     */
    protected void updataTaskPeddingAll(boolean alert) {
        if (backupList.size() == 0) {
            return;
        }

        final String voidstr = context.getString(R.string.offline_no_unstable);
        pengding = true;

        String parentCatalogId = getParentCatalogId();

        if (alert && ActivityUtil.isReception(context)) {
            ToastUtil.showDefaultToast(context, voidstr);
        }
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if ("00019700101000000044".equals(parentCatalogId))
        {
            BackupTaskManager.getInstance(context).sendEmptyMesage(GlobalMessageType.BackUpVideoMessage.VIDEO_TASK_PENDING);
            tasksManagerLogic.recordPendding(TaskEnum.TaskActionType.VIDEO);
        }
        else if ("00019700101000000043".equals(parentCatalogId))
        {
            BackupTaskManager.getInstance(context).sendEmptyMesage(GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING);
            tasksManagerLogic.recordPendding(TaskEnum.TaskActionType.PICS);
            GlobalConfig.getInstance().setPhotoBackupStatus(570425359);
        }
        else if ("00019700101000000048".equals(parentCatalogId))
        {
            BackupTaskManager.getInstance(context).sendEmptyMesage(GlobalMessageType.ApplicationMessage.APP_TASK_PENDING);
            tasksManagerLogic.recordPendding(TaskEnum.TaskActionType.SOFT);
            GlobalConfig.getInstance().setmApplicationStatus(385875984);
        }
    }
    
    /**
     * Adds one file to the running auto batch and returns early if the path is already cached.
     * Exceptions are printed and swallowed, so a failure can leave the task unregistered after it
     * was handed to the engine.
     */
    protected synchronized void addSync(String filePath)
    {
        try
        {
            LogUtil.i(TAG, "addSync start:" + filePath);
            if (backupCahce.get(filePath) != null)
            {
                return;
            }
            
            // Every file added this way is a backup, whatever direction the previous batch had.
            running = true;
            type = TransNode.Type.backup;
            String batchId = null;
            String parentId[] = null;
            // The first file of a batch passes an empty batch id. Later files reuse the batch id
            // BakTask already holds for this catalog's type.
            boolean isNewBatch = (backupList.size() == 0);
            if (!isNewBatch)
            {
                batchId = getBatchId();
            }
            else
            {
                batchId = "";
            }
            
            String createTime = "";
            try
            {
                // EXIF DateTime comes as "yyyy:MM:dd HH:mm:ss". If it is missing or empty, the
                // file's modification time formatted by DateUtil is used instead.
                ExifInterface ei = new ExifInterface(filePath);
                createTime = ei.getAttribute(ExifInterface.TAG_DATETIME);
            }
            catch (IOException e)
            {
                LogUtil.e(TAG, "没有获取到拍摄时间");
            }
            
            if (createTime == null || "".equals(createTime))
            {
                File file = new File(filePath);
                long l = file.lastModified();
                createTime = DateUtil.getDateToS(l);
            }
            
            // Colons and spaces are removed, so "yyyy:MM:dd HH:mm:ss" becomes "yyyyMMddHHmmss".
            createTime = createTime.replace(":", "");
            createTime = createTime.replace(" ", "");
            
            // The target is chosen from the file's own type: images go to the catalog the code
            // pairs with photos, and everything else to the one it pairs with videos, whatever
            // this instance's catalog is.
            parentId = new String[1];
            if (FileUtil.isImageType(filePath))
            {
                parentId[0] = "00019700101000000043";
            }
            else
            {
                parentId[0] = "00019700101000000044";
            }
            String[] paths = {filePath};
            String[] createTimes = {createTime};
            backupBakTaskWithTime(parentId, paths, createTimes, batchId, true);
            addNewTask(filePath, 2, true);
            // The total is rebuilt from the list, so it grows by one with each added file.
            totalSize = backupList.size();
            onProgress(progress);
            checkExcute();
            // updateProgress only moves progress forward, so it is first scaled by the old task
            // count over the new one. With progress 0.5, three old tasks and one new, it becomes
            // 0.5*3/4 = 0.375 before the recount.
            if (!isNewBatch && progress > 0)
            {
                int size = backupList.size();
                float v = progress * (size - 1) / Float.valueOf(size);
                progress = v;
                updateProgress();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs a batch backup of FileBase items on the manager's executor and does nothing for a null
     * or empty list. All files go to one target catalog: the id cached per phone number or,
     * failing that, the first cloud folder named "个人备份", whose id is then cached. Auto batches go
     * through the wifi check in checkExcute. Manual ones start the engine at once and are marked
     * pending when there is no network.
     */
    protected void invokePICBackupTask(final List<FileBase> fileBases, final boolean isAutoTask)
    {
        if (fileBases != null && fileBases.size() > 0)
        {
            BackupTaskManager.getInstance(context)
                .getExeutorRunable()
                .execute(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        LogUtil.i(TAG, "invokePICBackupTask size:" + (fileBases != null ? fileBases.size() : 0) + " isAuto:" + isAutoTask);
                        type = TransNode.Type.backup;
                        clearLastTasks(isAutoTask);
                        isBackupAuto = isAutoTask ? true : false;
                        
                        running = true;
                        final String[] localPaths = new String[fileBases.size()];
                        final String[] parentCatalogId = new String[fileBases.size()];
                        final String[] createTime = new String[fileBases.size()];
                        totalSize = fileBases.size();
                        
                        // 备份图片到/个人备份
                        String phoneNum = ConfigUtil.getPhoneNumber(context);
                        String catalogId = ConfigUtil.LocalConfigUtil.getString(context, phoneNum + "photo_backup_catalogid");
                        // If neither the config nor the folder lookup gives an id, the empty
                        // config value is passed on to the engine as is.
                        if (TextUtils.isEmpty(catalogId)) {
                            CloudFileDao dao = CloudFileDao.getInstance(CCloudApplication.getContext(), ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
                            List<CloudFileInfoModel> backupFolders = dao.getFoldersByFileName("个人备份");
                            if (backupFolders.size() > 0) {
                                CloudFileInfoModel backupFolder = backupFolders.get(0);
                                catalogId = backupFolder.getFileID();
                                ConfigUtil.LocalConfigUtil.putString(context, phoneNum + "photo_backup_catalogid", catalogId);
                            }
                        }

                        for (int i = 0; i < totalSize; i++) {
                            localPaths[i] = fileBases.get(i).getPath();
                            createTime[i] = fileBases.get(i).getCreateTime();
                            if (fileBases.get(i).getFileType() == "local_picture") {
                                // Both branches assign the same catalog id, so the file type does
                                // not change the target.
                                parentCatalogId[i] = catalogId;
                            } else {
                                parentCatalogId[i] = catalogId;
                            }
                            
                            BackupTask task = new BackupTask();
                            task.setLocatPath(localPaths[i]);
                            task.setType(2);
                            task.setAuto(isAutoTask);
                            task.setSize(fileBases.get(i).getSize());
                            
                            backupList.add(task);
                            backupCahce.put(localPaths[i], task);
                        }
                        // A null upload id is passed, so the batch id is chosen by the subclass
                        // hook rather than reused as addSync does.
                        backupBakTaskWithTime(parentCatalogId, localPaths, createTime, null, isAutoTask);
                        // MD5s for all paths are computed after the paths are queued;
                        // updateTaskFinish later removes each one as its upload succeeds.
                        Md5Cache.getINSTANCE().computeMd5(localPaths, true);
                        if (isAutoTask)
                        {
                            LogUtil.d(TAG, "autoTask totalSize:" + totalSize);
                            onProgress(progress);
                            checkExcute();
                        }
                        else
                        {
                            BakTask.getInstance().exec();
                            if(!NetworkUtil.checkNetwork(context)){
                                updataTaskPeddingAll();
                            }
                        }
                    }
                });
        }
    }
    
    /**
     * Same flow as invokePICBackupTask, except every file goes to this instance's catalog with no
     * create time. Auto batches also post the ongoing notification before checkExcute.
     */
    protected void invokeBackupTask(final List<FileBase> fileBases, final boolean isAutoTask)
    {
        if (fileBases != null && fileBases.size() > 0)
        {
            BackupTaskManager.getInstance(context)
                .getExeutorRunable()
                .execute(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        type = TransNode.Type.backup;
                        clearLastTasks(isAutoTask);
                        
                        running = true;
                        final String[] localPaths = new String[fileBases.size()];
                        final String[] parentCatalogId = new String[fileBases.size()];
                        totalSize = fileBases.size();
                        
                        for (int i = 0; i < totalSize; i++)
                        {
                            localPaths[i] = fileBases.get(i).getPath();
                            parentCatalogId[i] = getParentCatalogId();
                            
                            BackupTask task = new BackupTask();
                            task.setLocatPath(localPaths[i]);
                            task.setType(2);
                            task.setAuto(isAutoTask);
                            task.setSize(fileBases.get(i).getSize());
                            
                            backupList.add(task);
                            backupCahce.put(localPaths[i], task);
                        }
                        backupBakTask(parentCatalogId, localPaths, isAutoTask);
                        Md5Cache.getINSTANCE().computeMd5(localPaths, true);
                        if (isAutoTask)
                        {
                            LogUtil.d(TAG, "autoTask totalSize:" + totalSize);
                            onProgress(progress);
                            // 自动备份需要发送通知
                            sendNotifition();
                            checkExcute();
                        }
                        else
                        {
                            BakTask.getInstance().exec();
                            if(!NetworkUtil.checkNetwork(context)){
                                updataTaskPeddingAll();
                            }
                        }
                    }
                });
        }
    }
    
    /**
     * Restores run right away without the wifi check and are marked pending when offline. Each
     * local target is the download directory plus separator plus name, so "dir" and "a.jpg" give
     * "dir/a.jpg". Tasks are cached under the remote id, which getBackupTask uses for restore
     * callbacks.
     */
    protected void invokeRestoreTask(final List<FileBase> fileBases)
    {
        if (fileBases != null && fileBases.size() > 0)
        {
            BackupTaskManager.getInstance(context)
                .getExeutorRunable()
                .execute(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        type = TransNode.Type.restore;
                        clearLastTasks(true);
                        running = true;
                        final String[] localPaths = new String[fileBases.size()];
                        final String[] remoteIds = new String[fileBases.size()];
                        final String[] batchIds = new String[fileBases.size()];
                        final String downloadPath = getDownloadPath(fileBases);
                        totalSize = fileBases.size();
                        for (int i = 0; i < totalSize; i++)
                        {
                            localPaths[i] = downloadPath + File.separator + fileBases.get(i).getName();
                            remoteIds[i] = fileBases.get(i).getId();
                            // Each file's digest is passed to restoreBakTask as its batch id.
                            batchIds[i] = fileBases.get(i).getDigest();
                            
                            BackupTask task = new BackupTask();
                            task.setFileBaseID(fileBases.get(i).getId());
                            task.setName(fileBases.get(i).getName());
                            task.setLocatPath(localPaths[i]);
                            // Type 1 makes updateTask send the restored file to the media scanner
                            // on success.
                            task.setType(1);
                            task.setSize(fileBases.get(i).getSize());
                            task.setDigest(fileBases.get(i).getDigest());
                            
                            backupList.add(task);
                            backupCahce.put(remoteIds[i], task);
                        }
                        restoreBakTask(remoteIds, localPaths, batchIds);
                        BakTask.getInstance().exec();
                        if(!NetworkUtil.checkNetwork(context)){
                                updataTaskPeddingAll();
                       }
                    }
                });
        }
    }
    
    /**
     * Returns the batchID of the first BakTask node whose mode matches this catalog's file type,
     * without checking its direction. Gives "" when there is no such node, the catalog is
     * unmapped, or listing throws.
     */
    protected String getBatchId()
    {
        String rootCatalogId = getParentCatalogId();
        FileNode.Type type = null;
        if ("00019700101000000044".equals(rootCatalogId))
        {
            type = FileNode.Type.video;
        }
        else if ("00019700101000000043".equals(rootCatalogId))
        {
            type = FileNode.Type.photo;
        }
        else if ("00019700101000000048".equals(rootCatalogId))
        {
            type = FileNode.Type.application;
        }
        if (type != null)
        {
            try
            {
                TransNode[] tasList = BakTask.getInstance().list();
                for (TransNode node : tasList)
                {
                    if (node.mode == type)
                    {
                        return node.batchID;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }
}
