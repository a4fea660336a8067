/*
 * Drives the calendar backup screen. It shows the calendar sync logic's state in a progress
 * header, an auto-sync toggle and a manual sync row, and lets the user start or cancel a sync or
 * switch automatic sync. initLogics gets the calendar and prize logics and initialises the
 * calendar logic with the stored account, token and device id. onCreate builds the views, may show
 * a first-visit prompt on HTC calendars and asks for calendar permissions, and onResume redraws
 * from the logic's current state. Progress, completion, failure and cancellation arrive as
 * messages in handleStateMessage, and the auto-sync flag in CalSyncCfg decides throughout whether
 * the manual sync row is hidden.
 */
package com.chinamobile.mcloud.client.ui.backup.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.calendar.ui.CalMainActivity;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.calendar.snapshot.SnapshotCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.system.SysCalUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.logic.setting.ISettingLogic;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.PermissionTipsDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryCalendarVIPOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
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
 * The base activity supplies mProgressView, setProgress, setTips, setOnlyState, showMsg and the
 * dialog helpers used here. This class handles its own view clicks, and it gets onFinish when the
 * progress view's finish animation ends.
 */
@NBSInstrumented
public class SyncCalendarActivity extends CalendarBackupBaseActivity implements View.OnClickListener, BackupProgressBaseView.AnimatorFinishCallback {

    public NBSTraceUnit _nbs_trace;

    /**
     * Auto-sync toggle. updateAutoSyncSwtich writes its checked state to CalSyncCfg, and setState
     * and the message handler set it back from CalSyncCfg.
     */
    private CheckedTextView checkAutoSync;

    //手动同步按钮
    private View llSyncBtn;
    //自动同步
    private View llAutomaticSyncBtn;

    /**
     * Callback for the first-visit prompt. Confirming stores a per-phone-number flag so onCreate
     * will not show the prompt again. Declining closes the screen.
     */
    private ConfirmDialog.DialogCallback firstCallback;
    private ICalendarLogic mCalendarLogic;
    private IPrizeLogic iPrizeLogic;

    /**
     * Set when a failure message arrives so that the next calendarLastTime shows the failure text
     * instead of the last sync time. calendarLastTime clears it right after using it, so the
     * failure text appears once.
     */
    private boolean mIsSyncCalFailed;

    /**
     * Set to true only on an HTC phone that uses the HTC calendar, by disposeTypeMethod during
     * onCreate. While true, onResume hides both sync rows and shows a not-supported tip.
     */
    private boolean isHtcCalendar = false;
    /**
     * One request code is shared by every calendar permission request and denial on this screen.
     * onPermissionsGranted calls setState only for this code.
     */
    private static final int REQUEST_PERMISSION_CALENDAR = 10;
    /**
     * Index 0 is read and index 1 is write. The request logic in onCreate relies on this order
     * when it asks for a single missing permission.
     */
    private String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private ConfirmDialog firstCconfirmDialog;
    /**
     * Holds this activity for use inside the permission-dialog listener, where this refers to the
     * listener.
     */
    private Activity activity;
    /**
     * Filled in onCreate and put before the first-access key, so the prompt flag is stored per
     * phone number. It stays empty until onCreate sets it.
     */
    private String phoneNumber = "";


    /**
     * Picks the header text. If the stored sync time is zero or negative, it shows the
     * never-synced text. If the last message was a failure, it shows the failure string once.
     * Otherwise it shows the formatted last sync time followed by the sync word. In that last
     * branch the tips get the same instant as yyyy-MM-dd, two spaces, then HH:mm.
     */
    private void calendarLastTime() {
        if (CalSyncCfg.getInstance().getLastSyncTime(this) <= 0) {
            setOnlyState("日历\n还未同步过");
        } else {
            if (mIsSyncCalFailed) {
                setOnlyState(getString(R.string.calendar_sync_failure));
                mIsSyncCalFailed = false;
            } else {
                setOnlyState(DateUtil.formatTime3(CalSyncCfg.getInstance().getLastSyncTime(this)) + "同步");
                // SimpleDateFormat.format takes the long as a Number of epoch milliseconds and
                // uses the device time zone. Any exception leaves the tips empty instead of
                // failing.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                String dat;
                if (CalSyncCfg.getInstance().getLastSyncTime(this) != 0) {
                    try {
                        dat = formatter.format(CalSyncCfg.getInstance().getLastSyncTime(this));
                    } catch (Exception e) {
                        dat = "";
                    }
                    setTips(dat);
                } else {
                    setTips("");
                }
            }

        }

    }

    /**
     * Passes the stored phone number, the user token from McsConfig and the saved login device id
     * to the calendar logic. It does nothing until initLogics has set mCalendarLogic. onResume
     * calls it again whenever the logic reports that it is not initialised.
     */
    private void initCalendar() {
        String userId = McsConfig.get("user_token");
        String account = ConfigUtil.getPhoneNumber(this);
        String deviceId = ConfigUtil.LocalConfigUtil.getString(this, "login_device_id");
        if (null != mCalendarLogic) {
            mCalendarLogic.init(account, userId, deviceId);
        }
    }


    /**
     * Checks run before a manual sync starts, in this order: network, login, a sync already
     * running, and a local calendar account. It returns false at the first check that fails. Every
     * failure except the running-sync case shows a message; that case only hides the manual row
     * when auto sync is on. The click handler runs it when the row is tapped and again when the
     * dialog is confirmed, because state can change while the dialog is open.
     */
    private boolean preSync() {
        boolean retVal = true;
        if (!NetworkUtil.checkNetwork(this)) {
            retVal = false;
            LogUtil.i(TAG, "synccal preSync 网络未连接");
            showMsg(R.string.calendar_no_network_try);
        } else if (!GlobalConfig.getInstance().isLogined(this)) {
            retVal = false;
            LogUtil.i(TAG, "synccal preSync token overttime");
            showMsg(R.string.calendar_not_login_tip);
        } else if (mCalendarLogic.isSyncing()) {
            LogUtil.i(TAG, "synccal preSync syncing");
            retVal = false;
            if (CalSyncCfg.getInstance().getAutoSync(this)) {
                llSyncBtn.setVisibility(View.GONE);
            }
        } else if (!mCalendarLogic.checkSystemAccount()) {
            LogUtil.i(TAG, "synccal 本地未检测到日历账户");
            retVal = false;
            showMsg(R.string.calendar_none_account);
        }
        return retVal;
    }

    /**
     * Redraws the header from the logic. It first sets the last-sync text. While a sync runs, it
     * also shows the synchronizing tip and the logic's progress, labelled as waiting for network
     * when offline and as syncing otherwise. The float progress is cast to int, so 42.9 shows as
     * 42. With auto sync on, both branches hide the manual row, and this method never shows it.
     */
    private void resetView() {
        calendarLastTime();
        if (mCalendarLogic.isSyncing()) {
            if (CalSyncCfg.getInstance().getAutoSync(this)) {
                checkAutoSync.setChecked(true);
                llSyncBtn.setVisibility(View.GONE);
            }
            setTips(getString(R.string.calendar_synchronizing_tip));
            if (!NetworkUtil.checkNetwork(this)) {
                setProgress((int) mCalendarLogic.getSyncProgress(), "等待网络");
            } else {
                setProgress((int) mCalendarLogic.getSyncProgress(), "同步中");
            }
        } else {
            if (CalSyncCfg.getInstance().getAutoSync(this)) {
                llSyncBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Applies the auto-sync setting once calendar permissions are held. With a local calendar
     * account, the toggle is enabled and mirrors CalSyncCfg, and the manual row shows only when
     * auto sync is off. Without an account, a long toast appears, the toggle still mirrors the
     * setting but is disabled, and the manual row is hidden whatever the setting.
     */
    private void setState() {
        if (mCalendarLogic.checkSystemAccount()) {
            checkAutoSync.setEnabled(true);
            if (CalSyncCfg.getInstance().getAutoSync(this)) {
                checkAutoSync.setChecked(true);
                setSyncBarEnable(false);

            } else {
                checkAutoSync.setChecked(false);
                setSyncBarEnable(true);
            }
        } else {
            showMsg(R.string.calendar_none_account, Toast.LENGTH_LONG);
            checkAutoSync.setEnabled(false);
            if (CalSyncCfg.getInstance().getAutoSync(this)) {
                checkAutoSync.setChecked(true);
            } else {
                checkAutoSync.setChecked(false);
            }
            setSyncBarEnable(false);
        }
    }

    /**
     * 设置同步区域的显示/隐藏状态
     *
     * @param isShow
     */
    private void setSyncBarEnable(boolean isShow) {
        if (isShow) {
            llSyncBtn.setVisibility(View.VISIBLE);
        } else {
            llSyncBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Reuses the dialog and callback that initView creates, so initView must have run first. The
     * callback decides whether the screen stays open.
     */
    private void showPromptDialog() {
        firstCconfirmDialog.setCallback(firstCallback);
        firstCconfirmDialog.setText(getString(R.string.aky_prompt));
        firstCconfirmDialog.setLeftBtn(getString(R.string.aky_yes));
        firstCconfirmDialog.setRigthBtn(getString(R.string.aky_no));
        firstCconfirmDialog.show();
    }


    /**
     * Only ever sets the flag to true and never clears it, so once the HTC case is detected its
     * restrictions last for the life of the activity.
     */
    public void disposeTypeMethod() {
        if (SysCalUtils.isHTCPhone() && SysCalUtils.isHTCCalendar(getBaseContext())) {
            isHtcCalendar = true;
        }
    }

    /**
     * The base class handles the message first, then the cases update this screen. Progress values
     * arrive as a float under cal_progress in the message bundle and default to 0 when the bundle
     * is null. They are truncated to int, so 99.9 shows as 99.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Shows the bundle progress labelled as syncing, plus a one-off hint when arg2 is 0.
            // Unlike the next case, it neither checks connectivity nor ticks the toggle.
            case 303038472: {
                if (CalSyncCfg.getInstance().getAutoSync(this)) {
                    llSyncBtn.setVisibility(View.GONE);
                }
                Bundle bundle = msg.getData();
                float progress = 0f;
                if (null != bundle) {
                    progress = bundle.getFloat("cal_progress");
                }
                setProgress((int) progress, "同步中");
                if (0 == msg.arg2) {
                    showMsg(R.string.calendar_sync_first);
                }
                break;
            }
            // Uses the same bundle progress as the case above, but also sets the synchronizing
            // tip, ticks the toggle under auto sync, and labels the progress as waiting for
            // network when offline.
            case 303038473: {
                if (CalSyncCfg.getInstance().getAutoSync(this)) {
                    checkAutoSync.setChecked(true);
                    llSyncBtn.setVisibility(View.GONE);
                }
                setTips(getString(R.string.calendar_synchronizing_tip));
                float progress = 0f;
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    progress = bundle.getFloat("cal_progress");
                }
                if (!NetworkUtil.checkNetwork(SyncCalendarActivity.this)) {
                    setProgress((int) progress, "等待网络");
                } else {
                    setProgress((int) progress, "同步中");
                }
                break;
            }
            // Here the progress comes from the logic's pending progress, not from the message. The
            // label depends on connectivity.
            case 303038477:
                // 自动同步状态下隐藏立即备份按钮
                if (CalSyncCfg.getInstance().getAutoSync(this)) {
                    checkAutoSync.setChecked(true);
                    llSyncBtn.setVisibility(View.GONE);
                }
                if (!NetworkUtil.checkNetwork(SyncCalendarActivity.this)) {
                    setProgress((int) mCalendarLogic.getPendingProgress(), "等待网络");
                } else {
                    setProgress((int) mCalendarLogic.getPendingProgress(), "同步中");
                }

                System.out.println("Calendar " + " pending............");
                System.out.println(mCalendarLogic.getSyncDescription());
                break;
            // Same as the previous case, except the progress is always labelled as syncing with no
            // connectivity check.
            case 303038478:
                // 自动同步状态下隐藏立即备份按钮
                if (CalSyncCfg.getInstance().getAutoSync(SyncCalendarActivity.this)) {
                    checkAutoSync.setChecked(true);
                    llSyncBtn.setVisibility(View.GONE);
                }
                setProgress((int) mCalendarLogic.getPendingProgress(), "同步中");
                System.out.println(mCalendarLogic.getSyncDescription());
                break;
            // Plays the finish animation with the completed text; onFinish then resets the header.
            // With auto sync on, the row stays hidden and the logic is notified with false.
            case 303038474:
                setFinishWithAnimate("同步完成");
                // 自动同步状态下隐藏立即备份按钮
                if (CalSyncCfg.getInstance().getAutoSync(this)) {
                    llSyncBtn.setVisibility(View.GONE);
                    mCalendarLogic.notifyAutoSyncCfgUpdated(false);
                }
                break;
            // The failure flag makes the next calendarLastTime, reached from onFinish through
            // resetView, show the failure text instead of the last sync time.
            case 303038475:
                setFinishWithAnimate("同步失败");
                mIsSyncCalFailed = true;
                if (CalSyncCfg.getInstance().getAutoSync(this)) {
                    checkAutoSync.setChecked(true);
                    llSyncBtn.setVisibility(View.GONE);
                }
                System.out.println("Calendar " + " failing............");
                String syncToken = SnapshotCalUtils.getSyncToken(this);
                // 没有同步标记时查询日历VIP状态，VIP用户上报反馈日志
                if (syncToken == null || syncToken.isEmpty()) {
                    // The VIP query is asynchronous and the break below does not wait for it. On
                    // success, a calendarVIP value of "1" sends a feedback log through the setting
                    // logic if that logic is found. A failed query is ignored.
                    UserApi.queryCalendarVip(new McloudCallback<QryCalendarVIPOutput>() {
                        @Override
                        public void success(QryCalendarVIPOutput output) {
                            if ("1".equals(output.qryCalendarVIPRes.calendarVIP)) {
                                ISettingLogic iSettingLogic = (ISettingLogic) getLogicByInterfaceClass(ISettingLogic.class);
                                if (null != iSettingLogic) {
                                    iSettingLogic.sendFeedbackLog(SyncCalendarActivity.this, null);
                                }
                            }
                        }

                        @Override
                        public void failure(McloudError error, Throwable throwable) {

                        }
                    });
                }
                break;
            // Besides finishing the animation, this case clears notification id 2 and keeps the
            // toggle ticked under auto sync.
            case 303038476:
                setFinishWithAnimate("取消同步");
                if (CalSyncCfg.getInstance().getAutoSync(this)) {
                    checkAutoSync.setChecked(true);
                    llSyncBtn.setVisibility(View.GONE);
                }
                NotificationHelper.clearById(2);
                break;
            // Finishes the animation with no text and clears the same notification. It then flips
            // the toggle through updateAutoSyncSwtich, which also saves the setting and notifies
            // the logic. Finally it forces the manual row visible, whatever the toggle now says.
            case 303038481:
                setFinishWithAnimate("");
                NotificationHelper.clearById(2);
                updateAutoSyncSwtich();
                llSyncBtn.setVisibility(View.VISIBLE);
                break;
            // msg.obj must be a MarketTaskNotifyOutput, or the cast throws. arg1 is the remind
            // switch, and the prize dialog shows only when it equals 1, compared through its
            // string form.
            case 1107296257:
                LogUtil.i(TAG, "prize calendar showWinningPrizeDialog");
                MarketTaskNotifyOutput marketTaskNotifyOutput = (MarketTaskNotifyOutput) msg.obj;
                int remindSwitch = msg.arg1;
                String s = String.valueOf(remindSwitch);
                if ("1".equals(s)) {
                    iPrizeLogic.showWinningPrizeDialog(this, marketTaskNotifyOutput, remindSwitch);
                }
                break;

        }
    }

    /**
     * Looks up both logics by interface, then initialises the calendar logic. Most other methods
     * use mCalendarLogic without a null check, so they depend on this lookup having found it.
     */
    @Override
    protected void initLogics() {
        mCalendarLogic = (ICalendarLogic) getLogicByInterfaceClass(ICalendarLogic.class);
        iPrizeLogic = (IPrizeLogic) getLogicByInterfaceClass(IPrizeLogic.class);
        initCalendar();
    }

    /**
     * Styles the top bar, finds the toggle and the two sync rows, and routes their clicks to
     * onClick. It also creates the first-visit dialog and its callback, which showPromptDialog
     * needs later.
     */
    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibBack.setImageResource(R.drawable.back_nav_bar_icon);
        ibBack.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tvTitle.setText(R.string.calendar_back_up);
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        checkAutoSync = (CheckedTextView) findViewById(R.id.check_auto_sync);
        llSyncBtn = findViewById(R.id.rl_manual_sync);
        llAutomaticSyncBtn = findViewById(R.id.ll_auto_sync);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_cloud_calendar).setOnClickListener(this);
        checkAutoSync.setOnClickListener(this);
        llSyncBtn.setOnClickListener(this);
        // the header's "back up now" does what the sync row does
        mProgressView.setBackupNowListener(v -> onClick(llSyncBtn));

        firstCconfirmDialog = new ConfirmDialog(this, R.style.dialog);
        firstCallback = new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                // The key is the phone number followed by a fixed suffix, so each account keeps
                // its own flag. onCreate reads it with the default no.
                ConfigUtil.LocalConfigUtil.putString(SyncCalendarActivity.this, phoneNumber + "is_first_access_calendar", "yes");
            }

            @Override
            public void cancel() {
                // Declining the first-visit prompt leaves the screen entirely.
                finish();

            }
        };


    }

    /**
     * After any result comes back, this rechecks read permission, then write permission, and
     * passes the first missing one to handlePermissionDeny. When both are held, nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALENDAR)) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CALENDAR, Manifest.permission.READ_CALENDAR);
        } else if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CALENDAR)) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        }
    }


    /**
     * Every click first stops the logic's notices. Each early return calls the same two exit hooks
     * as the end of the method, so any new return path must call them too.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        mCalendarLogic.setShowNotice(false);
        switch (view.getId()) {
            case R.id.btn_back:
                // Result code 11014 is also returned when the hardware back key is pressed.
                setResult(11014);
                finish();
                break;
            case R.id.check_auto_sync:
                // Rapid repeated taps are dropped before any state is read.
                if (Util.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // isChecked still reports the state from before this tap, because
                // updateAutoSyncSwtich does the toggling. Turning auto sync on needs confirmation
                // in a dialog; turning it off happens at once with a long toast.
                if (!checkAutoSync.isChecked()) {
                    ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void submit() {
                            updateAutoSyncSwtich();
                            showMsg(R.string.calendar_tip_autosync_open, Toast.LENGTH_LONG);
                        }
                    };
                    showDialogWithoutTitle(getString(R.string.calendar_confirm_open_autosync), getString(R.string.calendar_confirm_open_auto_sync_tip), true, callback, R.layout.cal_sync_context_dialog_layout);
                } else {
                    updateAutoSyncSwtich();
                    showMsg(R.string.calendar_tip_autosync_close, Toast.LENGTH_LONG);
                }
                break;
            // Needs login and network, and shows the same offline message if either is missing. If
            // a sync is running, it asks the user to wait; otherwise it opens the calendar screen
            // and records an event through RecordPackageUtils.
            case R.id.rl_cloud_calendar:
                if (Util.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!GlobalConfig.getInstance().isLogined(this)) {
                    showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(getString(R.string.calendar_no_network_try));
                } else if (!GlobalConfig.getInstance().isLogined(this)) {
                    showMsg(getString(R.string.calendar_not_login_tip));
                } else if (mCalendarLogic.isSyncing()) {
                    showMsg(getString(R.string.calendar_syncing_wait));
                } else {
                    startActivity(new Intent().setClass(this, CalMainActivity.class));
                    RecordPackageUtils.getInstance().get("30300119").finishSimple(this, true);
                }
                break;
            // When no sync is running, a tap runs preSync and asks for confirmation. Confirming
            // runs preSync again and then asks the logic to start the sync. When a sync is already
            // running, the tap instead offers to cancel it.
            case R.id.rl_manual_sync:
                if (Util.isFastClick()) {
                    LogUtil.i(TAG, "synccal 多次点击手动同步过快");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!GlobalConfig.getInstance().isLogined(this)) {
                    showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!mCalendarLogic.isSyncing()) {
                    LogUtil.i(TAG, "synccal 未正在同步");
                    if (preSync()) {
                        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
                            @Override
                            public void cancel() {
                                LogUtil.i(TAG, "synccal 手动同步 未开始 dialog cancel");
                            }

                            @Override
                            public void submit() {
                                LogUtil.i(TAG, "synccal 手动同步 dialog run");
                                if (preSync()) {
                                    System.out.println("CalendarActivity start sync onOpenAnimationEnd, BizLogic:" + mCalendarLogic.hashCode());
                                    // If reqFromUser returns false, the request was not accepted.
                                    // A long toast asks the user to restart the client, and the
                                    // view is redrawn from the logic's state.
                                    if (!mCalendarLogic.reqFromUser()) {
                                        showMsg("日历同步失败，请重启客户端再试", Toast.LENGTH_LONG);
                                        resetView();
                                    }
                                }
                            }
                        };
                        showDialogWithoutTitle(getString(R.string.confirm_sync_calendar), getString(R.string.calendar_confirm_open_auto_sync_tip), true, callback, R.layout.cal_sync_context_dialog_layout);
                    } else {
                        LogUtil.i(TAG, "synccal check unnot support sync");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // This is also evaluated after the idle branch, which only opens a dialog. So the
                // cancel dialog appears when a sync was already running at the moment of the tap.
                if (mCalendarLogic.isSyncing()) {
                    LogUtil.i(TAG, "synccal 正在同步");
                    ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
                        @Override
                        public void cancel() {
                            LogUtil.i(TAG, "synccal 手动同步 正在进行 dialog cancel");
                        }

                        @Override
                        public void submit() {
                            mCalendarLogic.removeTask();
                        }
                    };
                    showDialog(getString(R.string.dialog_title_info), getString(R.string.calendar_confirm_cancel_task), true, callback);
                }

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Flips the toggle, shows the manual row only when auto sync is now off, and saves the new
     * value. Turning it off redraws the view, removes the logic's task and notifies with false.
     * Turning it on notifies with true only when no sync is running and the network is up. If a
     * sync is running, the passed value !isSyncing is false, so every path except that one passes
     * false.
     */
    private void updateAutoSyncSwtich() {
        checkAutoSync.toggle();
        if (checkAutoSync.isChecked()) {
            setSyncBarEnable(false);
        } else {
            setSyncBarEnable(true);
        }

        CalSyncCfg.getInstance().setAutoSync(this, checkAutoSync.isChecked());
        if (!checkAutoSync.isChecked()) {
            resetView();
            mCalendarLogic.removeTask();
            mCalendarLogic.notifyAutoSyncCfgUpdated(false);
        } else {
            if (mCalendarLogic.isSyncing()) {
                mCalendarLogic.notifyAutoSyncCfgUpdated(!mCalendarLogic.isSyncing());
            } else {
                if (NetworkUtil.checkNetwork(this)) {
                    System.out.println("CalendarActivity autosync onOpenAnimationEnd BizLogic:" + mCalendarLogic.hashCode());
                    mCalendarLogic.notifyAutoSyncCfgUpdated(!mCalendarLogic.isSyncing());

                } else {
                    mCalendarLogic.notifyAutoSyncCfgUpdated(false);
                }
            }
        }
    }


    /**
     * Layout the base activity uses as this screen's footer content.
     */
    @Override
    public int footerViewId() {
        return R.layout.activity_calendar;
    }

    /**
     * Order matters here. initView must run before the progress callback is set and before the
     * prompt can show. disposeTypeMethod must run before the first-visit check. The prompt appears
     * only on an HTC calendar whose stored flag is still no.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SyncCalendarActivity.class.getName());
        super.onCreate(savedInstanceState);
        // 设置顶层窗口标记属性，不黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = SyncCalendarActivity.this;
        initView();
        mProgressView.setmAnimatorFinishCallback(this);
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        String fristAccessCalendar = ConfigUtil.LocalConfigUtil.getString(this, phoneNumber + "is_first_access_calendar", "no");
        disposeTypeMethod();
        if (isHtcCalendar && fristAccessCalendar.equals("no")) {
            //判断第一次进入，进行提示框显示
            showPromptDialog();
        }
        // Records a page event, then shows the permission explanation dialog under its own
        // preference key. Its confirm applies setState when both permissions are held and
        // otherwise requests whichever are missing.
        RecordPackageUtils.getInstance().get("30300104").finishSimple(this, true);
        PermissionUtil.permissionTipsDialog(this,
                "key_permission_explain_in_calendar_backup",
                getString(R.string.calendar_backup_permission_dialog_content_tip), new PermissionTipsDialog.ConfirmListener() {
                    @Override
                    public void confirm(boolean isNeverShow) {
                        if (PermissionHelper.checkPermissions(activity, perms)) {
                            setState();
                        } else {
                            // When both permissions are missing they are requested together.
                            // Otherwise only the missing one is requested.
                            if (!PermissionHelper.checkPermissions(activity, perms[0]) && !PermissionHelper.checkPermissions(activity, perms[1])) {
                                PermissionHelper.requestPermissions(activity, "", REQUEST_PERMISSION_CALENDAR, perms);
                            } else {
                                if (!PermissionHelper.checkPermissions(activity, perms[0])) {
                                    PermissionHelper.requestPermission(activity, "", REQUEST_PERMISSION_CALENDAR, perms[0]);
                                }
                                if (!PermissionHelper.checkPermissions(activity, perms[1])) {
                                    PermissionHelper.requestPermission(activity, "", REQUEST_PERMISSION_CALENDAR, perms[1]);
                                }
                            }
                        }
                    }
                });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Lets the logic show notices again once the screen is destroyed, as onPause does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCalendarLogic.setShowNotice(true);
    }

    /**
     * Runs when the progress view's finish animation ends. It clears the progress and redraws,
     * which is the point where a pending failure text gets shown.
     */
    @Override
    public void onFinish() {
        setProgress(0, "");
        resetView();
    }

    /**
     * Back returns result 11014, like the on-screen back button, and consumes the key. All other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SyncCalendarActivity.class.getName());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(11014);
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Notices are allowed again while this screen is not in front; onResume and clicks turn them
     * off.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mCalendarLogic.setShowNotice(true);
    }

    /**
     * Read is checked before write, so when both are denied, only the read denial is passed on.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (perms.contains(Manifest.permission.READ_CALENDAR)) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CALENDAR, Manifest.permission.READ_CALENDAR);
        } else if (perms.contains(Manifest.permission.WRITE_CALENDAR)) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        }
    }

    /**
     * Only the calendar request code applies the auto-sync state; any other code is ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CALENDAR:
                setState();
                break;
        }
    }


    /**
     * Redraws first, then stops notices, re-initialises the logic if needed, and applies setState
     * when both permissions are held. The HTC check runs last, so its tip and hidden rows override
     * whatever setState showed.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SyncCalendarActivity.class.getName());

        super.onResume();

        resetView();
        mCalendarLogic.setShowNotice(false);
        if (!mCalendarLogic.isInit()) {
            initCalendar();
        }
        if (PermissionHelper.checkPermissions(this, perms)) {
            setState();
        }
        //如果为HTC手机且使用HTC日历，则不能进行同步
        if (isHtcCalendar) {
            setTips(getString(R.string.calendar_cloud_str_not));
            llSyncBtn.setVisibility(View.GONE);
            llAutomaticSyncBtn.setVisibility(View.GONE);
        }

        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onRestart() {
        // Wraps the default restart with begin and end tracing hooks only.
        NBSAppInstrumentation.activityRestartBeginIns(SyncCalendarActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the application state monitor before the default handling, then
        // closes the start trace.
        NBSApplicationStateMonitor.getInstance().activityStarted(SyncCalendarActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the same monitor before the default handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(SyncCalendarActivity.class.getName());
        super.onStop();
    }


}
