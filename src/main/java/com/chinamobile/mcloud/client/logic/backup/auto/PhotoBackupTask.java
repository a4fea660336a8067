/*
 * Drives photo backup and restore through BakTask and turns its callbacks into app-wide updates.
 * The entry points reset the progress memo and pass paths, names and an optional catalog to
 * BakTask, together with the quality from TransferUtils. When migrateIntercept is set, onProgress,
 * onFinish and onCancel hand everything to it. Otherwise they update PhotoProgressManager, the
 * photo status in GlobalConfig, notifications and manager messages. The get*What helpers pick a
 * message code from the task type and the auto-backup flag.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.base.constant.TransConstant;

import java.util.List;

public class PhotoBackupTask extends BaseBackupTask {
	private static final String TAG = "PhotoBackupTask";
	/**
	 * Last progress value handled by onProgress, kept to drop repeated reports; -1 means none has
	 * been handled since the last start.
	 */
	private float currentProgress = -1;
	public PhotoBackupTask(Context context) {
		super(context);
	}

	@Override
	protected void backupBakTask(String[] paths, String[] names, boolean isNeedUpload) {
		// Reset so the first progress report of this run is not dropped as a repeat of the
		// previous run's last value.
		currentProgress = -1;
		TransConstant.Quality backupQuality = TransferUtils.convertInt2Quality(context);
		// A null catalog here, unlike the catalogId overload below.
		BakTask.getInstance().backupPhotos(paths, names, null, backupQuality, isNeedUpload);
	}

	@Override
	protected void backupBakTaskWithTime(String[] paths, String[] names, String[] periods, String parentCatalogId,
			boolean isNeedUpload) {
		currentProgress = -1;
		TransConstant.Quality backupQuality = TransferUtils.convertInt2Quality(context);
		BakTask.getInstance().backupPhotosWithTime(paths, names, periods, parentCatalogId, backupQuality, isNeedUpload);
	}

	protected int getCancelWhat() {
		int what;
		if (this.type == TransNode.Type.restore) {
			what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_RESTORE_CANCEL;
		} else {
			if (isBackupAuto) {
				what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS;
			} else {
				what = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
			}
		}
		
		// Side effects: the chosen code becomes the photo backup status and the shared progress
		// display is cleared.
		GlobalConfig.getInstance().setPhotoBackupStatus(what);

		PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
		PhotoProgressManager.getInstance().setCount(0);
		PhotoProgressManager.getInstance().setTaskType(-1);
		return what;
	}

	@Override
	protected String getDownloadPath(List<FileBase> listForStore) {
		String path;
		// A set migration interceptor decides the download folder; otherwise TransferUtils picks
		// one from the files to store.
		if (migrateIntercept != null) {
			path = migrateIntercept.getDownloadPath(listForStore);
		} else {
			path = TransferUtils.getSdcardforStore(listForStore);
		}
		return path;
	}

	protected int getFinishWhat() {
		int what;
		if (this.type == TransNode.Type.restore) {
			what = GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_SUCCEED;
		} else {
			if (isBackupAuto) {
				// 自动同步
				what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS;
			} else {
				what = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
			}
		}
		return what;
	}

	protected int getProgressWhat() {
		int what;
		if (this.type == TransNode.Type.restore) {
			what = GlobalMessageType.BackUpPhotosMessage.RESTORE_PHOTOS_PROGRESS;
		} else {
			if (isBackupAuto) {
				what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS;
			} else {
				what = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS;
			}
		}
		// Unlike getFinishWhat, this records the code as the photo backup status on every call.
		GlobalConfig.getInstance().setPhotoBackupStatus(what);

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
		// With an interceptor set, none of the default steps below run, including finishTask and
		// the progress reset.
		if (migrateIntercept != null) {
			migrateIntercept.onFinish(context, sucesss, totalSize, totalCompleteSpace);
		} else {
			((IAutoSyncLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class))
					.finishTask(TaskEnum.TaskActionType.PICS);
			// The auto-sync logic is told the PICS task is done first. Then the finish code is
			// sent and stored, the media list is reloaded and new content under the full catalog
			// is announced.
			int what = getFinishWhat();
			sendFinishMessag(what);

			GlobalConfig.getInstance().setPhotoBackupStatus(what);
			
			LocImagesAndVideosManager.getInstance().obtainMediaDataAll(true);
			NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(
					getFullParentCatalogId());
			TransferTaskManager.getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS);
			
			// Clears the shared progress display so a later task starts from zero counts.
			PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
			PhotoProgressManager.getInstance().setSucessCount(0);
			PhotoProgressManager.getInstance().setCount(0);
			PhotoProgressManager.getInstance().setTaskType(-1);
		}
		
	}
	
	

	@Override
	protected void onProgress(float progress) {
		if (migrateIntercept != null) {
			migrateIntercept.onProgress(sucesss, totalSize, totalCompleteSpace, totalSpace,
					progress);
		} else {
			// Exact float comparison: only a value identical to the last one is skipped.
			if (currentProgress == progress) {
				return;
			} else {
				currentProgress = progress;
			}
			// Remaining items. Example: totalSize 10, sucesss 3 and fail 1 give 6. A negative
			// result returns early, but currentProgress is already updated.
			final int count = totalSize - (sucesss + fail);
			if(count < 0) return;
			// Truncates, so 0.456 becomes 45.
			int percent = (int) (progress * 100);
			PhotoProgressManager.getInstance().setPhotoBackupProgress(percent);
			PhotoProgressManager.getInstance().setCount(count);
			PhotoProgressManager.getInstance().setSucessCount(sucesss);
			PhotoProgressManager.getInstance().setTotalCount(totalSize);
			PhotoProgressManager.getInstance().setTaskType(taskType);

			sendProgressMessag(getProgressWhat());
			// Backup uses notification id 15 and any other type uses id 9. Each is cleared when
			// ActivityUtil.isReception is true and otherwise posted with the remaining count.
			if (this.type == TransNode.Type.backup) {
				if (ActivityUtil.isReception(context)) {
					NotificationHelper.clearById(15);
				} else {
					NotificationHelper.notifyNew(context, 15, "相册备份", "相册备份中剩余" +count+"个");
				}
			} else {
				if (ActivityUtil.isReception(context)) {
					NotificationHelper.clearById(9);
				} else {
					NotificationHelper.notifyNew(context, 9, "相册恢复", "相册恢复中剩余" +count+"个");
				}
			}
			
		}
		

	}

	@Override
	protected void restoreBakTask(String[] paths, String[] periodPaths, String[] names) {
		currentProgress = -1;
		// Unlike the backup entry points, restore tells the interceptor onStart after handing the
		// job to BakTask.
		BakTask.getInstance().restorePhotos(paths, periodPaths, names, null);
		if (migrateIntercept != null) {
			migrateIntercept.onStart();
		}
	}



	@Override
	protected void backupBakTask(String[] paths, String[] names, String catalogId, boolean isNeedUpload) {
		currentProgress = -1;
		TransConstant.Quality backupQuality = TransferUtils.convertInt2Quality(context);
		BakTask.getInstance().backupPhotos(paths, names, catalogId, backupQuality, isNeedUpload);
	}

	@Override
	protected String getParentCatalogId() {
		return "00019700101000000043";
	}
	
	
}
