/*
 * Guides the user through replacing the main device with a new one by SIM authentication, acting
 * as the view for DevicesWaitingSimAuthPresenter. start() packs the chosen SafetyDevicesInfo into
 * the intent, and initData reads it back to show the device name and the confirm state. Confirming
 * asks the presenter to start SIM auth. The presenter then drives the screen through the view
 * callbacks: loading, waiting state, countdown text, success (open the next step and finish) or
 * failure (a result dialog whose buttons finish). Most callbacks hop to the UI thread themselves;
 * showLoading and showCountDownTime touch views directly, so they must be called on the main
 * thread.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment;
import com.chinamobile.mcloud.client.devices.iview.IDevicesWaitingSimAuthView;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.devices.presenter.DevicesWaitingSimAuthPresenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class DevicesWaitingSimAuthActivity extends BaseActivity<DevicesWaitingSimAuthPresenter> implements IDevicesWaitingSimAuthView, View.OnClickListener {
    /**
     * Intent extra key under which start() stores the whole SafetyDevicesInfo parcelable and
     * initData reads it back.
     */
    private static final String DEVICE_NAME = "target_device";

    /**
     * Screen states used by setupUIBySate. uiSate starts at UI_STATE_CONFIRM, and in this class
     * only showSimWaiting changes it.
     */
    private static final int UI_STATE_CONFIRM = 1;
    private static final int UI_STATE_WAITING = 2;
    private static final int UI_STATE_FAIL = 3;

    public NBSTraceUnit _nbs_trace;

    private int uiSate = UI_STATE_CONFIRM;

    private TextView tvAuthInfo;
    private TextView tvButtonConfirm;
    private TextView tvButtonCancel;
    private TextView tvDevicesName;
    private ImageView ivImageFlag;
    private SafetyDevicesInfo device;

    private MCloudProgressDialog loadingDialog;
    private DeviceChangeStatusDialogFragment statusResultFreagment;

    /**
     * Returns this activity; the fail dialog's callbacks use it to finish the screen.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Dismisses the result dialog only if it was created and is still attached, so it is a no-op
     * when no failure dialog was ever shown.
     */
    private void dismissSimAuthResultFragment() {
        if (statusResultFreagment != null && statusResultFreagment.isAdded()) {
            statusResultFreagment.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_devices_sim_waiting_auth;
    }

    @Override
    public DevicesWaitingSimAuthPresenter newP() {
        return new DevicesWaitingSimAuthPresenter();
    }

    /**
     * Sets the title style, makes the back button visible and routes its click to onClick, where
     * it finishes after the fast-click check.
     */
    private void handleHeader(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(Color.parseColor("#001026"));
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);

        findViewById(R.id.ib_back).setVisibility(View.VISIBLE);
        findViewById(R.id.ib_back).setOnClickListener(this);
    }

    /**
     * Binds the views that setDeviceName and setupUIBySate use. Those methods dereference these
     * fields, so bindUI must have run before initData uses them.
     */
    private void initView() {
        tvAuthInfo = (TextView) findViewById(R.id.tv_auth_info);
        tvButtonConfirm = (TextView) findViewById(R.id.tv_button_confirm);
        tvButtonCancel = (TextView) findViewById(R.id.tv_button_cancel);
        tvDevicesName = (TextView) findViewById(R.id.tv_devices_name);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));
        ivImageFlag = (ImageView) findViewById(R.id.iv_image);
        tvButtonCancel.setOnClickListener(this);
        tvButtonConfirm.setOnClickListener(this);
    }

    /**
     * The device object must be Parcelable, since initData reads it back with getParcelableExtra.
     */
    public static void start(Activity activity, SafetyDevicesInfo deviceID) {
        Intent intent = new Intent(activity, DevicesWaitingSimAuthActivity.class);
        intent.putExtra(DEVICE_NAME, deviceID);
        activity.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initView();
    }

    /**
     * Posts the dismissal to the UI thread, so the presenter may call it from any thread. It does
     * nothing if the dialog was never created or is already hidden.
     */
    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // device stays null when there is no intent or no extra. Every later use guards for null
        // and falls back to an empty name.
        device = getIntent() != null ? (SafetyDevicesInfo) getIntent().getParcelableExtra(DEVICE_NAME) : null;
        setDeviceName();

        handleHeader("更换主设备");
        setupUIBySate(uiSate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each case debounces with ClickUtils.isFastClick and leaves the switch with break, not
     * return, so the agent's exit call and the analytics tracking after the switch always run.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_back:
                if (ClickUtils.isFastClick()) {
                    LogUtil.i(TAG, "ib_back click to fast");
                    break;
                }
                finish();
                break;

            case R.id.tv_button_confirm:
                if (ClickUtils.isFastClick()) {
                    LogUtil.i(TAG, "tv_button_confirm click to fast");
                    break;
                }
                // Confirm acts only in the confirm state, and only if a device was passed in; then
                // it starts auth by device ID and records the double-check "Yes" event. In the
                // waiting state it does nothing, and in the fail state it closes the screen.
                if (uiSate == UI_STATE_CONFIRM) {
                    if (device != null) {
                        getPresent().startSimAuth(device.deviceID);
                        //数据采集
                        RecordPackageUtils.getInstance().get("Android.MainDeviceReplace.DoubleCheck.Yes").finish(true);
                    }
                } else if (uiSate == UI_STATE_FAIL) {
                    finish();
                }
                break;
            case R.id.tv_button_cancel:
                if (ClickUtils.isFastClick()) {
                    LogUtil.i(TAG, "tv_button_cancel click to fast");
                    break;
                }
                //数据采集
                RecordPackageUtils.getInstance().get("Android.MainDeviceReplace.DoubleCheck.No").finish(true);
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * runOnUiThread runs the action at once when called on the UI thread, so both dialogs are
     * dismissed before super.onDestroy tears the window down.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        dismissSimAuthResultFragment();
        super.onDestroy();
    }

    @Override
    public void showCountDownTime(int time) {
        // Fills the countdown string resource with the given number, for example 30, and replaces
        // the confirm button text with it.
        tvButtonConfirm.setText(getString(R.string.sim_auth_countdown, time));
    }

    /**
     * Creates the progress dialog lazily on first use and reuses it. It shows only while the
     * activity is not finishing and the dialog is not already visible, so repeated calls do not
     * stack dialogs.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showSimAuthFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusResultFreagment == null) {
                    // The fragment is built once and reused. It gets the device name, or an empty
                    // string if device is null, plus fixed button and failure texts, and both of
                    // its buttons finish this activity.
                    statusResultFreagment = DeviceChangeStatusDialogFragment.newInstance(false, device == null ? "":device.deviceName, "返回选择设备", "更换失败，SIM认证不通过");
                    statusResultFreagment.setClickCallBack(new DeviceChangeStatusDialogFragment.ClickCallBack() {
                        @Override
                        public void onBack(Fragment fragment) {
                            getActivity().finish();
                        }

                        @Override
                        public void onConfirm(Fragment fragment) {
                            getActivity().finish();
                        }
                    });
                }
                // The isAdded check stops a repeated failure callback from adding the same
                // fragment twice; the isFinishing check avoids showing it on a closing activity.
                if (!statusResultFreagment.isAdded() && !isFinishing()) {
                    statusResultFreagment.show(getSupportFragmentManager(), "statusResultFreagment");
                }

            }
        });

    }

    @Override
    public void showSimAuthSuccess(final String migrationID, final long expiretime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 跳转到下一页
                DevicesWaitingAuthActivity.launch(DevicesWaitingSimAuthActivity.this, device == null ? "" : device.deviceName, migrationID, expiretime);
                finish();
            }
        });

    }

    /**
     * Switches the stored state to waiting and redraws on the UI thread. After that, confirm
     * clicks are ignored until the state changes again.
     */
    @Override
    public void showSimWaiting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiSate = UI_STATE_WAITING;
                setupUIBySate(uiSate);
            }
        });

    }

    /**
     * Redraws the image, message, confirm button text and background, name label and cancel button
     * for the given state. The confirm state hides the name label and shows cancel; the waiting
     * and fail states show the label and hide cancel.
     */
    private void setupUIBySate(int uiSate) {
        switch (uiSate) {
            case UI_STATE_CONFIRM:
                ivImageFlag.setImageResource(R.drawable.changephone_authorize_img);
                tvAuthInfo.setText(String.format("您是否确认更换设备“%s”为新的主设备，需进行SIM卡认证并同时登录新设备进行同意确认", device == null ? "" : device.deviceName));
                tvButtonConfirm.setText("确定");
                tvButtonConfirm.setBackgroundResource(R.drawable.btn_devices_auth_selector);
                tvDevicesName.setVisibility(View.GONE);
                tvButtonCancel.setVisibility(View.VISIBLE);
                tvButtonCancel.setText("取消");
                break;
            case UI_STATE_WAITING:
                ivImageFlag.setImageResource(R.drawable.sim_authorize_img);
                tvAuthInfo.setText("1、更换主设备首先需进行SIM卡认证，请前往对应插卡手机进行验证，5分钟有效。\n2、SIM认证成功后，需登录新设备确认同意。");

                tvButtonConfirm.setText("等待SIM认证中");
                tvButtonConfirm.setBackgroundResource(R.drawable.devices_auth_btn_pressed_bg);
                tvDevicesName.setVisibility(View.VISIBLE);
                tvButtonCancel.setVisibility(View.GONE);
                tvButtonCancel.setText("取消");
                break;
            case UI_STATE_FAIL:
                ivImageFlag.setImageResource(R.drawable.wrong_authorize_img);
                tvAuthInfo.setText("更换失败，SIM认证不通过");

                tvButtonConfirm.setText("返回选择设备");
                tvButtonConfirm.setBackgroundResource(R.drawable.btn_devices_auth_selector);
                tvDevicesName.setVisibility(View.VISIBLE);
                tvButtonCancel.setVisibility(View.GONE);
                tvButtonCancel.setText("取消");
                break;
        }
    }

    /**
     * Hides the label when there is no device or its name is empty; otherwise it sets the prefixed
     * name and leaves the label's visibility to setupUIBySate.
     */
    private void setDeviceName() {
        if (device == null || TextUtils.isEmpty(device.deviceName)) {
            tvDevicesName.setVisibility(View.GONE);
        } else {
            tvDevicesName.setText("新主设备名称：" + device.deviceName);
        }
    }

    /**
     * Only the tracing hooks are added around super.onCreate. The layout, view binding and data
     * loading come from the base class through getLayoutId, bindUI and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DevicesWaitingSimAuthActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DevicesWaitingSimAuthActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DevicesWaitingSimAuthActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DevicesWaitingSimAuthActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DevicesWaitingSimAuthActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DevicesWaitingSimAuthActivity.class.getName());
        super.onStop();
    }

}
