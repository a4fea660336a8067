/*
 * Runs the screen that restores backed-up data onto this phone, or receives it directly in sync
 * mode, and shows its progress. The presenter returned by getPresent() does the work and reports
 * back through the IRestoreView callbacks (showRecoverying, showPause, showFail, showComplete).
 * Each callback sets restoreState and calls updateUIByRestoreState, which relabels the bottom
 * button and gives it a new click action. initData picks the network and SMS-notice defaults by
 * isSyncRecover and may ask about mobile data before startRecover runs. The static isExist flag is
 * true from onCreate until finish, and the task list comes from RecoverDataCache through
 * RecoverTaskAdapter.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.iview.IRestoreView;
import com.chinamobile.mcloud.client.cloudmigrate.adapter.RecoverTaskAdapter;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverTaskItem;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.cloudmigrate.presenter.RestorePresenter;
import com.chinamobile.mcloud.client.cloudmigrate.views.StatusView;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

/**
 * Implements IRestoreView so the presenter can push state changes, and View.OnClickListener for
 * the two option rows registered in bindUI.
 */
public class RestoreActivity extends BaseActivity<RestorePresenter> implements IRestoreView,
        View.OnClickListener {

    /**
     * Restore states read by updateUIByRestoreState: -1 initial, 0 started, 1 running, 2 paused, 3
     * error, 4 finished. START is set only by startRecover and has no branch there, so the button
     * keeps its current look until the presenter's next callback.
     */
    private static final int RESTORESTATE_ERROR = 3;
    private static final int RESTORESTATE_ING = 1;
    private static final int RESTORESTATE_START = 0;
    /**
     * Request code used when asking to become the default SMS app; onActivityResult passes results
     * to the presenter only for this code, not for REQUEST_PERMISSION_SMS (10).
     */
    private static final int REQUEST_PERMISSION_SMS_DEFAULT = 1;
    /**
     * Starts as RESTORESTATE_INIT and is written only by startRecover and the show* callbacks.
     */
    private int restoreState = RESTORESTATE_INIT;
    private static final int RESTORESTATE_FINISH = 4; // 完成
    private static final int RESTORESTATE_INIT = -1; // 初始状态
    private static final int RESTORESTATE_PAUSE = 2;
    private RecoverTaskAdapter adapter;
    private CheckedTextView ckRestoreByData;
    private CheckedTextView ckRestoreNotify;
    private LinearLayout mLlAutoBackup;
    private RelativeLayout mLlSendSms;
    private ConfirmDialog stopConfirmDialog;
    private TextView tvFinish;
    /**
     * Set from SystemClock.elapsedRealtime() in startRecover. showComplete subtracts it to get the
     * duration, e.g. start 5,000 ms and finish 125,000 ms gives 120 seconds for
     * DateUtil.formatTimeGap.
     */
    private long startTime;
    private StatusView statusView;
    private RecyclerView recycleView;
    private TextView tvStatus;
    private TextView tvPhoneName;
    private StorageSpaceTipView topTip;
    /**
     * Becomes true only in showComplete. Until then the back arrow and the back key open the
     * cancel dialog instead of leaving.
     */
    private boolean hasFinished;
    private TextView tvRestoreInfoTip;
    private MCloudProgressDialog loadingDialog;
    private boolean isFromNotification;
    private static final String FROM = "from";
    private static final int REQUEST_PERMISSION_SMS = 10;
    private TextView mTvTitle;
    private TextView free_flow_tip;
    /**
     * Static, so every instance shares it; onCreate sets it to true and finish sets it back to
     * false.
     */
    public static boolean isExist = false;

    @Override
    public RestorePresenter newP() {
        return new RestorePresenter();
    }

    @Override
    public Context getContext(){
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_restore_main;
    }

    /**
     * Sends FROM=false. REORDER_TO_FRONT brings an existing instance to the front instead of
     * stacking a new one.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, RestoreActivity.class);
        intent.putExtra(FROM, false);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as start but with FROM=true, so handleLaunchFrom opens the cancel dialog when this
     * launch creates the activity.
     */
    public static final void startFromNotify(Context context) {
        Intent intent = new Intent(context, RestoreActivity.class);
        intent.putExtra(FROM, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already reads true while base setup runs.
        isExist = true;
        super.onCreate(savedInstanceState);
        // Runs after base setup, so when launched from the notification the cancel dialog appears
        // over the freshly built screen.
        handleLaunchFrom(getIntent());
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Keeps the display awake for as long as this window is shown, so a long restore is not
        // interrupted by the screen turning off.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        topTip = (StorageSpaceTipView) rootView.findViewById(R.id.top_tip);
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        statusView = (StatusView) rootView.findViewById(R.id.status_view);
        recycleView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        tvPhoneName = (TextView) rootView.findViewById(R.id.tv_phone_name);
        ckRestoreByData = (CheckedTextView) rootView.findViewById(R.id.ck_auto_backup_flow);
        ckRestoreNotify = (CheckedTextView) rootView.findViewById(R.id.ck_auto_backup_sms);
        free_flow_tip = (TextView) rootView.findViewById(R.id.free_flow_tip);
        tvFinish = (TextView) rootView.findViewById(R.id.tv_finish);
        // Starting button style; updateUIByRestoreState restyles it once a state callback arrives.
        tvFinish.setBackgroundResource(R.drawable.selector_btn_cloud_migrate);
        tvFinish.setTextColor(getResources().getColor(R.color.black));

        mLlSendSms = (RelativeLayout) findViewById(R.id.ll_send_sms);
        mLlAutoBackup = (LinearLayout) findViewById(R.id.ll_auto_backup);

        // The whole row handles the tap; onClick then toggles the CheckedTextView inside it.
        mLlSendSms.setOnClickListener(this);
        mLlAutoBackup.setOnClickListener(this);

        topTip.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topTip.setVisibility(View.GONE);
            }
        });
        // Hidden from the start; the close listener above hides it again if it is shown later.
        topTip.setVisibility(View.GONE);
        initTitle();
        initRecovedView();
        tvPhoneName.setText("本机名称：" + Build.MODEL);
        tvRestoreInfoTip = (TextView) findViewById(R.id.tv_restore_info_tip);
        tvRestoreInfoTip.setText(R.string.cloud_migrate_restore_ing_state_tip);
        // Runs before initData sets the checkboxes, so it reflects the layout's default checked
        // state; initData's paths call it again later only when the mobile-data dialog is
        // answered.
        updateFreeFlowUI();
    }

    /**
     * The back arrow acts like onBackPressed, except that once finished it also calls
     * getPresent().stop() before finish.
     */
    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(hasFinished){
                    getPresent().stop();
                    finish();
                }else{
                    showCancleDialog();
                }
            }
        });
        findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestoreActivity.this, PhoneMigrateHelpActivity.class);
                startActivity(intent);
            }
        });
        mTvTitle.setText("我是新手机");
    }

    /**
     * Fetches the record package for key, fills its defaults from this activity, attaches
     * switchStatus as the extra value and completes it. It is used for the SMS switch and for the
     * three result events on completion.
     */
    private void recordMessageRemind(final String switchStatus, final String key) {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(key);
        recordPackage.builder().setDefault(this)
                .setOther(switchStatus);
        recordPackage.finish(true);
    }

    /**
     * Reports a retry under a fixed key, with the adapter's retry summary string as the extra
     * value.
     */
    private void recordRecoverRetry(final String record) {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Migration.Recover.Retry");
        recordPackage.builder().setDefault(this)
                .setOther(record);
        recordPackage.finish(true);
    }

    /**
     * Wording depends on isSyncRecover. The first button only records that the user kept going.
     * The second records two cancel events, stops the presenter, then finishes, and finish also
     * releases the presenter.
     */
    private void showCancleDialog() {
        CommonDialogUtil.showCloudRecoveDialog(this,
                getPresent().isSyncRecover() ? "继续换机" : "继续恢复",
                getPresent().isSyncRecover() ? "取消换机" : "取消恢复",
                getPresent().isSyncRecover() ?
                        "当前手机换机仍未完成，取消后将无法继续换机，确定取消？" :
                        "当前手机恢复仍未完成，取消后将无法继续恢复，确定取消？",
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.RecoverStart").finishSimple(CCloudApplication.getContext(),true);
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.RecoverCancel").finishSimple(getContext(), true);
                        RecordPackageUtils.getInstance().get("Android.Migration.Sync.NewPhone.Cancel").finishSimple(RestoreActivity.this, true);
                        getPresent().stop();
                        RestoreActivity.this.finish();
                    }
                });

    }

    /**
     * Callers stop the presenter first; this releases it after super.finish and clears isExist, so
     * the flag is false even before onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        getPresent().release();
        isExist = false;
        LogUtil.i(TAG, "finish isExist:"+isExist);
    }

    /**
     * Safe to call when no dialog was ever created.
     */
    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The adapter gets its task list from RecoverDataCache, and the presenter's callbacks refresh
     * rows by their type.
     */
    private void initRecovedView() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecoverTaskAdapter();
        adapter.setRecoverTaskItems(RecoverDataCache.get().getRecoverTasks());
        adapter.setOnItemClick(new RecoverTaskAdapter.OnItemClick() {

            @Override
            public void onItemClick(RecoverTaskItem recoverTaskItem) {
                // only app items (type 3) with status 3 or 4 open the app list
                if (recoverTaskItem.type != 3) {
                    return;
                }
                // Only these two status codes open the app restore list; other statuses ignore the
                // tap.
                if (recoverTaskItem.status == 3
                        || recoverTaskItem.status == 4) {
                    Intent intent = new Intent(RestoreActivity.this,
                            ShowApkRestoreCloudActivity.class);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnRightClick(new RecoverTaskAdapter.OnRightClick() {

            // While a sync transfer is running, a single-item retry is refused with a toast.
            // Otherwise showNetDialog explains the failures and may offer a retry.
            @Override
            public void onRightClick(RecoverTaskItem item) {
                if(RecoverManager.getInstance(BaseApplication.getInstance()).isSyncRecover()){
                    Toast.makeText(mContext, "请耐心等待传输完成后再重试", Toast.LENGTH_SHORT).show();
                }else{
                    showNetDialog(item);
                }
            }

        });
        // Turns off change animations so the frequent notifyItemChanged progress updates redraw
        // rows in place instead of cross-fading them.
        if (recycleView.getItemAnimator() != null && recycleView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recycleView.setAdapter(adapter);
    }

    /**
     * showRecoverying runs first so the screen shows 0/total and the cancel button before any work
     * starts. Sync mode allows mobile data, turns off the SMS notice and hides both option rows;
     * INVISIBLE keeps their layout space. Restore mode defaults to WiFi only with the SMS notice
     * on. Only restore mode on a mobile network waits for the WiFi dialog; every other case starts
     * at once.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showRecoverying();
        if (getPresent().isSyncRecover()) {
            ConfigUtil.setCloudMigrateRecoveOnlyWifiSet(BaseApplication.getInstance(), false);
            ckRestoreNotify.setChecked(false);
            ckRestoreByData.setChecked(true);
            mLlSendSms.setVisibility(View.INVISIBLE);
            mLlAutoBackup.setVisibility(View.INVISIBLE);
        } else {
            ConfigUtil.setCloudMigrateRecoveOnlyWifiSet(BaseApplication.getInstance(), true);
            ckRestoreNotify.setChecked(true);
            ckRestoreByData.setChecked(false);
            mLlSendSms.setVisibility(View.VISIBLE);
            mLlAutoBackup.setVisibility(View.VISIBLE);
        }
        if (!getPresent().isSyncRecover() && NetworkUtil.isMobileNet(this)) {
            showWifiDialog();
        } else {
            startRecover();
        }
    }

    /**
     * Ignores a null intent and an intent without the FROM extra.
     */
    private void handleLaunchFrom(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(FROM)) {
            isFromNotification = intent.getBooleanExtra(FROM, false);
            if (isFromNotification) {
                showCancleDialog();
            }
        }
    }

    /**
     * Records the state, asks the presenter to start, then stamps startTime for the duration shown
     * in showComplete.
     */
    private void startRecover() {
        restoreState = RESTORESTATE_START;
        getPresent().start();
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * isFreeFlow is read once, and that value picks both the dialog texts and which event the
     * buttons record.
     */
    private void showWifiDialog() {
        final boolean isFreeFlow = FreeFlowRightsManager.getInstance().hasFreeFlowRights();
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.pub_dialog_style)).create();
        if (!isFinishing()) {
            // Shown before setContentView so the custom layout replaces the content AlertDialog
            // installs when first shown; the button lookups below depend on that layout.
            dlg.show();
        }
        // Not cancelable, because startRecover runs only from these two buttons; dismissing any
        // other way would leave the restore unstarted.
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.cloud_migrate_dialog_wifi_tips);
        Button btnOk = (Button) dlg.findViewById(R.id.btn_ok);
        if (isFreeFlow) {
            btnOk.setText("免流量恢复");
        }else{
            btnOk.setText("允许流量恢复");
        }
        Button btnNot = (Button) dlg.findViewById(R.id.btn_cancel);
        btnNot.setText("不允许");
        TextView tvDlgTitle = (TextView) dlg.findViewById(R.id.tv_content);
        if (isFreeFlow) {
            tvDlgTitle.setText("您已享有免流特权，使用移动网络进行恢复将不耗流量。");
        }else{
            tvDlgTitle.setText("当前未连接WIFI网络无法恢复，是否允许使用手机流量进行恢复？");
        }
        // Allows mobile data: saves WiFi-only as false, ticks the data checkbox, refreshes the
        // free-data tip and starts.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFreeFlow) {
                    RecordPackageUtils.getInstance().get("Android.Migration.Recover.FlowAlertPopup.Allow").finishSimple(mContext, true);
                }
                if (dlg != null){
                    dlg.dismiss();
                }
                RecordPackageUtils.getInstance().get("Android.Migration.Recover.AllowMobileTraffic").finishSimple(getApplicationContext(), true);
                ConfigUtil.setCloudMigrateRecoveOnlyWifiSet(BaseApplication.getInstance(), false);
                ckRestoreByData.setChecked(true);
                updateFreeFlowUI();
                startRecover();
            }
        });

        // Recovery still starts here; this path differs only in saving WiFi-only as true and
        // leaving the data checkbox unticked.
        btnNot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFreeFlow) {
                    RecordPackageUtils.getInstance().get("Android.Migration.Recover.FlowAlertPopup.NotAllow").finishSimple(mContext, true);
                }
                if (dlg != null)
                    dlg.dismiss();
                ConfigUtil.setCloudMigrateRecoveOnlyWifiSet(BaseApplication.getInstance(), true);
                ckRestoreByData.setChecked(false);
                updateFreeFlowUI();
                startRecover();
            }
        });
    }

    /**
     * Opens a separate activity rather than a dialog.
     */
    @Override
    public void showAuthFailDialog() {
        Intent intent = new Intent(this, RestoreAuthorizationFailedActivity.class);
        startActivity(intent);
    }

    /**
     * Returns when SMSUtil.isDefaultSmsPackage() is false or the activity is finishing. Confirming
     * opens the default-SMS selection with request code 10, whose result onActivityResult does not
     * forward.
     */
    @Override
    public void showChangeDefualtSms() {
        if (!SMSUtil.isDefaultSmsPackage() || isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {

            @Override
            public void submit() {
                SMSUtil.jumpSelectDefaultSmsPackage(RestoreActivity.this,
                        REQUEST_PERMISSION_SMS, false);
            }
        });

        dialog.setNoTitleMode(false);
        dialog.setTitle(getString(R.string.cloud_migrate_sms_privilege_title));
        dialog.setText(getString(R.string.cloud_migrate_sms_privilege_tips));
        dialog.setLeftBtn("知道了");
        dialog.show();
    }

    /**
     * The opposite check: it acts only when SMSUtil.isDefaultSmsPackage() is false, and uses
     * request code 1, whose result reaches the presenter.
     */
    @Override
    public void showChangeMcloudSms() {
        if (SMSUtil.isDefaultSmsPackage()) {
            return;
        }
        SMSUtil.jumpSelectDefaultSmsPackage(this, REQUEST_PERMISSION_SMS_DEFAULT, true);
    }

    /**
     * If every task failed, the finish is shown as a failure instead. Otherwise the percent is an
     * integer item ratio, e.g. 7 of 8 done gives 700/8 = 87, or 0 when the total is 0. info1 shows
     * the received size when the adapter has data transfers, and the percent otherwise. The
     * success SMS is sent only if the notice box is checked.
     */
    @Override
    public void showComplete() {

        if (adapter.isAllError()) {
            showFail(-1);
            return;
        }

        RestoreActivity.this.restoreState = RESTORESTATE_FINISH;
        updateUIByRestoreState();
        hasFinished = true;
        String status;
        if (getPresent().isSyncRecover()) {
            status = "接收完成";
        } else {
            status = "恢复完成";
        }
        this.tvStatus.setText(status);
        String info1 = FileSizeUtil.FormetFileSize(adapter.getCompleteSizeWithFile());
        int percent = (adapter.getTotalNum() > 0) ? (adapter.getCompleteNum() * 100
                / adapter.getTotalNum()) : 0;
        info1 = "已接收"
                + (adapter == null || !adapter.hasDataTrans() ? percent + "%" : info1);
        String info2 = new StringBuffer().append("，").toString();
        String info3 = new StringBuffer().append("耗时")
                .append(DateUtil.formatTimeGap((SystemClock.elapsedRealtime() - startTime) / 1000))
                .toString();
        statusView.showComplete(status, info1, info2, info3);
        if (ckRestoreNotify.isChecked()) {
            getPresent().sendSuccessMsg();
        }
    }

    /**
     * The whole screen switches to the error state only when every task failed; otherwise only the
     * row for type is refreshed. The bounds check skips the refresh when the position falls
     * outside the list, e.g. for the -1 passed from showComplete.
     */
    @Override
    public void showFail(int type) {
        if (adapter.isAllError()) {
            RestoreActivity.this.restoreState = RESTORESTATE_ERROR;
            updateUIByRestoreState();
            mTvTitle.setText("我是新手机");
            String status;
            if (getPresent().isSyncRecover()) {
                status = "接收失败";
            } else {
                status = "恢复失败";
            }
            this.tvStatus.setText(status);
            String content = getPresent().isSyncRecover() ? "接收失败，请稍后重新尝试" : "恢复失败，请稍后重新尝试";
            statusView.showError(status, content);
            if (ckRestoreNotify.isChecked()) {
                getPresent().sendFailMsg();
            }
        }
        int position = adapter.getPositionByType(type);
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Created on first use and reused; it is not shown again while showing or while finishing.
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, getString(R.string.loading_tip), true);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Type 2 (storage) uses the error style of the status view, while types 1 and 4 use the pause
     * style. Any other type still sets the state and text but leaves the status view as it was.
     * All rows are refreshed because a pause affects every task.
     */
    @Override
    public void showPause(int type) {
        RestoreActivity.this.restoreState = RESTORESTATE_PAUSE;
        updateUIByRestoreState();
        String status;
        if (getPresent().isSyncRecover()) {
            status = "接收暂停";
        } else {
            status = "恢复暂停";
        }
        tvStatus.setText(status);
        String content = "";
        // 1: network error, 2: not enough storage, 4: mobile network
        switch (type) {
            case 1:
                content = getPresent().isSyncRecover() ? "网络异常，接收已暂停" : "网络异常，恢复已暂停";
                statusView.showPause(status, content);
                break;
            case 2:
                content = getPresent().isSyncRecover() ? "磁盘空间不足，接收已暂停" : "磁盘空间不足，恢复已暂停";
                statusView.showError(status, content);
                break;
            case 4:
                content = getPresent().isSyncRecover() ? "当前非WiFi网络，接收已暂停" : "当前非WiFi网络，恢复已暂停";
                statusView.showPause(status, content);
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRecoverying() {
        // Type 0 refreshes no specific row unless the adapter maps 0 to a position.
        showRecoverying(0);
    }

    /**
     * Built once and reused, and not shown twice. Confirming marks polling as disconnected, stops
     * the presenter and finishes; onDestroy dismisses it.
     */
    @Override
    public void showStopDialog() {
        if (isFinishing()) {
            return;
        }
        if (stopConfirmDialog == null) {
            stopConfirmDialog = new ConfirmDialog(this, R.style.dialog);
            stopConfirmDialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {

                @Override
                public void submit() {
                    RecoverPollingManager.getInstance().setConnected(false);
                    getPresent().stop();
                    finish();

                }
            });
            stopConfirmDialog.setNoTitleMode(false);
            stopConfirmDialog.setTitle(getString(R.string.cloud_migrate_sms_privilege_title));
            stopConfirmDialog.setText(getString(R.string.cloud_migrate_stop_tips));
            stopConfirmDialog.setLeftBtn("知道了");
        }
        if (!stopConfirmDialog.isShowing()) {
            stopConfirmDialog.show();
        }
    }

    /**
     * Despite their names, completeSize and totalSize hold item counts from the adapter, not
     * bytes. Example: 3 of 12 gives 300/12 = 25, computed in long before the int cast. The size
     * label shows the total file size when there are data transfers, otherwise that percent. Only
     * the row for type is refreshed, and only when its position is in range.
     */
    @Override
    public void showRecoverying(int type) {
        RestoreActivity.this.restoreState = RESTORESTATE_ING;
        updateUIByRestoreState();
        String status;
        if (getPresent().isSyncRecover()) {
            status = "数据接收中";
        } else {
            status = "数据恢复中";
        }
        tvStatus.setText(status);
        StringBuffer info = new StringBuffer();
        StringBuffer size = new StringBuffer();
        info.append("(").append(this.adapter.getCompleteNum()).append("/")
                .append(this.adapter.getTotalNum()).append("项").append(")");
        long completeSize = this.adapter.getCompleteNum();
        long totalSize = this.adapter.getTotalNum();
	     LogUtil.d("RecoverManager", "showRecoverying type:"+type + " completeSize:"+completeSize + " totalSize:"+totalSize);
  
        int percent = totalSize != 0 ? (int) (completeSize * 100 / totalSize) : 0;
        size.append("约").append(adapter != null && adapter.hasDataTrans() ? FileSizeUtil.FormetFileSize(adapter.getTotalSizeWithFile()) : percent + "%");
        statusView.showProgress(status, size.toString(), info.toString());
        int position = adapter.getPositionByType(type);
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * No listener is registered for iv_complete in this class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_complete:
                finish();

                break;

            // The WiFi-only setting is always stored as the opposite of the new checkbox state;
            // the presenter is then told to reapply the network rules.
            case R.id.ll_auto_backup:
                if (ckRestoreByData.isChecked()) {
                    ckRestoreByData.setChecked(false);
                    ConfigUtil.setCloudMigrateRecoveOnlyWifiSet(this, true);
                } else {
                    ckRestoreByData.setChecked(true);
                    ConfigUtil.setCloudMigrateRecoveOnlyWifiSet(this, false);
                }
                updateFreeFlowUI();
                getPresent().changeNetSettings();
                break;
            case R.id.ll_send_sms:
                // Records "1" when switching the SMS notice off and "0" when switching it on,
                // before toggling the box.
                if (ckRestoreNotify.isChecked()) {
                    recordMessageRemind("1", "Android.Migration.Recover.MessageRemind");
                    ckRestoreNotify.setChecked(false);
                } else {
                    recordMessageRemind("0", "Android.Migration.Recover.MessageRemind");
                    ckRestoreNotify.setChecked(true);
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Changes visibility only with free-data rights in restore mode: the tip shows while mobile
     * data is not allowed. In any other case the tip keeps whatever visibility it already has.
     */
    private void updateFreeFlowUI() {
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights() && !getPresent().isSyncRecover()) {
            if (!ckRestoreByData.isChecked()) {
                free_flow_tip.setVisibility(View.VISIBLE);
            }else{
                free_flow_tip.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Each branch replaces the button's click listener, so a tap always matches the current state;
     * INIT and START change nothing.
     */
    private void updateUIByRestoreState() {
        if (restoreState == RESTORESTATE_ING) {
            tvFinish.setTextColor(getResources().getColor(R.color.white));
            tvFinish.setSelected(true);
            tvFinish.setText("取消");
            tvFinish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCancleDialog();
                }
            });
            tvRestoreInfoTip.setText(R.string.cloud_migrate_restore_ing_state_tip);
        } else if (restoreState == RESTORESTATE_PAUSE) {
            tvFinish.setSelected(false);
            tvFinish.setTextColor(getResources().getColor(R.color.white));
            tvFinish.setText("刷新");
            tvFinish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isNetWorkOk = NetworkUtil.checkNetwork(RestoreActivity.this);
                    if (!isNetWorkOk) {
                        ToastUtil.showDefaultToast(RestoreActivity.this,
                                R.string.select_album_network_not_work);
                        return;
                    }
                    getPresent().retryAllFailTask();
                    adapter.notifyDataSetChanged();
                }
            });

            tvRestoreInfoTip.setText(R.string.cloud_migrate_restore_ing_state_tip);
        } else if (restoreState == RESTORESTATE_ERROR) {
            tvFinish.setSelected(false);
            tvFinish.setTextColor(getResources().getColor(R.color.white));
            tvFinish.setText("全部重试");
            tvFinish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    recordRecoverRetry(adapter.getRetryRecord());
                    getPresent().retryAll();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            tvRestoreInfoTip.setText(R.string.cloud_migrate_restore_ing_state_tip);
        } else if (restoreState == RESTORESTATE_FINISH) {
            tvFinish.setSelected(false);
            tvFinish.setTextColor(getResources().getColor(R.color.white));
            tvFinish.setText("完成");
            tvFinish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    recordMessageRemind(adapter.getRetryRecord(),
                            "Android.Migration.Sync.NewPhone.Complete");
                    recordMessageRemind(adapter.getRetryRecord(),
                            "Android.Migration.Sync.Result");
                    recordMessageRemind(adapter.getRetryRecord(),
                            "Android.Migration.Recover.Result");
                    getPresent().stop();
                    finish();
                }
            });

            tvRestoreInfoTip.setText(R.string.cloud_migrate_restore_finish_state_tip);
        }
    }

    /**
     * Leaves only after completion; before that the key opens the cancel dialog.
     */
    @Override
    public void onBackPressed() {
        if (hasFinished) {
            super.onBackPressed();
        } else {
            showCancleDialog();
        }
    }

    /**
     * The count is total minus complete, e.g. 50 total and 47 complete gives 3. The unit and the
     * list of reasons depend on the item type in the existing type list. An unlisted type leaves
     * only the prefix and the count.
     */
    private void showNetDialog(final RecoverTaskItem item) {
        if (item == null) {
            return;
        }
        long times = item.total - item.complete;
        StringBuffer mesg = new StringBuffer();
        mesg.append("有").append(times);
        // 1: contacts, 2: sms, 3: apps, 4: photos, 5: videos, 6: wechat files
        switch (item.type) {
            case 1:
                mesg.append(
                        "个联系人传输失败，" + "可能原因" + "\n" + "1、网络异常传输中断，可尝试重传" + "\n" + "2、文件已不存在或数据已损坏，无法恢复" + "\n"
                                + "3、联系人总数超过数量限制，无法恢复").toString();
                break;
            case 2:
                mesg.append("条短信传输失败，" + "可能原因" + "\n" + "1、网络异常传输中断，可尝试重传" + "\n" + "2、文件已不存在或数据已损坏，无法恢复")
                        .toString();
                break;
            case 3:
                mesg.append("条应用传输失败，" + "可能原因" + "\n" + "1、网络异常传输中断，可尝试重传" + "\n" + "2、文件已不存在或数据已损坏，无法恢复")
                        .toString();
                break;
            case 4:
                mesg.append("张图片传输失败，" + "可能原因" + "\n" + "1、网络异常传输中断，可尝试重传" + "\n" + "2、文件已不存在或数据已损坏，无法恢复")
                        .toString();
                break;
            case 5:
                mesg.append("个视频传输失败，" + "可能原因" + "\n" + "1、网络异常传输中断，可尝试重传" + "\n" + "2、文件已不存在或数据已损坏，无法恢复" + "\n"
                        + "3、单个文件大小超过4G限制，无法恢复").toString();
                break;
            case 6:
                mesg.append(
                        "个微信文件传输失败，" + "可能原因" + "\n" + "1、网络异常传输中断，可尝试重传" + "\n" + "2、文件已不存在或数据已损坏，无法恢复" + "\n"
                                + "3、单个文件大小超过4G限制，无法恢复").toString();
                break;
        }

        String msg = mesg.toString();
        if (isFinishing()) {
            return;
        }
        // The first time, the dialog offers a retry. retryCount rises before retryFail runs, so
        // any later tap on the same item gets an info-only dialog.
        if (item.retryCount == 0) {
            Dialog dialog = AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示", msg,
                    "重新传输", "取消", new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            item.retryCount++;
                            recordRecoverRetry(adapter.getRetryRecord());
                            getPresent().retryFail(item);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, null);
            TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
            // Left-aligns the multi-line list of reasons.
            tvContent.setGravity(Gravity.LEFT);

            dialog.setCanceledOnTouchOutside(false);
        } else {
            Dialog dialog = AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示", msg, "",
                    "知道了", null, null);
            TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
            tvContent.setGravity(Gravity.LEFT);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Dismisses the stop dialog so its window does not outlive the activity; isExist is left to
     * finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stopConfirmDialog != null && stopConfirmDialog.isShowing()) {
            stopConfirmDialog.dismiss();
            stopConfirmDialog = null;
        }
        LogUtil.i(TAG, "onDestroy isExist:"+isExist);
    }

    /**
     * Forwards only results for request code 1; code 10 results stop here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_PERMISSION_SMS_DEFAULT == requestCode) {
            getPresent().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter is told each time the screen stops being visible, not only when it closes.
        getPresent().onStop();
    }

    /**
     * Calls neither setIntent nor handleLaunchFrom, so getIntent() keeps the first launch intent
     * and a relaunch into an existing instance shows no dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Only logs; no restore state is saved in the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.i(TAG, "onSaveInstanceState");
    }

}
