/*
 * Supplies the VIDEO task action type to BaseRecover and, when asked for an intercept, creates a
 * VideoMigrateIntercept bound to this recover and registers it with BackupTaskManager before
 * returning it.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;

import java.util.List;

public class VideoRecover extends BaseRecover {

	private static final String TAG = VideoRecover.class.getSimpleName();

	public VideoRecover(Context context, String downloadRootPath, List<String> list) {
		super(context, downloadRootPath, list);
	}

	@Override
	public TaskEnum.TaskActionType getTaskActionType() {
		return TaskEnum.TaskActionType.VIDEO;
	}

	@Override
	public BaseMigrateIntercept addIntercept(RecoverCallback callback) {
		// Passing this recover lets the intercept add its no-retry count to progress.
		VideoMigrateIntercept intercept = new VideoMigrateIntercept(callback, downloadPath, VideoRecover.this);
		BackupTaskManager.getInstance(context).addVideoIntercept(intercept);
		return intercept;
	}
}
