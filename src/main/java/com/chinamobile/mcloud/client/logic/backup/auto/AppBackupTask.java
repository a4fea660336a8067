/*
 * Runs the application-package variant of the base backup task, starting uploads and restores
 * through the BakTask singleton and reacting to its transfer events. The inherited type field
 * picks the backup or restore branch in every event handler. Backup progress goes to
 * ApplicationProgressManager and a notification, and restore progress and per-item finishes go to
 * SoftRestoreListener. When setCloudMigrate(true) is called, downloads use a separate local
 * directory, and start, pause and progress events also update cloud-migrate state before the base
 * class handles them. At the end, the app-list update or the next restore stage is started.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.backup.application.AppStage;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupListener;
import com.chinamobile.mcloud.client.logic.backup.application.helper.restore.SoftRestoreListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppBackupTask extends BaseBackupTask {

    private static final String TAG = "AppBackupTask";
    /**
     * Set through setCloudMigrate before the task runs. It chooses the download directory and
     * turns on the extra progress hooks below.
     */
    private boolean cloudMigrate = false;

    public AppBackupTask(final Context context) {
        super(context);
    }

    @Override
    protected void backupBakTask(final String[] paths, final String[] names, boolean bnew) {
        // Passes a null catalog id and always false as the last flag. The bnew argument is not
        // forwarded.
        BakTask.getInstance().backupApp(paths, names, null, false);
    }

    @Override
    protected void updateTaskFinish(TransNode node) {
        // For restores, the restore listener is told about each finished item by its local path
        // before the base class records the finish.
        if (type == TransNode.Type.restore) {
            SoftRestoreListener.getInstance(context).sendItemFinishMsg(node.localPath, true);
        }

        super.updateTaskFinish(node);
    }

    @Override
    protected void onFinish() {
        if (type == TransNode.Type.backup) {
            List<AppInfo> list = new ArrayList<>();
            Map<String, AppInfo> totalApps = SoftBackupListener.getIntance().GetTotalAppMap();
            // Only successful tasks count, and each is matched by local path against the app map.
            // A matched AppInfo gets the task's content id and state 2 and is queued. A success
            // with no map entry is only logged.
            for (BackupTask task : backupList) {
                if (task.isSucess()) {
                    AppInfo info = totalApps.get(task.getLocatPath());
                    if (info != null) {
                        info.contentID = task.getContentId();
                        info.state = 2;
                        list.add(info);
                    } else {
                        LogUtil.e(TAG, "totalApps info null:");
                    }
                }
            }
            // The list is added only when it is non-empty, but the stage change and doUpdate
            // always run, so the backup flow moves on even when nothing succeeded.
            if (list.size() > 0) {
                SoftBackupListener.getIntance().AddUpdateList(list);
            }
            SoftBackupListener.getIntance().setStage(AppStage.BackupStage.UPDATELIST);
            SoftBackupListener.getIntance().getSoftBackupHelper().doUpdate();
        } else if (type == TransNode.Type.restore) {
            SoftRestoreListener.getInstance(context).setWPfinish(true); // 设置文件下载完成
            // The restore stage is set to DOWNLOAD_MM first, and then the helper is told to move
            // on with goNextMM(false).
            SoftRestoreListener.getInstance(context).setStage(AppStage.RestoreStage.DOWNLOAD_MM);
            SoftRestoreListener.getInstance(context).getSoftRestoreHelper().goNextMM(false);
        }
    }

    /**
     * Cancels get no app-specific handling here.
     */
    @Override
    protected void onCancel() {
    }

    @Override
    protected void onProgress(float progress) {
        if (type == TransNode.Type.backup) {
            int end = totalSize;
            // begin is shown as the current count of items not yet finished. For example,
            // totalSize 10, sucesss 3 and fail 1 give 6.
            int begin = end - sucesss - fail;
            // Progress is scaled to a whole percent by truncation, so 0.456 becomes 45.
            ApplicationProgressManager.getInstance().setApplicationBackupProgress((int) (progress * 100));
            ApplicationProgressManager.getInstance().setCount(begin);
            ApplicationProgressManager.getInstance().setTotalCount(end);
            // While the app is in the foreground, notification 6 is cleared. Otherwise it is
            // reposted with the current percent.
            if (ActivityUtil.isReception(context)) {
                NotificationHelper.clearById(6);
            } else {
                NotificationHelper.notifyNew(context, 6, "应用备份", "应用备份中"
                        + (int) (progress * 100) + "%");
            }
        } else {
            // Restore progress only goes to the restore listener, as the same truncated percent.
            SoftRestoreListener.getInstance(context).sendWPProgress((int) (progress * 100));
        }
    }

    @Override
    protected void restoreBakTask(String[] ids, String[] paths, String[] names) {
        BakTask.getInstance().restoreApp(ids, paths, names, null);

    }

    @Override
    protected String getDownloadPath(List<FileBase> filelist) {
        // Cloud-migrate downloads go to their own local directory, and all other downloads go to
        // the normal app directory.
        if (cloudMigrate) {
            return GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT_CLOUD_MIGRATE;
        } else {
            return GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT;
        }
    }

    @Override
    protected void backupBakTaskWithTime(String[] path, String[] ids, String[] dates, String catalogId, boolean bnew) {

    }

    @Override
    protected String getParentCatalogId() {
        // The same fixed parent catalog id is returned for every app task.
        return "00019700101000000048";
    }

    @Override
    protected void backupBakTask(String[] path, String[] ids, String catalogId, boolean bnew) {
        // Unlike the other overload, this one forwards the caller's catalogId. The ids array takes
        // the place of names.
        BakTask.getInstance().backupApp(path, ids, catalogId, false);
    }

    public void setCloudMigrate(boolean cloudMigrate) {
        this.cloudMigrate = cloudMigrate;
    }

    @Override
    protected void updateTaskSubStart(TransNode node) {
        // In cloud-migrate mode, the manager records the starting path and is sent
        // APP_BACKUP_SUB_TASK_START before the base class handles the start.
        if (cloudMigrate) {
            ApplicationProgressManager.getInstance().setCloudMigrateStartPath(node.localPath);
            ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_BACKUP_SUB_TASK_START);
        }
        super.updateTaskSubStart(node);
    }

    @Override
    protected void updateTaskPause(TransNode node) {
        if (cloudMigrate) {
            ApplicationProgressManager.getInstance().setCloudMigrateSaveSize(true);
        }
        super.updateTaskPause(node);
    }

    @Override
    protected void updateTaskProgress(TransNode node, McsParam param) {
        if (cloudMigrate) {
            // The first long parameter of the progress event is passed with the node's path for
            // the speed calculation.
            ApplicationProgressManager.getInstance().calcCloudMigrateCompleteSpeed(node.localPath, param.paramLong[0]);
        }
        super.updateTaskProgress(node, param);
    }
}
