/*
 * Runs main-page background requests through logic objects fetched from LogicBuilder by interface
 * class on first use. It asks the share logic for the unread share count and asks the sync logic
 * for a first sync of the file list. When the upgrade logic holds a cached version, it queues an
 * upgrade prompt with PopupManager. The phone number for the sync request is read from local
 * config once, in the constructor, while the share request reads it fresh on each call.
 */
package com.chinamobile.mcloud.client.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.popup.UpdateDialogTask;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.ui.setting.UpgradeActivity;
import com.chinamobile.mcloud.client.ui.setting.UpgradeDlgActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 主页业务逻辑处理类
 *
 */

public class MenuPageLogicManager {
    private final String TAG = "MenuPageLogicManager";
    private Context context;
    /**
     * Read once at construction with an empty default, so a number saved later is not seen by
     * requestSyncAllFile.
     */
    private String accountNumber;

    private IShareLogic mShareLogic;
    private IUpgradeLogic mUpgradeLogic;

    public MenuPageLogicManager(Context context) {
        this.context = context;
        accountNumber = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }


    /**
     * 请求是否有 好友分享的文件
     */
    public void checkForShareUnreadCount(){
        // Fetched on first use and kept, so each later call reuses the same logic object.
        if (this.mShareLogic == null) {
            this.mShareLogic = (IShareLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IShareLogic.class);
        }
        this.mShareLogic.getUnReadShareCount(context, ConfigUtil.getPhoneNumber(context));
    }

    /**
     * 检查版本
     */
    public synchronized void popUpgradeWindow() {

        if (mUpgradeLogic == null) {
            mUpgradeLogic = (IUpgradeLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IUpgradeLogic.class);
        }
        // With no cached version there is nothing to offer, so the method returns without queuing
        // a task.
        final UpgradeVersion upgradeVersion = mUpgradeLogic.getTempCacheVersion();
        if (null == upgradeVersion) {
            return;
        }


        // The uptime in milliseconds, as text, tags the task and is also passed to the launched
        // screen as KEY_TASK_TAG, tying the two together.
        String popupTaskTag = Long.toString(SystemClock.uptimeMillis());

        // popup() runs when PopupManager executes the task, not during this call; it captures
        // upgradeVersion and the tag from this call.
        UpdateDialogTask task = new UpdateDialogTask(popupTaskTag, new UpdateDialogTask.IPopupCallback() {

            @Override
            public void popup() {
                // Branches are checked in order, so a forced version opens UpgradeActivity even
                // when an installer is already downloaded. Every branch calls
                // setPopUpgradeWindow(true) before starting its screen.
                if (UpgradeVersion.isForceVersion(upgradeVersion))// 强制升级
                {
                    mUpgradeLogic.setPopUpgradeWindow(true);
                    context.startActivity(new Intent(context, com.chinamobile.mcloud.client.ui.setting.UpgradeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("version", upgradeVersion)
                            .putExtra("KEY_TASK_TAG", popupTaskTag));
                } else if (mUpgradeLogic.isFileExist(upgradeVersion))// 如果存在，弹窗提示遗留的安装包
                {
                    LogUtil.w(TAG, "安装包已下载完成，但上次没有选择安装");
                    mUpgradeLogic.setPopUpgradeWindow(true);
                    // A complete installer package leads to UpgradeDlgActivity with opr_type 1; a
                    // leftover temp file, in the next branch, leads there with opr_type 0.
                    context.startActivity(new Intent(context, UpgradeDlgActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("opr_type", 1)
                            .putExtra("version", upgradeVersion)
                            .putExtra("KEY_TASK_TAG", popupTaskTag));
                } else if (mUpgradeLogic.isTmpFileExist(upgradeVersion))// 存在遗留的文件，是否重新下载
                {
                    mUpgradeLogic.setPopUpgradeWindow(true);
                    context.startActivity(new Intent(context, com.chinamobile.mcloud.client.ui.setting.UpgradeDlgActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("opr_type", 0)
                            .putExtra("version", upgradeVersion)
                            .putExtra("KEY_TASK_TAG", popupTaskTag));
                } else {
                    // A version that is neither forced nor backed by files on disk gets the plain
                    // UpgradeActivity screen.
                    mUpgradeLogic.setPopUpgradeWindow(true);
                    context.startActivity(new Intent(context, com.chinamobile.mcloud.client.ui.setting.UpgradeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("version", upgradeVersion)
                            .putExtra("KEY_TASK_TAG", popupTaskTag));
                }
            }
        });
        // The task is queued rather than shown directly, so PopupManager decides when popup()
        // runs.
        PopupManager.getInstance().addTask(task);
    }


    /**
     * Package-private and created on first use by requestSyncAllFile.
     */
    ISyncDirFileLogic mSyncDirFileLogic;

    /**
     * Passes the same fixed ID string as the first and third arguments, the account number cached
     * at construction (which may be empty), and 0.
     */
    public void requestSyncAllFile() {
        LogUtil.i(TAG, "requestSyncAllFile");
        if (mSyncDirFileLogic == null) {
            mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ISyncDirFileLogic.class);
        }
        // 通知文件列表同步，设置参数
        mSyncDirFileLogic.syncDirFileFirst("00019700101000000001", accountNumber, "00019700101000000001", 0);
    }

}
