/*
 * Loads local SMS, contact and app counts into the backup content-selection screen, keeps its
 * cloud free-space display current, and stops running transfers and background tasks. init fetches
 * the task and auto-sync logic objects. When the known total space is zero, init also registers a
 * local receiver and requests a space refresh, and detachV removes that receiver.
 * stopAllRunningTask also turns off automatic picture backup when that task is running, setting a
 * reopen flag first.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AppBackup;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.ContactsBackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.SMSBackup;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

public class CloudMigrateBackupSelectContentPresenter extends BasePresenter<CloudMigrateBackupSelectContentActivity> implements CloudMigrateBackupChooseContentcontract.Presenter {

    private IAutoSyncLogic autoSyncLogic;
    private BroadcastReceiver mLocalReceiver;

    /**
     * Both space-size actions, refresh and error, lead to the same view refresh, so the screen
     * updates its free space in either case.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getV().updateCloudFreeSize();
        }
    }

    @Override
    public void detachV() {
        super.detachV();
        // The receiver exists only when init saw a zero total size, which is why this null check
        // is needed.
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(mLocalReceiver);
        }
    }

    private void registerBroadcast() {
        mLocalReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rights_center_action_space_size_refresh");
        intentFilter.addAction("rights_center_action_space_size_error");
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(mLocalReceiver, intentFilter);
    }

    @Override
    public void init() {
        super.init();
        // tasksLogic is assigned only here, so stopAllRunningTask depends on init having run
        // first.
        tasksLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
        autoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
        // The receiver is registered only when the total size is 0, and it is registered before
        // the init and refresh calls, so a broadcast sent in response can reach it.
        if (RightsProvideCenter.getInstance().getTotalSize() == 0) {
            registerBroadcast();
            RightsProvideCenter.getInstance().init(BaseApplication.getInstance());
            RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.SPACE_SIZE);
        }
    }

    public void startScan(boolean isLoadSms, boolean isloadContacts, boolean isloadApp) {
        // Each requested count arrives through its own callback and updates the view separately;
        // rows whose flag is false are left untouched.
        getV().showLoadingDialog();
        if (isLoadSms) {
            SMSBackup.getInstance().getMsgLocalCount(new SMSBackup.LoadSMSCallback() {
                @Override
                public void onLocalCount(int count) {
                    getV().setSmsInfo(count);
                }
            });
        }
        if (isloadContacts) {
            BackupManager.getInstance().getContactsBackup().loadContactsData(new ContactsBackupManager.ContactBackupNumCallBack() {
                @Override
                public void getContactLocalNum(int localNum, long fileSize) {
                    getV().setContactInfo(localNum);
                }

                // Only the local contact count is shown, and the cloud count callback does
                // nothing.
                @Override
                public void getContactCloudNum(int cloudNun, long fileSize) {
                }
            });
        }

        if (isloadApp) {
            BackupManager.getInstance().getAppBackup().loadApp(new AppBackup.LoadAppCallback() {
                @Override
                public void onLoadSuccess(int number, long length) {
                    getV().setAppInfo(number, length);
                }

                // A failed app load sets nothing, so the app row keeps its previous content.
                @Override
                public void onLoadFailure(String msg) {

                }
            });
        }

        // The dialog is hidden after a fixed 3000 ms, whether or not the callbacks above have
        // returned by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getV().hideLoadingDialog();
            }
        }, 3 * 1000);
    }

    private ITasksManagerLogic tasksLogic;

    /**
     * 是否有传输任务
     */
    @Override
    public boolean hasTransferTask(Context context) {
        // Returns true when either the normal or the safe-box transfer manager reports a running
        // task.
        return TransferTaskManager.getInstance(context).hasRunningTask()
                || SafeBoxTransferTaskManager.getInstance(context).hasRunningTask();

    }

    /**
     * 停止所有后台正在执行的任务
     */
    @Override
    public void stopAllRunningTask(Context context) {
        WeChatBackupManager.getInstance().stop();
        // Only a PICS task whose action is BACKUP_AUTO counts as automatic; a null result or any
        // other action skips the cancel step.
        TaskItem autoTask = tasksLogic.hasTask(TaskEnum.TaskActionType.PICS);
        // 是否为自动上传任务
        boolean isAutoTask = (autoTask != null && autoTask.getAction() == TaskEnum.TaskAction.BACKUP_AUTO);
        if (isAutoTask) {
            ConfigUtil.setCloudMigrateReopenAuto(context, true);
            cancelAutoTask(context, tasksLogic);
        }
        // quit runs in every case, after the automatic task has been cancelled if there was one.
        tasksLogic.quit();
    }

    /**
     * 取消自动上传任务
     */
    private void cancelAutoTask(Context context, ITasksManagerLogic logic) {
        LogUtil.i("BasePresenter", "cancelAutoTask");
        // The config key is the phone number followed by image_config_auto, so this flag is stored
        // per number.
        ConfigUtil.LocalConfigUtil.putBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto", false);
        SyncDirTable.updateSyncDir(context, "00019700101000000043", false);
        SyncDirTable.updateSyncDir(context, "00019700101000000044", false);
        // Runs after both directory rows are written, so the setting it reloads is read after
        // those updates.
        processCatalog(context);
        logic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);

    }

    private void processCatalog(Context context) {
        AutoSyncSetting.getInstance().reloadSetting(context);
        // Only the path list for the first directory id is passed on, with every boolean argument
        // set to false.
        List<String> dirs = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        autoSyncLogic.updatePICSyncDirInfo(dirs, false, "00019700101000000043", false, false);

    }

    /**
     * 停止传输任务
     */
    @Override
    public void stopTransferTask(Context context) {
        // Both managers get the same pauseAll argument, so normal and safe-box transfers are
        // paused in the same way.
        TransferTaskManager.getInstance(context).pauseAll(3);
        SafeBoxTransferTaskManager.getInstance(context).pauseAll(3);
    }
}
