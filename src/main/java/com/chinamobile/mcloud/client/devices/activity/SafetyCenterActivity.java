/*
 * Security-center menu with five setting rows, each opening a sub-screen or flow and showing a
 * status text. On create it shows the cached trusted-device count and asks the data manager for a
 * fresh query. When the GET_TRUST_DEVICES_SUCCESS message reaches handleStateMessage, the count is
 * redrawn. onResume re-reads the password-lock and login-protection status. Changing the password
 * runs a confirm dialog, a signed URL from packChangePwdUrl, and a web screen started for a
 * result. On RESULT_OK with the network up, it requests disk info and refreshes the login token.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.logic.SafetyDevicesDataManager;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.setting.PwdLockSettingActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingItem;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class SafetyCenterActivity extends BasicActivity implements View.OnClickListener {

    /**
     * The five rows are assigned in initView, which has to run after setContentView.
     */
    private SettingItem setPwdLock;
    private SettingItem changePwd;
    private SettingItem safetyDevice;
    private SettingItem safetyRecord;
    private SettingItem safetyProtection;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SafetyCenterActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_center);
        initView();
        // The count is drawn from cache first, so something shows before the query that follows
        // completes.
        updateSafetyDeviceNum();
        SafetyDevicesDataManager.getInstance().querySafetyDevices();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        handleHeader(getResources().getString(R.string.safety_center));
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
        findViewById(R.id.btn_back).setOnClickListener(this);

        setPwdLock = (SettingItem) findViewById(R.id.set_password_lock);
        setPwdLock.setOnClickListener(this);
        changePwd = (SettingItem) findViewById(R.id.set_account_change_pwd);
        changePwd.setOnClickListener(this);
        safetyDevice = (SettingItem) findViewById(R.id.safety_device);
        safetyDevice.setOnClickListener(this);
        safetyRecord = (SettingItem) findViewById(R.id.safety_login_record);
        safetyRecord.setOnClickListener(this);
        safetyProtection = (SettingItem) findViewById(R.id.safety_login_protection);
        safetyProtection.setOnClickListener(this);

        /**
         * 显示安全登录信息
         */
        initProtectionStatus();
    }

    /**
     * 更新安全设备数量
     */
    private void updateSafetyDeviceNum() {
        // A null or empty cache leaves the text blank; otherwise it shows the size, for example 3
        // devices gives "共3台".
        List trustDevInfos = SafetyDevicesDataManager.getInstance().getTrustDevInfos();
        if (trustDevInfos == null || trustDevInfos.isEmpty()) {
            safetyDevice.setContentText("");
        } else {
            safetyDevice.setContentText("共" + trustDevInfos.size() + "台");
        }
    }

    private void handleHeader(String str) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(str);
        tvTitle.setTextColor(Color.parseColor("#001026"));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void finish() {
        // Removes this screen from the shared activity stack before finishing, so the stack stops
        // holding it.
        ActivityStack.mActivityStack.remove(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafetyCenterActivity.class.getName());
        super.onResume();
        // Both statuses are read again on every resume, so values changed while another screen was
        // in front show on return.
        initPwdLockStatus();
        initProtectionStatus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initProtectionStatus() {
        Preferences mPreferences = Preferences.getInstance(SafetyCenterActivity.this);
        boolean isWebProtection = mPreferences.getIsWebLoginProtection();
        boolean isWapProtection = mPreferences.getIsPasswordLoginProtection();
        boolean isOffWebProtection = mPreferences.getIsOffSiteLoginProtection();

        // Counts the true flags among the three. For example, web on, password off and off-site on
        // gives count 2, so "已开启2项"; no flags give "未开启".
        int count = 0;
        boolean[] nums = {isWebProtection, isWapProtection, isOffWebProtection};
        String text = "未开启";
        for (int i = 0; i < nums.length; i++) {
            if (nums[i]) {
                count++;
            }
        }
        if (count > 0) {
            text = "已开启" + count + "项";
        }
        safetyProtection.setContentText(text);
    }

    private void initPwdLockStatus() {
        String passwdLockStr = ConfigUtil.getPasswdLockString(this);
        // The lock counts as on when the stored string is non-null and non-empty.
        boolean isOpenPasswdLock = passwdLockStr != null && passwdLockStr.length() > 0;
        setPwdLock.setCotentText(isOpenPasswdLock ? "打开" : "关闭");
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        //安全设备数据更新
        if (msg.what == GlobalMessageType.DeviceMessage.GET_TRUST_DEVICES_SUCCESS) {
            updateSafetyDeviceNum();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracing enter and exit bracket the switch, and analytics click tracking follows after
        // it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.set_password_lock://密码锁
                Intent intentPwdLockActivity = new Intent(SafetyCenterActivity.this, PwdLockSettingActivity.class);
                startActivity(intentPwdLockActivity);
                break;
            case R.id.set_account_change_pwd://修改密码
                changeAccountPwd();
                break;
            case R.id.safety_device://我的安全设备
                SafetyDevicesActivity.start(this, false);
                // Each navigation also records an event under its key through RecordPackageUtils.
                RecordPackageUtils.getInstance().get("Android.SecurityCenter.SafetyEquipment").finishSimple(CCloudApplication.getContext(), true);
                break;
            case R.id.safety_login_protection://安全登录保护
                startActivity(new Intent(SafetyCenterActivity.this, SafetyLoginProtectionActivity.class));
                RecordPackageUtils.getInstance().get("Android.SecurityCenter.LoginProtection").finishSimple(CCloudApplication.getContext(), true);
                break;
            case R.id.safety_login_record://安全登录记录
                startActivity(new Intent(SafetyCenterActivity.this, SafetyLoginRecordActivity.class));
                RecordPackageUtils.getInstance().get("Android.SecurityCenter.LoginRecord").finishSimple(CCloudApplication.getContext(), true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void changeAccountPwd() {
        final String mobile = ConfigUtil.getPhoneNumber(this);
        // The dialog shows the current mobile number. Only the confirm button has a listener;
        // cancel gets null.
        AlertDialogFactory.createFactory(this).getAlertDialog("修改密码", "当前登录账号是" + mobile + "，修改密码后需要重新登录，确定修改？",
            "去修改", "取消", new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    String url = "https://passport.example/mdpwd?optype=#opr_type#&sourceid=#source#"
                        + "&c=#c#&backurl=&passid=#passid#&mobilenumber=#moblienumber#&check=#check#";
                    // The placeholders in the template are filled by packChangePwdUrl.
                    String changePwdUrl = packChangePwdUrl(url);
                    Intent intent = WebEntry.newBuilder().title("修改密码").url(changePwdUrl).needShowLockScreen(true).build()
                        .createWebIntent(SafetyCenterActivity.this);
                    // The request code lets onActivityResult tell this result apart from others.
                    startActivityForResult(intent, CHNAGE_PWD_REUQEST);
                    dialog.dismiss();
                }
            }, null);
        // The event is recorded when the dialog is shown, whichever button is then chosen.
        RecordPackageUtils.getInstance().get("30300199").finishSimple(this, true);
    }

    /**
     * Fills each #…# placeholder. check is an MD5 of (the MD5 of opType+c+passID+mobile, plus the
     * sign key), with the case flag true at both steps. For example, opType "12", c "5", passID P
     * and mobile M give parm "125"+P+M. passID and mobile must be non-null, because String.replace
     * throws NullPointerException on a null replacement.
     */
    public String packChangePwdUrl(String url) {
        String moblile = ConfigUtil.getPhoneNumber(this);
        String passID = ConfigUtil.getPassID(this);
        String opr_type = "12";
        String c = "5";
        String parm = String.format("%s%s%s%s", opr_type, c, passID, moblile);
        String check = MD5.getMD5StringByCase(MD5.getMD5StringByCase(parm, true) + "CHANGE_PWD_SIGN_KEY_PLACEHOLDER", true);

        url = url.replace("#opr_type#", opr_type);
        // #source# is filled with its own literal "5", separately from c.
        url = url.replace("#source#", "5");
        url = url.replace("#c#", c);
        url = url.replace("#passid#", passID);
        url = url.replace("#moblienumber#", moblile);
        url = url.replace("#check#", check);
        return url;
    }

    //修改密码单独的request
    private static final int CHNAGE_PWD_REUQEST = 0x1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this screen's own request with RESULT_OK is handled; any other result is ignored.
        if (requestCode == CHNAGE_PWD_REUQEST && resultCode == RESULT_OK) {
            // When offline it logs and skips both follow-up calls.
            if (!NetworkUtil.checkNetworkV2(SafetyCenterActivity.this)) {
                LogUtil.i(TAG, "onActivityResult CHNAGE_PWD_REUQEST 网络未连接");
                return;
            }

            // The user id is read from the local config key "phone_number", and defaults to ""
            // when absent.
            String userID = ConfigUtil.LocalConfigUtil.getString(SafetyCenterActivity.this, "phone_number", "");
            String platform = "00019700101000000001";
            GetDiskLogic getDiskLogic = new GetDiskLogic(SafetyCenterActivity.this);
            getDiskLogic.getDiskDefault("", userID, platform, null, 0);

            // Once the password change completes, the logged-in token is refreshed through the
            // shared LoginLogic instance.
            LoginLogic loginLogic = (LoginLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(ILoginLogic.class);
            loginLogic.refreshTokenWhenLogined();
        }
    }

    /**
     * 性能监控埋点----------------------------------------------------------------------------------
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to tracing before default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafetyCenterActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart tracing brackets super.onRestart on both sides.
        NBSAppInstrumentation.activityRestartBeginIns(SafetyCenterActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SafetyCenterActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
        
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop, with no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(SafetyCenterActivity.class.getName());
        super.onStop();
    }
}
