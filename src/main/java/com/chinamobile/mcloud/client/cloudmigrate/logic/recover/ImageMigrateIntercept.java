/*
 * Image restore intercept: it reports throttled progress with peak speed, and then a completion or
 * failure result, to the RecoverCallback under type 4, and keeps the global photo backup status in
 * step with each phase. On finish it ends the PICS auto-sync task and unregisters itself from
 * BackupTaskManager.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ImageMigrateIntercept extends BaseMigrateIntercept {

    private static final String TAG = "ImageMigrateIntercept";

    public ImageMigrateIntercept(RecoverCallback callback, String downloadPath,BaseRecover baseRecover){
        super(callback, downloadPath, baseRecover);
    }


  @Override
  public void onCancel() {
        LogUtil.d(TAG, "onCancel");
      GlobalConfig.getInstance().setPhotoBackupStatus(570425362);
  }

    @Override
    public void onFinish(Context context, int fileCount, int folderCount, long size) {
        LogUtil.d(TAG, "onFinish, success: " + fileCount + ", totalCount: " + folderCount + ", totalCompleteSpace: " + size);
        // The PICS task is finished before the result is reported, whether or not any file
        // succeeded.
        IAutoSyncLogic autoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        autoSyncLogic.finishTask(TaskEnum.TaskActionType.PICS);
        // Success needs at least one restored file; zero files leads to onFail with a generic
        // exception.
        if (fileCount > 0){
            GlobalConfig.getInstance().setPhotoBackupStatus(570425345);
            if (callback != null){
                callback.onComplete(getType(), fileCount, size);
            }

        }else {
            GlobalConfig.getInstance().setPhotoBackupStatus(570425346);
            if (callback != null){
                callback.onFail(getType(), "恢复失败，请稍后重新尝试", new Exception());
            }
        }
        // Removes the registration made by ImageRecover.addIntercept.
        BackupTaskManager.getInstance(context).clearImageIntercept();
    }

    @Override
    public boolean onProgress(int totalRate, int spaceRate, long completeSpace, long totalSpace, float progress) {
        // Calls inside the one-second window return early without touching the status or the
        // callback.
        if (super.onProgress(totalRate, spaceRate, completeSpace, totalSpace, progress) == false){
            return false;
        }
        GlobalConfig.getInstance().setPhotoBackupStatus(570425347);
        long speed = calSpeed(completeSpace);
        LogUtil.d(TAG, "onProgress, success: " + totalRate + ", totalCount: " + spaceRate + ", totalCompleteSpace: " +
                completeSpace + ", progress: " + progress + ", speed: " + speed);
        if (callback != null){
            // Files that succeeded before a retry are added so the count refers to the whole
            // original list.
            callback.onProgress(getType(), totalRate + baseRecover.getNoNeedToRetryCount(), completeSpace, speed);
        }
        // Returns false even after reporting progress.
        return false;
    }

    @Override
    public int getType() {
        return 4;
    }
}
