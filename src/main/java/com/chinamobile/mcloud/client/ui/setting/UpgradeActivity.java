/*
 * Shows an upgrade prompt for the UpgradeVersion passed in the intent, with a cancel button and an
 * upgrade button. Cancel or back on a forced version finishes the screen and calls quit(false); on
 * any other version it calls askNextTime before closing. Upgrading a non-forced version hands the
 * download to UpgradeService and closes at once. Upgrading a forced version keeps the screen open:
 * the buttons are swapped for a progress bar, askNowFront is called, and state messages then drive
 * or hide that bar. On Android 8.0+ the install-unknown-apps permission is obtained first, and
 * upgrade() runs again once it is granted. setPopUpgradeWindow(true) in onCreate is paired with
 * false in onDestroy, which also reports the popup task tag to PopupManager.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.service.UpgradeService;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.TransferProgressBar;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class UpgradeActivity extends BasicActivity {
    private static final String TAG = "UpgradeActivity";
    /**
     * Request code for the system settings screen opened with startActivityForResult;
     * onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_PERMISSION_INSTALL_PACKAGES = 271;
    public final static String INTENT_KEY_VERSION ="version";
    /**
     * Separate request code for the runtime permission request; onRequestPermissionsResult matches
     * on it.
     */
    private static final int REQUEST_PERMISSION_INSTALL_PACKAGES = 0x12B;
    public NBSTraceUnit _nbs_trace;
    private UpgradeVersion mUpgradeVersion;
    /**
     * Set in initData only; the click and back handlers call UpgradeVersion.isForceVersion
     * directly.
     */
    private boolean isUpgradeForce=false;
    private TextView tvDesc;
    private Button btnCancel;
    private Button btnRight;
    private LinearLayout btnsLayout;
    private TransferProgressBar progressBar;
    private LinearLayout progressLayout;
    private IUpgradeLogic upgradeLogic=null;
    /**
     * Tag read from the "KEY_TASK_TAG" extra and handed back to PopupManager in onDestroy; null
     * when the extra is absent.
     */
    private String popuPaskTag;

    /**
     * 隐藏下载进度
     */
    private void hideDownloadDlg()  {
        // Acts only while the progress area is on screen, so repeated hide messages do nothing;
        // showing the buttons again lets the user retry.
        if (progressLayout != null && progressLayout.isShown())  {
            progressLayout.setVisibility(View.GONE);
            btnsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        // onCreate, finish and onDestroy all dereference upgradeLogic, so they rely on this having
        // run first.
        upgradeLogic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
    }

    private void initData(){
        if(mUpgradeVersion!=null){
            tvDesc.setText(mUpgradeVersion.description);
            isUpgradeForce=false;
            // A null forceupdate field is treated as non-forced without calling isForceVersion.
            if(mUpgradeVersion.forceupdate!=null) {
                isUpgradeForce = UpgradeVersion.isForceVersion(mUpgradeVersion);
            }
            if(isUpgradeForce){
                btnRight.setText(R.string.upgrade_now);
            }else {
                btnRight.setText(R.string.upgrade_now);
            }
        }else {
            // With no version the layout keeps its default text, and both buttons simply finish.
            LogUtil.d(TAG, "version is null");
        }
    }

    private void initView() {
        tvDesc = (TextView)findViewById(R.id.tv_dialog_text);
        btnCancel = (Button)findViewById(R.id.bn_cancel);
        btnRight = (Button)findViewById(R.id.bn_right);
        btnsLayout = (LinearLayout)findViewById(R.id.upgrade_activity_bottom_btns_layout);
        progressLayout = (LinearLayout)findViewById(R.id.upgrade_activity_bottom_progress_layout);

        progressBar = (TransferProgressBar) findViewById(R.id.upgreade_download_progress_bar);

        // The activity is the listener for both buttons; onClick dispatches on the view id.
        btnCancel.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**更新进度
     * @param now
     * @param total
     */
    private void updateProgress(int now, int total) {
        try {
            // Updates are ignored unless the progress area is visible, so messages arriving after
            // hideDownloadDlg have no effect.
            if (progressLayout != null && progressLayout.isShown() && progressBar != null)  {
                // Percentage by integer arithmetic, with the multiplication first: now 350 of
                // total 1000 gives 35000 / 1000 = 35. A total of 0 throws ArithmeticException,
                // which the catch logs. now * 100 wraps once now exceeds Integer.MAX_VALUE / 100.
                progressBar.setProgress(now * 100 / total);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "updateProgress occur exception: " + e.toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bn_cancel:
                //取消-web报点
                RecordPackageUtils.getInstance().get("Android.UpdatePopup.Click.Close").finishSimple(this,true);
                LogUtil.i(TAG,"upgrate click cancel :"+mUpgradeVersion);
                if(mUpgradeVersion!=null){
                    // Forced version: finish() runs first, which also triggers getNewUserGift, and
                    // then quit(false) is called.
                    if(UpgradeVersion.isForceVersion(mUpgradeVersion)){
                        finish();
                        quit(false);
                    }else {
                        // Non-forced: askNextTime receives the version before the screen closes.
                        upgradeLogic.askNextTime(mUpgradeVersion);
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.bn_right:
                //马上升级-web报点
                RecordPackageUtils.getInstance().get("Android.UpdatePopup.Click.Update").finishSimple(this,true);

                LogUtil.i(TAG,"upgrate click upgrate now ");
                if(mUpgradeVersion!=null){
                    upgrade();
                }else {
                    finish();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(UpgradeActivity.class.getName());
        super.onCreate(bundle);
        // finish() only schedules the close, so the rest of onCreate still runs and the
        // setPopUpgradeWindow(true) below stays paired with the false in onDestroy.
        if (GlobalConfig.getInstance().isExited()) {
            finish();
        }
        setContentView(R.layout.activity_upgrade);

        // Null when the extra is missing; initData, onClick and dispatchKeyEvent all check for
        // that.
        mUpgradeVersion = (UpgradeVersion) getIntent().getSerializableExtra(INTENT_KEY_VERSION);
        popuPaskTag = getIntent().getStringExtra("KEY_TASK_TAG");
        initView();
        initData();
        upgradeLogic.setPopUpgradeWindow(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Expects mUpgradeVersion to be non-null. onClick checks it, and the permission callbacks can
     * only be reached from the forced branch, which already used it.
     */
    private void upgrade() {
        // 强制更新
        if (UpgradeVersion.isForceVersion(mUpgradeVersion)) {
            // 8.0 动态申请安装权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                String[] perms = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                // The rationale is an empty string; the answer arrives in
                // onRequestPermissionsResult under REQUEST_PERMISSION_INSTALL_PACKAGES.
                EasyPermissions.requestPermissions(this, "", REQUEST_PERMISSION_INSTALL_PACKAGES, perms);
            } else {
                if(!NetworkUtil.checkNetwork(this)){
                    showMsg(R.string.check_net);
                }else{
                    // Making the progress area visible is what lets updateProgress pass its
                    // isShown check when progress messages arrive.
                    btnsLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    upgradeLogic.askNowFront(mUpgradeVersion);
                }
            }
            // 非强制更新
        }else {
            if(!NetworkUtil.checkNetwork(this)){
                showMsg(R.string.check_net);
            }else{
                // Non-forced: the download runs in UpgradeService, and RESULT_OK tells the caller
                // it was started.
                UpgradeService.startDownload(this, mUpgradeVersion);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Back on ACTION_DOWN mirrors the cancel button without the analytics record. Returning
        // true consumes the key-down; the matching ACTION_UP still goes to super.
        if(keyCode==KeyEvent.KEYCODE_BACK&&action == KeyEvent.ACTION_DOWN){
            LogUtil.i(TAG,"upgrate click back cancel ");
            if(mUpgradeVersion!=null){
                if(UpgradeVersion.isForceVersion(mUpgradeVersion)){
                    finish();
                    quit(false);
                }else {
                    upgradeLogic.askNextTime(mUpgradeVersion);
                    finish();
                }
            }else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 处理状态消息 show Message
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Each code maps to one UI reaction: hide the progress area, update progress with arg1 of
        // arg2, show arg2 through showMsg (the overload used elsewhere here with string resource
        // ids), or hide and then show.
        switch (msg.what) {
            case 603979978:
                hideDownloadDlg();
                break;
            case 603979977:
                updateProgress(msg.arg1, msg.arg2);
                break;
            case 603979979:
                showMsg(msg.arg2);
                break;
            case 603979982:
                hideDownloadDlg();
                showMsg(msg.arg2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_PERMISSION_INSTALL_PACKAGES) {
            //同意
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                upgrade();
            } else {
                // Denied or empty result: opens the unknown-sources settings page for this
                // package, and the outcome comes back in onActivityResult.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName())), REQUEST_CODE_PERMISSION_INSTALL_PACKAGES);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_PERMISSION_INSTALL_PACKAGES) {
            // Returning from settings with RESULT_OK retries the upgrade; any other result shows
            // the Android O permission message and leaves the prompt open.
            if (resultCode == RESULT_OK) {
                upgrade();
            } else {
                showMsg(R.string.permission_need_androidO);
            }
        }
    }

    @Override
    public void finish() {
        // Every close path (cancel, back, a non-forced upgrade, a missing version) calls
        // getNewUserGift before the activity finishes.
        upgradeLogic.getNewUserGift();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        upgradeLogic.setPopUpgradeWindow(false);
        // Reports the tag to PopupManager even when it is null.
        PopupManager.getInstance().notifyTaskDismissed(popuPaskTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key-down and lifecycle overrides from here on only wrap the superclass calls with
        // tracing hooks; keep the begin and end calls on either side of super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UpgradeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UpgradeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UpgradeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UpgradeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UpgradeActivity.class.getName());
        super.onStop();
    }
}
