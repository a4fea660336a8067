/*
 * Drives a restore of cloud files of one media type. recover builds the file list, either from the
 * id lists held by RecoverPollingManager when it is connected or by scanning each folder id
 * through RecoveryScanManager; recoverInternal then checks free space, replaces any running task
 * of the same action type and queues a RESTORE task. Each submission creates a fresh intercept
 * through the subclass's addIntercept, which reports failed files back through addFailFileBase so
 * retry can resubmit them while counting the files that already succeeded. The pause reason is
 * stored here and read by the intercept when it reports a pause.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.scan.RecoveryScanManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IRecover;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTask;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.FileBaseUtil;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecover implements IRecover {
    private static final String TAG = BackupTask.class.getSimpleName();
    protected Context context;
    private int pauseReason;
    private RecoverCallback callback;
    private ITasksManagerLogic taskLogic;
    public String downloadPath;
    private BaseMigrateIntercept intercept;
    private List<String> folderIds;
    /**
     * Number of files that succeeded before the latest retry; the image intercept adds it to the
     * progress count it reports.
     */
    private int noNeedToRetryCount;
    /**
     * Size of the list handed to the last recover call; retry subtracts the failures from it.
     */
    private int initCount;
    private List<FileBase> failLists = new ArrayList<>();
    public BaseRecover(Context context, String downloadPath, List<String> folderIds){
        this.context = context;
        this.downloadPath = downloadPath;
        this.folderIds = folderIds;
        taskLogic = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
    }

    @Override
    public void recover(RecoverCallback callback){
        LogUtil.d(TAG, "recover");
        this.callback = callback;
        if (RecoverPollingManager.getInstance().isConnected()){
            noNeedToRetryCount = 0;
            // Any action type other than VIDEO takes the image id list.
            if (getTaskActionType() == TaskEnum.TaskActionType.VIDEO){
                initCount = RecoverPollingManager.getInstance().getVideoListIds().size();
                recoverInternal(RecoverPollingManager.getInstance().getVideoListIds());
            }else{
                initCount = RecoverPollingManager.getInstance().getImageListIds().size();
                recoverInternal(RecoverPollingManager.getInstance().getImageListIds());
            }
            return;
        }
        List<CloudFileInfoModel> modelList = getModels(folderIds);
        initCount = modelList.size();
        noNeedToRetryCount = 0;
        List<FileBase> fileBaseList = new ArrayList<>();
        for (CloudFileInfoModel model: modelList){
            fileBaseList.add(FileBaseUtil.convertCloudFile2Base(model));
        }
        recoverInternal(fileBaseList);
    }

    private List<CloudFileInfoModel> getModels(List<String> folderIds) {
        List<CloudFileInfoModel> modelList = new ArrayList<>();
        for (String folderId: folderIds){
            modelList.addAll(RecoveryScanManager.get().getModels(folderId));
        }
        return modelList;
    }

    @NonNull
    private TaskEnum.TaskNetLimit getNetLimit() {
        LogUtil.d(TAG, "getNetLimit: " + ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context));
        return ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context) ? TaskEnum.TaskNetLimit.WIFI_LIMIT : TaskEnum.TaskNetLimit.NO_LIMIT;
    }

    public void addFailFileBase(FileBase fileBase){
        LogUtil.d(TAG, "addFailFileBase: " + fileBase.getName());
        failLists.add(fileBase);
    }

    private void recoverInternal(List<FileBase> items){
      intercept = addIntercept(callback);
       // The list is copied first because retry passes failLists itself, which this method clears;
       // the copy keeps the queued task and the no-space branch unaffected.
       List<FileBase> data = new ArrayList<>(items);
        // An empty list queues nothing but still runs the network check and clears failLists.
        if (data.isEmpty()){
            LogUtil.i(TAG, "recover: 数据列表为空");
        }else{
            long totalSize = getTotalSize(items);
            LogUtil.i(TAG, "recover totalSize: " + totalSize);
            boolean canDownload = TransferUtils.canDownloadFiles(totalSize);
            if (!canDownload){
                // 2: not enough space for the download
                setPauseReason(2);
                if (intercept != null){
                    intercept.onPause();
                }
                // With no room, every file is treated as failed, so a later retry resubmits the
                // whole list.
                failLists.clear();
                failLists.addAll(data);
                return;
            }
            // Only one task per action type is kept, so an existing one is deleted before the new
            // one is added.
            stopOldRunningTask();
            taskLogic.addTask(new TaskItem(getTaskActionType(), TaskEnum.TaskAction.RESTORE, data, getNetLimit()));
        }
        checkIsNetNotAllow();
        // Cleared here so that failures from earlier runs are not carried into the next retry.
        failLists.clear();
    }

    private long getTotalSize(List<FileBase> data){
        long totalSize = 0;
        for (FileBase fileBase: data ){
            totalSize += fileBase.getSize();
        }
        return totalSize;
    }

    private void stopOldRunningTask(){
        TaskItem runningTask = taskLogic.hasTask(getTaskActionType());
        if (runningTask != null){
            taskLogic.deleteTask(runningTask.getTaskId());
        }
    }

    /**
     * Pauses only when an intercept exists, the Wi-Fi-only setting is on and the device is on a
     * mobile network; the reason the intercept then reports comes from getPauseReason, which turns
     * the stored 1 into 4 while Wi-Fi-only is set.
     */
    protected void checkIsNetNotAllow(){
        if (intercept != null) {
            boolean isOnlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
            LogUtil.i(TAG, "checkIsNetNotAllow : isOnlyWifi " + isOnlyWifi + "当前是移动网络：" + NetworkUtil.isMobileNet(context));
            if (isOnlyWifi && NetworkUtil.isMobileNet(context)) {
                // 1: current network not allowed
                setPauseReason(1);
                intercept.onPause();

            }
        }
    }

    public void setPauseReason(int pauseReason){
        this.pauseReason = pauseReason;
    }

    /**
     * Stored values 2 and 3 pass through; any other stored value is replaced by 4 when the
     * Wi-Fi-only setting is on, else by 1, so a stored 1 with the setting on reads back as 4.
     */
    public int getPauseReason(){
        if (pauseReason == 2 || pauseReason == 3){
            return pauseReason;
        }
        if (ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context)){
            return 4;
        }else {
            return 1;
        }
    }
      @Override
    public void changeSetting() {
       // This uses the recover Wi-Fi-only setting, the same one used by getNetLimit.
       boolean isOnlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
         TaskItem item =  taskLogic.hasTask(getTaskActionType());
          LogUtil.i(TAG,"当前是移动网络："+ NetworkUtil.isMobileNet(context));
        // Without a task for this action type, the setting change has no effect.
        if (item != null) {
            if (isOnlyWifi){
                item.setNetLimit(TaskEnum.TaskNetLimit.WIFI_LIMIT);
            }else{
                item.setNetLimit(TaskEnum.TaskNetLimit.NO_LIMIT);
            }
        }
       LogUtil.i(TAG,"isOnlyWifi: " + isOnlyWifi);
           // On a mobile network the task is toggled: a running one is paused and any other status
           // is resumed; off a mobile network only the limit changes.
           if(item != null && NetworkUtil.isMobileNet(context)) {
               if (item.getStatus() == TaskEnum.TaskStatus.RUNNING) {
                   taskLogic.pauseTask(getTaskActionType());
               } else {
                   taskLogic.resumeTask(getTaskActionType());
               }
           }
    }

    @Override
    public void pause(int pauseReason) {
        LogUtil.d(TAG, "pause: " + getTaskActionType());
        setPauseReason(pauseReason);
        taskLogic.pauseTask(getTaskActionType());
    }

    @Override
    public void stop() {
        LogUtil.d(TAG, "stop: " + getTaskActionType());
        TaskItem item = taskLogic.hasTask(getTaskActionType());
        // Only a RESTORE task of this action type is deleted; a task of another action is left in
        // place.
        if (item != null  && item.getAction() == TaskEnum.TaskAction.RESTORE){
            taskLogic.deleteTask(item.getTaskId());
        }
    }

    @Override
    public void handleNetworkChange(){
    }

    @Override
    public void retry() {
        LogUtil.d(TAG, "retry");
        // With 10 files at first and 3 recorded failures this gives 7, which the image intercept
        // adds to its success count so progress covers the whole original list.
        noNeedToRetryCount = initCount - failLists.size();
        recoverInternal(failLists);
    }

    public int getNoNeedToRetryCount(){
        return noNeedToRetryCount;
    }

    public abstract TaskEnum.TaskActionType getTaskActionType();
    /**
     * Called by recoverInternal on every submission; the returned intercept is the one that the
     * pause and network checks use.
     */
    public abstract BaseMigrateIntercept addIntercept(RecoverCallback callback);

}
