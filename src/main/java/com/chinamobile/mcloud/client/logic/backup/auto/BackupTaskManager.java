/*
 * Coordinates photo, video and app backup and restore by holding one shared task object per kind
 * and routing work and transfer-engine events to them. getInstance builds the singleton and the
 * three tasks once, then passes the manager and a callback object to the BakTask engine. Events
 * for a single node arrive through the updateTask methods, which pick the task by the node's mode.
 * Queue-wide operations (start, pause, resume, clear, delete) list the engine's TransNodes and act
 * on them on a shared pool of ten threads, so they return before the work is done. Registered UI
 * handlers, keyed by class, receive broadcasts through sendEmptyMesage and sendMessage.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.IMigrateIntercept;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupTaskManager
{
    private static final String TAG = "BackupTaskManager";
    
    /**
     * One pool of ten threads, shared by every method below that submits work. Runnables from
     * separate calls can run at the same time and in any order relative to each other.
     */
    private static ExecutorService excutorPool = Executors.newFixedThreadPool(10);
    
    private Context context;
    
    /**
     * These statics are assigned only on the first getInstance call. Until then they are null, and
     * any method that uses them would throw NullPointerException.
     */
    private static BackupTaskCallBack callback;
    private static BaseBackupTask photoTask;
    private static BaseBackupTask videoTask;
    private static BaseBackupTask appTask;
    
    private static BackupTaskManager manager;
    
    /**
     * At most one handler per class key. Every method that touches the map is synchronized, so
     * adds, removes and broadcasts do not interleave.
     */
    private Map<Class, Handler> handlers = new HashMap<Class, Handler>();
    
    private BackupTaskManager(Context context)
    {
        this.context = context;
    }
    
    /**
     * Creates the singleton on the first call only. Later calls ignore their context argument and
     * return the same object. The tasks and the callback are created before BakTask init, so they
     * already exist when the engine gets the manager.
     */
    public static BackupTaskManager getInstance(Context context)
    {
        if (manager == null)
        {
            // An Activity is swapped for its application context because the singleton and its
            // tasks live on after any single screen closes.
            if (context instanceof Activity)
            {
                context = context.getApplicationContext();
            }
            manager = new BackupTaskManager(context);
            callback = new BackupTaskCallBack(context);
            photoTask = new PhotoBackupTask(context);
            videoTask = new VideoBackupTask(context);
            appTask = new AppBackupTask(context);
            BakTask.getInstance().init(manager, callback);
        }
        return manager;
    }
    
    /**
     * The first handler registered for a class wins. A later add with the same key is ignored
     * until removeHandler drops the old one.
     */
    public synchronized void addHandler(Class clazz, Handler handler)
    {
        if (!handlers.containsKey(clazz))
        {
            handlers.put(clazz, handler);
        }
    }
    
    /**
     * Intercepts are added to the shared photo task, so they apply to every later photo run until
     * clearImageIntercept or clearIntercept.
     */
    public void addImageIntercept(IMigrateIntercept intecept)
    {
        photoTask.addMigrateIntercept(intecept);
    }
    
    public void addVideoIntercept(IMigrateIntercept intecept)
    {
        videoTask.addMigrateIntercept(intecept);
    }
    
    /**
     * 自动备份照片
     */
    public void autoBackupPhotos(List<FileBase> paths)
    {
        LogUtil.i(TAG, "autoBackupPhotos");
        // The true flag marks this as an automatic run; backupPhotos makes the same call with
        // false.
        photoTask.invokePICBackupTask(paths, true);
    }
    
    /**
     * 自动备份单个照片
     */
    public void autoBackupPhotos(String path)
    {
        LogUtil.i(TAG, "autoBackupPhotos : " + path);
        // Hands one file path to the photo task, in contrast to the list overload above.
        photoTask.invokeBackupTask(path);
    }
    
    /**
     * 自动备份单个视频
     */
    public void autoBackupVideo(String path)
    {
        videoTask.invokeBackupTask(path);
    }
    
    /**
     * 自动备份视频
     */
    public void autoBackupVideos(List<FileBase> paths)
    {
        // Same call as backupVideo, except the flag is true for an automatic run.
        videoTask.invokeBackupTask(paths, true);
    }
    
    public void backupPhotos(List<FileBase> paths)
    {
        photoTask.invokePICBackupTask(paths, false);
    }
    
    public void backupSoft(boolean cloudMigrate, List<FileBase> bases)
    {
        ((AppBackupTask)appTask).setCloudMigrate(cloudMigrate);
        appTask.invokeBackupTask(bases, false);
    }
    
    public void backupVideo(List<FileBase> paths)
    {
        videoTask.invokeBackupTask(paths, false);
    }
    
    /**
     * Runs in the background. It restarts each queued photo or video node whose auto-sync setting
     * is on and deletes every other node, including all application nodes. Example: photo sync on
     * and video off means photo nodes restart while video and app nodes are removed.
     */
    protected void checkTasks()
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    List<String> ids = new ArrayList<String>();
                    // Two fixed setting IDs are read here. The check below pairs the first with
                    // photo nodes and the second with video nodes.
                    boolean attrPhoto = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
                    boolean attrVideo = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044");
                    
                    TransNode[] transNodes = BakTask.getInstance().list();
                    for (TransNode transNode : transNodes)
                    {
                        if ((attrPhoto && transNode.mode == FileNode.Type.photo) || (attrVideo && transNode.mode == FileNode.Type.video))
                        {
                            BakTask.getInstance().startTask(transNode.id, true);
                        }
                        else
                        {
                            ids.add(transNode.id);
                        }
                    }
                    // Deletion happens in one batch call and is skipped when no node was
                    // collected.
                    if (ids.size() > 0)
                    {
                        BakTask.getInstance().deleteTask(ids.toArray(new String[ids.size()]));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        
    }
    
    public void clearImageIntercept()
    {
        photoTask.clearMigrateIntercept();
    }
    
    public void clearIntercept()
    {
        clearImageIntercept();
        clearVideoIntercept();
    }

    /**
     * Runs clearTaskSync on the pool, so the caller does not wait for the engine.
     */
    public void clearTask(final int fileType)
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                 clearTaskSync(fileType);
            }
        });
    }
    
    /**
     * Removes every engine node of one file type, where 1 means photo, 3 video and 12 application.
     * It also builds a quoted, comma-separated list of the removed ids to pass with the deletion.
     * Any exception is logged and swallowed.
     */
    public void clearTaskSync(final int fileType)
    {
        try
        {
            LogUtil.i(TAG, "clearLastTasks: rootCatalogId:" + fileType);
            TransNode[] transNodes = BakTask.getInstance().list();
            List<String> ids = new ArrayList<String>();
            StringBuilder nodeIds = new StringBuilder();
            for (TransNode transNode : transNodes)
            {
                     if ((transNode.mode == FileNode.Type.video && fileType == 3)
                            || (transNode.mode == FileNode.Type.photo && fileType == 1)
                            || (transNode.mode == FileNode.Type.application && fileType == 12))
                     {
                         ids.add(transNode.id);
                         // Each id is quoted and followed by a comma. For ids a and b this builds
                         // 'a','b', before the trailing comma is removed below.
                         nodeIds.append("'" + transNode.id + "'" + ",");
                     }
                
            }
            int length = nodeIds.length();
            if (length > 0)
            {
                // Only the last comma is removed, so 'a','b', becomes 'a','b'. The length check
                // keeps lastIndexOf from returning -1 when no node matched.
                nodeIds.deleteCharAt(nodeIds.lastIndexOf(","));
            }
            if (ids.size() > 0)
            {
                BakTask.getInstance().deleteTask(ids.toArray(new String[ids.size()]), nodeIds.toString());
            }
            // Once the engine nodes are gone, the in-memory state is reset. Photo clears the photo
            // task and the shared image progress, and application clears the app task.
            if(fileType == 1){
                photoTask.clear();
                AutoProgress.getIntance().clearImageProgress();
            }else if(fileType == 12){
                appTask.clear();
            }
            
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "清空任务异常了" + e.toString(), e);
        }
    }
    
    public void clearVideoIntercept()
    {
        videoTask.clearMigrateIntercept();
    }
    
    /**
     * Deletes every engine node of every kind on the pool. An empty queue leads to no delete call.
     */
    public void deleteAll()
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                List<String> ids = new ArrayList<String>();
                try
                {
                    TransNode[] transNodes = BakTask.getInstance().list();
                    for (TransNode transNode : transNodes)
                    {
                        ids.add(transNode.id);
                    }
                    if (ids.size() > 0)
                    {
                        BakTask.getInstance().deleteTask(ids.toArray(new String[ids.size()]));
                    }
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, e.toString(), e);
                }
            }
        });
    }
    
    /**
     * Exposes the shared pool so other code can queue work on the same ten threads as this
     * manager.
     */
    public ExecutorService getExeutorRunable()
    {
        return excutorPool;
    }
    
    /**
     * Runs on the caller's thread and decides, from network state and saved settings, whether to
     * queue a pause or a resume. Example: auto image backup is on, it was not paused by hand, and
     * the device is on mobile data. With the Wi-Fi-only setting this gives pause(false), and
     * without it resume().
     */
    public void handleNetworkChange()
    {
        // Falls back to the application context when none is held, because the login and network
        // checks below need one.
        if(context == null){
            context = CCloudApplication.getContext();
        }
        // With no logged-in user, nothing is paused or resumed.
        if (!GlobalConfig.getInstance().isLogined(context)){
            LogUtil.i(TAG, "backup handleBackupByCondition no login ");
            return;
        }
        TransNode[] transNodes = BakTask.getInstance().list();
        // When the queue is empty, the only action is to pause when there is no network at all.
        if (transNodes == null || transNodes.length <= 0)
        {
            LogUtil.i(TAG, "没有任务不作处理");
            boolean isConnected = NetworkUtil.checkNetworkV2(context);
            // 是否选择wifi环境下备份
            boolean onlyWifiBackup = ConfigUtil.getAutoBackupWifiSet(context);
            if(!isConnected){//没有网络直接暂停
                pause(false);
            }
            return;
        }
        
        // 任务数量
        int taskSize = transNodes.length;
        boolean isConnected = NetworkUtil.checkNetworkV2(context);
        LogUtil.i(TAG, " backup handleBackupByCondition 网络连接：" + isConnected);
        // 是否选择wifi环境下备份
        boolean isOnlyWifi = ConfigUtil.getAutoBackupWifiSet(context);
        LogUtil.i(TAG, " backup handleBackupByCondition isOnlyWifi:" + isOnlyWifi);
        
        // The keys are prefixed with the phone number, so each account keeps its own manual-pause
        // and auto-image settings.
        boolean puase = ConfigUtil.LocalConfigUtil.getBoolean(context,
                    ConfigUtil.getPhoneNumber(context) + "image_pause_hand_click");
        
        boolean isAutoImageBackup = ConfigUtil.LocalConfigUtil.getBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto");
        
        // 照片自动备份 并且没有手动暂停过，并且有任务再做处理
        if (isAutoImageBackup && !puase && taskSize > 0)
        {
            // This block runs only when auto image backup is on and not paused by hand. pause and
            // resume then check the photo and video sync settings themselves.
            if (isConnected)
            {
                if (NetworkUtil.isWifi(context))
                {
                    LogUtil.i(TAG, " backup handleBackupByCondition wifi连接");
                    resume();
                }
                else
                {
                    LogUtil.i(TAG, " backup handleBackupByCondition wifi断开 暂停");
                    // On a non-Wi-Fi connection, the Wi-Fi-only setting alone decides between
                    // resuming and pausing.
                    if (!isOnlyWifi)
                    {
                        resume();
                    }
                    else
                    {
                        pause(false);
                    }
                }
            }
            else
            {
                pause(false);
            }
        }
    }

    /**
     * Uses the same type codes as clearTaskSync. Any other code returns false.
     */
    public boolean isRunning(int fileType) {
        if(fileType == 3){
            return videoTask.isRunning();
        }else if(fileType == 1){
            return photoTask.isRunning();
        }else if(fileType == 12){
            return appTask.isRunning();
        }
        return false;
    }
    
    /**
     * Runs on the pool and does nothing unless photo or video auto-sync is on. Each node whose
     * kind has sync enabled is paused. isNetWork only decides whether a toast may be shown
     * afterwards.
     */
    public void pause(final boolean isNetWork)
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                boolean attrPhoto = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
                boolean attrVideo = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044");
                if (!(attrPhoto || attrVideo))
                {
                    return;
                }
                try
                {
                    LogUtil.i(TAG, "pause 暂停自动备份isNetWork：" + isNetWork);
                    // These flags record which kinds actually had a node paused. The toast check
                    // below relies on them.
                    boolean isPhoto=false;
                    boolean isVideo=false;
                    TransNode[] transNodes = BakTask.getInstance().list();
                    try
                    {
                        for (TransNode transNode : transNodes)
                        {
                            
                            if ((attrPhoto && transNode.mode == FileNode.Type.photo) || (attrVideo && transNode.mode == FileNode.Type.video))
                            {
                                BakTask.getInstance().pauseTask(transNode.id);
                                // The global status is compared first, so PHOTOS_TASK_PENDING is
                                // broadcast only when the stored status changes. Pausing many
                                // nodes then sends a single message.
                                if(GlobalConfig.getInstance().getPhotoBackupStatus() != 570425359){
                                    GlobalConfig.getInstance().setPhotoBackupStatus(570425359);
                                    sendEmptyMesage(GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING);
                                }
                                if(StringUtil.isNullOrEmpty(transNode.id)){
                                    return;
                                }else if(transNode.mode == FileNode.Type.photo){
                                    isPhoto=true;
                                }else if(transNode.mode == FileNode.Type.video){
                                    isVideo=true;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The toast appears only if the tasks manager has a running PICS or VIDEO item
                    // and a node of that same kind was paused here with its sync on.
                    if(isNetWork){
                        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic)LogicBuilder.getInstance(context)
                                .getLogicByInterfaceClass(ITasksManagerLogic.class);
                        if((tasksManagerLogic.getRuningItem(TaskEnum.TaskActionType.PICS)!=null && attrPhoto && isPhoto) || (tasksManagerLogic.getRuningItem(TaskEnum.TaskActionType.VIDEO)!=null && attrVideo && isVideo)){
                            ToastUtil.showDefaultToast(context,R.string.backup_auto_wifi_set);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    /**
     * Clears all three tasks on the pool, then calls pause and deleteAll. Those calls only queue
     * further runnables, so this one ends before they run. With ten threads, those two may run at
     * the same time.
     */
    public void quit()
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                videoTask.clear();
                photoTask.clear();
                appTask.clear();
                pause(false);
                deleteAll();
            }
        });
    }
    
    /**
     * Pending messages and callbacks are removed before the handler is dropped. Passing null to
     * removeCallbacksAndMessages removes all of them, so nothing already queued reaches it after
     * removal.
     */
    public synchronized void removeHandler(Class clazz)
    {
        Handler handler = handlers.get(clazz);
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handlers.remove(clazz);
        }
    }
    
    public void restorePhotos(List<FileBase> paths)
    {
        photoTask.invokeRestoreTask(paths);
    }

    public void restoreSoft(boolean cloudMigrate, List<FileBase> backups)
    {
        ((AppBackupTask)appTask).setCloudMigrate(cloudMigrate);
        // The cloud-migrate flag is set on the shared app task before the restore, as in
        // backupSoft.
        appTask.invokeRestoreTask(backups);
    }
    
    public void restoreVideo(List<FileBase> paths)
    {
        videoTask.invokeRestoreTask(paths);
    }
    
    
    
    /**
     * Runs on the pool. It restarts each node of the given type that is neither running nor
     * waiting, and tells that type's task about every matching node through updateTaskResume.
     */
    public void resume(final int fileType)
    {
        LogUtil.i(TAG, "backup resume");
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                  // The flag is true only for the first matching node, and it turns false after
                  // that node even when the node is skipped. Example: the first photo node is
                  // running and the second is paused, so the second is started with false.
                  boolean isUpdateTask = true;
                    TransNode[] transNodes = BakTask.getInstance().list();
                    for (TransNode transNode : transNodes)
                    {
                        if((fileType == 1 && transNode.mode == FileNode.Type.photo) ||
                                (fileType == 3 && transNode.mode == FileNode.Type.video) || (fileType == 12 && transNode.mode == FileNode.Type.application)) {
                            if(fileType == 12){
                                // Nodes that are already running or waiting are not started again,
                                // but the task is still notified below.
                                if (!(transNode.status == McsStatus.running || transNode.status == McsStatus.waitting))
                                {
                                    BakTask.getInstance().startTask(transNode.id, isUpdateTask);
                                }
                                appTask.updateTaskResume();
                                isUpdateTask = false;
                            }else if(fileType == 3){
                                if (!(transNode.status == McsStatus.running || transNode.status == McsStatus.waitting))
                                {
                                    BakTask.getInstance().startTask(transNode.id, isUpdateTask);
                                }
                                videoTask.updateTaskResume();
                                isUpdateTask = false;
                            }else if(fileType == 1){
                                if (!(transNode.status == McsStatus.running || transNode.status == McsStatus.waitting))
                                {
                                    BakTask.getInstance().startTask(transNode.id, isUpdateTask);
                                }
                                photoTask.updateTaskResume();
                                isUpdateTask = false;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, e.toString(), e);
                } 
            }
        });
    }
    
    /**
     * Runs on the pool and does nothing unless photo or video auto-sync is on. It starts each
     * photo or video node whose sync is on, whatever its status. The true flag goes only to the
     * first node of each kind. Example: nodes video, photo, video get true, true, false.
     */
    public void resume()
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    boolean attrPhoto = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
                    boolean attrVideo = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044");
                    if (!(attrPhoto || attrVideo))
                    {
                        return;
                    }
                    try
                    {
                        boolean isPhotoUpdateTask = true;
                        boolean isVideoUpdateTask = true;
                        TransNode[] transNodes = BakTask.getInstance().list();
                        for (TransNode transNode : transNodes)
                        {
                            if ((attrPhoto && transNode.mode == FileNode.Type.photo) || (attrVideo && transNode.mode == FileNode.Type.video))
                            {
                                if (transNode.mode == FileNode.Type.video)
                                {
                                    BakTask.getInstance().startTask(transNode.id, isVideoUpdateTask);
                                    isVideoUpdateTask = false;
                                }
                                else
                                {
                                    BakTask.getInstance().startTask(transNode.id, isPhotoUpdateTask);
                                    isPhotoUpdateTask = false;
                                }
                            } 
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                } 
            }
        });
    }
    
    /**
     * Synchronized so that addHandler or removeHandler cannot change the map during the loop. Each
     * handler gets its own message.
     */
    public synchronized void sendEmptyMesage(int what){
        for(Handler mHandler : handlers.values()){
            mHandler.sendEmptyMessage(what);
        }
    }
    
    public synchronized void sendMessage(Message msg){
      for(Handler mHandler : handlers.values()){
          // Each handler gets a separate copy from Message.obtain, since one Message cannot sit in
          // two queues. The msg passed in is never queued itself.
          mHandler.sendMessage(Message.obtain(msg));
      }
    }
    
    /**
     * Runs on the pool. It loads the engine's queue, asks deleteAll to remove every node, then
     * calls exec. deleteAll only queues its work, so exec is called without waiting for the
     * deletion.
     */
    public void start()
    {
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                BakTask.getInstance().load();
                deleteAll();
                BakTask.getInstance().exec();
            }
        });
    }
    
    /**
     * Logs the engine's mcsCode when one is present, then forwards the failed node to the task for
     * its mode. A null node, or a mode other than application, photo or video, is ignored.
     */
    protected void updateTaskFail(TransNode trans)
    {
        if (trans != null)
        {
            if (trans.result != null && !StringUtils.isEmpty(trans.result.mcsCode))
            {
                LogUtil.i(TAG, "task failed error code: " + trans.result.mcsCode);
            }
            if (trans.mode == FileNode.Type.application)
            {
                appTask.updateTaskFail(trans);
            }
            else if (trans.mode == FileNode.Type.photo)
            {
                photoTask.updateTaskFail(trans);
            }
            else if (trans.mode == FileNode.Type.video)
            {
                videoTask.updateTaskFail(trans);
            }
        }
    }

    /**
     * Forwards a finished node to the task for its mode. Null nodes and other modes are ignored.
     */
    protected void updateTaskFinish(TransNode trans)
    {
        if (trans != null)
        {
            if (trans.mode == FileNode.Type.application)
            {
                appTask.updateTaskFinish(trans);
            }
            else if (trans.mode == FileNode.Type.photo)
            {
                photoTask.updateTaskFinish(trans);
            }
            else if (trans.mode == FileNode.Type.video)
            {
                videoTask.updateTaskFinish(trans);
            }
        }
    }
    
    /**
     * Logs any mcsCode and forwards the paused node to the matching task. Null nodes and other
     * modes are ignored.
     */
    public void updateTaskPause(TransNode trans)
    {
        if (trans != null)
        {
            if (trans.result != null && !StringUtils.isEmpty(trans.result.mcsCode))
            {
                LogUtil.i(TAG, "task failed error code: " + trans.result.mcsCode);
            }
            if (trans.mode == FileNode.Type.application)
            {
                appTask.updateTaskPause(trans);
            }
            else if (trans.mode == FileNode.Type.photo)
            {
                photoTask.updateTaskPause(trans);
            }
            else if (trans.mode == FileNode.Type.video)
            {
                videoTask.updateTaskPause(trans);
            }
        }
    }
    
    /**
     * Only tasks that report themselves as running are marked pending, checked by the app (12),
     * photo (1) and video (3) codes.
     */
    public void updateTaskPenddingAll()
    {
        if(isRunning(12)){
            appTask.updataTaskPeddingAll(); 
        }
        if(isRunning(1)){
            photoTask.updataTaskPeddingAll();
        }
        if(isRunning(3)){
            videoTask.updataTaskPeddingAll();
        }   
    }
    
    /**
     * Passes the progress parameters unchanged to the task matching the node's mode.
     */
    protected void updateTaskProgress(TransNode trans, McsParam mcsParam )
    {
        if (trans != null)
        {
            if (trans.mode == FileNode.Type.application)
            {
                appTask.updateTaskProgress(trans,mcsParam);
            }
            else if (trans.mode == FileNode.Type.photo)
            {
                photoTask.updateTaskProgress(trans,mcsParam);
            }
            else if (trans.mode == FileNode.Type.video)
            {
                videoTask.updateTaskProgress(trans,mcsParam);
            }
        }
    }

    /**
     * A node carrying an mcsCode is only logged. The start is forwarded to its task only when no
     * error code is present.
     */
    public void updateTaskStart(TransNode trans)
    {
        if (trans != null)
        {
            if (trans.result != null && !StringUtils.isEmpty(trans.result.mcsCode))
            {
                LogUtil.i(TAG, "task failed error code: " + trans.result.mcsCode);
            }
            else
            {
                if (trans.mode == FileNode.Type.application)
                {
                    appTask.updateTaskSubStart(trans);
                }
                else if (trans.mode == FileNode.Type.photo)
                {
                    photoTask.updateTaskSubStart(trans);
                }
                else if (trans.mode == FileNode.Type.video)
                {
                    videoTask.updateTaskSubStart(trans);
                }
            }
        }
    }

    /**
     * Runs on the pool and pauses every node of the given type, without checking auto-sync
     * settings. Example: pause(12) pauses all application nodes.
     */
    public void pause(final int fileType)
    {
        LogUtil.i(TAG, "backup pause");
        excutorPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    TransNode[] transNodes = BakTask.getInstance().list();
                    for (TransNode transNode : transNodes)
                    {
                        if((fileType == 1 && transNode.mode == FileNode.Type.photo) ||
                                (fileType == 3 && transNode.mode == FileNode.Type.video) || (fileType == 12 && transNode.mode == FileNode.Type.application)){
                            BakTask.getInstance().pauseTask(transNode.id);
                            // Same check as in the other pause. The global status is set and
                            // PHOTOS_TASK_PENDING is broadcast only when the stored status
                            // differs, whatever the type being paused.
                            if(GlobalConfig.getInstance().getPhotoBackupStatus() != 570425359){
                                GlobalConfig.getInstance().setPhotoBackupStatus(570425359);
                                sendEmptyMesage(GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, e.toString(), e);
                }
            }
        });
    }
    
}
