/*
 * Runs the old-phone side of a phone-to-phone migration: it requests a migration ticket, shows it
 * as a QR code, and waits for the other device to pick it up. Each ticket request makes a fresh
 * UUID task id and stores it in ReportManager. On success the code builds a download URL, encodes
 * it into the QR bitmap, and starts RecoverPollingManager polling with the ticket. When polling
 * reports success, local files are scanned and the content selection screen opens with a scan type
 * taken from the peer's client type. A separate backup button starts the same file scan directly
 * after network, login and storage-permission checks. Polling is stopped in onDestroy.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.scanFile.CloudMigrateBackupScanFileContract;
import com.chinamobile.mcloud.client.cloudmigrate.backup.scanFile.CloudMigrateBackupScanFilePresenter;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ReportManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.ISyncScan;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.CodeTipDialog;
import com.chinamobile.mcloud.client.logic.commcfg.CommCfgUtils;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.migrate.GenerateTicketRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.camera.EncodingHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * 旧手机
 */
@NBSInstrumented
public class CloudMigrateOldPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when building the fallback download URL fails.
     */
    private final static String TAG = "CloudMigrateOldPhoneActivity";
    private static final int REQUEST_PERMISSION_CONTACT = 1001;
    /**
     * Request code used for the storage permission request, and also passed to
     * handlePermissionDeny for both the storage and the phone-state denial paths.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    /**
     * Set to INVISIBLE rather than GONE when the user has no free-flow rights, so the icon's space
     * in the layout is kept.
     */
    private ImageView freeflow_icon;

    /**
     * Created on the first showLoginDialog call and reused by later calls.
     */
    private AlertDialogFactory dialogFactory;
    private TextView go_login_tv;
    private TextView refresh_tv;
    private TextView login_tv;
    private TextView tv_tip;
    private LinearLayout login_ll;
    private RelativeLayout cloud_migrate_new_phone_rl;
    /**
     * Each showLoadingDialog call creates a new dialog and overwrites this reference, so
     * hideLoadingDialog can only dismiss the most recent one.
     */
    private MCloudProgressDialog loadingDialog;

    /**
     * Launches this screen with a plain intent; no extras are read anywhere in the activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CloudMigrateOldPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the generated code and doubles as a refresh button, because its clicks share the
     * refresh_tv branch in onClick.
     */
    private ImageView qr_code;
    /**
     * Looked up through ViewHelper and may be null; showGifLoadingView checks for null before use.
     */
    protected CommonMultiStatusLayout mCommonMultiStatusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_migrate_new_phone;
    }

    @Override
    public void bindUI(View view) {
        super.bindUI(view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.backup_tv).setOnClickListener(this);
        findViewById(R.id.switch_tv).setOnClickListener(this);
        cloud_migrate_new_phone_rl = (RelativeLayout) findViewById(R.id.cloud_migrate_new_phone_rl);
        login_ll = (LinearLayout) findViewById(R.id.login_ll);
        go_login_tv = (TextView) findViewById(R.id.go_login_tv);
        go_login_tv.setOnClickListener(this);

        refresh_tv = (TextView) findViewById(R.id.refresh_tv);
        login_tv = (TextView) findViewById(R.id.login_tv);
        refresh_tv.setOnClickListener(this);

        qr_code = (ImageView) findViewById(R.id.mcloud_migrate_new_phone_qr_code_iv);
        qr_code.setOnClickListener(this);

        freeflow_icon = (ImageView) findViewById(R.id.freeflow_icon);

        tv_tip = (TextView) findViewById(R.id.tip_tv);

        mCommonMultiStatusLayout = (CommonMultiStatusLayout) ViewHelper.findView(view, R.id.layout_multi_status);
        // Three starting states. Logged out shows the login prompt with no QR. Logged in but
        // offline shows the refresh prompt. Logged in and online shows the QR view, which stays
        // empty until generateTicket succeeds.
        if (!GlobalConfig.getInstance().isLogined(this)) {
            login_ll.setVisibility(View.VISIBLE);
            go_login_tv.setVisibility(View.VISIBLE);
            login_tv.setVisibility(View.VISIBLE);
            refresh_tv.setVisibility(View.GONE);
            qr_code.setVisibility(View.GONE);
        } else {
            if (!NetworkUtil.isNetworkConected(this)) {
                showErrorCode();
            } else {
                showCode();
            }
        }

        // With free-flow rights, characters 0 to 18 (end index 19 is exclusive) of the tip string
        // are recolored. setSpan throws if the localized string is shorter than 19 characters.
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            String need = getString(R.string.migrate_old_tip_free_flow);
            SpannableString spanContent = new SpannableString(need);
            spanContent.setSpan(new ForegroundColorSpan(Color.parseColor("#001026")), 0, 19,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tip.setText(spanContent);
        } else {
            freeflow_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The isShowing check runs at call time, but the dismiss itself is posted to the base class
     * handler and runs later on that handler's thread.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!NetworkUtil.isNetworkConected(this)) {
            ToastUtil.showDefaultToast(this, R.string.network_error);
            return;
        }
        if (GlobalConfig.getInstance().isLogined(this)) {
            generateTicket();
        } else {
            showLoginDialog();
        }
    }

    /**
     * Set just before a backup scan starts and cleared in scanFileComplete. While it is true,
     * further backup taps are ignored.
     */
    private boolean isScaning;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every early return below calls onClickEventExit and trackViewOnClick itself, so each
        // enter call is matched by exactly one exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_help: {
                RecordPackageUtils.getInstance().get("Android.Migration.Sync.Help").finishSimple(this,true);
                Intent intent = new Intent();
                intent.setClass(this, CloudMigrateHelpActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.go_login_tv:
                // Finishes so that leaving the login screen does not return here; the user must
                // reopen this screen to get a ticket.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.mcloud_migrate_new_phone_qr_code_iv:
            case R.id.refresh_tv:
                // Debounces rapid taps. Each ticket request that gets through replaces the task id
                // and starts another polling run.
                if (Util.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                generateTicket();
                break;
            case R.id.switch_tv:
                RecordPackageUtils.getInstance().get("Android.Migration.Sync.OldPhone.Switch").finishSimple(this,true);
                // Hands off to the QR scanner and closes this screen.
                CaptureActivity.start(this);
                finish();
                break;
            case R.id.backup_tv:
                // Backup order: network first, then login, then the in-progress guard, then
                // storage permission. Only a request that passes all four starts a scan.
                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    ToastUtil.showDefaultToast(this, R.string.network_error);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (GlobalConfig.getInstance().isLogined(this)) {
                    if (isScaning){
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Only read access is checked here. If it is missing, an explanation dialog is
                    // shown instead, and after a grant the user must tap backup again because
                    // nothing restarts the scan.
                    if (PermissionHelper.checkPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        isScaning = true;
                        CloudMigrateBackupScanFilePresenter presenter = new CloudMigrateBackupScanFilePresenter();
                        presenter.setView(new CloudMigrateBackupScanFileContract.View() {
                            @Override
                            public void scanFileComplete() {
                                isScaning = false;
                                // Opens content selection with 0 as the scan type, the same value
                                // the polling path uses for an android peer.
                                CloudMigrateBackupSelectContentActivity.start(CloudMigrateOldPhoneActivity.this, 0);
                            }
                        });
                        presenter.startScanFile();
                    }else{
                        storagePermissionTips();
                    }
                } else {
                    showLoginDialog();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling on the shared singleton, so it no longer delivers callbacks to this
        // destroyed activity.
        RecoverPollingManager.getInstance().stopScan();
    }

    // 生成授权码
    private void generateTicket() {
        showGifLoadingView(true);
        String taskId = UUID.randomUUID().toString();
        ReportManager.getInstance().setTaskId(taskId);
        AuthApi.generateTicket(ConfigUtil.getPhoneNumber(this), McsConfig.get("user_token"), "android", taskId, new McloudCallback<GenerateTicketRsp>() {
            @Override
            public void failure(final McloudError mcloudError, Throwable throwable) {
                // error type 3: network failure
                if (mcloudError != null && 3 == mcloudError.errorType) {
                    // Both failure branches end by clearing the loading layer and switching to the
                    // refresh prompt. They differ only in the optional toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGifLoadingView(false);
                            showErrorCode();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGifLoadingView(false);
                            // error type 1: server error
                            if (mcloudError != null && 1 == mcloudError.errorType) {
                                // A toast appears only for server errors with codes 9108 or 9107.
                                // Any other error goes straight to the refresh prompt with no
                                // message.
                                if ("9108".equals(mcloudError.errorCode) || "9107".equals(mcloudError.errorCode)) {
                                    ToastUtil.showDefaultToast(CloudMigrateOldPhoneActivity.this, getResources().getString(R.string.cloud_migrate_generateticket_code_fail_tip));
                                }
                            }
                            showErrorCode();
                        }
                    });
                }
            }

            @Override
            public void success(final GenerateTicketRsp result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGifLoadingView(false);
                        // The QR view is shown before the bitmap exists. A null result leaves it
                        // visible but empty, with no polling started.
                        showCode();
                        if (result != null) {
                            getQrCode(result.ticket);
                        }
                    }
                });
            }
        });
    }

    // 生成并显示二维码
    private void getQrCode(String ticket) {

        // A configured download address is used as is and does not carry the ticket. Only the
        // fallback embeds userInfo. With phone P, ticket T and task id K it becomes
        // userInfo=P%7CT%7CK, because "|" encodes to %7C.
        String mDownloadUrl = CommCfgUtils.getInstance().get("common.clientDownloadAddress");
        if (StringUtils.isEmpty(mDownloadUrl)) {
            try {
                String separateUTF8 = URLEncoder.encode("|", "UTF-8");
                mDownloadUrl = "http://portal.example/portal/app/launch.html" + "?userInfo=" + ConfigUtil.getPhoneNumber(this) + separateUTF8 + ticket + separateUTF8 + ReportManager.getInstance().getTaskId();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "编码出错");
            }
        }

        try {
            // The QR edge length in pixels comes from a dimension resource, truncated to int. On
            // WriterException the previous image stays.
            Bitmap mBitmap = EncodingHandler.createQRCode(mDownloadUrl, (int) getResources().getDimension(R.dimen.display_bytype_window_width));
            qr_code.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Polls using the ticket. onFail reacts only to result code 200050450, by offering to
        // regenerate; any other code is ignored here.
        RecoverPollingManager.getInstance().scan(this, ticket, new ISyncScan() {
            @Override
            public void onFail(String resultCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("200050450".equals(resultCode)){
                            showStopDialog();
                        }
                    }
                });
            }

            @Override
            public void onSucc(final String clientType) {
                LogUtil.i("onSucc", "onSucc");
                // This network check and its toast run on the callback's thread, before the hop to
                // the UI thread.
                if (!NetworkUtil.isNetworkConected(CloudMigrateOldPhoneActivity.this)) {
                    ToastUtil.showDefaultToast(CloudMigrateOldPhoneActivity.this, R.string.network_error);
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudMigrateBackupScanFilePresenter presenter = new CloudMigrateBackupScanFilePresenter();
                        presenter.setView(new CloudMigrateBackupScanFileContract.View() {
                            @Override
                            public void scanFileComplete() {
                                // A client type of "android" maps to scan type 0. Anything else,
                                // including null, maps to 1.
                                CloudMigrateBackupSelectContentActivity.startScanType(CloudMigrateOldPhoneActivity.this, "android".equals(clientType) ? 0 : 1);
                            }
                        });
                        presenter.startScanFile();
                    }
                });
            }
        });
    }

    /**
     * QR state: hides the whole login/refresh block.
     */
    private void showCode() {
        login_ll.setVisibility(View.GONE);
        qr_code.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh state: shows the block with only refresh_tv visible, hiding the login button, login
     * text and QR.
     */
    private void showErrorCode() {
        login_ll.setVisibility(View.VISIBLE);
        go_login_tv.setVisibility(View.GONE);
        login_tv.setVisibility(View.GONE);
        refresh_tv.setVisibility(View.VISIBLE);
        qr_code.setVisibility(View.GONE);
    }

    /**
     * The confirm button opens login and finishes this screen. Cancel does nothing, and touching
     * outside does not dismiss the dialog.
     */
    private void showLoginDialog() {
        if (dialogFactory == null) {
            dialogFactory = AlertDialogFactory.createFactory(this);
        }
        dialogFactory.getAlertDialog("温馨提示", "为保证功能正常使用，请先登录", "去登录", "取消", (dialog, view) -> {
            LoginActivity.launch(CloudMigrateOldPhoneActivity.this);
            finish();
        }, (dialog, view) -> {
        }).setCanceledOnTouchOutside(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (PermissionHelper.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            SDCardUtils.initMountSdcards(this.getApplicationContext());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (!PermissionHelper.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            SDCardUtils.initMountSdcards(this.getApplicationContext());

            if (!PermissionHelper.checkPermissions(this, "android.permission.READ_PHONE_STATE")) {
                handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_PHONE_STATE");
            }
        }
    }

    /**
     * True shows the LOADING status and false resets it to NONE. It does nothing if the layout was
     * not found.
     */
    protected void showGifLoadingView(boolean isShow){
        if (mCommonMultiStatusLayout != null) {
            if (isShow) {
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
            } else {
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
            }
        }
    }

    /**
     * Builds a new progress dialog on each call using the loading_tip string.
     */
    public void showLoadingDialog() {
        loadingDialog = new MCloudProgressDialog(this, getString(R.string.loading_tip), true);
        loadingDialog.show();
    }

    public void showStopDialog() {
        // Skipped while the activity is finishing. Confirming calls generateTicket, which makes a
        // new task id, a new QR and a new polling run.
        if (!isFinishing()) {
            CodeTipDialog dialog = new CodeTipDialog(this, R.style.dialog);
            dialog.setContentText(getString(R.string.cloud_migrate_fail_tips));
            dialog.setSureCallback(new CodeTipDialog.DialogSureCallback() {
                @Override
                public void submit() {
                    generateTicket();
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Explains the need for storage access. Confirming requests read and write together under
     * REQUEST_PERMISSION_STORAGE, and the results come back through onPermissionsGranted and
     * onPermissionsDenied.
     */
    public void storagePermissionTips(){
        Activity context = CloudMigrateOldPhoneActivity.this;
        new PermissionDialog(context,
                context.getResources().getString(R.string.storage_permisson_title_tips),
                context.getResources().getString(R.string.storage_permisson_title_content1),
                new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        PermissionHelper.requestPermissions(CloudMigrateOldPhoneActivity.this,
                                "", REQUEST_PERMISSION_STORAGE,
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                        dialog.dismiss();
                    }
                }, true);

    }

    /**
     * Public trace handle kept for the performance tracing library's instrumentation.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(CloudMigrateOldPhoneActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudMigrateOldPhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateOldPhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateOldPhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateOldPhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateOldPhoneActivity.class.getName());
        super.onStop();
    }

}
