/*
 * Keeps a screen of backup rows (album, contacts, SMS, calendar, apps, call log, plus the rows
 * driven by WeChatBackupConfig and MusicBackupConfig) in step with backup work, showing a status
 * label, a spinner icon and a red-dot badge for each row. Status arrives as Message codes in
 * handleStateMessage through the activity handler, which onCreate registers with
 * SmsProgressManager and BackupTaskManager and onDestroy removes again. onResume rebuilds the rows
 * from shared singletons such as GlobalConfig, PhotoProgressManager, ShowSMSUtil and
 * CallLogFileTransManager, and from preference keys combined with phoneNumber so that stored
 * counts and times belong to one account. Helpers like contactsBackupTime, setRedroundVisible and
 * handleSMSRed count local items in an AsyncTask and touch views only in onPostExecute. Row clicks
 * open detail screens for a result, going through a permission rationale dialog when a runtime
 * permission is missing, and onActivityResult refreshes rows by result code.
 */
package com.chinamobile.mcloud.client.ui.backup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.active.NotificationViewManager;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.calllog.CallLogFileTransManager;
import com.chinamobile.mcloud.client.logic.remind.RemindManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.reddot.RedDot;
import com.chinamobile.mcloud.client.ui.backup.calendar.SyncCalendarActivity;
import com.chinamobile.mcloud.client.ui.backup.contacts.ContactBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.contacts.contactContentObservers;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupStatusManager;
import com.chinamobile.mcloud.client.ui.backup.sms.MainSMSActivity;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatGuideDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BasicActivity for getHandler(), the handleStateMessage dispatch,
 * getLogicByInterfaceClass and the permission callbacks overridden below. initLogics is the only
 * place that fills mAutoSyncLogic, mCalendarLogic, mContactsLogic and taskLogic, and onResume and
 * handleStateMessage dereference them without null checks, so initLogics has to have run before
 * either is reached.
 */
@NBSInstrumented
public class NewCloudBackupActivity extends BasicActivity {

    /**
     * Log tag shared by the LogUtil and Logger calls in onResume, the two local-space checks and
     * handleSMSRed.
     */
    private static final String TAG = "newCloudBackupActivity";

    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;

    public NBSTraceUnit _nbs_trace;

    private TextView tvTips;

    /**
     * Spinner icons, one per row. startImageRotate makes one visible and starts the rotation;
     * stopImageRotate clears the animation and hides it, so a hidden icon means the row is idle.
     */
    private ImageView callLogImageView;

    private ImageView imageImageView;

    private ImageView contactsImageView;

    private ImageView appImageView;

    private ImageView calenderImageView;

    /**
     * Status labels, one per row. Depending on state they hold a percentage, a formatted
     * last-backup time with a fixed suffix, an in-progress, waiting or stopped string resource, a
     * fixed text, or an empty string.
     */
    private TextView imageProgressTextOrInformation;

    private TextView wechatProgressTextOrInformation;

    private TextView musicProgressTextOrInformation;

    private TextView smsProgressTextOrInformation;

    private TextView contactsProgressTextOrInformation;

    private TextView appProgressTextOrInformation;

    private TextView callLogProgressTextOrInformation;

    private TextView calenderProgressTextOrInformation;

    /**
     * Red-dot badges, one per row. Nearly every visibility change on these is paired with the
     * matching RedDot setter, so keep both in step when adding a new branch.
     */
    private ImageView imageIsWithoutBackup;

    private ImageView contactsIsWithoutBackup;

    private ImageView smsIsWithoutBackup;

    private ImageView calllogIsWithoutBackup;

    private ImageView wechatIsWithoutBackup;
    private ImageView musicIsWithoutBackup;

    /**
     * Shown or hidden by getInfiniteStorageLevel according to the rights level returned by
     * RightsProvideCenter.
     */
    private ImageView infiniteStorageLogo;

    /**
     * Request codes chosen by storagePermissionTips and switched on again in onPermissionsDenied;
     * the five values must stay distinct from each other for that switch to work.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final int REQUEST_PERMISSION_CAMERA = 11;
    private static final int REQUEST_PERMISSION_CALENDER = 12;
    private static final int REQUEST_PERMISSION_CONTACT = 13;
    private static final int REQUEST_PERMISSION_SMS = 14;

    private ILoginLogic iLoginLogic;

    /**
     * Path of an .apk file found by checkApkInstall. While it is non-null the app row shows the
     * install prompt; onActivityResult sets it back to null for result code 11015.
     */
    private String mCurrentInstallApkFile = null;

    /**
     * Directory that checkApkInstall lists when looking for restored .apk files.
     */
    private String apkDirPath = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT;

    /**
     * Asked for pending PICS and SOFT tasks and told to finish SOFT and CALLLOG tasks when those
     * rows complete.
     */
    private ITasksManagerLogic taskLogic;

    /**
     * Click guard. onClick ignores every row while this is false; each row case sets it to false
     * and onResume sets it back to true, so a quick second tap cannot open a second detail screen.
     */
    private boolean isOnlyOneActivity = true;

    /**
     * Top banner for local storage; checkLocalSpace shows or hides it, its close button hides it
     * and records the tip, and message 570425370 hides it.
     */
    private StorageSpaceTipView mActiveView;

    /**
     * Asked for a fresh pending-photo count over lsPICDirInfo in decideBackupPoint and in two
     * photo message cases.
     */
    private IAutoSyncLogic mAutoSyncLogic;

    private IContactsLogic mContactsLogic;

    private ICalendarLogic mCalendarLogic;

    /**
     * Registered on the RawContacts URI in onResume once READ_CONTACTS is granted and unregistered
     * in onDestroy; it is built with mHandler, which receives its messages.
     */
    private contactContentObservers contactObserver;

    /**
     * Created on first use in showSpactTipDlg and reused after that, so repeated space checks
     * reconfigure one dialog instead of making new ones.
     */
    private ConfirmDialog spactTipDlg;

    /**
     * Account number read in onCreate and again in isHTC. Most preference keys are built by
     * putting it before a fixed name, and the SMS time key puts it after, so every stored count
     * and time is per account.
     */
    private String phoneNumber = "";

    // 联系人内容观察者回调：103 隐藏联系人红点，104 显示联系人红点
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both checks are plain ifs, not else-if; after either one the code posts 536871022,
            // the same code that handleStateMessage answers by refreshing the contacts label
            // through contactsBackupTime.
            if (msg.what == 103) {
                contactsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setContact(false);
            }
            // The badge appears only if the stored contacts click time is earlier than
            // DateUtil.getZeroTime(), that is, if the row has not been clicked since that time.
            if (msg.what == 104 && isNotReadContactInDay()) {
                contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setContact(true);
            }
            MessageCenter.getInstance().sendEmptyMessage(536871022);
        }
    };


    /**
     * Builds a PermissionDialog that explains a permission request before asking for it. The
     * switch fills title, message, the permission array and the request code; the dialog button
     * then passes the code and permissions to PermissionHelper.requestPermissions and dismisses
     * the dialog. A permission outside the five cases keeps the fixed default strings, an empty
     * permission array and REQUEST_PERMISSION_STORAGE.
     */
    private void storagePermissionTips(String permission) {
        String title = "权限提示";
        String mssage = "用于存储云盘文件和备份手机内容";
        String[] permissions = new String[0];
        int resultCode = REQUEST_PERMISSION_STORAGE;
        // A String switch compares with equals, and a null permission argument would throw a
        // NullPointerException here.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = getResources().getString(R.string.storage_permisson_title_tips);
                mssage = getResources().getString(R.string.storage_permisson_title_content1);
                // Storage, calendar and contacts request read and write together; camera and SMS
                // request a single permission.
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE};
                resultCode = REQUEST_PERMISSION_STORAGE;
                break;
            case Manifest.permission.CAMERA:
                title = getResources().getString(R.string.camera_permisson_title_tips);
                mssage = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                resultCode = REQUEST_PERMISSION_CAMERA;
                break;
            case Manifest.permission.READ_CALENDAR:
                title = getResources().getString(R.string.permisson_title_tips);
                mssage = getResources().getString(R.string.permisson_title_content4);
                permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                resultCode = REQUEST_PERMISSION_CALENDER;
                break;
            case Manifest.permission.READ_CONTACTS:
                title = getResources().getString(R.string.permisson_title_tips);
                mssage = getResources().getString(R.string.permisson_title_content2);
                permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                resultCode = REQUEST_PERMISSION_CONTACT;
                break;
            case Manifest.permission.READ_SMS:
                title = getResources().getString(R.string.permisson_title_tips);
                mssage = getResources().getString(R.string.permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_SMS};
                resultCode = REQUEST_PERMISSION_SMS;
                break;
        }
        // Copied into final locals because the anonymous listener below captures them.
        final int finalResultCode = resultCode;
        final String[] finalPermissions = permissions;

        PermissionDialog permissionDialog = new PermissionDialog(this, title, mssage, new PermissionDialog
                .OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The request code picked above is what onPermissionsDenied switches on when the
                // user refuses.
                PermissionHelper.requestPermissions(NewCloudBackupActivity.this, "", finalResultCode, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Dispatcher for status messages; super runs first so the base class handles every message
     * too. Each case updates one row from msg.what plus its payload: arg1 usually carries a
     * percentage where exactly 100 means finished, the photo cases also use arg2 and an Integer in
     * obj, and the calendar case uses a Bundle. Many cases also read shared state such as
     * GlobalConfig's photo status or the per-account image_config_auto flag instead of trusting
     * the message alone.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // SMS progress. Online, arg1 of 100 switches the label to the last SMS backup time;
            // any other value shows it as a percentage, for example 42 as 42%, and clears the SMS
            // badge. Offline the label shows the waiting string and the badge is cleared.
            case -2147483638:
            case -2147483637:
                if (NetworkUtil.isNet(this)) {
                    if (msg.arg1 == 100) {
                        smsBackupTime();
                    } else {
                        smsProgressTextOrInformation.setText(msg.arg1 + "%");
                        smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                        smsIsWithoutBackup.setVisibility(View.GONE);
                        RedDot.setSMS(false);
                    }
                } else {
                    smsProgressTextOrInformation.setText(R.string.net_wait_app);
                    smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                    smsIsWithoutBackup.setVisibility(View.GONE);
                    RedDot.setSMS(false);
                }
                break;
            // These two codes only restore the last SMS backup time through smsBackupTime.
            case -2147483635:
            case -2147483633:
                smsBackupTime();
                break;
            // Both codes show the waiting string and clear the SMS badge without checking the
            // network.
            case -2147483613:
            case -2147483612:
                smsProgressTextOrInformation.setText(R.string.net_wait_app);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);
                break;
            // Calendar progress arrives as a float under the Bundle key cal_progress; with no
            // Bundle it stays 0 and is shown as 0.00%.
            case 303038473:
                if (NetworkUtil.isNet(this)) {
                    Bundle bundle = msg.getData();
                    float progress = 0;
                    if (bundle != null) {
                        progress = bundle.getFloat("cal_progress");
                    }
                    // The pattern has no digit before the point, so 0 formats as .00 and 42.5 as
                    // 42.50; the check below turns the bare .00 into 0.00.
                    DecimalFormat df = new DecimalFormat(".00");
                    String strProgress = df.format(progress);
                    // Exact float comparison, so only a progress of exactly 100 stops the spinner
                    // and shows the last sync time.
                    if (progress == 100) {
                        stopImageRotate(calenderImageView);
                        calendarBackupTime();
                    } else {
                        startImageRotate(calenderImageView);
                        if (strProgress.equals(".00")) {
                            strProgress = "0.00";
                        }
                        calenderProgressTextOrInformation.setText(strProgress + "%");
                        calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }

                } else {
                    stopImageRotate(calenderImageView);
                    calenderProgressTextOrInformation.setText(R.string.net_wait_app);
                    calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            // This code and the three that follow all end the same way: the calendar spinner stops
            // and calendarBackupTime picks the label.
            case 303038474:
                stopImageRotate(calenderImageView);
                calendarBackupTime();
                break;
            case 303038475:
                stopImageRotate(calenderImageView);
                calendarBackupTime();
                break;
            case 303038476:
                stopImageRotate(calenderImageView);
                calendarBackupTime();
                break;
            // Same formatting and finished check as the Bundle case, but progress is read from
            // mCalendarLogic.getPendingProgress() instead of the message.
            case 303038477:
                if (NetworkUtil.isNet(this)) {
                    if (mCalendarLogic.getPendingProgress() == 100) {
                        stopImageRotate(calenderImageView);
                        calendarBackupTime();
                    } else {
                        DecimalFormat df = new DecimalFormat(".00");
                        String strProgress = df.format(mCalendarLogic.getPendingProgress());
                        startImageRotate(calenderImageView);
                        if (strProgress.equals(".00")) {
                            strProgress = "0.00";
                        }

                        calenderProgressTextOrInformation.setText(strProgress + "%");
                        calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(calenderImageView);
                    calenderProgressTextOrInformation.setText(R.string.net_wait_app);
                    calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            // Same handling as the previous case, only with the spinner started before the
            // formatting.
            case 303038478:
                if (NetworkUtil.isNet(this)) {
                    if (mCalendarLogic.getPendingProgress() == 100) {
                        stopImageRotate(calenderImageView);
                        calendarBackupTime();
                    } else {
                        startImageRotate(calenderImageView);
                        DecimalFormat df = new DecimalFormat(".00");
                        String strProgress = df.format(mCalendarLogic.getPendingProgress());
                        if (strProgress.equals(".00")) {
                            strProgress = "0.00";
                        }
                        calenderProgressTextOrInformation.setText(strProgress + "%");
                        calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(calenderImageView);
                    calenderProgressTextOrInformation.setText(R.string.net_wait_app);
                    calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            case 303038481:
                stopImageRotate(calenderImageView);
                calendarBackupTime();
                break;
            // Album stop handling. With image_config_auto on, every path ends on the stopped text:
            // the first two checks set a text, and then both remaining branches of the if/else
            // below overwrite it with backed_stop. With auto off, the label becomes the free-data
            // tip when FreeFlowRightsManager reports the rights, otherwise the closed text.
            case 335544326: {
                TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
                if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425358
                        && ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                        "image_config_auto")) {
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                }
                // Checks for the two photo statuses that handleStateMessage also treats as running
                // progress, 570425347 and 570425351.
                if ((GlobalConfig.getInstance().getPhotoBackupStatus() == 570425347
                        || GlobalConfig.getInstance().getPhotoBackupStatus() == 570425351)
                        && ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                        "image_config_auto")) {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                }
                // With auto off, the free-data tip takes the place of the closed text whenever the
                // free-flow rights exist; the same choice is repeated in several places in this
                // class.
                if (!ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                        "image_config_auto")) {
                    if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                        imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                    } else {
                        imageProgressTextOrInformation.setText(R.string.backed_close);
                    }
                } else if (item != null && (item.getAction() == TaskEnum.TaskAction.RESTORE
                        || item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO)) {
                    stopImageRotate(imageImageView);
                    ConfigUtil.getAutoBackupWifiSet(this);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                } else {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                }
                // Independent of the photo row: a running SMS backup or restore is shown as
                // waiting at this point.
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isRestoring()) {
                    smsProgressTextOrInformation.setText(R.string.net_wait_app);
                    smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            }
            // App backup or restore progress in arg1. At exactly 100 only the spinner stops and
            // the label keeps its last text; other values show the percentage, and offline shows
            // the waiting string.
            case 385875969:
            case 385875970:
                if (NetworkUtil.isNet(this)) {
                    if (msg.arg1 == 100) {
                        stopImageRotate(appImageView);
                    } else {
                        startImageRotate(appImageView);
                        appProgressTextOrInformation.setText(msg.arg1 + "%");
                        appProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(appImageView);
                    appProgressTextOrInformation.setText(R.string.net_wait_app);
                    appProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            // Completion path for the app row: shows the last app backup time, finishes the SOFT
            // task and clears notification id 6.
            case 385875973:
                stopImageRotate(appImageView);
                appBackupTime();
                taskLogic.finishTask(TaskEnum.TaskActionType.SOFT);
                NotificationHelper.clearById(6);
                break;
            // Second completion path: checkApkInstall may switch the label to the install prompt,
            // notification id 7 is cleared, and menu_app_the_creat_time is set to true, which
            // keeps onActivityResult for result 11015 from overwriting the label with
            // appBackupTime.
            case 385875974:
                stopImageRotate(appImageView);
                checkApkInstall();
                taskLogic.finishTask(TaskEnum.TaskActionType.SOFT);
                NotificationHelper.clearById(7);
                ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_app_the_creat_time", true);
                break;
            // Shows the app row as waiting for the network and stops its spinner.
            case 385875984:
                stopImageRotate(appImageView);
                appProgressTextOrInformation.setText(R.string.net_wait_app);
                appProgressTextOrInformation.setVisibility(View.VISIBLE);
                break;
            // Refreshes the photo count and red dots, offers the guide dialog, then runs both
            // space checks on a worker thread; those checks post their view changes back through
            // getHandler(), so they are the only UI-facing parts of that Runnable.
            case 419430424:
                decideBackupPoint(true);
                showWeChatBackupGuideDialog();
                ThreadRunner.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        checkLocalSpace();
                        checkLocalSpaceDlg();
                    }
                });
                break;
            // 536871022 recomputes the contacts label, 536871028 reruns the SMS and contacts
            // red-dot pass, and 536871029 rebuilds the contacts row from the stored counts.
            case 536871022:
                contactsBackupTime();
                break;
            case 536871028:
                setRedroundVisible();
                break;
            case 536871029:
                getLocalContactsNum();
                break;
            // With auto on, the label changes to the backed-up text; with auto off, mAutoSyncLogic
            // is asked for a fresh pending count over the directories that onResume loaded into
            // lsPICDirInfo.
            case 570425345:
                if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto")) {
                    stopImageRotate(imageImageView);
                    imageBackupTime();
                } else {
                    mAutoSyncLogic.getBackupCount(lsPICDirInfo);
                }
                break;
            // Photo progress with arg1 as a percentage. The cast below needs msg.obj to be a
            // non-null Integer, or unboxing throws. Offline, the spinner stops and the stopped
            // text is shown.
            case 570425347:
                if (NetworkUtil.isNet(this)) {
                    if (msg.arg1 == 100) {
                        stopImageRotate(imageImageView);
                        imageBackupTime();
                    } else {
                        if ((Integer) msg.obj - msg.arg2 > 9999) {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                break;
            // Sets isHandBackupImage so the next 570425367 pending count is stored as the album
            // red-dot baseline; onResume clears it again. The completion notification receives
            // arg1 + arg2 and arg1, and a fresh pending count is requested.
            case 570425349:
                // 手动备份完成
                isHandBackupImage = true;
                stopImageRotate(imageImageView);
                imageBackupTime();
                mAutoSyncLogic.getBackupCount(lsPICDirInfo);
                NotificationViewManager.getInstance(this).updateNotificationBackupOk(msg.arg1 + msg.arg2, msg.arg1);
                break;
            // Like 570425347, but also pushes arg1 to the notification. Offline, the notification
            // shows the waiting string with PhotoProgressManager's current count.
            case 570425351:
                if (NetworkUtil.isNet(this)) {
                    NotificationViewManager.getInstance(this).updateNotificationProgress("手动备份", msg.arg1);
                    if (msg.arg1 == 100) {
                        stopImageRotate(imageImageView);
                        imageBackupTime();
                    } else {
                        if ((Integer) msg.obj - msg.arg2 > 9999) {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    int count = PhotoProgressManager.getInstance().getCount();
                    NotificationViewManager.getInstance(this).updateNotificationWait(getString(R.string
                            .net_wait_app), count);
                }
                break;
            case 570425357:
                // 自动、手动备份完成
                stopImageRotate(imageImageView);
                imageBackupTime();
                NotificationViewManager.getInstance(this).updateNotificationBackupOk(msg.arg1 + msg.arg2, msg.arg1);
                // Stores the current wall-clock time in milliseconds as the last image backup time
                // after updating the notification.
                ConfigUtil.setLastBackupImageTime(this, System.currentTimeMillis());
                break;
            // Auto photo progress. With auto on, the network test follows the Wi-Fi-only setting;
            // a remaining count (obj minus arg2) of zero or arg1 of 100 shows the backed-up label,
            // otherwise the in-progress text, and no usable network shows the startImageBackupText
            // result plus a waiting notification. With auto off and arg1 above zero, the row shows
            // the closed or free-data text, the daily badge and a pre-backup notification for obj
            // minus arg2; arg1 of zero or less falls back to imageBackupTime.
            case 570425358:
                if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto")) {
                    boolean isAutoBackUpWifi = ConfigUtil.getAutoBackupWifiSet(this);
                    // && binds tighter than ||, so this reads (wifiOnly && Wi-Fi connected) ||
                    // (!wifiOnly && any network).
                    if (isAutoBackUpWifi && NetworkUtil.isWifiConn(this) || !isAutoBackUpWifi && NetworkUtil
                            .checkNetwork(this)) {
                        if (((Integer) msg.obj - msg.arg2) != 0 && msg.arg1 != 100) {
                            if ((Integer) msg.obj - msg.arg2 > 9999) {
                                imageProgressTextOrInformation.setText(R.string.backed_ing);
                            } else {
                                imageProgressTextOrInformation.setText(R.string.backed_ing);
                            }
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        } else {
                            stopImageRotate(imageImageView);
                            imageBackupTime();
                        }
                        NotificationViewManager.getInstance(this).updateNotificationProgress("自动备份",
                                msg.arg1);
                    } else {
                        stopImageRotate(imageImageView);
                        startImageBackupText();
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        int count = PhotoProgressManager.getInstance().getCount();
                        NotificationViewManager.getInstance(this).updateNotificationWait("等待wifi", count);
                    }
                } else if (msg.arg1 > 0) {
                    stopImageRotate(imageImageView);
                    int count = (Integer) msg.obj - msg.arg2;
                    if (count > 9999) {
                        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                            imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_close);
                        }
                    } else {
                        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                            imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_close);
                        }
                    }
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    if (isNotReadAlbumInDay()) {
                        imageIsWithoutBackup.setVisibility(View.VISIBLE);
                        RedDot.setAlbum(true);
                    }
                    NotificationViewManager.getInstance(this).updateNotificationPreBackup(count);
                } else {
                    stopImageRotate(imageImageView);
                    imageBackupTime();
                    NotificationViewManager.getInstance(this).updateNotification();
                }
                break;
            // Album pause path. With auto on, the label first follows startImageBackupText; then a
            // running manual status or a pending RESTORE or BACKUP task forces the stopped text.
            // The waiting notification is updated only when a pending task exists and its action
            // is not RESTORE.
            case 570425359: {
                TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
                if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                        "image_config_auto")) {
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                ConfigUtil.getAutoBackupWifiSet(this);
                String stopText = getString(R.string.backed_stop);
                if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425347
                        || GlobalConfig.getInstance().getPhotoBackupStatus() == 570425351
                        || item != null && (item.getAction() == TaskEnum.TaskAction.RESTORE
                        || item.getAction() == TaskEnum.TaskAction.BACKUP)) {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(stopText);
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                // A null item skips the notification, so with no pending PICS task the
                // notification keeps its previous content.
                if (item != null && item.getAction() != TaskEnum.TaskAction.RESTORE) {
                    int count = PhotoProgressManager.getInstance().getCount();
                    NotificationViewManager.getInstance(this).updateNotificationWait(stopText, count);
                }
                break;
            }
            // arg1 is a pending photo count. menu_image_small_red_num is the baseline: it is
            // overwritten only after a manual backup completed during this visit, and with auto
            // off a count that differs from it lights the album badge (subject to the daily click
            // check) when none of the three running photo statuses is active.
            case 570425367: {
                // 自动备份前的待备份数量
                int waitCount = msg.arg1;
                if (waitCount > 0) {
                    NotificationViewManager.getInstance(this).updateNotificationPreBackup(waitCount);
                }
                if (isHandBackupImage) {
                    ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "menu_image_small_red_num", waitCount);
                }
                int menuRedNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "menu_image_small_red_num");
                // With auto on, the badge and menu flag are cleared no matter what the count is.
                if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto")) {
                    ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
                    imageIsWithoutBackup.setVisibility(View.GONE);
                    RedDot.setAlbum(false);
                } else if (waitCount != menuRedNum
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425358
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425347
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425351) {
                    if (isNotReadAlbumInDay()) {
                        imageIsWithoutBackup.setVisibility(View.VISIBLE);
                        RedDot.setAlbum(true);
                    } else {
                        imageIsWithoutBackup.setVisibility(View.GONE);
                        RedDot.setAlbum(false);
                    }
                } else {
                    // Counts match, or a photo backup runs: the menu flag becomes the negation of
                    // Preferences' getIsClickAlbum().
                    ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time",
                            !Preferences.getInstance(this).getIsClickAlbum());
                }
                MessageCenter.getInstance().sendEmptyMessage(536871022);

                // The label is changed only when no photo status from 570425358, 570425347,
                // 570425351 or 570425359 is set, nothing waits in PhotoProgressManager, and the
                // per-account no-space flag is off. A nonzero count shows the closed or free-data
                // text (auto off) and the daily badge; zero shows the backed-up label.
                if (GlobalConfig.getInstance().getPhotoBackupStatus() != 570425358
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425347
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425351
                        && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425359
                        && !PhotoProgressManager.getInstance().isWait()
                        && !ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.mixKeyWithNumber(this,
                        "image_config_no_space"))) {
                    if (waitCount != 0) {
                        stopImageRotate(imageImageView);
                        if (!ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                                "image_config_auto")) {
                            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                                imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                            } else {
                                imageProgressTextOrInformation.setText(R.string.backed_close);
                            }
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }

                        if (isNotReadAlbumInDay()) {
                            imageIsWithoutBackup.setVisibility(View.VISIBLE);
                            RedDot.setAlbum(true);
                        }

                    } else {
                        // Returning here skips only imageBackupTime, because the break is the next
                        // statement of this case.
                        if (LocalFileTable.getUnUploadManualBackupFilesCount(this) > 0)
                            return;
                        imageBackupTime();
                    }
                }
                break;
            }
            case 570425370:
                mActiveView.setVisibility(View.GONE);
                break;
            case 570425371:
                NotificationViewManager.getInstance(this).updateNotification();
                break;
            // Resets the shared photo state: status 570425345, progress 0, count 0, task type -1.
            // A waiting RESTORE is cleared as well, while any other waiting action stays in
            // PhotoProgressManager.
            case 671088642:
                GlobalConfig.getInstance().setPhotoBackupStatus(570425345);
                PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
                PhotoProgressManager.getInstance().setCount(0);
                PhotoProgressManager.getInstance().setTaskType(-1);
                //清除
                if (PhotoProgressManager.getInstance().getWaitAction() == TaskEnum.TaskAction.RESTORE) {
                    PhotoProgressManager.getInstance().clearWaitStatus();
                }

                break;
            // The row tied to WeChatBackupConfig shows a fixed text for each of these codes.
            case 1224736768:
                wechatProgressTextOrInformation.setText("备份中");
                break;
            case 1224736769:
                wechatProgressTextOrInformation.setText("备份中");
                break;
            case 1224736770:
                wechatProgressTextOrInformation.setText("备份暂停");
                break;
            case 1224736771:
                wechatProgressTextOrInformation.setText("已备份");
                break;
            // Shows an empty label until WeChatBackupConfig has stored success info, then the
            // backed-up text.
            case 1224736773:
                if (TextUtils.isEmpty(WeChatBackupConfig.getBackupSucceedInfo(this))) {
                    wechatProgressTextOrInformation.setText("");
                } else {
                    wechatProgressTextOrInformation.setText("已备份");
                }
                break;
            case 1224736774:
                wechatProgressTextOrInformation.setText("备份失败");
                break;
            // Cloud contacts count in arg1. A negative count skips the comparison and just
            // recomputes the label. Otherwise the cloud count is stored right away, while the
            // local count is read in doInBackground, so contacts_last_local_num is written later
            // in onPostExecute.
            case 1342177284: {
                stopImageRotate(contactsImageView);
                final int cloudCount = msg.arg1;
                if (cloudCount >= 0) {
                    ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_cloud_num", cloudCount);
                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... voids) {
                            int local_num = ContactUtil.getLocalContactNum(NewCloudBackupActivity.this);
                            return local_num;
                        }

                        @Override
                        protected void onPostExecute(Integer localCount) {
                            super.onPostExecute(localCount);
                            ConfigUtil.LocalConfigUtil.putInt(NewCloudBackupActivity.this, phoneNumber + "contacts_last_local_num", localCount);
                            // Example: local 120 and cloud 100 give 20 > 0, so while no contacts
                            // job runs the row shows the waiting text and maybe the badge; local
                            // 100 and cloud 100 fall to contactsBackupTime.
                            if (localCount - cloudCount > 0) {
                                if (!mContactsLogic.getContactsRunning()) {
                                    // Reads both stored numbers back; if either is negative the
                                    // label is blanked instead of showing the waiting text.
                                    if (!(ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity.this,
                                            phoneNumber + "contacts_last_local_num") < 0 || ConfigUtil
                                            .LocalConfigUtil.getInt(NewCloudBackupActivity.this, phoneNumber + "contacts_last_cloud_num") <
                                            0)) {
                                        contactsProgressTextOrInformation.setText(R.string.backed_wait);
                                        contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                                        if (isNotReadContactInDay()) {
                                            contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                                            RedDot.setContact(true);
                                        }
                                    } else {
                                        contactsProgressTextOrInformation.setText("");
                                        contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (!mContactsLogic.getContactsRunning())
                                    contactsBackupTime();
                            }
                        }
                    }.execute();
                } else {
                    contactsBackupTime();
                }
                break;
            }
            // Requests a new cloud count from ContactUtil with getHandler() as the reply target.
            case 1342177291:
                updateCloudNum();
                break;
            // Acts only while ContactUtil's op state is 1 or 2. arg1 of 100 recomputes the label;
            // otherwise only state 1 shows the in-progress text, and state 2 leaves the label as
            // it is.
            case 1342177292:
                // 通讯录备份进度信息
                if (ContactUtil.getConatctsOpState() == 1 || ContactUtil.getConatctsOpState() == 2) {
                    if (msg.arg1 == 100) {
                        contactsBackupTime();
                    } else {
                        if (ContactUtil.getConatctsOpState() == 1) {
                            contactsProgressTextOrInformation.setText(R.string.backed_ing);
                            contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // Three codes end a contacts job the same way: spinner stopped, label recomputed.
            case 1342177298:
                stopImageRotate(contactsImageView);
                contactsBackupTime();
                break;
            case 1342177299:
                stopImageRotate(contactsImageView);
                contactsBackupTime();
                break;
            case 1342177315:
                stopImageRotate(contactsImageView);
                contactsBackupTime();
                break;
            // Call log completion: shows the last backup time, finishes the CALLLOG task and
            // clears notification 205.
            case 1442840581:
                stopImageRotate(callLogImageView);
                callLogBackupTime();
                taskLogic.finishTask(TaskEnum.TaskActionType.CALLLOG);
                NotificationHelper.clearById(205);
                break;
            // Same as the previous case except that the label is not updated.
            case 1442840582:
                stopImageRotate(callLogImageView);
                taskLogic.finishTask(TaskEnum.TaskActionType.CALLLOG);
                NotificationHelper.clearById(205);
                break;
            default:
                break;
        }

    }

    /**
     * Returns false for the base class's lock-screen query on this screen.
     */
    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    /**
     * phoneNumber is read before initView and the handler registrations, so every key built
     * afterwards is per account. The handler added here to SmsProgressManager and
     * BackupTaskManager is removed in onDestroy. The AutoSyncSetting reload runs on a new thread,
     * so onResume may read AutoSyncSetting before the reload completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NewCloudBackupActivity.class.getName());
        super.onCreate(savedInstanceState);
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        Preferences.getInstance(this).putIsClickBackUpFirst(false);
        setContentView(R.layout.activity_new_telephony_backup);
        initView();
        // Progress from SmsProgressManager reaches handleStateMessage through this handler.
        SmsProgressManager.getInstance().setHandler(getHandler());
        BackupTaskManager.getInstance(this).addHandler(NewCloudBackupActivity.class, getHandler());
        // Reloading in the background keeps file and preference reads off the UI thread during
        // creation.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                AutoSyncSetting.getInstance().reloadSetting(NewCloudBackupActivity.this);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Undoes the onResume observer registration and both onCreate handler registrations before
     * super, so no content change or progress callback targets this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
            contactObserver = null;
        }
        SmsProgressManager.getInstance().removeHandler(getHandler());
        BackupTaskManager.getInstance(this).removeHandler(NewCloudBackupActivity.class);
        super.onDestroy();
    }

    /**
     * 更新联系人备份状态
     */
    private void contactsBackupTime() {

        // Counts local contacts in doInBackground, then compares with the stored cloud count. When
        // no contacts operation time is stored, local <= cloud and contacts_change is false, the
        // label reads the fixed pending text unless a job runs. Otherwise -1 blanks it, and local
        // <= cloud with no running job shows stopped when offline or the backed-up text when
        // contacts_last_text holds one of two fixed strings. local > cloud outside the first case
        // leaves the label unchanged.
        new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object... objects) {
                int local_num = ContactUtil.getLocalContactNum(NewCloudBackupActivity.this);
                return local_num;
            }

            @Override
            protected void onPostExecute(Integer local_num) {
                super.onPostExecute(local_num);
                int cloud_num = ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity.this, phoneNumber +
                        "contacts_last_cloud_num");
                // The operation time is read from the per-account key; 0 means no contacts
                // operation has been stored for this account.
                if (ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this, phoneNumber +
                        "contacts_the_lastest_operate_time") == 0 && local_num <= cloud_num && !ConfigUtil
                        .LocalConfigUtil.getBoolean(NewCloudBackupActivity.this, "contacts_change")) {
                    if (cloud_num >= local_num && !mContactsLogic.getContactsRunning()) {
                        if (ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this, phoneNumber +
                                "contacts_the_lastest_operate_time") == 0) {
                            contactsProgressTextOrInformation.setText("待备份");
                            contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                    } else if (mContactsLogic.getContactsRunning()) {
                        contactsProgressTextOrInformation.setText(R.string.backed_ing);
                        contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                    } else {
                        contactsProgressTextOrInformation.setText("");
                    }
                } else {
                    // -1 is the result treated here as an unusable local count, and the label is
                    // blanked.
                    if (local_num == -1) {
                        contactsProgressTextOrInformation.setText("");
                    } else {
                        if (local_num <= cloud_num && !mContactsLogic
                                .getContactsRunning()) {

                            if (!NetworkUtil.isNetworkConected(BaseApplication.getInstance())) {
                                contactsProgressTextOrInformation.setText(R.string.backed_stop);
                            } else if ("上次备份".equals(ConfigUtil.LocalConfigUtil.getString(NewCloudBackupActivity.this,
                                    phoneNumber + "contacts_last_text", ""))) {
                                contactsProgressTextOrInformation.setText("已备份");
                            } else if ("上次同步".equals(ConfigUtil.LocalConfigUtil.getString(NewCloudBackupActivity.this,
                                    phoneNumber + "contacts_last_text", ""))) {
                                contactsProgressTextOrInformation.setText("已备份");
                            }
                            contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }.execute();
    }

    /**
     * With calendar auto sync off, shows the last sync time formatted by DateUtil.formatTime3 with
     * a fixed suffix, or hides the label when that time is 0 or negative. With auto sync on, the
     * label is emptied but its visibility is left as it was.
     */
    private void calendarBackupTime() {
        boolean isAutoSync = CalSyncCfg.getInstance().getAutoSync(this);
        if (!isAutoSync) {
            long lastAutoSyncTime = CalSyncCfg.getInstance().getLastSyncTime(this);
            if (lastAutoSyncTime <= 0) {
                calenderProgressTextOrInformation.setVisibility(View.GONE);
            } else {
                calenderProgressTextOrInformation.setText(DateUtil.formatTime3(CalSyncCfg.getInstance().getLastSyncTime(this)) + "同步");
                calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
        } else {
            calenderProgressTextOrInformation.setText("");
        }
    }

    /**
     * Does nothing until a last photo backup time is stored. Then the text depends on whether the
     * fixed sync ID used with getPICLocalPathList in onResume is enabled in AutoSyncSetting:
     * enabled shows the backed-up text, otherwise the free-data tip or the closed text.
     */
    private void imageBackupTime() {
        long imageTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time");
        if (imageTime != 0) {
            if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")) {
                imageProgressTextOrInformation.setText("已备份");
            } else if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_close);
            }
            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A stored time of 0 hides the label; any other value shows it formatted with a fixed suffix
     * and clears the SMS badge. Unlike most keys here, phoneNumber comes after the fixed name.
     */
    private void smsBackupTime() {
        long smsTime = ConfigUtil.LocalConfigUtil.getLong(this, "sms_the_lastest_operate_time" + phoneNumber);

        if (smsTime == 0) {
            smsProgressTextOrInformation.setVisibility(View.GONE);
        } else {
            smsProgressTextOrInformation.setText(DateUtil.formatTime3(ConfigUtil.LocalConfigUtil
                    .getLong(this, "sms_the_lastest_operate_time" + phoneNumber)) + "备份");
            smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
        }
    }

    /**
     * The badge follows the shared call_log_has_enter_page flag, which onClick sets when the call
     * log row is opened. A stored time of 0 shows the fixed pending text instead of hiding the
     * label.
     */
    private void callLogBackupTime() {
        if (!SharedPreferenceFamilyUtil.getBoolean("call_log_has_enter_page", false)) {
            calllogIsWithoutBackup.setVisibility(View.VISIBLE);
        } else {
            calllogIsWithoutBackup.setVisibility(View.GONE);
        }

        long callLogTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_call_log_backup_time");
        if (callLogTime == 0) {
            callLogProgressTextOrInformation.setText("待备份");
            callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
        } else {
            callLogProgressTextOrInformation.setText(DateUtil.formatTime3(ConfigUtil.LocalConfigUtil
                    .getLong(this, phoneNumber + "last_call_log_backup_time")) + "备份");
            callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the app label while no app backup time is stored, otherwise shows the formatted time
     * with a fixed suffix.
     */
    private void appBackupTime() {
        long appTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_applications_backup_time");
        if (appTime == 0) {
            appProgressTextOrInformation.setVisibility(View.GONE);
        } else {
            appProgressTextOrInformation.setText(DateUtil.formatTime3(ConfigUtil.
                    LocalConfigUtil.getLong(this, phoneNumber + "last_applications_backup_time")) + "备份");
            appProgressTextOrInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The linear interpolator gives a constant spin speed. The view is made visible even when the
     * animation resource returns null, so the icon can appear without turning.
     */
    private void startImageRotate(final ImageView imageView) {
        Animation rotate = AnimationUtils.loadAnimation(this,
                R.anim.backuping_image);
        LinearInterpolator lin = new LinearInterpolator();
        if (rotate != null) {
            rotate.setInterpolator(lin);
            imageView.startAnimation(rotate);
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the animation only when the resource loads, but hides the view in every case; callers
     * use it both to stop a spinner and to keep an idle one hidden.
     */
    private void stopImageRotate(final ImageView imageView) {
        Animation rotate = AnimationUtils.loadAnimation(this,
                R.anim.backuping_image);
        LinearInterpolator lin = new LinearInterpolator();
        if (rotate != null) {
            rotate.setInterpolator(lin);
            imageView.clearAnimation();
        }
        imageView.setVisibility(View.GONE);
    }

    // 手动备份完成后置为 true，此后收到的待备份数量会被记录
    private Boolean isHandBackupImage = false;

    /**
     * Rebuilds each row from shared state in a fixed order. The photo section sets
     * isManualBackupState, which together with Wi-Fi and the auto flag decides backImage, and
     * backImage decides whether decideBackupPoint requests a fresh photo count. isHTC runs after
     * the calendar block so its hiding is not undone there. super.onResume is called only after
     * all view updates.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewCloudBackupActivity.class.getName());
        LogUtil.d(TAG, "onResume start:" + System.currentTimeMillis());
        // Checked on every resume, so the observer is registered on the first resume after
        // READ_CONTACTS is granted; the null check keeps it to a single registration until
        // onDestroy.
        if (this.contactObserver == null && PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
            this.contactObserver = new contactContentObservers(this, mHandler);
            registerContentObservers();
        }
        // Clears the manual-backup marker, so only a manual completion seen during this visit
        // updates the album red-dot baseline in the 570425367 case.
        isHandBackupImage = false;

        // lsPICDirInfo is replaced when this thread finishes; until then readers, including
        // decideBackupPoint at the end of this method, see the previous list, which starts empty.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                lsPICDirInfo = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
            }
        });

        // Reopens the row clicks that onClick locked when a detail screen was launched.
        isOnlyOneActivity = true;
        // With auto backup off in WeChatBackupConfig, the label shows the free-data tip or a fixed
        // not-enabled text and the badge follows the daily click check. With it on, the badge
        // shows until the backup page has been entered, and status values 2, 3 and 4 set the
        // label.
        if (!(WeChatBackupConfig.hasOpenAutoBackup(this))) {
            this.wechatProgressTextOrInformation.setVisibility(View.VISIBLE);
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                this.wechatProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
            } else {
                this.wechatProgressTextOrInformation.setText("未开启");
            }
            if (isNotReadWechatInDay()) {
                wechatIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setWechat(true);
            } else {
                wechatIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setWechat(false);
            }
        } else {
            if (WeChatBackupConfig.hasEnterBackupPage(this)) {
                wechatIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setWechat(false);
            } else {
                wechatIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setWechat(true);
            }
            // Status 2 also hides the badge; statuses 3 and 4 change only the text.
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == 2) {
                wechatProgressTextOrInformation.setText("备份中");
                wechatIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setWechat(false);
            }
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == 3) {
                wechatProgressTextOrInformation.setText("备份暂停");
            }
            if (WeChatBackupStatusManager.getInstance().getBackupStatus() == 4) {
                if (TextUtils.isEmpty(WeChatBackupConfig.getBackupSucceedInfo(this))) {
                    wechatProgressTextOrInformation.setText("");
                } else {
                    wechatProgressTextOrInformation.setText("已备份");
                }
            }
        }
        // Same scheme for MusicBackupConfig. Status 1 shows the backed-up text once success info
        // exists and the in-progress text before that; status 4 without success info shows the
        // paused text.
        if (!(MusicBackupConfig.hasOpenAutoBackup(this))) {
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                this.musicProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
            } else {
                this.musicProgressTextOrInformation.setText("未开启");
            }
            if (isNotReadMusicInDay()) {
                musicIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setMusic(true);
            } else {
                musicIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setMusic(false);
            }
        } else {
            if (MusicBackupConfig.hasEnterBackupPage(this)) {
                musicIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setMusic(false);
            } else {
                musicIsWithoutBackup.setVisibility(View.VISIBLE);
                RedDot.setMusic(true);
            }
            // Statuses 2 and 1 both hide the badge, which otherwise follows hasEnterBackupPage.
            if (MusicBackupStatusManager.getInstance().getBackupStatus() == 2) {
                musicProgressTextOrInformation.setText("备份中");
                musicIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setMusic(false);
            } else if (MusicBackupStatusManager.getInstance().getBackupStatus() == 1) {
                if (TextUtils.isEmpty(MusicBackupConfig.getBackupSucceedInfo(this))) {
                    musicProgressTextOrInformation.setText("备份中");
                } else {
                    musicProgressTextOrInformation.setText("已备份");
                }
                musicIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setMusic(false);
            } else if (MusicBackupStatusManager.getInstance().getBackupStatus() == 3) {
                musicProgressTextOrInformation.setText("备份暂停");
            } else if (MusicBackupStatusManager.getInstance().getBackupStatus() == 4) {
                if (TextUtils.isEmpty(MusicBackupConfig.getBackupSucceedInfo(this))) {
                    musicProgressTextOrInformation.setText("备份暂停");
                } else {
                    musicProgressTextOrInformation.setText("已备份");
                }

            }
        }
        // Statuses 385875971 and 385875972 are handled identically: online they show
        // ApplicationProgressManager's percentage with the spinner, offline the waiting string.
        if (GlobalConfig.getInstance().getmApplicationStatus() == 385875971) {// 备份软件
            if (NetworkUtil.isNet(this)) {
                appProgressTextOrInformation.setText(ApplicationProgressManager.getInstance().getPorgress() + "%");
                appProgressTextOrInformation.setVisibility(View.VISIBLE);
                startImageRotate(appImageView);
            } else {
                stopImageRotate(appImageView);
                appProgressTextOrInformation.setText(R.string.net_wait_app);
                appProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
        }
        if (GlobalConfig.getInstance().getmApplicationStatus() == 385875972) {// 恢复软件
            if (NetworkUtil.isNet(this)) {
                appProgressTextOrInformation.setText(ApplicationProgressManager.getInstance().getPorgress() + "%");
                appProgressTextOrInformation.setVisibility(View.VISIBLE);
                startImageRotate(appImageView);
            } else {
                stopImageRotate(appImageView);
                appProgressTextOrInformation.setText(R.string.net_wait_app);
                appProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
        }
        // 385875984 shows waiting only while a SOFT task is still pending in taskLogic.
        if (GlobalConfig.getInstance().getmApplicationStatus() == 385875984
                && taskLogic.hasTask(TaskEnum.TaskActionType.SOFT) != null) {
            stopImageRotate(appImageView);
            appProgressTextOrInformation.setText(R.string.net_wait_app);
            appProgressTextOrInformation.setVisibility(View.VISIBLE);
        }

        // The four call log statuses checked here show in-progress or paused texts; for the first
        // two the text depends on the network.
        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840579) {
            if (NetworkUtil.isNet(this)) {
                callLogProgressTextOrInformation.setText("备份中");
                callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                callLogProgressTextOrInformation.setText("备份暂停");
                callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
        }

        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840580) {
            if (NetworkUtil.isNet(this)) {
                callLogProgressTextOrInformation.setText("恢复中");
                callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                callLogProgressTextOrInformation.setText("恢复暂停");
                callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
            }

        }

        // 1442840592 keeps the backup-paused text and 1442840599 switches to restore-paused.
        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840592 ||
                CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840599) {
            String showTxt = "备份暂停";
            if (CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840592) {
                showTxt = "恢复暂停";
            }
            callLogProgressTextOrInformation.setText(showTxt);
            callLogProgressTextOrInformation.setVisibility(View.VISIBLE);
        }

        // Any status other than those four falls back to callLogBackupTime for the time label and
        // badge.
        if (CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840579 &&
                CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840580 &&
                CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840592 &&
                CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840599) {
            callLogBackupTime();
        }

        // SMS row. A running or pending backup, or the stored is_waiting_of_autobackup flag, shows
        // a percentage online and the waiting string offline; the badge and the SMS menu flag are
        // cleared in all of these cases.
        boolean isWaitingAutoBackup = ConfigUtil.LocalConfigUtil.getBoolean(NewCloudBackupActivity.this, "is_waiting_of_autobackup");
        LogUtil.i(TAG, "SmsBackupStatus: " + GlobalConfig.getInstance().getSmsBackupStatus());
        if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding() || isWaitingAutoBackup) {
            ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            if (NetworkUtil.isNet(this)) {
                // A progress of 0 is shown as 1%, so this branch does not show 0% while work is
                // running or queued.
                int progress = SmsProgressManager.getInstance().getProgress();
                if (progress == 0) {
                    progress = 1;
                }
                smsProgressTextOrInformation.setText(progress + "%");
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                smsProgressTextOrInformation.setText(R.string.net_wait_app);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);
            }
        } else if (ShowSMSUtil.isRestoring()) {
            ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            if (NetworkUtil.isNet(this)) {
                smsProgressTextOrInformation.setText(SmsProgressManager.getInstance().getProgress() + "%");
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                smsProgressTextOrInformation.setText(R.string.net_wait_app);
                smsProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
        } else if (ShowSMSUtil.isRestorePendding()) {
            ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", false);
            smsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setSMS(false);
            smsProgressTextOrInformation.setText(R.string.net_wait_app);
            smsProgressTextOrInformation.setVisibility(View.VISIBLE);
        } else {
            // With no SMS operation at all, handleSMSRed counts unbacked messages in the
            // background and sets the label and badge.
            handleSMSRed();
        }

        // Photo row, picked by status: 570425358, 570425351, 570425347 and 570425359 each have a
        // branch, 570425357 and 570425349 show the backed-up or closed text, and any other status
        // goes to handleManualBackup.
        int photoBackupStatus = GlobalConfig.getInstance().getPhotoBackupStatus();
        // Sets the closed or free-data text up front when auto is off; the status branches below
        // may overwrite it.
        if (!ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto")) {
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_close);
            }
        }
        // 仅在走手动备份分支时为 true
        boolean isManualBackupState;
        // With auto on and Wi-Fi up, a count of 0 shows the last backup time and any other count
        // the in-progress text; without Wi-Fi, startImageBackupText decides from the Wi-Fi-only
        // setting. A stored no-space flag then forces the stopped text.
        if (photoBackupStatus == 570425358) {
            NotificationViewManager.getInstance(this).updateNotificationProgress("自动备份", PhotoProgressManager
                    .getInstance().getPorgress());
            if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto")) {
                ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
                imageIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setAlbum(false);
                if (NetworkUtil.isWifiConn(this)) {
                    if (PhotoProgressManager.getInstance().getCount() == 0) {
                        stopImageRotate(imageImageView);
                        if (ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time") != 0) {
                            imageProgressTextOrInformation.setText(DateUtil.formatTime3(ConfigUtil
                                    .LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time")) + "备份");
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (PhotoProgressManager.getInstance().getCount() > 9999) {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }

                // The no-space key comes from ConfigUtil.mixKeyWithNumber instead of the
                // phoneNumber prefix used elsewhere; keep the same builder when reading or writing
                // this flag.
                if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.mixKeyWithNumber(this,
                        "image_config_no_space"))) {
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                }
            } else if (PhotoProgressManager.getInstance().getCount() > 0) {
                stopImageRotate(imageImageView);
                if (PhotoProgressManager.getInstance().getCount() > 9999) {
                    if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                        imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                    } else {
                        imageProgressTextOrInformation.setText(R.string.backed_close);
                    }
                } else {
                    if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                        imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                    } else {
                        imageProgressTextOrInformation.setText(R.string.backed_close);
                    }
                }
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                if (isNotReadAlbumInDay()) {
                    imageIsWithoutBackup.setVisibility(View.VISIBLE);
                    RedDot.setAlbum(true);
                }
            } else {
                stopImageRotate(imageImageView);
                imageBackupTime();
            }
            isManualBackupState = false;
        } else if (photoBackupStatus == 570425351) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            if (NetworkUtil.isNet(this)) {
                if (PhotoProgressManager.getInstance().getCount() > 9999) {
                    imageProgressTextOrInformation.setText(R.string.backed_ing);
                } else {
                    imageProgressTextOrInformation.setText(R.string.backed_ing);
                }
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            NotificationViewManager.getInstance(this).updateNotificationProgress("手动备份",
                    PhotoProgressManager.getInstance().getPorgress());
            isManualBackupState = false;
        } else if (photoBackupStatus == 570425347) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            if (NetworkUtil.isNet(this)) {
                if (PhotoProgressManager.getInstance().getCount() > 9999) {
                    imageProgressTextOrInformation.setText(R.string.backed_ing);
                } else {
                    imageProgressTextOrInformation.setText(R.string.backed_ing);
                }
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            isManualBackupState = false;
        } else if (photoBackupStatus == 570425359) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            // The pending PICS task for this branch; with a task or without one, the label ends on
            // the stopped text.
            TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
            if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                    "image_config_auto")) {
                stopImageRotate(imageImageView);
                startImageBackupText();
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425347
                    || GlobalConfig.getInstance().getPhotoBackupStatus() == 570425351) {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
            if (item != null && (item.getAction() == TaskEnum.TaskAction.RESTORE
                    || item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO)) {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            } else {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            }
            int count = PhotoProgressManager.getInstance().getCount();
            NotificationViewManager.getInstance(this).updateNotificationWait(getString(R.string.net_wait_app),
                    count);
            isManualBackupState = false;
        } else if (photoBackupStatus != 570425357 && photoBackupStatus != 570425349) {
            // handleManualBackup reads the no-space flag and the unuploaded manual files, and
            // isManualBackupState feeds the Wi-Fi check further down.
            handleManualBackup();
            isManualBackupState = true;
        } else {
            if (!ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                    "image_config_auto")) {
                if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                    imageProgressTextOrInformation.setText(R.string.free_data_backup_entry_tip);
                } else {
                    imageProgressTextOrInformation.setText(R.string.backed_close);
                }
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_up);
            }
            isManualBackupState = false;
        }

        // A waiting photo task overrides whatever the status branch showed, clears the badge and
        // menu flag, and sets isManualBackupState to false.
        if (PhotoProgressManager.getInstance().isWait()) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            // getWaitCount returns a string; null or empty leaves the label unchanged in both
            // checks below.
            String progress = PhotoProgressManager.getInstance().getWaitCount();
            TaskEnum.TaskAction action = PhotoProgressManager.getInstance().getWaitAction();
            if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
                boolean isAutoBackUpWifi = ConfigUtil.getAutoBackupWifiSet(this);
                if (isAutoBackUpWifi && NetworkUtil.isWifiConn(this) || !isAutoBackUpWifi && NetworkUtil
                        .checkNetwork(this)) {
                    // The in-progress text is set only when a nonempty wait count is stored.
                    if (progress != null && !"".equals(progress)) {
                        imageProgressTextOrInformation.setText(R.string.backed_ing);
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(imageImageView);
                    startImageBackupText();
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }

                // A deleting auto backup task forces the stopped text even when the network check
                // passed.
                if (PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                }

                int count = PhotoProgressManager.getInstance().getCount();
                NotificationViewManager.getInstance(this).updateNotificationWait(getString(R.string
                        .net_wait_app), count);
            }
            // Manual backup or restore waiting: the stopped text when the status is 570425359,
            // otherwise the in-progress text once online with a nonempty wait count.
            if (action == TaskEnum.TaskAction.BACKUP || action == TaskEnum.TaskAction.RESTORE) {
                if (GlobalConfig.getInstance().getPhotoBackupStatus() != 570425359) {
                    if (NetworkUtil.isNet(this) && progress != null && !"".equals(progress)) {
                        imageProgressTextOrInformation.setText(R.string.backed_ing);
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                    imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                }
                int count = PhotoProgressManager.getInstance().getCount();
                NotificationViewManager.getInstance(this).updateNotificationWait(getString(R.string
                        .net_wait_app), count);
            }
            isManualBackupState = false;
        }

        // backImage is false only when Wi-Fi is off, the manual branch ran and auto is on; in that
        // case a positive poto_wait_wifi_add_count shows the stopped text and decideBackupPoint
        // skips the fresh photo count.
        final boolean backImage;
        if (!NetworkUtil.isWifiConn(this) && isManualBackupState && ConfigUtil.LocalConfigUtil.getBoolean(NewCloudBackupActivity.this, ConfigUtil.getPhoneNumber
                (this) + "image_config_auto")) {
            backImage = false;
            int waitCount = ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity.this, phoneNumber + "poto_wait_wifi_add_count");
            if (waitCount > 0) {
                stopImageRotate(imageImageView);
                imageProgressTextOrInformation.setText(R.string.backed_stop);
                imageProgressTextOrInformation.setVisibility(View.VISIBLE);
            }
        } else {
            backImage = true;
        }
        // While a contacts job runs, op states 1 and 2 show the in-progress text; any other state
        // falls back to contactsBackupTime as if idle.
        if (mContactsLogic.getContactsRunning()) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_contacts_the_creat_time", false);
            contactsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setContact(false);
            int opState = ContactUtil.getConatctsOpState();
            if (opState == 1 || opState == 2) {
                contactsProgressTextOrInformation.setText(R.string.backed_ing);
                contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                stopImageRotate(contactsImageView);
                contactsBackupTime();
            }
        } else {
            stopImageRotate(contactsImageView);
            contactsBackupTime();
        }

        // Calendar progress from getSyncProgress() is formatted exactly as in handleStateMessage,
        // for example 0 as 0.00%.
        if (mCalendarLogic.isSyncing()) {
            if (NetworkUtil.isNet(this)) {
                DecimalFormat df = new DecimalFormat(".00");
                String strProgress = df.format(mCalendarLogic.getSyncProgress());
                if (strProgress.equals(".00")) {
                    strProgress = "0.00";
                }
                calenderProgressTextOrInformation.setText(strProgress + "%");
                calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
                startImageRotate(calenderImageView);
            } else {
                stopImageRotate(calenderImageView);
                calenderProgressTextOrInformation.setText(R.string.net_wait_app);
                calenderProgressTextOrInformation.setVisibility(View.VISIBLE);
            }

        } else {
            stopImageRotate(calenderImageView);
            calendarBackupTime();
        }
        // Runs after the calendar block so that hiding the calendar spinner and label is not
        // undone by it.
        isHTC();

        // Outside the three app statuses handled above, checkApkInstall chooses between the
        // install prompt and the last app backup time.
        if (GlobalConfig.getInstance().getmApplicationStatus() != 385875971
                && GlobalConfig.getInstance().getmApplicationStatus() != 385875972
                && GlobalConfig.getInstance().getmApplicationStatus() != 385875984) {
            stopImageRotate(appImageView);
            checkApkInstall();
        }
        if (backImage) {
            decideBackupPoint(true);
        } else {
            decideBackupPoint(false);
        }
        // Skipped while contacts run, since getLocalContactsNum can replace the in-progress label
        // with the waiting text.
        if (!mContactsLogic.getContactsRunning()) {
            getLocalContactsNum();
        }

        // Refreshes the rights logo last, then lets the base class finish resuming.
        getInfiniteStorageLevel();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    /**
     * 获取通讯录本地最新联系人数
     */
    private void getLocalContactsNum() {
        // Works from the counts stored by the last cloud-count message, not a fresh query.
        // Example: local 30 and cloud 25 give 5 > 0, so the waiting text and maybe the badge
        // appear; local 25 and cloud 25 fall to contactsBackupTime. A negative local count blanks
        // the label. A new cloud count is requested at the end in every case.
        int localNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
        int cloudNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
        if (localNum < 0) {
            contactsProgressTextOrInformation.setText("");
        } else {
            if (localNum - cloudNum > 0) {
                contactsProgressTextOrInformation.setText(R.string.backed_wait);
                contactsProgressTextOrInformation.setVisibility(View.VISIBLE);
                if (isNotReadContactInDay()) {
                    contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                    RedDot.setContact(true);
                }
            } else {
                contactsBackupTime();
            }
        }
        ContactUtil.notifyChangeCloudNum(NewCloudBackupActivity.this, getHandler());
    }

    /**
     * Requests a new cloud contacts count with the activity handler as the reply target.
     */
    private void updateCloudNum() {
        ContactUtil.notifyChangeCloudNum(this, getHandler());
    }


    /**
     * 检查是否有已恢复待安装的APK文件
     */
    private synchronized void checkApkInstall() {
        // Lists apkDirPath; if several .apk files exist, the last one in the listing order is
        // kept. A null listing, which File.listFiles returns for a missing directory or a read
        // error, shows the last app backup time. mCurrentInstallApkFile is only ever set here,
        // never cleared.
        File apkDir = new File(apkDirPath);
        if (apkDir.listFiles() == null || apkDir.listFiles().length < 0) {
            appBackupTime();
        } else {
            for (File file : apkDir.listFiles()) {
                if (file != null && file.getName().endsWith(".apk")) {
                    mCurrentInstallApkFile = file.getAbsolutePath();
                }
            }
            if (mCurrentInstallApkFile != null) {
                appProgressTextOrInformation.setText("安装已恢复应用");
                appProgressTextOrInformation.setVisibility(View.VISIBLE);
            } else {
                appBackupTime();
            }
        }
    }

    /**
     * Branches on resultCode only; requestCode is not read. 11011 updates the album row, 11012 the
     * contacts row, 11013 the SMS menu flag, 11014 the calendar row and 11015 the app row. The
     * blocks are separate ifs, so for 11011 and 11012 several blocks run in order, each
     * overwriting the previous text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Auto status 570425358 with auto on: on Wi-Fi a count of 0 shows the backed-up label and
        // any other count the in-progress text; without Wi-Fi the stopped text.
        if (resultCode == 11011) {
            if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425358) {
                ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
                imageIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setAlbum(false);
                if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                        "image_config_auto")) {
                    if (NetworkUtil.isWifiConn(this)) {
                        if (PhotoProgressManager.getInstance().getCount() == 0) {
                            stopImageRotate(imageImageView);
                            imageBackupTime();
                        } else {
                            if (PhotoProgressManager.getInstance().getCount() > 9999) {
                                imageProgressTextOrInformation.setText(R.string.backed_ing);
                            } else {
                                imageProgressTextOrInformation.setText(R.string.backed_ing);
                            }
                            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        stopImageRotate(imageImageView);
                        imageProgressTextOrInformation.setText(R.string.backed_stop);
                    }
                }
            }
        }

        // Running manual status or a waiting task with auto on: same choice, but any network is
        // enough.
        if (resultCode == 11011 && (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425347
                || GlobalConfig.getInstance().getPhotoBackupStatus() == 570425351
                || PhotoProgressManager.getInstance().isWait())) {
            if (ConfigUtil.LocalConfigUtil.getBoolean(this, ConfigUtil.getPhoneNumber(this) +
                    "image_config_auto")) {
                if (NetworkUtil.isNet(this)) {
                    if (PhotoProgressManager.getInstance().getCount() == 0) {
                        stopImageRotate(imageImageView);
                        imageBackupTime();
                    } else {
                        if (PhotoProgressManager.getInstance().getCount() > 9999) {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        } else {
                            imageProgressTextOrInformation.setText(R.string.backed_ing);
                        }
                        imageProgressTextOrInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopImageRotate(imageImageView);
                    imageProgressTextOrInformation.setText(R.string.backed_stop);
                }
            }
        }

        // Returning from the contacts row clears its badge and menu flag.
        if (resultCode == 11012) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_contacts_the_creat_time", false);
            contactsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setContact(false);
        }
        if (resultCode == 11013) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_sms_the_creat_time", false);
        }
        // menu_app_the_creat_time, set to true by message 385875974, blocks this refresh; while it
        // is false the label shows the last backup time and the install path is dropped.
        if (resultCode == 11015) {
            boolean the_creat_time = ConfigUtil.LocalConfigUtil.getBoolean(this, "menu_app_the_creat_time");
            if (!the_creat_time) {
                appBackupTime();
                ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_app_the_creat_time", false);
                mCurrentInstallApkFile = null;
            }
        }

        // No photo work is left, so the album badge, menu flag and spinner are cleared.
        if (resultCode == 11011 && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425358
                && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425347
                && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425351
                && !PhotoProgressManager.getInstance().isWait()) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_image_the_creat_time", false);
            imageIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setAlbum(false);
            stopImageRotate(imageImageView);
        }
        // The contacts label is recomputed only when no contacts job runs, so a running job keeps
        // its in-progress text.
        if (resultCode == 11012 && !mContactsLogic.getContactsRunning()) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_contacts_the_creat_time", false);
            contactsIsWithoutBackup.setVisibility(View.GONE);
            RedDot.setContact(false);
            stopImageRotate(contactsImageView);
            contactsBackupTime();
        }

        // The calendar label is recomputed only when no sync is in progress.
        if (resultCode == 11014 && !mCalendarLogic.isSyncing()) {
            stopImageRotate(calenderImageView);
            calendarBackupTime();
        }

        // Drops the install path unless an app backup or restore is running.
        if (resultCode == 11015 && GlobalConfig.getInstance().getmApplicationStatus() != 385875971
                && GlobalConfig.getInstance().getmApplicationStatus() != 385875972) {
            stopImageRotate(appImageView);
            mCurrentInstallApkFile = null;
        }
        // Posted for every result code, so the contacts label is recomputed after any detail
        // screen returns.
        MessageCenter.getInstance().sendEmptyMessage(536871022);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onRestart, onStart and onStop only wrap super with tracing calls and change no screen state.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewCloudBackupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewCloudBackupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewCloudBackupActivity.class.getName());
        super.onStop();
    }

    /**
     * A null level hides the logo. V1, V2 and V3 all set the same drawable, and any other level
     * leaves the view as it is.
     */
    public void getInfiniteStorageLevel() {
        InfiniteRightsLevel level = RightsProvideCenter.getInstance().getInfiniteLevel();
        if (level == null) {
            infiniteStorageLogo.setVisibility(View.GONE);
        } else {
            if (level == InfiniteRightsLevel.V1 || level ==
                    InfiniteRightsLevel.V2) {
                infiniteStorageLogo.setImageResource(R.drawable.backup_t1_and_t2);
            } else if (level == InfiniteRightsLevel.V3) {
                infiniteStorageLogo.setImageResource(R.drawable.backup_t1_and_t2);
            }
        }
    }

    /**
     * Row handling is skipped while isOnlyOneActivity is false, but the tracing calls at the end
     * run for every click. Each row case sets the guard to false before its permission check, so a
     * row that shows a permission dialog stays locked until the next onResume.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isOnlyOneActivity) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.backupimage:
                    // Records an event first, then opens BackupImageVideoMainActivity2 with
                    // request 1101 and stamps the album click time only when READ_EXTERNAL_STORAGE
                    // is granted.
                    RecordPackageUtils.getInstance().get("AC.BU.Album").finishSimple(this, true);
                    isOnlyOneActivity = false;
                    Intent itImage = new Intent(new Intent(NewCloudBackupActivity.this, BackupImageVideoMainActivity2
                            .class));

                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        startActivityForResult(itImage, 1101);
                        setAlbumCickTime();
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                case R.id.backupcontacts:
                    isOnlyOneActivity = false;
                    RecordPackageUtils.getInstance().get("30300105").finishSimple(this, true);
                    // When ActivityUtil.isContactAvailable() is false, a not-supported message is
                    // shown instead. The contacts click time is stamped only when the badge was
                    // visible.
                    if (ActivityUtil.isContactAvailable()) {
                        Intent itContact = new Intent().setClass(NewCloudBackupActivity.this,
                                ContactBackupActivity.class);
                        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
                            startActivityForResult(itContact, 1102);
                        } else {
                            storagePermissionTips(Manifest.permission.READ_CONTACTS);
                        }
                    } else {
                        showMsg(R.string.contacts_unsupport);
                    }
                    if (contactsIsWithoutBackup.getVisibility() == View.VISIBLE) {
                        setContactCickTime();
                    }
                    break;
                case R.id.backupsms:
                    isOnlyOneActivity = false;
                    Intent itSms = new Intent(NewCloudBackupActivity.this, MainSMSActivity.class);
                    // An explicit class plus an action string; the sms_have_diff extra is added
                    // only while the SMS badge is on screen.
                    itSms.setAction("com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");

                    if (smsIsWithoutBackup != null && smsIsWithoutBackup.isShown()) {
                        itSms.putExtra("sms_have_diff", true);//告知有差异要上传
                    }

                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
                        startActivityForResult(itSms, 1103);
                    } else {
                        storagePermissionTips(Manifest.permission.READ_SMS);
                    }
                    if (smsIsWithoutBackup.getVisibility() == View.VISIBLE) {
                        setSMSCickTime();
                    }
                    RecordPackageUtils.getInstance().get("30300106").finishSimple(this, true);
                    break;
                case R.id.backupcalender:
                    isOnlyOneActivity = false;
                    Intent itCal = new Intent().setClass(NewCloudBackupActivity.this,
                            SyncCalendarActivity.class);
                    // The calendar row checks READ_CALENDAR only; a missing permission routes
                    // through the calendar case of storagePermissionTips.
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALENDAR)) {
                        startActivityForResult(itCal, 1104);
                    } else {
                        storagePermissionTips(Manifest.permission.READ_CALENDAR);
                    }
                    break;
                case R.id.backupapp:
                    isOnlyOneActivity = false;
                    // The app and call log screens are opened by action string alone, so an
                    // activity has to be declared for that action or startActivityForResult
                    // throws.
                    Intent itApp = new Intent(
                            "com.chinamobile.mcloud.client.ui.backup.application" + ".backupappactivity");
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        startActivityForResult(itApp, 1105);
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                // On launch the backup page is marked entered, which is what lets onResume drop
                // this row's badge once auto backup is on.
                case R.id.backup_wechat_rl:
                    isOnlyOneActivity = false;
                    RecordPackageUtils.getInstance().get("Android.Backup.Click.WeChat").finishSimple(this, true);
                    Intent weChatIntent = new Intent().setClass(NewCloudBackupActivity.this,
                            WeChatBackupActivity.class);
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        startActivityForResult(weChatIntent, 1106);
                        setWechatCickTime();
                        WeChatBackupConfig.setEnterBackupPage(this, true);
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                case R.id.backup_music_rl:
                    isOnlyOneActivity = false;
                    RecordPackageUtils.getInstance().get("Android.Backup.Click.Music").finishSimple(this, true);
                    Intent musicIntent = new Intent().setClass(this, MusicBackupActivity.class);
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        startActivityForResult(musicIntent, 1107);
                        setMusicCickTime();
                        MusicBackupConfig.setEnterBackupPage(this, true);
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                // Opened without a permission check; setting call_log_has_enter_page makes
                // callLogBackupTime keep the badge hidden from now on.
                case R.id.backupcalllog:
                    isOnlyOneActivity = false;
                    calllogIsWithoutBackup.setVisibility(View.GONE);
                    RecordPackageUtils.getInstance().get("Android.Backup.Click.CallRecords")
                            .finishSimple(this, true);
                    SharedPreferenceFamilyUtil.putBoolean("call_log_has_enter_page", true);
                    Intent itCallLog = new Intent("com.chinamobile.mcloud.client.ui.backup.calllog" +
                            ".backupcalllogactivity");
                    startActivityForResult(itCallLog, 1107);
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds the row views and makes this activity the click listener. Must run after
     * setContentView and before any status update, since handleStateMessage and onResume use these
     * fields without null checks.
     */
    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.phone_restore);

        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.gray_background));
        ImageButton backImgBtn = (ImageButton) findViewById(R.id.ib_back);
        backImgBtn.setImageResource(R.drawable.back_nav_bar_icon);
        ((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#001026"));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT_BOLD);
        findViewById(R.id.btn_back).setOnClickListener(this);
        imageImageView = (ImageView) findViewById(R.id.image_back);
        imageProgressTextOrInformation = (TextView) findViewById(R.id.image_progress_text);
        wechatProgressTextOrInformation = (TextView) findViewById(R.id.wechat_progress_text);
        musicProgressTextOrInformation = (TextView) findViewById(R.id.music_progress_text);
        smsProgressTextOrInformation = (TextView) findViewById(R.id.sms_progress_text);

        contactsImageView = (ImageView) findViewById(R.id.contacts_back);
        contactsProgressTextOrInformation = (TextView) findViewById(R.id.contacts_progress_text);

        appImageView = (ImageView) findViewById(R.id.app_back);
        callLogImageView = (ImageView) findViewById(R.id.calllog_back);
        appProgressTextOrInformation = (TextView) findViewById(R.id.app_progress_text);
        callLogProgressTextOrInformation = (TextView) findViewById(R.id.calllog_progress_text);

        calenderImageView = (ImageView) findViewById(R.id.calender_back);
        calenderProgressTextOrInformation = (TextView) findViewById(R.id.calender_progress_text);

        View image_back_rl = findViewById(R.id.backupimage);
        View contacts_back_rl = findViewById(R.id.backupcontacts);
        View sms_back = findViewById(R.id.backupsms);
        View calender_back_rl = findViewById(R.id.backupcalender);
        View app_back_rl = findViewById(R.id.backupapp);
        View callLogBackRl = findViewById(R.id.backupcalllog);
        View wechatBackRl = findViewById(R.id.backup_wechat_rl);
        View musicBackRl = findViewById(R.id.backup_music_rl);

        image_back_rl.setOnClickListener(this);
        contacts_back_rl.setOnClickListener(this);
        sms_back.setOnClickListener(this);
        calender_back_rl.setOnClickListener(this);
        app_back_rl.setOnClickListener(this);
        wechatBackRl.setOnClickListener(this);
        musicBackRl.setOnClickListener(this);
        callLogBackRl.setOnClickListener(this);

        imageIsWithoutBackup = (ImageView) findViewById(R.id.image_withoutback);
        contactsIsWithoutBackup = (ImageView) findViewById(R.id.contacts_withoutback);
        smsIsWithoutBackup = (ImageView) findViewById(R.id.sms_withoutback);
        wechatIsWithoutBackup = (ImageView) findViewById(R.id.wechat_withoutback);
        musicIsWithoutBackup = findViewById(R.id.music_withoutback);
        calllogIsWithoutBackup = findViewById(R.id.calllog_withoutback);
        mActiveView = (StorageSpaceTipView) findViewById(R.id.activeView);
        // Closing the banner also tells RemindManager that the top tip was shown.
        mActiveView.setCloseListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mActiveView.setVisibility(View.GONE);
                RemindManager.getInstance(NewCloudBackupActivity.this).recordTopTipShowed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Bound before getInfiniteStorageLevel runs, which uses this view.
        infiniteStorageLogo = (ImageView) findViewById(R.id.iv_infinite_storage_tip);
        getInfiniteStorageLevel();
    }

    /**
     * Re-reads phoneNumber, then hides the calendar spinner and label when the per-account
     * is_first_access_calendar value is "yes"; the default "no" leaves them as they are.
     */
    private void isHTC() {
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        String phone = ConfigUtil.LocalConfigUtil.getString(this, phoneNumber + "is_first_access_calendar", "no");
        if ("yes".equals(phone)) {
            calenderImageView.setVisibility(View.GONE);
            calenderProgressTextOrInformation.setVisibility(View.GONE);
        }
    }

    /**
     * 更新时间及备份后续处理
     */
    private void decideBackupPoint(boolean isNeedToCheck) {
        // A fresh pending-photo count is requested only when asked and the photo status is neither
        // 570425347 nor 570425359; the red-dot pass and contacts refresh in isHasBackup run in
        // every case.
        if (GlobalConfig.getInstance().getPhotoBackupStatus() != 570425347
                && GlobalConfig.getInstance().getPhotoBackupStatus() != 570425359) {
            if (isNeedToCheck)
                mAutoSyncLogic.getBackupCount(lsPICDirInfo);
        }
        isHasBackup();
    }

    /**
     * Runs the SMS and contacts red-dot pass, then posts the contacts refresh code.
     */
    private void isHasBackup() {
        setRedroundVisible();
        MessageCenter.getInstance().sendEmptyMessage(536871022);
    }

    /**
     * Photo directories for the fixed sync ID, replaced from a background thread in onResume and
     * passed to getBackupCount.
     */
    private List<String> lsPICDirInfo = new ArrayList<String>();

    /**
     * notifyForDescendants is true, so changes under any URI below RawContacts.CONTENT_URI reach
     * the observer as well.
     */
    private void registerContentObservers() {
        getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true,
                this.contactObserver);
    }

    /**
     * 设置短信、联系人未备份红点是否显示
     */
    private void setRedroundVisible() {

        // The SMS part is skipped while an SMS backup, restore or pending state exists. Otherwise,
        // with SMS auto sync on, the badge is cleared; a stored operation time for which
        // DateUtil.formatTime5 returns less than 1 only resets the menu flag; a count different
        // from menu_sms_small_red_num sets the flag and shows the badge when the row was not
        // opened since DateUtil.getZeroTime().
        if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isRestoring() || ShowSMSUtil.isPendding()) {
            // 备份中和等待备份时不进行处理
        } else {
            int smsRedNum = ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity
                    .this,
                    phoneNumber + "menu_sms_small_red_num");
            int smsCount = 0;
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
                // Without READ_SMS the count stays 0, so the comparison below is against zero.
                smsCount = SMSUtil.getTotalCount(this, 0);
            }
            // SMS auto sync wins over every other condition: the badge is cleared no matter what
            // the counts are.
            if (ConfigUtil.getSMSAutoSyncSeting(this)) {// 开启自动备份
                ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", false);
                smsIsWithoutBackup.setVisibility(View.GONE);
                RedDot.setSMS(false);
            } else if (ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this, "sms_the_lastest_operate_time" +
                    phoneNumber) != 0
                    && DateUtil.formatTime5(ConfigUtil.LocalConfigUtil.getLong(NewCloudBackupActivity.this, "sms_the_lastest_operate_time" +
                    phoneNumber)) < 1) {
                ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", false);
            } else if (smsCount != smsRedNum) {
                ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", true);
                if (isNotReadSMSInDay()) {
                    smsIsWithoutBackup.setVisibility(View.VISIBLE);
                    RedDot.setSMS(true);
                }
            } else {
                ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_sms_the_creat_time", false);
            }
        }
        // 监测联系人是否备份
        if (ContactUtil.isContactsRunning(NewCloudBackupActivity.this)) {
            // 正在备份时不处理
        } else {
            // The contacts part counts local contacts in doInBackground. A result of -1 resets the
            // menu flag and stops. A count equal to menu_contacts_small_red_num while
            // contacts_change_red is false, or a running job, resets the flag; any other case sets
            // it and may show the badge.
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int localNum = ContactUtil.getLocalContactNum(NewCloudBackupActivity.this);
                    return localNum;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    int contactsRedNum = ConfigUtil.LocalConfigUtil.getInt(NewCloudBackupActivity
                            .this, phoneNumber + "menu_contacts_small_red_num");
                    if (result == -1) {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_contacts_the_creat_time", false);
                        return;
                    }
                    // && binds tighter than ||, so a running contacts job resets the flag no
                    // matter what the counts are.
                    if (result == contactsRedNum && !ConfigUtil.LocalConfigUtil.getBoolean(NewCloudBackupActivity.this,
                            "contacts_change_red") || mContactsLogic.getContactsRunning()) {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,
                                "menu_contacts_the_creat_time", false);
                    } else {
                        ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this,
                                "menu_contacts_the_creat_time", true);
                        if (isNotReadContactInDay()) {
                            contactsIsWithoutBackup.setVisibility(View.VISIBLE);
                            RedDot.setContact(true);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Each set*CickTime helper stores the click time through Preferences, and each isNotRead*InDay
     * compares the stored time with DateUtil.getZeroTime(); a click stored at or after that value
     * turns the check false.
     */
    private void setSMSCickTime() {
        Preferences.getInstance(getApplicationContext()).setSMSClickTime();
    }

    private boolean isNotReadSMSInDay() {
        return Preferences.getInstance(getApplicationContext()).getSMSClickTime() < DateUtil.getZeroTime();
    }

    private void setContactCickTime() {
        Preferences.getInstance(getApplicationContext()).setContactClickTime();
    }

    private boolean isNotReadContactInDay() {
        return Preferences.getInstance(getApplicationContext()).getContactClickTime() < DateUtil.getZeroTime();
    }

    private void setWechatCickTime() {
        Preferences.getInstance(getApplicationContext()).setWechatClickTime();
    }

    private boolean isNotReadWechatInDay() {
        return Preferences.getInstance(getApplicationContext()).getWechatClickTime() < DateUtil.getZeroTime();
    }

    private void setMusicCickTime() {
        Preferences.getInstance(getApplicationContext()).setMusicClickTime();
    }

    private boolean isNotReadMusicInDay() {
        return Preferences.getInstance(getApplicationContext()).getMusicClickTime() < DateUtil.getZeroTime();
    }

    private void setAlbumCickTime() {
        Preferences.getInstance(getApplicationContext()).setAlbumClickTime();
    }

    private boolean isNotReadAlbumInDay() {
        return Preferences.getInstance(getApplicationContext()).getAlbumClickTime() < DateUtil.getZeroTime();
    }

    /**
     * 检测本地空间
     */
    private void checkLocalSpace() {
        // Called on a worker thread from the 419430424 case. RemindManager's device state is read
        // there and the banner change is posted to the UI thread through getHandler(); states 3
        // and 4 show the low-space text, any other state hides the banner.
        if (!RemindManager.getInstance(this).needShowTopTip()) {
            LogUtil.i(TAG, "remind checkLocalSpace no needShowTopTip");
            return;
        }
        final int state = RemindManager.getInstance(this).getDeviceState();
        LogUtil.i(TAG, "remind checkLocalSpace toptip state:" + state);
        // Views are touched only inside the posted Runnable because this method runs off the UI
        // thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (3 == state || 4 == state) {
                    mActiveView.setContent(getString(R.string.backup_space_tight_tip));
                    mActiveView.setVisibility(View.VISIBLE);
                } else {
                    mActiveView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 检测本地空间，对话框提示
     */
    private void checkLocalSpaceDlg() {
        // The dialog counterpart of checkLocalSpace. recordDialogShowed is called before the state
        // is checked, so it runs even when no dialog follows.
        if (!RemindManager.getInstance(this).needShowDialogTip()) {
            return;
        }
        final int state = RemindManager.getInstance(this).getDeviceState();
        LogUtil.i(TAG, "remind checkLocalSpaceDlg state:" + state);
        RemindManager.getInstance(this).recordDialogShowed();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (3 == state || 4 == state) {
                    showSpactTipDlg();
                }
            }
        });
    }

    /**
     * Reconfigures the shared dialog on each call. The left button's submit opens
     * BackupImageVideoMainActivity2 with auto_clicked_auto_backup set, and cancel does nothing.
     */
    private void showSpactTipDlg () {
        if (spactTipDlg == null) {
            spactTipDlg = new ConfirmDialog(this, R.style.dialog);
        }
        spactTipDlg.setText(getString(R.string.backup_space_tight_tip));
        spactTipDlg.setLeftBtn(getString(R.string.iamge_backup_now));
        spactTipDlg.setCanBack(true);
        spactTipDlg.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                Intent itMainAct = new Intent(NewCloudBackupActivity.this, BackupImageVideoMainActivity2.class);
                itMainAct.putExtra("auto_clicked_auto_backup", true);
                startActivity(itMainAct);
            }

            @Override
            public void cancel() {

            }
        });
        // The show is skipped when the activity is finishing, since this runs from a posted
        // Runnable that can arrive late, or when the dialog is already showing.
        if (!isFinishing() && !spactTipDlg.isShowing()) {
            spactTipDlg.show();
        }
    }

    /**
     * Shows a new WeChatGuideDialog each time WeChatBackupConfig.hasBackupGuideShow returns true.
     */
    private void showWeChatBackupGuideDialog() {
        if (WeChatBackupConfig.hasBackupGuideShow(this)) {
            new WeChatGuideDialog(this).show();
        }
    }

    /**
     * A stored no-space flag wins: the stopped text is shown and nothing else changes. Otherwise
     * the album menu flag is cleared on a new thread, the album badge follows the daily click
     * check, and online the in-progress text appears only when unuploaded manual files exist; a
     * null or empty list leaves the label unchanged. Offline shows the stopped text.
     */
    private void handleManualBackup() {

        String sizeErrorKey = ConfigUtil.mixKeyWithNumber(this, "image_config_no_space");
        if (ConfigUtil.LocalConfigUtil.getBoolean(this, sizeErrorKey)) {
            imageProgressTextOrInformation.setText(R.string.backed_stop);
            return;
        }

        // The write goes to a new thread while the rest of the method continues at once on the
        // calling thread.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ConfigUtil.LocalConfigUtil.putBoolean(NewCloudBackupActivity.this, "menu_image_the_creat_time", false);
            }
        });
        imageIsWithoutBackup.setVisibility(isNotReadAlbumInDay() ? View.VISIBLE : View.GONE);
        RedDot.setAlbum(isNotReadAlbumInDay());
        if (NetworkUtil.isNet(this)) {
            // This database read runs on the calling thread, which is the UI thread when onResume
            // calls it.
            List<FileBase> backupFile = LocalFileTable.getUnUploadManualBackupFiles(this);
            if (backupFile == null || backupFile.size() < 1) {
                return;
            }
            if (backupFile.size() > 9999) {
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            }
            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
        } else {
            stopImageRotate(imageImageView);
            imageProgressTextOrInformation.setText(R.string.backed_stop);
            imageProgressTextOrInformation.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With the Wi-Fi-only setting, Wi-Fi decides; otherwise NetworkUtil.checkNetwork decides.
     * Connected shows the in-progress text, else the stopped text. Only the text is set, so
     * callers manage visibility.
     */
    private void startImageBackupText() {
        if (ConfigUtil.getAutoBackupWifiSet(this)) {// 仅wifi
            if (NetworkUtil.isWifiConn(this)) {
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            }
        } else {
            if (NetworkUtil.checkNetwork(this)) {
                imageProgressTextOrInformation.setText(R.string.backed_ing);
            } else {
                imageProgressTextOrInformation.setText(R.string.backed_stop);
            }
        }
    }

    /**
     * Without READ_SMS nothing changes. The unbacked count comes from doInBackground; for example
     * 12 shows the count followed by a fixed suffix and the badge when the SMS row was not opened
     * since DateUtil.getZeroTime(), while 0 clears the badge but leaves the label.
     */
    private void handleSMSRed() {
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
            return;
        }

        // Passes THREAD_POOL_EXECUTOR as the task argument through execute, which doInBackground
        // does not read.
        new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return SMSUtil.getUnBackupCount();
            }

            @Override
            protected void onPostExecute(final Integer count) {
                super.onPostExecute(count);
                Logger.i(TAG, "handleSMSRed onPostExecute count: " + count);
                // The ShowSMSUtil states are checked again here, because an SMS operation can
                // start while the count is being read.
                if (!ShowSMSUtil.isOperateing() && !ShowSMSUtil.isDeling() && !ShowSMSUtil.isPendding()) {
                    if (count > 0) {
                        smsProgressTextOrInformation.setText(count + "条未备份");
                        smsProgressTextOrInformation.setVisibility(View.VISIBLE);
                        if (isNotReadSMSInDay()) {
                            smsIsWithoutBackup.setVisibility(View.VISIBLE);
                            RedDot.setSMS(true);
                        } else {
                            smsIsWithoutBackup.setVisibility(View.GONE);
                            RedDot.setSMS(false);
                        }
                    } else {
                        smsIsWithoutBackup.setVisibility(View.GONE);
                        RedDot.setSMS(false);
                    }
                }
            }
        }.execute(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Looks up the logic objects by interface; the fields other than iLoginLogic are used
     * elsewhere without null checks.
     */
    @Override
    protected void initLogics() {
        mAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
        mCalendarLogic = (ICalendarLogic) getLogicByInterfaceClass(ICalendarLogic.class);
        mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
        taskLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
        iLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    /**
     * For each request code, a permission that is still missing goes to handlePermissionDeny and
     * the method returns; the camera, calendar, contacts and SMS cases pass
     * REQUEST_PERMISSION_STORAGE as the code. If the storage pair turns out to be granted, mounts
     * are scanned again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE:
                if (!PermissionHelper.checkPermissions(NewCloudBackupActivity.this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    handlePermissionDeny(NewCloudBackupActivity.this, requestCode, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE);
                    return;
                } else {
                    SDCardUtils.initMountSdcards(getApplicationContext());
                }
                break;
            case REQUEST_PERMISSION_CAMERA:
                if (!PermissionHelper.checkPermissions(NewCloudBackupActivity.this, Manifest.permission
                        .CAMERA)) {
                    handlePermissionDeny(NewCloudBackupActivity.this, REQUEST_PERMISSION_STORAGE, Manifest
                            .permission.CAMERA);
                    return;
                }
                break;

            case REQUEST_PERMISSION_CALENDER:
                if (!PermissionHelper.checkPermissions(NewCloudBackupActivity.this, Manifest.permission
                        .READ_CALENDAR)) {
                    handlePermissionDeny(NewCloudBackupActivity.this, REQUEST_PERMISSION_STORAGE, Manifest
                            .permission.READ_CALENDAR);
                    return;
                }
                break;
            case REQUEST_PERMISSION_CONTACT:
                if (!PermissionHelper.checkPermissions(NewCloudBackupActivity.this, Manifest.permission
                        .READ_CONTACTS)) {
                    handlePermissionDeny(NewCloudBackupActivity.this, REQUEST_PERMISSION_STORAGE, Manifest
                            .permission.READ_CONTACTS);
                    return;
                }
                break;
            case REQUEST_PERMISSION_SMS:
                if (!PermissionHelper.checkPermissions(NewCloudBackupActivity.this, Manifest.permission
                        .READ_SMS)) {
                    handlePermissionDeny(NewCloudBackupActivity.this, REQUEST_PERMISSION_STORAGE, Manifest
                            .permission.READ_SMS);
                    return;
                }
                break;
        }
        // Only reached when the switch did not return; a missing READ_PHONE_STATE is then reported
        // as well.
        if (!PermissionHelper.checkPermissions(NewCloudBackupActivity.this, Manifest.permission
                .READ_PHONE_STATE)) {
            handlePermissionDeny(NewCloudBackupActivity.this, REQUEST_PERMISSION_STORAGE, Manifest
                    .permission.READ_PHONE_STATE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewCloudBackupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks the storage pair no matter which request was granted, so any grant while storage
     * access is held scans the mounts again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 存储权限授予后重新加载挂载的存储路径
        if (PermissionHelper.checkPermissions(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }
}
