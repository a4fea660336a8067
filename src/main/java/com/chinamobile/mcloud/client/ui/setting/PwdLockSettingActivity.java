/*
 * Settings screen for the app's password lock and for the fingerprint unlock that depends on it.
 * The stored lock string from ConfigUtil decides the state. refreshUI runs on every onResume and
 * treats a non-empty string as "lock on", then shows the change row and, where the device supports
 * it, the fingerprint toggle. Turning the lock off, or changing the password, goes through
 * SettingPasswordLockActivityNew for a result, and onActivityResult writes the outcome to
 * ConfigUtil and Preferences. Turning the lock on starts that screen through a permission
 * explanation callback. Because onActivityResult is delivered before onResume, the rows always
 * show the stored state.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.module.fingerprintcompat.FingerprintCompat;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.RowLayout;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 密码锁设置
 */
@NBSInstrumented
public class PwdLockSettingActivity extends BaseActivity<BasePresenter> implements RowLayout.OnToggleListener, View.OnClickListener {
    /**
     * Request code for verifying the current password before the lock is turned off.
     */
    public static final int VERIFY_PWD_REQ = 1001;
    /**
     * Request code for replacing the current password with a new one.
     */
    public static final int CHANGE_PWD_REQ = 1002;
    public NBSTraceUnit _nbs_trace;
    private TitleLayout tlTitle;
    /**
     * rlRowPwd toggles the lock, rlRowPwdChange opens the password change, and rlRowPrit toggles
     * fingerprint unlock.
     */
    private RowLayout rlRowPwd, rlRowPwdChange, rlRowPrit;
    /**
     * Companion views whose visibility follows rlRowPrit and rlRowPwdChange in refreshUI.
     */
    private View vPrit, vPwdChange;
    /**
     * Holds the fingerprint-on flag, which refreshUI reads and which onToggle and onActivityResult
     * write.
     */
    private Preferences preferences;
    private TextView tvPwdTips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwdlock_setting;
    }

    @Override
    public void bindUI(View rootView) {
        // The toggle rows report to onToggle, while the back arrow and the change row report to
        // onClick.
        super.bindUI(rootView);
        tlTitle = ViewHelper.findView(rootView, R.id.tl_title);
        vPwdChange = ViewHelper.findView(rootView, R.id.v_pwd_change);
        vPrit = ViewHelper.findView(rootView, R.id.v_prit);
        rlRowPwd = ViewHelper.findView(rootView, R.id.rl_pwd);
        rlRowPwdChange = ViewHelper.findView(rootView, R.id.rl_pwd_change);
        rlRowPrit = ViewHelper.findView(rootView, R.id.rl_prit);
        tvPwdTips = ViewHelper.findView(rootView,R.id.tv_pwd_tips);
        rlRowPrit.setOnToggleListener(this);
        rlRowPwd.setOnToggleListener(this);
        ViewHelper.setOnClick(rootView, this, R.id.iv_title_left, R.id.rl_pwd_change);
        // The title text is drawn black and bold.
        tlTitle.setTextColor(R.id.tv_title_title, Color.parseColor("#000000"));
        tlTitle.setTextType(R.id.tv_title_title, Typeface.DEFAULT_BOLD);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        preferences = Preferences.getInstance(mContext);
        // The right-hand title item is not used on this screen.
        tlTitle.setVisibility(R.id.tv_title_right, View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful verification, an empty string marks the lock as off, and fingerprint
        // unlock is switched off with it, because refreshUI only offers fingerprint while a lock
        // exists.
        if (requestCode == VERIFY_PWD_REQ && resultCode == RESULT_OK) {
            ConfigUtil.putPasswdLockString(PwdLockSettingActivity.this, "");
            preferences.putIsFingerprintOpen(false);
        } else if (requestCode == CHANGE_PWD_REQ && resultCode == RESULT_OK && data != null) {
            ConfigUtil.putPasswdLockString(this,data.getStringExtra("password"));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;

            // The "is_changing" extra opens the password screen in change mode, and
            // onActivityResult handles its result under CHANGE_PWD_REQ.
            case R.id.rl_pwd_change:
                Intent intent = new Intent(getApplicationContext(), SettingPasswordLockActivityNew.class);
                intent.putExtra("is_changing", true);
                startActivityForResult(intent, CHANGE_PWD_REQ);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PwdLockSettingActivity.class.getName());
        super.onResume();
        // Refreshing on every resume picks up changes made in the password screens, including the
        // one started without a result.
        refreshUI();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void refreshUI() {
        // Example: a stored "1234" gives lock on, change row shown and tips hidden. A null or
        // empty string gives lock off, change and fingerprint rows hidden and tips shown.
        String passStr = ConfigUtil.getPasswdLockString(mContext);
        boolean isOpenedPwd = false;
        if (passStr != null && passStr.length() > 0) {
            isOpenedPwd = true;
        }
        rlRowPwd.setOpen(isOpenedPwd);
        // The fingerprint row needs both an active lock and fingerprint auth available on the
        // device.
        boolean isVisiblePrint = isOpenedPwd && FingerprintCompat.isFingerprintAuthAvailable(mContext);
        vPrit.setVisibility(isVisiblePrint ? View.VISIBLE : View.GONE);
        rlRowPrit.setVisibility(isVisiblePrint ? View.VISIBLE : View.GONE);
        // The toggle state is taken from preferences even while the row is hidden.
        rlRowPrit.setOpen(preferences.getIsFingerprintOpen());
        vPwdChange.setVisibility(isOpenedPwd ? View.VISIBLE : View.GONE);
        rlRowPwdChange.setVisibility(isOpenedPwd ? View.VISIBLE : View.GONE);
        tvPwdTips.setVisibility(isOpenedPwd?  View.GONE : View.VISIBLE);
    }

    @Override
    public void onToggle(View view, boolean isOpen) {
        switch (view.getId()) {
            case R.id.rl_pwd:
                // The toggle may already show "off" here, but refreshUI resets it from the stored
                // string on return, so a cancelled verification leaves the lock shown as on.
                if(!isOpen) {
                    Intent intent = new Intent(getApplicationContext(), SettingPasswordLockActivityNew.class);
                    intent.putExtra("is_verifing", true);
                    startActivityForResult(intent, VERIFY_PWD_REQ);
                } else {
                    // PermissionUtil receives the explanation text and its key. The confirm
                    // callback, whatever flag it gets, records the event and opens the password
                    // screen without a result, and refreshUI then picks up any new lock.
                    PermissionUtil.parsePermissionExplainDialog(this,"key_permission_explain_in_password_lock",getString(R.string.password_lock_permission_dialog_content_tip), new AccessPermissionTipDialog.ConfirmListener() {
                        @Override
                        public void confirm(boolean flag) {
                            RecordPackageUtils.getInstance().get("30300310").finishSimple(PwdLockSettingActivity.this, true);
                            Intent intent = new Intent(getApplicationContext(), SettingPasswordLockActivityNew.class);
                            startActivity(intent);
                        }
                    });
                }
                break;

            case R.id.rl_prit:
                // The fingerprint toggle is saved at once, with no verification step.
                preferences.putIsFingerprintOpen(isOpen);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket the lifecycle callbacks for the tracing library.
        NBSTraceEngine.startTracing(PwdLockSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PwdLockSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PwdLockSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PwdLockSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PwdLockSettingActivity.class.getName());
        super.onStop();
    }
}
