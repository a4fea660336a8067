/*
 * Drives the SMS backup and restore screen: it turns progress messages from a shared progress
 * manager into progress-view text, and starts or blocks manual backup, one-tap restore, cloud
 * message browsing and the auto-backup toggle, depending on the backup state reported by
 * ShowSMSUtil. onCreate registers this screen's handler with SmsProgressManager and finish removes
 * it, so progress messages only arrive while the screen is alive. onResume rebuilds the display
 * from the current state, because progress may have moved while the screen was hidden. A locally
 * stored "is_waiting_of_autobackup" flag, paired with a placeholder progress of 1, marks the gap
 * between turning auto backup on and the first real progress.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.NotifySMSDataChange;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionTipsDialog;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Activity for the SMS backup page; it also receives the progress view's animation-finished
 * callback, which resets the display.
 */
@NBSInstrumented
public class MainSMSActivity extends SmsBackupBaseActivity implements View.OnClickListener, BackupProgressBaseView.AnimatorFinishCallback {
    public NBSTraceUnit _nbs_trace;
    /**
     * Manual backup row; hidden whenever auto sync is on, since auto backup then covers it.
     */
    private RelativeLayout mBackupLayout;
    private CheckedTextView backupSyncSMSTextView;
    /**
     * Last operation item received in a start message; only read while handling that message.
     */
    private SmsItem smsItem;
    /**
     * Set when auto backup is switched on here, before the observer is registered; cleared once
     * registration happens or an auto backup starts.
     */
    private boolean isAutoOpen = false;
    /**
     * True between onPause and the next onRestart or onResume; while true, backup progress text is
     * not updated.
     */
    private boolean mIsPause = false;
    /**
     * Last restore confirmation dialog, kept so a new one can dismiss it first.
     */
    private ConfirmDialog aKeyRestoreDig;

    public IBackupLogic mBackupLogic;
    private IPrizeLogic iPrizeLogic;

    /**
     * Reused as the request code for the default-SMS-app jump in showChangeDefualtSms, so that
     * result is also checked for READ_SMS.
     */
    private final static int REQUEST_PERMISSION_SMS = 10;

    @Override
    public void handleStateMessage(Message msg) {
        // The base class handles the message first; the cases below only add this screen's display
        // changes.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case -2147483633:
                // The completion text is only used if ShowSMSUtil reports success; see
                // callHideProgress.
                callHideProgress("恢复完成");
                break;
            case -2147483635:
                // A finished backup ends any wait for auto backup, so the placeholder state is not
                // restored on the next resume.
                ConfigUtil.LocalConfigUtil.putBoolean(this, "is_waiting_of_autobackup", false);
                callHideProgress("备份成功");
                break;
            case -2147483625:
            case -2147483617:
                reset();
                break;
            case -2147483613:
            case -2147483612:
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
                break;
            case -2147483611:
            case -2147483604:
                reset();
                break;
            case -2147483637:
                // Restore progress arrives in arg1.
                int progress = msg.arg1;
                if (llPermission != null) {
                    llPermission.setVisibility(View.GONE);
                }
                // Without network the waiting-for-network text replaces the progress text,
                // whatever the percentage.
                if (!NetworkUtil.checkNetwork(this)) {
                    setProgress(progress, getString(R.string.sms_waiting_net));
                    return;
                }
                // At 100 nothing is drawn here; completion is shown through the separate
                // completion message.
                if (progress < 100) {
                    setProgress(progress, getString(R.string.sms_status_restoring));
                }
                break;
            case -2147483638:
                // Backup progress arrives in arg1; 1 is the placeholder value set when auto backup
                // is waited for, so only a value above 1 shows that real progress has begun and
                // the wait flag can be cleared.
                progress = msg.arg1;
                if (progress > 1) {
                    ConfigUtil.LocalConfigUtil.putBoolean(this, "is_waiting_of_autobackup", false);
                }
                if (!NetworkUtil.checkNetwork(this)) {
                    setProgress(progress, getString(R.string.sms_waiting_net));
                    return;
                }
                // While paused the view is not updated; onResume redraws from the manager's stored
                // progress.
                if (!mIsPause) {
                    setProgress(progress, getString(R.string.sms_status_backuping));
                    LogUtil.d(TAG, "更新进度:" + progress);
                }
                break;
            case -2147483606:
                if (llPermission != null) {
                    llPermission.setVisibility(View.VISIBLE);
                }
                break;
            case -2147483605:
                if (llPermission != null) {
                    llPermission.setVisibility(View.GONE);
                }
                break;
            case -2147483607:
                // The item tells whether the started operation is a backup or a restore; a null
                // item changes nothing.
                this.smsItem = (SmsItem) msg.obj;
                if (smsItem != null) {
                    if (smsItem.isBackup()) {
                        if (!mIsPause) {
                            setProgress(0, getString(R.string.sms_status_backuping));
                        }
                        // An auto backup has begun, so restartBackup no longer needs to register
                        // the observer.
                        if (smsItem.isAuto()) {
                            isAutoOpen = false;
                        }
                    } else {
                        // Restore start is shown even while paused, unlike backup start.
                        setProgress(0, getString(R.string.sms_status_restoring));
                    }
                }
                break;
            case 1107296257:
                LogUtil.i(TAG, "prize sms showWinningPrizeDialog");
                MarketTaskNotifyOutput marketTaskNotifyOutput = (MarketTaskNotifyOutput) msg.obj;
                int prizeStatus = msg.arg1;
                // Comparing the text form of arg1 with "1" means the winning dialog only appears
                // when the status equals 1.
                if ("1".equals(String.valueOf(prizeStatus))) {
                    iPrizeLogic.showWinningPrizeDialog(this, marketTaskNotifyOutput, prizeStatus);
                }
                break;
            case 335544326:
                progress = SmsProgressManager.getInstance().getProgress();
                // Runs when any operation is active or pending, or when the placeholder progress
                // of 1 is set; the waiting-for-network text is shown in every branch.
                if ((ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding() || ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) || (progress == 1)) {
                    setProgress(progress, getString(R.string.sms_waiting_net));
                    if (NetworkUtil.checkNetwork(MainSMSActivity.this)) {
                        break;
                    } else {
                        setProgress(progress, getString(R.string.sms_waiting_net));
                    }
                }
                break;
            case 335544327:
                progress = SmsProgressManager.getInstance().getProgress();
                // Backup state or placeholder progress takes priority over restore; for backup the
                // display is updated and restartBackup is called, for restore only the text.
                if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding() || progress == 1) {
                    setProgress(progress, getString(R.string.sms_status_backuping));
                    restartBackup();
                } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
                    setProgress(progress, getString(R.string.sms_status_restoring));
                }
                break;
        }
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainSMSActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainSMSActivity.class.getName());
        super.onStop();
    }

    private void restartBackup() {
        // Clears the notification with id 17 before resuming.
        NotificationHelper.clearById(17);
        // Registers the SMS content observer only when auto backup was switched on here and has
        // not started yet, then clears the flag so it happens once.
        if (isAutoOpen) {
            NotifySMSDataChange.registerContentObserver(MainSMSActivity.this.getApplicationContext(), true, "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
            isAutoOpen = false;
        }

    }

    private void callHideProgress(String toastMsg) {
        // When the success check fails the toast text is dropped and the progress view is left as
        // is.
        if (ShowSMSUtil.isBackupSuccess() || ShowSMSUtil.isRestoreSuccess()) {
            setFinishWithAnimate(toastMsg);
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainSMSActivity.class.getName());
        // Clears the pause flag so backup progress messages draw again.
        mIsPause = false;
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainSMSActivity.class.getName());
        mIsPause = false;
        // The stored wait flag means auto backup was switched on but has not reported real
        // progress, so the placeholder progress of 1 is shown and stored in the manager.
        boolean isAutoBacking = ConfigUtil.LocalConfigUtil.getBoolean(this, "is_waiting_of_autobackup");
        if (isAutoBacking) {
            setProgress(1, getString(R.string.sms_status_backuping));
            SmsProgressManager.getInstance().setSmsBackupProgress(1);
        }

        boolean auto = ConfigUtil.getSMSAutoSyncSeting(this);
        if (auto) {
            // Auto sync makes the manual backup row redundant; turning sync off later shows it
            // again in onClick.
            mBackupLayout.setVisibility(View.GONE);
        }

        // Picks the text from the state: an active backup or restore shows its own text only with
        // network, a pending one always shows the waiting-for-network text, and no operation shows
        // the last backup time.
        if (ShowSMSUtil.isBackuping()) {
            if (!NetworkUtil.checkNetwork(this)) {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
            } else {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_status_backuping));
            }
        } else if (ShowSMSUtil.isBackupPendding()) {
            setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
        } else if (ShowSMSUtil.isRestoring()) {
            if (!NetworkUtil.checkNetwork(this)) {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
            } else {
                setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_status_restoring));
            }
        } else if (ShowSMSUtil.isRestorePendding()) {
            setProgress(SmsProgressManager.getInstance().getProgress(), getString(R.string.sms_waiting_net));
        } else {
            callBackOver();
        }
        // Re-packages the local SMS and MMS data on every resume, after the progress display is
        // set.
        SMSUtil.packageSMSAndMMS(this);

        preferenceswithout();

        // Runs before super.onResume, and uses llPermission, which must already exist by this
        // point.
        dealSMSPrivilege();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    private void preferenceswithout() {
        // Only stores the count while idle, so the count is not taken in the middle of a backup or
        // restore.
        if (!ShowSMSUtil.isBackuping() && !ShowSMSUtil.isRestoring() && !ShowSMSUtil.isPendding()) {
            String phoneNum = ConfigUtil.getPhoneNumber(this);
            int totalCount = SMSUtil.getTotalCount(this, 0);

            // The key is prefixed with the phone number, so each account keeps its own count; for
            // example, phone number P and 42 messages store 42 under P followed by
            // "menu_sms_small_red_num".
            ConfigUtil.LocalConfigUtil.putInt(this, phoneNum + "menu_sms_small_red_num", totalCount);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the shared contact cache and resets the shared deleted flag and SMSUtil state,
        // since they outlive this screen.
        if (SMSUtil.allContacts != null) SMSUtil.allContacts = null;
        ShowSMSUtil.mhasDeleted = false;
        SMSUtil.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mIsPause = true;
        super.onPause();
    }

    @Override
    protected void initLogics() {
        // Looks up the logic objects that restore and prize dialogs use; they must be set before
        // any click or prize message reaches them.
        mBackupLogic = (IBackupLogic) getLogicByInterfaceClass(IBackupLogic.class);
        iPrizeLogic = (IPrizeLogic) getLogicByInterfaceClass(IPrizeLogic.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MainSMSActivity.class.getName());
        // A window feature has to be requested before the content view is set, so this comes
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initIntent();
        // An expired token sends the user to login and returns before initView, so no views or
        // handlers are set up; finish still runs and removes the handler.
        if (tokenIsExpired()) {
            showMsg(R.string.is_not_login);
            this.startActivity(new Intent(this, LoginActivity.class));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        initView();
        // When the progress animation ends, onFinish resets the display.
        mProgressView.setmAnimatorFinishCallback(this);
        // Lets the manager post progress messages to this screen's handler, which reaches
        // handleStateMessage.
        SmsProgressManager.getInstance().setHandler(getHandler());

        SMSUtil.getContactAllForCloud(this);

        PermissionUtil.permissionTipsDialog(this, "key_permission_explain_in_sms_backup", getString(R.string.sms_backup_permission_dialog_content_tip), new PermissionTipsDialog.ConfirmListener() {
            @Override
            public void confirm(boolean isChecked) {
                // READ_SMS is requested unless the device passes SMSUtil.isRedmiNote4X and already
                // holds it; on any other device the request is made even when it is already
                // granted.
                if (!SMSUtil.isRedmiNote4X() || !PermissionHelper.checkPermissions(MainSMSActivity.this, Manifest.permission.READ_SMS)) {
                    PermissionHelper.requestPermission(MainSMSActivity.this, "", REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
                }
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initIntent() {
        // A non-empty "sms_body" extra leads to the prompt about switching the default SMS app.
        String smsbody = getIntent().getStringExtra("sms_body");
        if (!TextUtils.isEmpty(smsbody)) {
            showChangeDefualtSms();
        }
    }

    public void initView() {
        // Draws the last backup time before the views below are wired.
        smsLastTime();
        mBackupLayout = (RelativeLayout) findViewById(R.id.rl_manual_sync);
        mBackupLayout.setOnClickListener(this);
        // the header's "back up now" does what the backup row does
        mProgressView.setBackupNowListener(v -> onClick(mBackupLayout));

        findViewById(R.id.rl_recovery).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);


        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setImageResource(R.drawable.back_nav_bar_icon);
        ib_back.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tv_title.setText(getString(R.string.sms_backup));
        tv_title.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);


        backupSyncSMSTextView = (CheckedTextView) findViewById(R.id.check_auto_sync);
        // The checkbox starts from the stored auto-sync setting; onClick flips the two together.
        boolean sync = ConfigUtil.getSMSAutoSyncSeting(this);
        backupSyncSMSTextView.setChecked(sync);
        backupSyncSMSTextView.setOnClickListener(this);
        findViewById(R.id.rl_cloud_sms).setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Read once per click, so all cases see the same value.
        boolean isWatingAutoBackup = ConfigUtil.LocalConfigUtil.getBoolean(this, "is_waiting_of_autobackup");
        switch (v.getId()) {
            case R.id.btn_back:
                // Result code 11013 is also returned by the back key in onKeyDown.
                setResult(11013);
                finish();
                break;
            case R.id.rl_recovery:
                // plsWait shows its own toast when blocked; the wait flag is checked after it, so
                // an active operation's message wins.
                if (plsWait()) {
                    break;
                }
                if (isWatingAutoBackup) {
                    showMsg(getString(R.string.sms_backuping_please_wait), Toast.LENGTH_SHORT);
                    break;
                }

                restoreAkey();
                break;
            case R.id.rl_manual_sync:
                // The empty check comes before plsWait, so with no messages the no-data toast
                // appears even during another operation, and the wait flag is not checked here.
                boolean hasSMS = SMSUtil.getTotalCount(this, 0) > 0;
                if (!hasSMS) {
                    ToastUtil.showDefaultToast(this, getString(R.string.sms_backup_nodate));
                    break;
                }

                if (plsWait()) {
                    break;
                }

                this.startActivity(new Intent().setAction("com.chinamobile.mcloud.client.ui.backup.sms.showlocthreadactivity"));
                break;
            case R.id.check_auto_sync:
                // The tap event is recorded before the restore check, so refused taps are counted
                // too.
                RecordPackage rp = RecordPackageUtils.getInstance().get("30300301");
                rp.builder().setDefault(getBaseContext());
                rp.finish(true);


                if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
                    showMsg(getString(R.string.sms_restoring_please_wait), Toast.LENGTH_SHORT);
                    break;
                }
                // An unchecked box means this tap turns auto backup on.
                if (!backupSyncSMSTextView.isChecked()) {
                    LogUtil.d(TAG, "open backup");
                    // Shows the placeholder progress of 1 and sets the wait flag; backup progress
                    // above 1 clears them.
                    setProgress(1, getString(R.string.sms_status_backuping));
                    SmsProgressManager.getInstance().setSmsBackupProgress(1);

                    ConfigUtil.LocalConfigUtil.putBoolean(this, "is_waiting_of_autobackup", true);
                    isAutoOpen = true;
                    showMsg(getString(R.string.sms_auto_backup_opened), Toast.LENGTH_SHORT);
                    mBackupLayout.setVisibility(View.GONE);
                    backupSyncSMSTextView.toggle();
                    ConfigUtil.setSMSAutoSyncOn(this, true);
                    LogUtil.d(TAG, "ShowSMSUtil.isOperateSucess():" + ShowSMSUtil.isOperateSucess());
                    // Starts at once only if the last operation succeeded; otherwise isAutoOpen
                    // stays true and restartBackup registers the observer later.
                    if (ShowSMSUtil.isOperateSucess()) {
                        LogUtil.d(TAG, "autoBackup");
                        autoBackup();
                    }
                } else {
                    LogUtil.d(TAG, "close autoBackup");
                    reset();
                    ConfigUtil.LocalConfigUtil.putBoolean(this, "is_waiting_of_autobackup", false);
                    isAutoOpen = false;
                    showMsg(getString(R.string.sms_auto_backup_closed), Toast.LENGTH_SHORT);
                    mBackupLayout.setVisibility(View.VISIBLE);
                    ConfigUtil.setSMSAutoSyncOn(this, false);
                    backupSyncSMSTextView.toggle();
                    // The observer is only removed when it may be registered, and a running auto
                    // backup is cancelled as well.
                    if (ShowSMSUtil.isOperateSucess() || ShowSMSUtil.isAutoDoing()) {
                        NotifySMSDataChange.unregisterContentObserver(MainSMSActivity.this.getApplicationContext());
                        if (ShowSMSUtil.isAutoDoing()) {
                            BackupMsg.getInstance().cancel();
                        }
                    }

                }
                break;
            case R.id.rl_cloud_sms:
                // Recorded before the wait checks, so blocked taps are counted.
                RecordPackageUtils.getInstance().get("AC.BU.MMS.CloudMessage").finishSimple(this, true);
                if (plsWait()) {
                    break;
                }

                if (isWatingAutoBackup) {
                    showMsg(getString(R.string.sms_backuping_please_wait), Toast.LENGTH_SHORT);
                    break;
                }

                startActivity(new Intent().setAction("com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity"));
                break;
            case R.id.tv_open:
                // Depending on SMSUtil.isDefaultSmsPackage, either opens the default-app chooser
                // with request code 2, checked in onActivityResult, or just hides the permission
                // bar.
                if (SMSUtil.isDefaultSmsPackage()) {
                    SMSUtil.jumpSelectDefaultSmsPackage(this, 2, false);
                } else {
                    if (llPermission != null) {
                        llPermission.setVisibility(View.GONE);
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void restoreAkey() {

        // Only one restore dialog stays open at a time.
        dismissDialog(aKeyRestoreDig);

        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                // When SMSUtil.isNotDefaultSmsPackage is true the restore waits for the
                // default-app chooser; onActivityResult request 1 runs the same three steps as the
                // else branch, so both must be kept in step.
                if (SMSUtil.isNotDefaultSmsPackage()) {
                    SMSUtil.jumpSelectDefaultSmsPackage(MainSMSActivity.this, 1, true);
                } else {
                    GlobalConfig.getInstance().setSmsBackupStatus(-2147483634);
                    restoreSmsAll();
                    setProgress(0, getString(R.string.sms_status_restoring));
                }
            }

            @Override
            public void cancel() {
            }
        };

        aKeyRestoreDig = this.showDialog(getString(R.string.sms_restore_dialog_title), getString(R.string.sms_restore_dialog_info_select), true, callback);


    }

    private void callBackOver() {
        // Redraws the last backup time and clears the stored progress, the idle state.
        smsLastTime();
        SmsProgressManager.getInstance().clearProgress();
    }

    private void smsLastTime() {
        // The timestamp is stored per phone number; 0 means no backup has been recorded.
        long the_lastest_operate_time = ConfigUtil.LocalConfigUtil.getLong(this, "sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(this));
        String dateStr = "";
        if (the_lastest_operate_time != 0) {
            // The state line shows the formatted time followed by a fixed suffix.
            setOnlyState(DateUtil.formatTime3(the_lastest_operate_time) + "备份");

            // Two spaces separate date and time in the tip text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            Long time = ConfigUtil.LocalConfigUtil.getLong(this, "sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(this), 0L);

            if (time != 0) {
                try {
                    // If formatting throws, dateStr stays empty and the tip is cleared.
                    dateStr = sdf.format(time);
                } catch (Exception e) {
                }
                setTips(dateStr);
            } else {
                setTips("");
            }

        } else {
            setOnlyState("短彩信\n还未备份过");
            setTips("");
        }
    }

    private void reset() {
        // Clears the bar and text, then shows the idle state.
        setProgress(0, "");
        callBackOver();
    }

    private void autoBackup() {
        // Clears notification 17, registers the SMS observer, and records the auto-backup event
        // only while the stored auto-sync setting is on.
        NotificationHelper.clearById(17);
        NotifySMSDataChange.registerContentObserver(MainSMSActivity.this.getApplicationContext(), true, "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
        if (ConfigUtil.getSMSAutoSyncSeting(this)) {
            RecordPackageUtils.getInstance().get("30300301").finishSimple(this, true);
        }
    }

    private void restoreSmsAll() {
        // Old progress is cleared before restore starts, so no leftover value is shown.
        SmsProgressManager.getInstance().clearProgress();
        mBackupLogic.restoreMsg(null, null, "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
        mBackupLogic.showToast(true);
    }

    private boolean plsWait() {
        // Backup is checked before restore; returns true after showing the matching toast, and
        // callers then drop the action.
        if (ShowSMSUtil.isBackuping() || ShowSMSUtil.isBackupPendding()) {
            showMsg(getString(R.string.sms_backuping_please_wait), Toast.LENGTH_SHORT);
            return true;
        } else if (ShowSMSUtil.isRestoring() || ShowSMSUtil.isRestorePendding()) {
            showMsg(getString(R.string.sms_restoring_please_wait), Toast.LENGTH_SHORT);
            return true;
        } else {
            return false;
        }
    }

    private void dealSMSPrivilege() {
        String localSmsPackage = "";
        // Before Lollipop the default package stays empty, so the bar is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
        }
        String privateSmsPackage = ConfigUtil.LocalConfigUtil.getString(this, "default_sms_app");
        String packageName = this.getPackageName();
        // Show the permission bar when this app is the default SMS app but was not the recorded one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isNullOrEmpty(packageName)
                && !packageName.equals(privateSmsPackage) && packageName.equals(localSmsPackage)) {
            // During a restore the bar stays hidden even when the default-app check passes.
            if (!ShowSMSUtil.isRestoring() && !ShowSMSUtil.isRestorePendding()) {
                llPermission.setVisibility(View.VISIBLE);
            } else {
                llPermission.setVisibility(View.GONE);
            }
        } else {
            llPermission.setVisibility(View.GONE);
        }
    }

    public void showChangeDefualtSms() {
        // Returns without a dialog unless SMSUtil.isDefaultSmsPackage is true.
        if (!SMSUtil.isDefaultSmsPackage()) {
            return;
        }

        // No dialog on a finishing activity, whose window is about to close.
        if (this.isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {

            @Override
            public void submit() {
                // Request code 10 equals REQUEST_PERMISSION_SMS, so the result is checked for
                // READ_SMS in onActivityResult.
                SMSUtil.jumpSelectDefaultSmsPackage(MainSMSActivity.this, 10, false);
            }
        });
        dialog.setNoTitleMode(false);
        dialog.setTitle(getString(R.string.cloud_migrate_sms_privilege_title));
        dialog.setText(getString(R.string.cloud_migrate_sms_privilege_tips));
        dialog.setLeftBtn("知道了");
        dialog.show();
    }


    @Override
    public void onFinish() {
        // The progress animation has ended, so the display goes back to idle.
        reset();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        super.onPermissionsDenied(requestCode, deniedPermissions);
        // Hands the denied READ_SMS request to the base deny handling with the same request code.
        handlePermissionDeny(this, REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                LogUtil.d(TAG, "paramInt2 = " + resultCode);
                // The restore only starts if the chooser returned OK and
                // SMSUtil.isDefaultSmsPackage is now true; otherwise a toast explains the
                // default-app requirement.
                if (resultCode == RESULT_OK && SMSUtil.isDefaultSmsPackage()) {
                    GlobalConfig.getInstance().setSmsBackupStatus(-2147483634);
                    restoreSmsAll();
                    setProgress(0, getString(R.string.sms_status_restoring));
                } else {
                    showMsg(getString(R.string.sms_restore_defaultapp));
                }
                break;

            case 2:
                // Request codes 2 and 10 both re-check READ_SMS and fall back to the deny
                // handling.
                if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
                    handlePermissionDeny(this, REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
                }
                break;

            case REQUEST_PERMISSION_SMS:
                if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS))
                    handlePermissionDeny(this, REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainSMSActivity.class.getName());
        // Back returns result 11013, the same as the back button.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            this.setResult(11013);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The manager is a shared singleton, so the handler is removed before finishing; otherwise
        // later progress messages would still reach this finished screen.
        SmsProgressManager.getInstance().removeHandler(getHandler());
        super.finish();
    }

    @Override
    public int footerViewId() {
        // Layout the base class inflates for this screen.
        return R.layout.layout_actvity_main_sms;
    }
}
