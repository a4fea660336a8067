/*
 * A popup task that asks whether backups may use mobile data, then rewrites the backup network
 * settings and restarts the picture auto-sync. The screen that shows it passes in its controls
 * first, through getCheckBox or handleSwitchStatus, and names itself with setScene. The click
 * handlers use that scene to update those controls and to fetch the backup logic from the hosting
 * activity. Both buttons dismiss the dialog and report the task's tag to PopupManager.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupActivity;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingItem;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.util.List;

public class FreeFlowBackUpDialogTask extends PopupTask {

    private static final String TAG = "FreeFlowBackUpDialogTask";

    private final Context context;

    /**
     * Both logic fields start null. initLogic sets them when the context is a MenuActivity, and
     * the positive click handler sets them for a known scene. cancelTask, newTask and
     * processCatalog use them without a null check.
     */
    private ITasksManagerLogic taskLogic;
    private IAutoSyncLogic mAutoSyncLogic;

    /**
     * The scene's own mobile-backup toggle, set through getCheckBox. It is read only for the
     * image, WeChat and music backup scenes.
     */
    private CheckedTextView mobileBackupSwitch;
    /**
     * The three settings rows used by the NetSettingActivity scene, set through
     * handleSwitchStatus.
     */
    private SettingItem siBackAlbum;
    private SettingItem siBackupWechatFile;
    private SettingItem siBackupMusicFile;
    /**
     * Compared against fixed activity names in the click handlers. If it is null, empty or not one
     * of them, no screen control is touched.
     */
    private String scene;

    public FreeFlowBackUpDialogTask(Context context) {
        // The same tag is passed to notifyTaskDismissed when either button closes the dialog.
        super("freeFlowBackUpDialog");
        this.context = context;
        initLogic();
        setPriority(2);
    }

    /**
     * Turns the per-account auto-backup flag off, disables both sync directories, refreshes the
     * catalog as closed and lets the task manager re-run its picture auto-backup setting.
     */
    private void cancelTask() {
        LogUtil.i(TAG, "cancelTask");
        // The key starts with the phone number, so each account keeps its own flag.
        ConfigUtil.LocalConfigUtil.putBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto", false);
        SyncDirTable.updateSyncDir(context, "00019700101000000043", false);
        SyncDirTable.updateSyncDir(context, "00019700101000000044", false);
        processCatalog(false);
        taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
    }

    /**
     * The logic objects are only looked up when the context is a MenuActivity. Any other host must
     * get them from a scene case in popup() before cancelTask or newTask runs.
     */
    private void initLogic() {
        if (context instanceof MenuActivity) {
            taskLogic = (ITasksManagerLogic) ((MenuActivity) context).getLogicByInterfaceClass(ITasksManagerLogic.class);
            mAutoSyncLogic = (IAutoSyncLogic) ((MenuActivity) context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        }
    }

    /**
     * Mirror of cancelTask: turns the flag and both directories on, starts the picture observer,
     * then refreshes the catalog as open.
     */
    private void newTask() {
        LogUtil.i(TAG, "newTask");
        ConfigUtil.LocalConfigUtil.putBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto", true);
        SyncDirTable.updateSyncDir(context, "00019700101000000043", true);
        SyncDirTable.updateSyncDir(context, "00019700101000000044", true);
        mAutoSyncLogic.startPICObserver();
        processCatalog(true);
    }

    /**
     * Reloads AutoSyncSetting before reading the local path list, so the list matches the settings
     * just written. Only the first of the two sync directories is pushed to the auto-sync logic.
     */
    private void processCatalog(boolean isOpen) {
        AutoSyncSetting.getInstance().reloadSetting(context);
        List<String> list = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        mAutoSyncLogic.updatePICSyncDirInfo(list, isOpen, "00019700101000000043", false, false);
    }

    public void getCheckBox(CheckedTextView check) {
        this.mobileBackupSwitch = check;
    }

    public void handleSwitchStatus(SettingItem siBackAlbum, SettingItem siBackupWechatFile, SettingItem siBackupMusicFile) {
        this.siBackAlbum = siBackAlbum;
        this.siBackupWechatFile = siBackupWechatFile;
        this.siBackupMusicFile = siBackupMusicFile;

    }

    /**
     * Gives the whole days since the stored dialog date, rounded down by integer division.
     * Example: a date stored 45 days ago gives 45, so the method returns true. One stored 29.9
     * days ago gives 29, so it returns false. A stored value of 0 means no date was ever saved,
     * and the method returns true.
     */
    public boolean isPopUp() {
        long isAutoBackUpDlgDate = Preferences.getInstance(context).getAutoBackUpDlgDate();
        long timeDiffer = (System.currentTimeMillis() - isAutoBackUpDlgDate) / (1000 * 60 * 60 * 24);

        if (Preferences.getInstance(context).getAutoBackUpDlgDate() == 0 || timeDiffer >= 30) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void popup() {
        AlertDialogFactory.createFactory(context).
                getFreeFlowBackUpDialog(new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {

                        // Stores network mode 3 for auto backup and lifts the Wi-Fi-only limit for
                        // WeChat backup. The music limit is only lifted in its own scene.
                        ConfigUtil.setAutoBackupWifiSet(context, 3);
                        ConfigUtil.setWeChatBackupOnlyWifiSet(context, false);

                        if (scene != null && !scene.equals("")) {
                            // Each case sets the scene's controls to on. All cases but
                            // NetSettingActivity need mobileBackupSwitch to be set first.
                            // NetSettingActivity needs the three SettingItem fields.
                            switch (scene) {
                                case "BackupImageVideoMainActivity2":
                                    mobileBackupSwitch.setChecked(true);
                                    if (context instanceof BackupImageVideoMainActivity2) {
                                        taskLogic = (ITasksManagerLogic) ((BackupImageVideoMainActivity2) context).getLogicByInterfaceClass(ITasksManagerLogic.class);
                                        mAutoSyncLogic = (IAutoSyncLogic) ((BackupImageVideoMainActivity2) context).getLogicByInterfaceClass(IAutoSyncLogic.class);
                                    }
                                    break;
                                case "WeChatBackupActivity":
                                    mobileBackupSwitch.setChecked(true);
                                    if (context instanceof WeChatBackupActivity) {
                                        taskLogic = (ITasksManagerLogic) ((WeChatBackupActivity) context).getLogicByInterfaceClass(ITasksManagerLogic.class);
                                        mAutoSyncLogic = (IAutoSyncLogic) ((WeChatBackupActivity) context).getLogicByInterfaceClass(IAutoSyncLogic.class);
                                    }
                                    break;
                                case "MusicBackupActivity":
                                    ConfigUtil.setMusicBackupOnlyWifiSet(context, false);
                                    mobileBackupSwitch.setChecked(true);
                                    if (context instanceof MusicBackupActivity) {
                                        taskLogic = (ITasksManagerLogic) ((MusicBackupActivity) context).getLogicByInterfaceClass(ITasksManagerLogic.class);
                                        mAutoSyncLogic = (IAutoSyncLogic) ((MusicBackupActivity) context).getLogicByInterfaceClass(IAutoSyncLogic.class);
                                    }
                                    break;
                                case "NetSettingActivity":
                                    siBackAlbum.setSwitchStatus(true);
                                    siBackupWechatFile.setSwitchStatus(true);
                                    siBackupMusicFile.setSwitchStatus(true);
                                    if (context instanceof NetSettingActivity) {
                                        taskLogic = (ITasksManagerLogic) ((NetSettingActivity) context).getLogicByInterfaceClass(ITasksManagerLogic.class);
                                        mAutoSyncLogic = (IAutoSyncLogic) ((NetSettingActivity) context).getLogicByInterfaceClass(IAutoSyncLogic.class);
                                    }
                                    break;
                            }
                        }
                        // Marks both directories on before cancelTask turns them off again.
                        // newTask runs last, so the final state is enabled with the observer
                        // running.
                        SyncDirTable.updateSyncDir(context, "00019700101000000043", true);
                        SyncDirTable.updateSyncDir(context, "00019700101000000044", true);
                        cancelTask();
                        newTask();
                        // Records the open-backup event before the dialog closes.
                        RecordPackageUtils.getInstance().get("Android.FreeFlow.AlbumBackupsPopup.OpenBackup").finishSimple(context, true);
                        dialog.dismiss();
                        // Tells the manager this task is finished so it can go on to other popups.
                        PopupManager.getInstance().notifyTaskDismissed("freeFlowBackUpDialog");
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // The decline path stores mode 1 and turns the WeChat Wi-Fi-only limit
                        // back on. It leaves the sync directories and auto-sync tasks unchanged.
                        ConfigUtil.setAutoBackupWifiSet(context, 1);
                        ConfigUtil.setWeChatBackupOnlyWifiSet(context, true);

                        if (scene != null && !scene.equals("")) {
                            // Sets the same controls as the accept path, but to off. No logic
                            // objects are fetched here.
                            switch (scene) {
                                case "BackupImageVideoMainActivity2":
                                    mobileBackupSwitch.setChecked(false);
                                    break;
                                case "WeChatBackupActivity":
                                    mobileBackupSwitch.setChecked(false);
                                    break;
                                case "MusicBackupActivity":
                                    ConfigUtil.setMusicBackupOnlyWifiSet(context, true);
                                    mobileBackupSwitch.setChecked(false);
                                    break;
                                case "NetSettingActivity":
                                    siBackAlbum.setSwitchStatus(false);
                                    siBackupWechatFile.setSwitchStatus(false);
                                    siBackupMusicFile.setSwitchStatus(false);
                                    break;
                            }
                        }

                        // Records the close event, then dismisses and reports in the same order as
                        // the accept path.
                        RecordPackageUtils.getInstance().get("Android.FreeFlow.AlbumBackupsPopup.Close").finishSimple(context, true);
                        dialog.dismiss();
                        PopupManager.getInstance().notifyTaskDismissed("freeFlowBackUpDialog");
                    }
                });

    }

    /**
     * Must be called before the user clicks a button, because both handlers read the scene when
     * they run.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }
}
