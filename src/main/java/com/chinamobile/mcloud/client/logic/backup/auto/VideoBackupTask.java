/*
 * Drives video backup and restore through BakTask. It reports BakTask callbacks either to
 * migrateIntercept, when set, or through manager messages. Message codes depend on the task type.
 * When AutoSyncSetting reports sync enabled for this task's catalog id, the auto-sync code
 * replaces them. Unlike photos, progress is forwarded on every report, with no repeat filtering or
 * notifications, and no quality is passed to BakTask.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.List;

public class VideoBackupTask extends BaseBackupTask {

	public VideoBackupTask(Context context) {
		super(context);
	}

	@Override
	protected void backupBakTask(String[] paths, String[] periodPaths, boolean isNeedUpload) {
		// periodPaths goes in the slot the other overload fills with names, and the catalog is
		// null.
		BakTask.getInstance().backupVideo(paths, periodPaths, null, isNeedUpload);
	}

	protected int getCancelWhat() {
		int what;
		if (this.type == TransNode.Type.backup) {
			what = GlobalMessageType.BackUpVideoMessage.VIDEO_TASK_BACKUP_CANCEL;
		} else {
			what = GlobalMessageType.BackUpVideoMessage.VIDEO_TASK_RESTORE_CANCEL;
		}
		
		// The check uses the same id getParentCatalogId returns, so enabled auto sync overrides
		// the backup/restore choice above.
		if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
			what = GlobalMessageType.BackUpVideoMessage.VIDEO_TASK_AUTOBACKUP_CANCEL;
		}
		// Cancel always records the chosen code as the video backup status.
		GlobalConfig.getInstance().setVideoBackupStatus(what);
		return what;
	}

	@Override
	protected String getDownloadPath(List<FileBase> listForStore) {
		String path;
		if (migrateIntercept != null) {
			path = migrateIntercept.getDownloadPath(listForStore);
		} else {
			path = TransferUtils.getSdcardforStore(listForStore);
		}
		return path;
	}

	protected int getFinishWhat() {
		int what;
		if (this.type == TransNode.Type.backup) {
			what = GlobalMessageType.BackUpVideoMessage.UPLOAD_SUCCEED;
		} else {
			what = GlobalMessageType.BackUpVideoMessage.RESTORE_SUCCEED;
		}
		// When auto sync is on, the status is not recorded; only the manual backup and restore
		// codes are stored.
		if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
			what = GlobalMessageType.BackUpVideoMessage.VIDEO_AUTO_SUCESS;
		} else {
			GlobalConfig.getInstance().setVideoBackupStatus(what);
		}
		return what;
	}

	protected int getProgressWhat() {
		int what;
		if (this.type == TransNode.Type.backup) {
			what = GlobalMessageType.BackUpVideoMessage.UPLOAD_PROGRESS;
		} else {
			what = GlobalMessageType.BackUpVideoMessage.RESTORE_PROGRESS;
		}
		if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
			what = GlobalMessageType.BackUpVideoMessage.VIDEO_AUTO_PROGRESS;
		}
		return what;
	}

	@Override
	protected void onCancel() {
		if (migrateIntercept != null) {
			migrateIntercept.onCancel();
		} else {
			BackupTaskManager.getInstance(context).sendEmptyMesage(getCancelWhat());
		}
	}

	@Override
	protected void onFinish() {
		if (migrateIntercept != null) {
			migrateIntercept.onFinish(context, sucesss, totalSize, totalCompleteSpace);
		} else {
			// Sends the finish message, then announces new content under the full parent catalog.
			// Unlike photos, no status reset or media reload happens here.
			sendFinishMessag(getFinishWhat());
			NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(
					getFullParentCatalogId());
		}
		
	}

	@Override
	protected void onProgress(float progress) {
		if (migrateIntercept != null) {
			migrateIntercept.onProgress(sucesss, totalSize, totalCompleteSpace, totalSpace,
					progress);
		} else {
			// Runs for every progress report, so each report sends a message.
			sendProgressMessag(getProgressWhat());
			
		}

	}

	@Override
	protected void backupBakTask(String[] paths, String[] names, String parentCatalogId, boolean isNeedUpload) {
		BakTask.getInstance().backupVideo(paths, names, parentCatalogId, isNeedUpload);
	}

	@Override
	protected void backupBakTaskWithTime(String[] paths, String[] names, String[] periods, String parentCatalogId,
			boolean isNeedUpload) {
	}

	@Override
	protected String getParentCatalogId() {
		return "00019700101000000044";
	}

	@Override
	protected void restoreBakTask(String[] paths, String[] periodPaths, String[] names) {
		BakTask.getInstance().restoreVideo(paths, periodPaths, names, null);
		// The interceptor is told onStart only after BakTask has the restore job.
		if (migrateIntercept != null) {
			migrateIntercept.onStart();
		}
	}

	
}
