/*
 * Image variant of BaseRecover: restores run as PICS tasks, and each submission creates an
 * ImageMigrateIntercept that is registered with BackupTaskManager and removed again in its
 * onFinish.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;

import java.util.List;

public class ImageRecover extends BaseRecover {
    private static final String TAG = "ImageRecover";
    public ImageRecover(Context context, String downloadPath, List<String> folderIds) {
        super(context, downloadPath, folderIds);
    }

    @Override
    public TaskEnum.TaskActionType getTaskActionType() {
        return TaskEnum.TaskActionType.PICS;
    }

    @Override
    public BaseMigrateIntercept addIntercept(RecoverCallback callback) {
        // A new intercept is made per call, sharing this recover's download path and linked back
        // to it for fail reports and pause reasons.
        ImageMigrateIntercept intercept = new ImageMigrateIntercept(callback, downloadPath, this);
        BackupTaskManager.getInstance(context).addImageIntercept(intercept);
        return intercept;
    }

}
