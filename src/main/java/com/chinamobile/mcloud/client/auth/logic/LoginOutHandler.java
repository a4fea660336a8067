/*
 * Tears down a signed-in session, either to sign out and optionally return to the login screen, or
 * to end the whole process. handle is the entry point: it always runs stopTask first, which pauses
 * and clears transfers, stops backup, sync, calendar, SMS and upgrade work and resets global
 * flags. Only after that does logout run, which notifies the server, resets login and SSO state,
 * and wipes cached account data and SDK state. Every step goes through singletons or
 * LogicBuilder-provided logic shared with the rest of the app, so this class holds no state of its
 * own.
 */
package com.chinamobile.mcloud.client.auth.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.app.CalendarSDK;

import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.client.active.NotificationViewManager;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainActivity;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.newalbum.AlbumNewLogic;
import com.chinamobile.mcloud.client.logic.search.SearchDataCenter;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.market.MarketApis;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.ui.messagecenter.db.UserGroupMsgDao;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.BuryPointUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.operation.SaveLoginData;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.custom.mCloudAuth.operation.McloudLoginUtil;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;

import java.util.HashMap;

public class LoginOutHandler {

    private static final String TAG = "LoginOutHandler";

    /**
     * Clears the SDK user config and cached login data, then saves a fresh map holding only what
     * McloudLoginUtil.addServerInfo2Map puts in, so the saved config starts from that server info
     * rather than empty.
     */
    private void cleanUserInfo() {
        McsConfig.cleanUserConfig();
        SaveLoginData.cleanCache();
        HashMap<String, String> userConfig = new HashMap<String, String>();
        McloudLoginUtil.addServerInfo2Map(userConfig);
        McsConfig.save(userConfig);

    }

    private void logoutRcs(final Context context) {

        LogUtil.d(TAG, TAG + "      logoutRcs start");

        boolean loginCheck = GlobalConfig.getInstance().isLogined(
                context.getApplicationContext());
        // The server logout is sent only while still logged in; both callbacks are empty, so the
        // request is fire-and-forget and neither success nor error affects local sign-out.
        if (loginCheck) {
            LogUtil.d(TAG, TAG + "    logoutRcs update logout start...");
            AuthApi.loginOut(new McloudCallback<AasBaseOutput>() {
                @Override
                public void success(AasBaseOutput output) {
                }

                @Override
                public void failure(McloudError error, Throwable bag) {
                }
            });
        }
    }

    private void quitApp(Activity context) {
        // Activities and the calendar SDK are closed first, then the process is killed and the VM
        // exited, ending the app.
        ActivityStack.clearAllActivity();
        CalendarSDK.close();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);// 退出
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void startLoginActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK makes the login screen the root of a fresh task and drops the
        // existing back stack; a zero transition suppresses the animation, and the current
        // activity and other stacked activities are then finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        context.finish();
        ActivityStack.clearActvityStackNotCur(context);
    }

    private void stopBackup(Context context) {
        // Backup and restore are stopped softly through the image-scan logic, then the global
        // application status is set to a fixed code.
        IScanCloudFileLogic imagesLogic = (IScanCloudFileLogic) LogicBuilder.getInstance(context.getApplicationContext())
                .getLogicByInterfaceClass(IScanCloudFileLogic.class);
        imagesLogic.stopBackupSoft();
        imagesLogic.stopRestoreSoft();
        GlobalConfig.getInstance().setmApplicationStatus(
        		385875974);
    }

    private void stopServices(Activity activity){
        activity.stopService(new Intent(activity, PushService.class));

        // The upgrade service is addressed by action; setPackage limits it to this app, which
        // Android requires for service intents from API 21 on.
        Intent service = new Intent("com.chinamobile.mcloud.client.component.service.upgradeService");
        service.setPackage(activity.getPackageName());
        activity.stopService(service);
    }

    private void stopSyncDirFile(Context context){
        ISyncDirFileLogic syncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(
                ISyncDirFileLogic.class);
        syncDirFileLogic.stopSyncDir();
    }

    public void handle(Activity activity, boolean isLogout, boolean isStartLogin) {
        LogUtil.d(TAG, "quit: " + isLogout);
        // Example: handle(a, true, true) stops work, signs out and opens the login screen;
        // handle(a, true, false) signs out but stays on the current screen; handle(a, false,
        // either) stops work and kills the process without signing out.
        stopTask(activity);
        if (isLogout) {
            //注意在stopTask之后调用
            logout(activity);

            if (isStartLogin) {
                startLoginActivity(activity);
            }
        } else {
            quitApp(activity);
        }
    }


    /**
     * 退系统相关资源
     */
    public void logout(Context context) {
        //退出登录，下次启动消息弹窗显示
        Preferences.getInstance(context).putHasLoginToGetGift(false);
        //退出时设置退出标志
        ConfigUtil.setActiveExit(context, true);
        FaUIKit.loginOut();
        boolean loginCheck = GlobalConfig.getInstance().isLogined(
                context.getApplicationContext());
        if (loginCheck) {
            logoutRcs(context);
        }

        // Login logic is reset in this order: SSO data cleared, preLogin run with skipCaptcha
        // false, then any SSO login in progress cancelled.
        ILoginLogic loginLogic = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
        loginLogic.cleanSso();
        loginLogic.preLogin(false);
        loginLogic.cancelSsoLogin();

        //退出登陆后应该清除云相册数据数据
        AlbumNewLogic.getInstance(context.getApplicationContext()).clearTableDatas(ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id"));
        //清除聊天群组
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Group message rows are deleted on a background thread, so logout returns before
                // the deletion finishes and the caller's thread is not blocked by the database
                // work.
                UserGroupMsgDao.getInstance().deleteAll();
            }
        }).start();
        // 退出时清空存储的token时间过期时间归零
        ConfigUtil.LocalConfigUtil.putLong(context, "token_Expire_Time", 0L);
        ConfigUtil.LocalConfigUtil.putLong(context, "token_success_Time", 0L);
        //退出登陆定时同步通讯录需要定时取消
        IContactsLogic contactsLogic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class);
        // Interval contact sync is closed only when an auto-sync type above zero is configured; a
        // type of zero or less leaves it untouched.
        if (ConfigUtil.getAddressAutoSyncType(context) > 0) {
            LogUtil.i(TAG,"closeIntervalSync");
            contactsLogic.closeIntervalSync();
        }
        // Both flags are set to their signed-out values: contacts status false and client-info
        // push pending true.
        ConfigUtil.LocalConfigUtil.putBoolean(context, "contacts_get_status", false);
        ConfigUtil.LocalConfigUtil.putBoolean(context, "need_push_client_info", true);
        //退出登陆后sdk相应资源释放
        MCloudApis.clearUserData();
        MarketApis.clear();
        //退出登陆后,需要重新上报手机型号信息
        BuryPointUtil.hasInitPhone = false;
    }

    /**
     * Transfers, safe-box transfers and URL tasks are paused first, sync-dir and search work is
     * stopped next, and the three task managers are cleared last; H5 cookies, safe-box state and
     * rights state are reset before any of this.
     */
    public void stopTask(Activity activity) {
        //清除H5界面cookies
        H5WebViewMainActivity.clearCookies(activity.getApplicationContext());
        //重置SafeBoxGlobalManager
        SafeBoxGlobalManager.getInstance().reset();
        //重置权益
        FreeFlowRightsManager.getInstance().resetFreeRightsState();

        //清楚效果营销图标
        NotificationViewManager.getInstance(activity).updateNotification();

        BackupTaskManager.getInstance(activity).quit();
        RecoverManager.getInstance(activity).stop();
        //挂起所有任务
        TransferTaskManager.getInstance(activity).pauseAll(3);
        SafeBoxTransferTaskManager.getInstance(activity).pauseAll(3);
        UrlTaskManager.getInstance(activity).pauseAll();
        //停止同步盘的文件信息获取
        stopSyncDirFile(activity);
        //停止同步盘的扫描和上传
        SyncDirFileDataCenter.getInstance(ConfigUtil.getPhoneNumber(activity.getApplicationContext())).removeAll();
        // Each data center is fetched by the stored phone number, so removeAll reaches the
        // instance for the account being signed out.
        SearchDataCenter.getInstance(ConfigUtil.getPhoneNumber(activity.getApplicationContext())).removeAll();
        //清除所有的任务
        TransferTaskManager.getInstance(activity).clear();
        SafeBoxTransferTaskManager.getInstance(activity).clear();
        UrlTaskManager.getInstance(activity).clear();

        Md5Cache.getINSTANCE().interrupt();
        stopBackup(activity);
        WeChatBackupManager.getInstance().stop();
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(
                ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            tasksManagerLogic.quit();
        }

        //停止自动同步
        IAutoSyncLogic autoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(activity)
                .getLogicByInterfaceClass(IAutoSyncLogic.class);

        autoSyncLogic.clearAutoSyncInfo(activity);
        PhotoProgressManager.getInstance().setAutoBackTaskDeleteing(false);


        ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(
                ICalendarLogic.class);
        if(calendarLogic!=null){
            calendarLogic.release();
        }
        // SMS cancellation runs on its own thread. A pending state satisfies the first test, so
        // pending work is cancelled through BackupMsg; RestoreMsg is cancelled only while
        // restoring with no backup running or pending. The SMS backup status is set afterward in
        // every case.
        new Thread() {
            @Override
            public void run() {
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isPendding()) {
                    LogUtil.d(TAG, "quit method call backup msg cancel");
                    BackupMsg.getInstance().cancel();
                } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isPendding()) {
                    LogUtil.d(TAG, "quit method call restore msg cancel");
                    RestoreMsg.getInstance().cancel();
                }
                GlobalConfig.getInstance().setSmsBackupStatus(-2147483635);
            }
        }.start();
        NotifySMSDataChange.unregisterContentObserver(activity.getApplicationContext());
        PhotoProgressManager.getInstance().clearWaitStatus();
        // Photo backup status is set to a fixed code after the wait state is cleared; the exit and
        // login flags then mark the app as exited and no longer logged in.
        GlobalConfig.getInstance().setPhotoBackupStatus(
        		570425357);
        GlobalConfig.getInstance().setExitFlag(true);
        GlobalConfig.getInstance().setLoginFlag(false);
        GlobalConfig.getInstance().setDeleteContact(true);
        NotificationHelper.clearAll();
        ContactUtil.cancelOP(activity);
        ConfigUtil.LocalConfigUtil.putString(activity, "contacts_st", null);

        stopServices(activity);

        //清除账号中心的账号信息
        SysAccountMgr.delCaiyunAccount(activity);

        // Upgrade work is cancelled if that logic exists, then the shared thread runner, queued
        // MessageCenter messages and outstanding SDK requests are released last.
        IUpgradeLogic upgrdeLogic = (IUpgradeLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(IUpgradeLogic.class);
        if (upgrdeLogic != null) {
            upgrdeLogic.cancel();
        }

        ThreadRunner.release();

        MessageCenter.getInstance().cancelAll();
        MCloudApis.cancel();
    }
}
