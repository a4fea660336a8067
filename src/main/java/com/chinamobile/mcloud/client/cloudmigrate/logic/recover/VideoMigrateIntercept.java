/*
 * Turns a video restore's progress, finish and cancel events into RecoverCallback calls with type
 * 5, recording a photo-backup status code at each stage. Progress goes out only when the base
 * class lets it through, with a speed from calSpeed and a count that includes items needing no
 * retry. On finish it ends the PICS auto-sync task and reports completion or failure by whether
 * any item succeeded. It then removes the video intercept from BackupTaskManager.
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

public class VideoMigrateIntercept extends BaseMigrateIntercept {

    private static final String TAG = VideoMigrateIntercept.class.getSimpleName();

    public VideoMigrateIntercept(RecoverCallback callback, String downloadPath, BaseRecover baseRecover) {
        super(callback, downloadPath, baseRecover);

    }

    @Override
    public void onCancel() {
        LogUtil.d(TAG, "onCancel");
        // Only records a status code; the callback is not told of the cancel.
        GlobalConfig.getInstance().setPhotoBackupStatus(587202578);
    }

    @Override
    public void onFinish(Context context, int success, int totalCount, long totalCompleteSpace) {
    	LogUtil.d(TAG, "onFinish, success: " + success + ", totalCount: " + totalCount + ", totalCompleteSpace: " + totalCompleteSpace);
    	IAutoSyncLogic autoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        autoSyncLogic.finishTask(TaskEnum.TaskActionType.PICS);
        // Any success counts as completion: 3 of 10 reports onComplete with 3, while 0 reports a
        // failure asking to retry later.
        if (success > 0) {
            GlobalConfig.getInstance().setPhotoBackupStatus(587202561);
            RecoverCallback callback = this.callback;
            if (callback != null) {
                callback.onComplete(getType(), success, totalCompleteSpace);
            }
        } else {
            GlobalConfig.getInstance().setPhotoBackupStatus(587202562);
            RecoverCallback callback = this.callback;
            if (callback != null) {
                callback.onFail(getType(), "恢复失败，请稍后重新尝试", new Exception());
            }
        }
        // Runs after either outcome, detaching the intercept once the result is reported.
        BackupTaskManager.getInstance(context).clearVideoIntercept();
    }

    @Override
    public boolean onProgress(int success, int totalCount, long totalCompleteSpace, long totalSpace, float progress) {
    	// The method returns false whatever the base check decides.
    	if (super.onProgress(success, totalCount, totalCompleteSpace, totalSpace, progress)) {
    		GlobalConfig.getInstance().setPhotoBackupStatus(587202563);
    		long speed = calSpeed(totalCompleteSpace);
    		LogUtil.d(TAG, "onProgress, success: " + success + ", totalCount: " + totalCount + ", totalCompleteSpace: " + totalCompleteSpace + ", progress: " + progress + ", speed: " + speed);
    		RecoverCallback callback = this.callback;
	        if (callback != null) {
	            // Adds the base recover's no-retry count: 8 done plus 2 needing no retry reports
	            // 10.
	            callback.onProgress(getType(), success + baseRecover.getNoNeedToRetryCount(), totalCompleteSpace, speed);
	        }
    	}
        return false;
    }

    @Override
    public int getType() {
        // Type passed to every callback from this intercept.
        return 5;
    }
}
