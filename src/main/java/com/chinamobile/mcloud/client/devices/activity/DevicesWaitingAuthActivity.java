/*
 * Shows a QR code and a five-minute countdown while another device on the same account approves
 * this one, in one of two modes chosen by a launch extra. In authorization mode the code carries
 * the account, this device's ID and an auth record ID, and the presenter is polled for this
 * device's authorization result. In change-primary mode it carries the account and a migration ID,
 * and the presenter is polled for the migration result. WaitAuthTimer drives both: each one-second
 * tick updates the button label and polls every fifth second. On finish it reports a timeout.
 * Presenter callbacks either save the granted token and broadcast a login message, switch the
 * screen to a failure state, or show a result dialog in change-primary mode.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment;
import com.chinamobile.mcloud.client.devices.iview.IDevicesAuthView;
import com.chinamobile.mcloud.client.devices.presenter.DevicesAuthPresenter;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.UserAuthInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.camera.EncodingHandler;
import com.huawei.mcs.custom.mCloudAuth.operation.McloudLoginUtil;
import com.huawei.mcs.util.Base64;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's view callbacks. bindUI must run before initData, because initData
 * reads screenWidth and ivQrcode, which initView sets.
 */
@NBSInstrumented
public class DevicesWaitingAuthActivity extends BaseActivity<DevicesAuthPresenter> implements IDevicesAuthView, View.OnClickListener {
    private static final String TAG = "DevicesWaitingAuthActivity";
    /**
     * Nothing in this class reads this value; the countdown length comes from expiretime.
     */
    private static final long LODING_TIME = 5 * 60 * 1000;// 授权操作5分钟
    private static final long LODING_STEP_TIME = 1000;// 轮询相关
    /**
     * Failure states passed to handleInfoText; any other value, 0 as used by initData, selects the
     * initial waiting text.
     */
    private static final int OUT_TIME_AUTH_FAIL = 1;// 授权超时
    private static final int REJECT_AUTH_FAIL = 2;// 拒绝授权
    private static final int OTHER_REASON_FAIL = 3;// 其他原因

    /**
     * Extras written by the four-argument launch and read back in initData;
     * LAUNCH_PARAM_CHANGE_PRIMARY set to true is what selects change-primary mode.
     */
    private static final String LAUNCH_PARAM_NEW_PRIMARY_DEVICENAME = "launch_param_new_primary_devicename";
    private static final String LAUNCH_PARAM_MIGRATION_ID = "launch_param_migration_id";
    private static final String LAUNCH_PARAM_EXPIRE_TIME = "launch_param_expire_time";
    private static final String LAUNCH_PARAM_CHANGE_PRIMARY = "launch_param_change_primary";

    /**
     * Assigned only in generateUnTustedAuthQrContent, so it stays null in change-primary mode;
     * onGetAuthInfoSuccess and cancelAuthReq rely on it.
     */
    private String mDevicesID;
    private String deviceName;
    private TextView tvAuthInfo;
    private TextView tvButtonAuth;
    private TextView tvDevicesName;
    private ImageView ivQrcode;

    private TextView tvLoginAgain;

    private WaitAuthTimer cdt;

    private int screenWidth;
    private int screenHeight;

    /**
     * Defaults to an empty string so the QR JSON still holds an authRecordID key when the launch
     * extra is missing or unparsable.
     */
    private String authRecordID = "";
    private DeviceChangeStatusDialogFragment statusResultFreagment;// 更换主设备结果弹窗
    /**
     * Used as is in authorization mode; change-primary mode overwrites it with the launch value
     * multiplied by 1000.
     */
    private long expiretime = 5 * 60 * 1000; //二维码有效时间（毫秒）
    private String migrationID;//转移设备ID
    private boolean isChangePrimaryDevice = false;// 是否是更换主设备逻辑
    /**
     * Set from the dialog result in showResultUI and read by onBackPressed to decide whether to
     * open the safety-devices screen.
     */
    private boolean isChangePrimaryDeviceSuccess;//更换主设备是否成功

    /**
     * Starts authorization mode. authRecordID is expected to be a JSON string that
     * generateUnTustedAuthQrContent parses for logInAuthInfoRecordId and recordIdInvalidTime.
     */
    public static void launch(Context context, String authRecordID) {
        Intent intent = new Intent(context, DevicesWaitingAuthActivity.class);
        intent.putExtra("268435525", authRecordID);
        LogUtil.d(TAG, "authRecordID:" + authRecordID);
        context.startActivity(intent);
    }

    /***
     *
     * @param context
     * @param newPrimaryDeviceName 新主设备名字
     * @param migrationID 转移设备ID
     * @param expiretime 二维码有效时间;单位秒
     */
    public static void launch(Context context, String newPrimaryDeviceName, String migrationID, long expiretime) {
        Intent intent = new Intent(context, DevicesWaitingAuthActivity.class);
        intent.putExtra(LAUNCH_PARAM_NEW_PRIMARY_DEVICENAME, newPrimaryDeviceName);
        intent.putExtra(LAUNCH_PARAM_MIGRATION_ID, migrationID);
        intent.putExtra(LAUNCH_PARAM_EXPIRE_TIME, expiretime);
        intent.putExtra(LAUNCH_PARAM_CHANGE_PRIMARY, true);
        LogUtil.d(TAG, "migrationID:" + migrationID);
        context.startActivity(intent);
    }

    /**
     * Builds the authorization QR payload. It parses the launch JSON for the record ID, hands that
     * ID to the presenter, and records this device's UUID in mDevicesID. It then Base64-encodes
     * {account, deviceID, authRecordID} into the userInfo query parameter.
     */
    private String generateUnTustedAuthQrContent() {

        Intent intent = getIntent();
        LogUtil.d(TAG, "authRecordID: init data");
        if (intent != null) {
            String auth = intent.getStringExtra("268435525");
            LogUtil.d(TAG, "authRecordID: init data auth:" + auth);
            if (!TextUtils.isEmpty(auth)) {
                try {
                    JSONObject jsonObject = new JSONObject(auth);
                    authRecordID = jsonObject.getString("logInAuthInfoRecordId");
                    String invalidTime = jsonObject.getString("recordIdInvalidTime");
                    LogUtil.d(TAG, "authRecordID:" + authRecordID + " recordIdInvalidTime:" + invalidTime);
                    getPresent().setAuthRecordID(authRecordID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing or malformed extra is only logged; the QR is still generated with an empty
        // authRecordID.
        if (TextUtils.isEmpty(authRecordID)) {
            LogUtil.d(TAG, "authRecordID is null");
        }
        String msisdnNumber = ConfigUtil.getPhoneNumber(this);
        mDevicesID = DeviceInfoRecordUtil.getInstance().getUUID();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", msisdnNumber);
            jsonObject.put("deviceID", mDevicesID);
            jsonObject.put("authRecordID", authRecordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d(TAG, "jsonObject:" + jsonObject.toString());
        String untrustedAuthUrl = "https://portal.example:7071/portal/app/launch.html";

        String qrCodePreUrl = untrustedAuthUrl + "?userInfo=";
        // Line breaks are removed from the Base64 output so the value stays on one line inside the
        // URL, and the url parameter is appended last.
        String qrContent = qrCodePreUrl + Base64.encodeToString(jsonObject.toString().getBytes(), 0).replaceAll("[\r\n]", "") + "&url=mcloud://untrustedDeviceAuthorize";
        LogUtil.d(TAG, "qrContent:" + qrContent);
        return qrContent;
    }

    /***
     * 二维码图片
     * 图片Base64码信息，参数名为userInfo，采用JSON格式加密，包含字段：account(账号的手机号码)、migrationID(转移设备ID)。扫码后跳转至双端设备列表页面并弹出确认弹窗
     * @param migrationID
     * @return
     */
    private String generateChangePrimaryQrContent(String migrationID) {
        // Same URL shape as the authorization payload, but the JSON holds account and migrationID,
        // and the url parameter differs.
        StringBuilder urlSB = new StringBuilder();
        String practiseUrl = "https://portal.example:7071/portal/app/launch.html";
        urlSB.append(practiseUrl);
        urlSB.append("?userInfo=");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
            jsonObject.put("migrationID", migrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // A JSONException on put is only printed, so the encoded JSON may lack a field rather than
        // the method failing.
        String base64String = Base64.encodeToString(jsonString.getBytes(), 0)
                .replaceAll("[\r\n]", ""); // 去除\r\n回车换行
        urlSB.append(base64String);

        urlSB.append("&url=mcloud://migrationPrimaryDevice");
        return urlSB.toString();
    }

    /**
     * type == 0;初始化加载
     * type == 1;授权超时
     * type == 2;拒绝授权
     * type == 3;其他原因
     *
     * @param type
     */
    private void handleInfoText(int type) {
        // All three failure cases do the same thing apart from the message. The button becomes a
        // clickable re-login button, the switch-account link is hidden, the QR is replaced by the
        // error image, and the countdown is cancelled so no later tick overwrites the label.
        switch (type) {
            case OTHER_REASON_FAIL:
                tvAuthInfo.setText(getString(R.string.other_reason_fail));
                tvButtonAuth.setText("重新登录");
                tvButtonAuth.setPressed(false);
                tvButtonAuth.setClickable(true);
                tvLoginAgain.setVisibility(View.GONE);
                handleQRcodeImageView();
                if (cdt != null) {
                    cdt.cancel();
                }
                break;
            case REJECT_AUTH_FAIL:
                tvAuthInfo.setText(getString(R.string.reject_auth_fail));
                tvButtonAuth.setText("重新登录");
                tvButtonAuth.setPressed(false);
                tvButtonAuth.setClickable(true);
                tvLoginAgain.setVisibility(View.GONE);
                handleQRcodeImageView();
                if (cdt != null) {
                    cdt.cancel();
                }
                break;
            case OUT_TIME_AUTH_FAIL:
                tvAuthInfo.setText(getString(R.string.out_time_auth_fail));
                tvButtonAuth.setText("重新登录");
                tvButtonAuth.setPressed(false);
                tvButtonAuth.setClickable(true);
                tvLoginAgain.setVisibility(View.GONE);
                handleQRcodeImageView();
                if (cdt != null) {
                    cdt.cancel();
                }
                break;
            // Initial state, reached from initData with type 0. In both modes the button stays
            // unclickable, so the re-login action only works after a failure state.
            default:
                StringBuilder sb = new StringBuilder();
                if (isChangePrimaryDevice) {
                    sb.append("1、更换主设备，需前往新设备APP端确认同意后才可更换成功，5分钟内有效。");
                    sb.append("\n");
                    sb.append("2、新设备登录彩云相同账号，使用“扫一扫”功能扫码二维码，即可跳转至确认同意页面；或按路径进入”我的 > 账户与安全 > 安全设备 > 查看待处理申请消息“界面。");
                } else {
                    sb.append("1、当前设备为非授信设备，需前往主设备APP端授权后才可访问账号，5分钟内有效。");
                    sb.append("\n");
                    sb.append("2、主设备登录彩云相同账号，使用【扫一扫】功能扫码二维码，即可跳转至等待授权页面；或按路径进入【我的 > 账户与安全 > 安全设备 > 查看待处理申请消息】界面。");
                }
                tvAuthInfo.setText(sb);
                if (isChangePrimaryDevice) {
                    // 更换主设备需要展示一个按钮
                    tvButtonAuth.setText("等待确认中");
                    tvLoginAgain.setVisibility(View.GONE);
                    tvButtonAuth.setBackgroundResource(R.drawable.devices_auth_btn_pressed_bg);
                } else {
                    // Fills the label with 300 seconds before the first tick; setWaitButton
                    // replaces it once the timer runs.
                    tvButtonAuth.setText(getString(R.string.auth_countdown, 300));
                    tvLoginAgain.setVisibility(View.VISIBLE);
                    tvButtonAuth.setPressed(true);
                }
                tvButtonAuth.setClickable(false);
                break;
        }
    }

    /**
     * Enlarges the view to 47% of screen width, up from the 39% set in initView. On a 1080 px wide
     * screen that is 507 px instead of 421 px, making the error image larger than the QR was.
     */
    private void handleQRcodeImageView() {
        ViewGroup.LayoutParams para;
        para = ivQrcode.getLayoutParams();
        para.width = (int) (screenWidth * 0.47);
        para.height = (int) (screenWidth * 0.47);
        ivQrcode.setLayoutParams(para);
        ivQrcode.setImageResource(R.drawable.wrong_authorize_img);
    }

    /**
     * Cancels the countdown before leaving so no tick or timeout handler runs against a finishing
     * activity, then opens the login screen and finishes this one.
     */
    private void callLogin() {
        if (cdt != null)
            cdt.cancel();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("268435526", -1);
        startActivity(intent);

        finish();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initView();

    }

    /**
     * Binds the views, sizes the QR square from screen width, and registers click handling for the
     * switch-account link and the action button.
     */
    private void initView() {
        tvAuthInfo = findViewById(R.id.tv_auth_info);
        tvButtonAuth = findViewById(R.id.tv_button_auth);
        tvLoginAgain = findViewById(R.id.tv_login_again);
        // Runs on every layout pass, since the listener is never removed. If the link is
        // unmeasured or its bottom reaches the navigation bar, the gap view is hidden; a short
        // info text then brings the gap back.
        tvLoginAgain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(point);
                int screenRealHeight = point.y;
                int navigationBarHeight = getNavBarHeight();
                int[] location = new int[2];
                tvLoginAgain.getLocationInWindow(location);
                LogUtil.i(TAG, "屏幕真实高度:" + screenRealHeight + " 虚拟导航栏的高度:" + navigationBarHeight + " tvLoginAgain x:" + location[0] + " y:" + location[1] + " tvLoginAgain 高度:" + tvLoginAgain.getMeasuredHeight());
                // Example: with a real height of 2340 and a 126 px bar, a link at y 2200 that is
                // 60 px tall ends at 2260. That is at or past 2214, so the gap is hidden.
                if (tvLoginAgain.getMeasuredHeight() ==0 || location[1] + tvLoginAgain.getMeasuredHeight() >= screenRealHeight - navigationBarHeight) {
                    findViewById(R.id.device_wait_auth_gap).setVisibility(View.GONE);
                }
                // Checked after the first rule, so with fewer than 121 characters of info text the
                // gap is visible even when the first check hid it.
                if ((tvAuthInfo != null) && tvAuthInfo.getText().length() < 121) {
                    findViewById(R.id.device_wait_auth_gap).setVisibility(View.VISIBLE);
                }
            }
        });
        tvDevicesName = findViewById(R.id.tv_devices_name);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));

        ivQrcode = findViewById(R.id.iv_qrcode);
        // Stored for later: initData builds the QR bitmap at the same 0.39 ratio, and
        // handleQRcodeImageView uses 0.47.
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        ViewGroup.LayoutParams para;
        para = ivQrcode.getLayoutParams();
        para.width = (int) (screenWidth * 0.39);
        para.height = (int) (screenWidth * 0.39);
        ivQrcode.setLayoutParams(para);

        tvLoginAgain.setOnClickListener(this);
        tvButtonAuth.setOnClickListener(this);
    }

    /**
     * 是否是虚拟key
     *
     * @param activity
     * @return
     */
    public boolean isNavigationBarExist(@NonNull Activity activity) {

        // Scans the decor view's direct children for a child whose resource entry name equals
        // NAVIGATION. Children with id -1 are skipped before the name lookup.
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.
                        equals(activity.getResources().getResourceEntryName
                                (vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是虚拟key
     *
     * @param windowManager
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isNavigationBarShow(WindowManager windowManager) {

        // Compares the full display size with the size available to the app. Any shortfall in
        // height or width is taken as a visible navigation bar.
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realHeight - displayHeight) > 0 || (realWidth - displayWidth) > 0;
    }

    /**
     * Resource entry name matched by isNavigationBarExist.
     */
    private final String NAVIGATION = "navigationBarBackground";

    /**
     * Reads the mode from the intent and builds the matching QR payload, then renders it. It then
     * sets the device name and title, shows the initial waiting text and starts the countdown.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // With a null intent the flag stays false, so the change-primary branch below never
            // dereferences the intent.
            isChangePrimaryDevice = intent.getBooleanExtra(LAUNCH_PARAM_CHANGE_PRIMARY, false);
        }
        String qrContent = "";
        if (isChangePrimaryDevice) {
            // 生成二维码
            migrationID = intent.getStringExtra(LAUNCH_PARAM_MIGRATION_ID);
            // The extra is in seconds. Example: 300 becomes 300,000 ms after the next
            // multiplication, the same as the authorization-mode default.
            expiretime = intent.getLongExtra(LAUNCH_PARAM_EXPIRE_TIME, 5 * 60 * 1000);
            deviceName = intent.getStringExtra(LAUNCH_PARAM_NEW_PRIMARY_DEVICENAME);
            expiretime = expiretime * 1000;// 接口返回来的是秒，需要转成毫秒
            qrContent = generateChangePrimaryQrContent(migrationID);
        } else {
            qrContent = generateUnTustedAuthQrContent();
        }

        Bitmap qrBitmap = null;
        try {
            // If encoding fails, qrBitmap stays null and the ImageView is cleared rather than the
            // activity failing.
            int width = (int) (screenWidth * 0.39);
            qrBitmap = EncodingHandler.createQRCode(qrContent, width);
        } catch (WriterException e) {
            LogUtil.e(TAG, "initData qrcode genarate error");
        }
        ivQrcode.setImageBitmap(qrBitmap);

        setDeviceName();
        setTitleName();

        handleInfoText(0);
        // The timer is created once per instance, with a one-second tick and a total of expiretime
        // milliseconds.
        if (cdt == null) {
            cdt = new WaitAuthTimer(this, expiretime, LODING_STEP_TIME);
        }
        cdt.start();

    }

    /**
     * 设置设备名称
     */
    private void setDeviceName() {
        // deviceName is only set in change-primary mode, so authorization mode falls through to
        // the platform brand and model.
        if (!TextUtils.isEmpty(deviceName)) {
            tvDevicesName.setText((isChangePrimaryDevice ? "新主设备名称：" : "") + deviceName);
        } else if (Build.MODEL != null && Build.BRAND != null) {
            String devicesName = "设备名称：" + Build.BRAND + " " + Build.MODEL;
            tvDevicesName.setText(devicesName);
        } else {
            tvDevicesName.setVisibility(View.GONE);
        }
    }

    /**
     * 是否隐藏开启返回键
     */
    private void setTitleName() {
        // The back button is shown only in change-primary mode; authorization mode gives no back
        // button.
        if (isChangePrimaryDevice) {
            handleHeader("更换主设备");
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_back).setOnClickListener(this);
        } else {
            handleHeader("和彩云登录授权");
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Ignores repeated presses that ClickUtils reports as too fast.
        if (ClickUtils.isFastClick()) {
            LogUtil.i(TAG, "onConfirm onBack to fast");
            return;
        }
        // super.onBackPressed is never called, so in authorization mode the back key does nothing
        // and the user must approve, re-login or switch accounts.
        if (isChangePrimaryDevice) {
            // 这里要处理跳转到安全设备界面
            if (isChangePrimaryDeviceSuccess) {
                SafetyDevicesActivity.start(getActivity(), true);
            }
            finish();
        }
    }

    /**
     * 动态改变文案
     *
     * @param time
     */
    private void setWaitButton(int time) {
        // time is whole seconds left, as computed in WaitAuthTimer.onTick; each mode uses its own
        // countdown string.
        if (tvButtonAuth != null) {
            if (isChangePrimaryDevice) {
                tvButtonAuth.setText(getString(R.string.confirm_countdown, time));
            } else {
                tvButtonAuth.setText(getString(R.string.auth_countdown, time));
            }

        }
    }

    /***
     * 每5秒要去轮询
     * @param seccondTime
     */
    private void waitRefreshAuthResult(int seccondTime) {
        // Polls when the second count is above 5 and a multiple of 5. For a 300 s timer that is
        // roughly 295, 290 and so on down to 10; the last five seconds are left to the timeout
        // handler.
        if (seccondTime > 5 && seccondTime % 5 == 0) {
            if (isChangePrimaryDevice) {
                getPresent().queryMigrationResult(migrationID);
            } else {
                getPresent().getUserAuthDevInfo(getActivity(), false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The result is only logged.
        boolean exist = isNavigationBarExist(this);
        LogUtil.i(TAG, "onWindowFocusChanged 虚拟导航栏是否显示:" + exist);
    }

    /***
     * 虚拟导航栏高度，获取失败返回0
     * @return
     */
    public int getNavBarHeight() {
        int id = 0;
        int result = 0;// 导航栏高度
        try {
            // Reads the platform's internal navigation_bar_height dimension by reflection. Any
            // failure along the way is caught and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            id = Integer.parseInt(c.getField("navigation_bar_height").get(o).toString());
            result = getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The login-again and action-button cases both end in callLogin, which finishes this
        // activity.
        switch (v.getId()) {
            case R.id.btn_back:
                // 处理返回逻辑
                onBackPressed();
                break;
            case R.id.tv_login_again:
                RecordPackageUtils.getInstance().get("Android.WaitingPermit.UntrustedDevice.Switch").finishSimple(this, true);
                LogUtil.d(TAG, "切换账号");
                // Switch account first tells the server this request is cancelled, using the
                // device and record IDs from the QR payload, and then opens the login screen.
                cancelAuthReq();
                callLogin();
                break;
            case R.id.tv_button_auth:
                LogUtil.d(TAG, "重新登录");
                RecordPackageUtils.getInstance().get("Android.WaitingPermit.UntrustedDevice.Relogin").finishSimple(this, true);
                callLogin();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends a negative answer for this device's authorization record through the presenter.
     * mDevicesID and authRecordID must already be set by generateUnTustedAuthQrContent.
     */
    private void cancelAuthReq() {
        String userMsisdn = ConfigUtil.getPhoneNumber(getActivity());
        getPresent().setUserAuthDevInfo(getActivity(), userMsisdn, mDevicesID, authRecordID, false);
        LogUtil.d(TAG,"mDevicesID:"+mDevicesID+" authRecordID:"+authRecordID+" msisdn:"+ConfigUtil.getPhoneNumber(getActivity()));
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further ticks from polling the presenter after destruction.
        // The weak reference in WaitAuthTimer does not do that alone while the activity is still
        // reachable.
        isChangePrimaryDevice = false;
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public DevicesAuthPresenter newP() {
        return new DevicesAuthPresenter();
    }

    @Override
    public void onSetAuthInfoSuccess(boolean authResult) {
        LogUtil.d(TAG, "onSetAuthInfoSuccess authResult:" + authResult);
    }

    @Override
    public void onSetAuthInfoFail() {
        LogUtil.d(TAG, "onSetAuthInfoFail");
    }

    @Override
    public void onGetAuthInfoValid() {
        // Shows a generic retry toast; polling is not stopped here, so the next five-second tick
        // queries again.
        ToastUtil.showDefaultToast(this, "授权操作异常，请稍后重试");
    }

    @Override
    public void onGetAuthInfoSuccess(List<UserAuthInfo> userAuthInfo) {
        // Only the entry whose deviceID matches this device's UUID is acted on, and the other
        // entries are ignored. authResult values other than 1 and 2 leave the countdown and
        // polling running.
        LogUtil.d(TAG, "onGetAuthInfoSuccess:" + userAuthInfo.size());

        for (UserAuthInfo authInfo : userAuthInfo) {

            if (mDevicesID.equals(authInfo.deviceID)) {

                // 1 means approved and 2 means rejected; both cancel the countdown first, so no
                // further poll or timeout follows the result.
                switch (authInfo.authResult) {
                    case 1:
                        LogUtil.d(TAG, "onGetAuthInfoSuccess:授权通过 id:" + authInfo.deviceID + " expiretime:" + authInfo.expiretime);
                        // 授权通过，保存token并通知重新登录
                        if (cdt != null)
                            cdt.cancel();
                        // The token and expiry are stored as strings in the SDK config, and again
                        // through saveToken, which parses the expiry as a number of seconds.
                        McsConfig.setString("user_token", authInfo.token);
                        McsConfig.setString("user_token_expire", authInfo.expiretime + "");
                        saveToken(authInfo.token, Long.parseLong(authInfo.expiretime));
                        McloudLoginUtil.saveInDisk();
                        // The activity does not finish itself here; it only broadcasts the
                        // login-by-auth message after the login state is saved to disk.
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_BY_AUTH);
                        break;
                    case 2:
                        LogUtil.d(TAG, "onGetAuthInfoSuccess:授权未通过 id:" + authInfo.deviceID + " model:" + authInfo.deviceModel + " authRecordID:" + authRecordID);
                        //轮询得到授权结果后关闭计时器
                        if (cdt != null)
                            cdt.cancel();
                        // Posted to the UI thread because presenter callbacks can arrive off it
                        // and handleInfoText touches views.
                        runOnUiThread(() -> {
                            handleInfoText(REJECT_AUTH_FAIL);
                        });
                        break;
                }
            }

        }
    }

    @Override
    public void onGetAuthInfoFail(String errMsg) {
        // Any query failure ends the wait: the failure state also cancels the countdown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleInfoText(OTHER_REASON_FAIL);
            }
        });

    }

    private void saveToken(String token, long tokenExpireTime) {
        LogUtil.d(TAG, "tokenExpireTime = " + tokenExpireTime);
        // Records the save time in milliseconds next to the expiry.
        ConfigUtil.LocalConfigUtil.putLong(mContext, "token_success_Time", System.currentTimeMillis());
        // Converts the expiry from seconds to milliseconds; 86,400 is stored as 86,400,000.
        ConfigUtil.LocalConfigUtil.putLong(mContext, "token_Expire_Time", tokenExpireTime * 1000);
        ConfigUtil.setLoginRcsToken(mContext, token);
        ConfigUtil.setRcsTokenPushMsg(mContext, token);
        LogUtil.d(TAG, "token saved");
    }

    @Override
    public void showQueryMigrationResult(String errcode, int resultCode) {
        // The button label defaults to returning to device selection; only the success case and
        // the not-primary error switch it to the safety-devices label.
        String verificationText = "";
        String confirmText = "返回选择设备"; // 确认按钮//这时候默认是返回选择界面
        boolean isSuccess = false;
        // Error code "0" means the query itself succeeded and resultCode holds the migration
        // outcome. Any resultCode other than 1 or 2 leaves both texts empty.
        if (TextUtils.equals("0",errcode)){
            if (resultCode == 1) {
                verificationText = "主设备更换成功";
                confirmText = "查看安全设备";// 更换为安全设备
                isSuccess = true;
            } else if (resultCode == 2) {
                verificationText = "更换失败，被转移设备拒绝了申请";
            }else {
                confirmText = "";
            }
        } else if (TextUtils.equals("200059531", errcode)) {
            verificationText = "更换失败，操作时间超时";

        } else if (TextUtils.equals("200059533", errcode)) {
            verificationText = "更换失败，被转移设备已不存在";

        } else if (TextUtils.equals("200059534", errcode)) {
            verificationText = "更换失败，当前非主设备操作";
            confirmText = "查看安全设备";

        } else {
            verificationText = "更换失败，发生异常请重试";
        }
        // Every response, including an unfinished one, stops the countdown and requests the result
        // dialog.
        if (cdt != null) {
            cdt.cancel();
        }
        // 这里需要弹框
        showResultUI(isSuccess,confirmText, verificationText);
    }

    /***
     * 显示更换主设备结果弹窗
     * @param result 是否更换成功
     * @param confirmText 确认按钮文案
     * @param verificationText 结果提示文案
     */
    private void showResultUI(boolean result,final String confirmText, final String verificationText) {
        // 弹出dialog
        DevicesWaitingAuthActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updated on every call, even when an existing dialog is reused, so onBackPressed
                // sees the latest outcome.
                isChangePrimaryDeviceSuccess = result;
                // The dialog and its callbacks are built only once, capturing the first
                // confirmText and verificationText. A later call, such as the timeout after a
                // result, reshows the first dialog with its original texts.
                if (statusResultFreagment == null) {
                    statusResultFreagment =
                            DeviceChangeStatusDialogFragment.newInstance(result, deviceName, confirmText, verificationText);
                    statusResultFreagment.setClickCallBack(new DeviceChangeStatusDialogFragment.ClickCallBack() {
                        @Override
                        public void onBack(Fragment fragment) {
                            if (ClickUtils.isFastClick()) {
                                LogUtil.i(TAG, "click onBack to fast");
                                return;
                            }
                            // Navigation depends on comparing the button label to the
                            // safety-devices literal. Changing that text in
                            // showQueryMigrationResult or handleTimeOver changes where the dialog
                            // leads.
                            if (TextUtils.equals("查看安全设备", confirmText)) {
                                SafetyDevicesActivity.start(getActivity(), true);
                            }

                            DevicesWaitingAuthActivity.this.getActivity().finish();
                        }

                        @Override
                        public void onConfirm(Fragment fragment) {
                            if (ClickUtils.isFastClick()) {
                                LogUtil.i(TAG, "onConfirm onBack to fast");
                                return;
                            }
                            // Same label check as onBack, and it also records which of the two
                            // buttons was pressed before finishing.
                            if (TextUtils.equals("查看安全设备", confirmText)) {
                                SafetyDevicesActivity.start(getActivity(), true);
                                RecordPackageUtils.getInstance().get("Android.MainDeviceReplace.CheckBtn").finish(true);
                            } else {
                                RecordPackageUtils.getInstance().get("Android.MainDeviceReplace.BackBtn").finish(true);
                            }

                            DevicesWaitingAuthActivity.this.getActivity().finish();
                        }
                    });
                }
                // Skips showing when the dialog is already attached or the activity is finishing,
                // which avoids adding the same fragment twice.
                if (!statusResultFreagment.isAdded() && !isFinishing()) {
                    statusResultFreagment.show(DevicesWaitingAuthActivity.this.getSupportFragmentManager(),
                            "statusResultFreagment");
                }
            }
        });
    }

    /**
     * 倒计时结束处理
     */
    private void handleTimeOver() {
        // Called from WaitAuthTimer.onFinish when no result ended the countdown first.
        // Change-primary mode reports the timeout through the dialog, and authorization mode
        // through the failure text.
        if (isChangePrimaryDevice) {
            showResultUI(false,"返回选择设备", "更换失败，操作时间超时");
        } else {
            handleInfoText(OUT_TIME_AUTH_FAIL);
        }
    }

    /**
     * Static, holding the activity only through a weak reference, so a running timer does not keep
     * a destroyed activity alive.
     */
    private static class WaitAuthTimer extends CountDownTimer {
        private WeakReference<DevicesWaitingAuthActivity> iDevicesAuthViewWeakReference;

        public WaitAuthTimer(DevicesWaitingAuthActivity iDevicesAuthView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            iDevicesAuthViewWeakReference = new WeakReference<DevicesWaitingAuthActivity>(iDevicesAuthView);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (iDevicesAuthViewWeakReference.get() != null) {
                // Truncates to whole seconds: 299,950 ms left gives 299, and 4,999 ms gives 4. The
                // same value drives polling and the label.
                int seccondTime = (int) (millisUntilFinished / 1000);
                iDevicesAuthViewWeakReference.get().waitRefreshAuthResult(seccondTime);
                iDevicesAuthViewWeakReference.get().setWaitButton(seccondTime);
            }

        }

        @Override
        public void onFinish() {
            // The reference is checked before use; a cleared reference means the timeout is
            // dropped silently.
            if (iDevicesAuthViewWeakReference.get() != null) {
                iDevicesAuthViewWeakReference.get().handleTimeOver();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_devices_waiting_auth;
    }

    /**
     * Sets the top bar title text and styles it dark and bold; tv_title must exist in the layout.
     */
    private void handleHeader(String title) {
        TextView headView = (TextView) findViewById(R.id.tv_title);
        headView.setText(title);
        headView.setTextColor(Color.parseColor("#001026"));
        headView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation engine before the normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, DevicesWaitingAuthActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each lifecycle override wraps the super call with the instrumentation engine's start and
        // end markers for this class.
        NBSApplicationStateMonitor.getInstance().activityStarted(DevicesWaitingAuthActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DevicesWaitingAuthActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DevicesWaitingAuthActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DevicesWaitingAuthActivity.class.getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base activity's setup, and the bindUI and
        // initData work it leads to, falls inside the traced period.
        NBSTraceEngine.startTracing( DevicesWaitingAuthActivity.class.getName() );
            super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

}
