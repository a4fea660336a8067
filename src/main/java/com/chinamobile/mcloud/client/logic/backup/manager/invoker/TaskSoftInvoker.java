/*
 * Runs application (APK) backup and restore tasks, routing each call by the task's action. Plain
 * and cloud-migrate tasks go to the scan-cloud-file logic. One-key backup goes to
 * SoftBackupHelper. Every other action is treated as a one-key restore on SoftRestoreHelper. A
 * one-key restore has two stages. SoftAppinfoListHelper first fetches the account's backed-up app
 * list, and its success callback then filters that list and starts the restore.
 * SoftRestoreListener's stage tells pause and resume whether the restore is still fetching its
 * list.
 */
package com.chinamobile.mcloud.client.logic.backup.manager.invoker;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.akey.helper.SoftRestoreFilter;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.AppStage;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftAppinfoListHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.restore.SoftRestoreHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.restore.SoftRestoreListener;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.io.File;
import java.util.List;

public class TaskSoftInvoker implements ITaskInvoker {

    private Context context;
    private SoftRestoreHelper restoreHelper;
    private SoftBackupHelper backupHelper;
    private PackageManager pm;
    private IScanCloudFileLogic mFileLogic;
    /**
     * Fetches the account's backed-up app list. Its success callback drives invokeRestore(), so a
     * one-key restore only starts after a fetch completes.
     */
    private SoftAppinfoListHelper listHelper;

    public TaskSoftInvoker(Context context) {

        this.context = context;
        this.pm = context.getPackageManager();
        this.restoreHelper = new SoftRestoreHelper(context);
        this.backupHelper = new SoftBackupHelper(context);
        this.mFileLogic = (IScanCloudFileLogic) LogicBuilder.getInstance(context)
                .getLogicByInterfaceClass(IScanCloudFileLogic.class);
        listHelper = new SoftAppinfoListHelper(context, new ICommonCallBack() {

            @Override
            public void onError(String msg) {
                //has network
                if (NetworkUtil.checkNetwork(context) && !msg.equalsIgnoreCase("netError")) {
                    MessageCenter.getInstance()
                            .sendEmptyMessage(GlobalMessageType.AKeyBackUpMessage.AKEY_ACTION_SOFT_ERROR);
                } else {
                    NetMgr.getInstance().monitor(true);
                    restoreHelper.pauseRestore();
                }
            }

            @Override
            public void onSucess() {
                invokeRestore();
            }

        });

    }

    @SuppressWarnings("unchecked")
    @Override
    public void invokeBackup(final TaskItem item) {

        // Builds the task on a new thread. Only BACKUP and BACKUP_CLOUD_MIGRATE start anything,
        // and other actions return without work.
        ThreadRunner.runInNewThread(() -> {

            if (item.getAction() == TaskEnum.TaskAction.BACKUP) {
                mFileLogic.startBackupSofts((List<FileBase>) item.getDatas());
            } else if (item.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE) {
                boolean isPauseNoNet = ApplicationProgressManager.getInstance().isPauseNoNetwork();
                boolean isConnected = NetworkUtil.checkNetworkV2(context);
                boolean isWifi = NetworkUtil.isWifi(context);
                boolean notOnlyWifi = !ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context);
                // If the gate passes, the cloud-migrate backup starts with its second flag false,
                // and otherwise true. The restore and resume paths use the same gate shape, but
                // this one is built from the backup only-Wi-Fi setting through the negated
                // notOnlyWifi.
                if (isPauseNoNet && isConnected && (isWifi || !notOnlyWifi)) {
                    mFileLogic.startBackupSofts(true, false,
                            (List<FileBase>) item.getDatas());
                } else {
                    mFileLogic.startBackupSofts(true, true,
                            (List<FileBase>) item.getDatas());
                }

            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void invokeRestore(final TaskItem item) {

        ThreadRunner.runInNewThread(() -> {

            if (item.getAction() == TaskEnum.TaskAction.RESTORE) {
                mFileLogic.startRestoreSoft((List<AppBean>) item.getDatas());
            } else if (item.getAction() == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE) {
                boolean isPauseNoNet = ApplicationProgressManager.getInstance().isPauseNoNetwork();
                boolean isConnected = NetworkUtil.checkNetworkV2(context);
                boolean isWifi = NetworkUtil.isWifi(context);
                boolean only_wifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
                // The restore gate passes only when the task was paused for no network, the device
                // is connected again, and it is on Wi-Fi or the only-Wi-Fi restore setting is off.
                // For example, mobile data with only-Wi-Fi on fails, so the restore starts with
                // its second flag true.
                if (isPauseNoNet && isConnected && (isWifi || !only_wifi)) {
                    mFileLogic.startRestoreSoft(true, false,
                            (List<AppBean>) item.getDatas());
                } else {
                    mFileLogic.startRestoreSoft(true, true,
                            (List<AppBean>) item.getDatas());
                }
            }
        });

    }

    @Override
    public void pauseTask(TaskItem item) {

        // The plain and cloud-migrate forms share a pause call per direction. One-key backup
        // pauses its own helper.
        if (item.getAction() == TaskEnum.TaskAction.BACKUP) {

            mFileLogic.pauseBackupSoft();

        } else if (item.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE) {

            mFileLogic.pauseBackupSoft();

        } else if (item.getAction() == TaskEnum.TaskAction.BACKUP_AKEY) {

            backupHelper.pauseBackup();

        } else if (item.getAction() == TaskEnum.TaskAction.RESTORE) {

            mFileLogic.pauseRestoreSoft();

        } else if (item.getAction() == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE) {

            mFileLogic.pauseRestoreSoft();

        } else { // 恢复
            // Any action not matched above is treated as a one-key restore. While that restore is
            // still fetching its app list, there is nothing to pause yet, so the task is only
            // marked pending and the helper is left alone.
            if (SoftRestoreListener.getInstance(context)
                    .getStage() == AppStage.RestoreStage.GETLIST) {
                //  恢复需要获取清单的时候，就认为没启动
                ITasksManagerLogic mTasksManagerLogic = (ITasksManagerLogic) LogicBuilder
                        .getInstance(this.context).getLogicByInterfaceClass(ITasksManagerLogic.class);

                mTasksManagerLogic.recordPendding(TaskEnum.TaskActionType.SOFT);
                return;

            }
            restoreHelper.pauseRestore();

        }

    }

    @Override
    public void resumeTask(TaskItem item) {
        if (item.getAction() == TaskEnum.TaskAction.BACKUP) {
            // Each branch clears the pending flag before resuming. Cloud-migrate tasks clear it
            // only when the network gate passes, so a failed check leaves the item pending.
            item.setPendding(false);
            mFileLogic.resumeBackupSofts();
        } else if (item.getAction() == TaskEnum.TaskAction.BACKUP_AKEY) {
            item.setPendding(false);
            backupHelper.resumeBackup();
        } else if (item.getAction() == TaskEnum.TaskAction.RESTORE) {
            item.setPendding(false);
            mFileLogic.resumeRestoreSoft();
        } else if (item.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE) {
            boolean isPauseNoNet = ApplicationProgressManager.getInstance().isPauseNoNetwork();
            boolean isConnected = NetworkUtil.checkNetworkV2(context);
            boolean isWifi = NetworkUtil.isWifi(context);
            boolean notOnlyWifi = !ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context);
            if (isPauseNoNet && isConnected && (isWifi || !notOnlyWifi)) {
                item.setPendding(false);
                mFileLogic.resumeBackupSofts();
            }
        } else if (item.getAction() == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE) {
            boolean isPauseNoNet = ApplicationProgressManager.getInstance().isPauseNoNetwork();
            boolean isConnected = NetworkUtil.checkNetworkV2(context);
            boolean isWifi = NetworkUtil.isWifi(context);
            boolean only_wifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
            if (isPauseNoNet && isConnected && (isWifi || !only_wifi)) {
                item.setPendding(false);
                mFileLogic.resumeRestoreSoft();
            }
        } else { // 恢复
            item.setPendding(false);
            // If the one-key restore was stopped while fetching its list, the fetch is repeated,
            // and its success callback starts the restore. Otherwise the paused restore helper
            // continues.
            if (SoftRestoreListener.getInstance(context)
                    .getStage() == AppStage.RestoreStage.GETLIST) {
                String account = ConfigUtil.getPhoneNumber(context);
                listHelper.getAppBackupAllList(account);
            } else {
                restoreHelper.resumeRestore();
            }

        }
    }

    @Override
    public void deleteInvoke(TaskItem item) {

        // A null item is ignored. Otherwise exactly one stop call runs by action, and then the
        // application status is set to a fixed code.
        if (item != null) {
            if (item.getAction() == TaskEnum.TaskAction.BACKUP
                    || item.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE) {
                mFileLogic.stopBackupSoft();
            } else if (item.getAction() == TaskEnum.TaskAction.BACKUP_AKEY) {
                backupHelper.stopBackup();
            } else if (item.getAction() == TaskEnum.TaskAction.RESTORE
                    || item.getAction() == TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE) {
                mFileLogic.stopRestoreSoft();
            } else {
                restoreHelper.stopRestore();
            }

            GlobalConfig.getInstance().setmApplicationStatus(385875974);
        }

    }

    @Override
    public void invokeBackupAkey(TaskItem item) {

        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                // Clears apps queued from an earlier run before the installed packages are
                // collected again.
                backupHelper.clear();
                List<PackageInfo> packages = PkgAppUtil.getInstalledPackages(context);
                if (packages != null) {
                    for (int i = packages.size() - 1; i >= 0; i--) {
                        PackageInfo pi = packages.get(i);
                        //通过系统的systemApp，通过这个判断是否是userapp
                        if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                            backupHelper.addApp(packageInfo2Software(pi));
                        }
                    }
                }
                // Starts the backup even when getInstalledPackages returned null, in which case
                // the queue holds no apps.
                backupHelper.startBackup(false);
            }
        });

    }

    /**
     * Describes an installed package as a FileBase. The id is the MD5 of the APK's source path,
     * and the name is the app label plus ".apk", for example "Notes.apk". The size is read from
     * the APK file, and the version falls back to 0 if reading versionCode throws.
     */
    private FileBase packageInfo2Software(PackageInfo info) {
        FileBase soft = new FileBase();
        soft.setInfo(pm.getApplicationLabel(info.applicationInfo).toString());
        soft.setVersionName(info.versionName);
        soft.setPath(info.applicationInfo.sourceDir);
        soft.setId(MD5.getMD5String(info.applicationInfo.sourceDir));
        soft.setState(29);
        soft.setName(soft.getInfo() + ".apk");

        soft.setPackageName(info.packageName);

        try {
            soft.setFileVersion((long) info.versionCode);
        } catch (Exception e) {
            soft.setFileVersion(0L);
        }
        soft.setSize(FileUtil.getFileSize(new File(soft.getPath())));
        return soft;
    }

    @Override
    public void invokeBackupAuto(TaskItem item) {

    }

    @Override
    public void invokeRestoreAkey(TaskItem item) {

        // The stage is set to GETLIST before the fetch, so a pause or resume during the list
        // download takes the pending and refetch branches.
        SoftRestoreListener.getInstance(context).setStage(AppStage.RestoreStage.GETLIST);
        String account = ConfigUtil.getPhoneNumber(context);
        listHelper.getAppBackupAllList(account);

    }

    /**
     * Runs from the list helper's success callback. It wraps the fetched list in SoftRestoreFilter
     * and queues only the apps the filter returns. If the list is null, nothing is queued, but
     * startRestore(false) is still called.
     */
    protected void invokeRestore() {

        List<AppInfo> infos = listHelper.getAppBkList();
        SoftRestoreFilter filter = new SoftRestoreFilter(context, infos);
        restoreHelper.clear();
        if (infos != null) {
            for (AppInfo info : filter.getAppinfos()) {
                restoreHelper.addApp(new AppBean(info));
            }
        }
        restoreHelper.startRestore(false);
    }

}
