/*
 * Shows login requests from other devices that are waiting for this logged-in device's approval,
 * and lets the user approve or refuse the request on display. Pending requests are fetched through
 * the presenter at start, on pull-to-refresh, on retry, after each decision, and every five
 * seconds while a five-minute countdown runs. The countdown also decides whether a decision may be
 * sent, and it restarts itself when it ends. Results come back through the view callbacks, which
 * merge pending entries into a local list, choose one as the current request and switch between
 * the request, empty and error panels. When the screen is opened from a scanned QR code, the
 * device named in the code's userinfo parameter is chosen first if it is among the pending
 * entries.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.devices.iview.IDevicesAuthView;
import com.chinamobile.mcloud.client.devices.presenter.DevicesAuthPresenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.UserAuthInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备授权界面，已登录设备需要接收新设备登录请求，同意或拒绝授权登录
 */
@NBSInstrumented
public class DevicesAuthActivity extends BaseActivity<DevicesAuthPresenter> implements IDevicesAuthView, View.OnClickListener {

    /**
     * Length of one decision window in milliseconds: 300 × 1000 = 300000, which is five minutes.
     * Approving or refusing is only accepted while it runs.
     */
    private static final long LODING_TIME = 300 * 1000;
    /**
     * Tick interval of the countdown. onTick divides the remaining time by it to get the whole
     * seconds left, and those seconds drive the five-second polling.
     */
    private static final long LODING_STEP_TIME = 1000;
    /**
     * Intent extra key under which lanch stores the scanned QR content and handleIntent reads it
     * back.
     */
    private static final String URL_CONTENT = "URL_CONTENT";

    private static final String IS_MAIN_DEVICE = "IS_MAIN_DEVICE";

    public NBSTraceUnit _nbs_trace;

    private TextView tvEmptyTips;//空提示
    private TextView tvTips;
    private TextView tvButtonAuth;//授权登录
    private TextView tvCancel;//取消
    private TextView tvOprateTip;
    private LinearLayout llEmpty;
    private LinearLayout llAuth;
    /**
     * Pending requests gathered across polls, at most one per deviceID, because
     * onGetAuthInfoSuccess checks hasContain before adding. authLogin removes the entry it has
     * just answered.
     */
    private List<UserAuthInfo> watingAuthInfos = new ArrayList<>();
    private boolean isCountDownResqust = false;//true表示倒计时进行中，可进行授权登录或者取消

    /**
     * Device and record the screen should focus on. handleIntent fills them from the QR code,
     * handleTips overwrites them with the chosen request, and they are cleared after a successful
     * decision.
     */
    private String mWaitingDeviceID;
    private String mAuthRecordID;

    private LinearLayout llError;
    private Button btnRefresh;
    private boolean isMainDevice = false;
    /**
     * Request currently shown and acted on. While it is non-null, handleTips keeps it instead of
     * choosing again, so it only changes after onSetAuthInfoSuccess sets it to null.
     */
    private UserAuthInfo watingAuthInfo;
    private boolean formQrCode = false;
    private TextView tvDevicesName;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Countdown that runs for the whole life of the screen. refreshData restarts it and onFinish
     * starts it again; only onDestroy or the error code in onGetAuthInfoFail stop it.
     */
    private CountDownTimer cdt = new CountDownTimer(LODING_TIME, LODING_STEP_TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick rather than at start, so after onFinish clears the flag it becomes
            // true again on the first tick of the restarted countdown.
            isCountDownResqust = true;
            if (tvButtonAuth != null) {
                // Whole seconds left, truncated. A tick reporting 295000 ms gives 295, a multiple
                // of 5, so it polls; one reporting 294990 ms gives 294 and does not.
                int downNum = (int) (millisUntilFinished / LODING_STEP_TIME);
                // Seconds 5 and below are skipped, so no poll is sent in the last seconds before
                // the window ends.
                if (downNum > 5) {
                    if (downNum % 5 == 0) {
                        System.out.println(TAG + "每5秒轮询一次待授权设备");
                        getPresent().getUserAuthDevInfo(getActivity(), true);
                    }
                }
                tvButtonAuth.setText("授权登录");
            }
        }

        @Override
        public void onFinish() {
            // Closes the window, so authLogin rejects clicks until the restarted countdown ticks.
            isCountDownResqust = false;
            // The timeout toast only appears when requests were still waiting in the list.
            if (watingAuthInfos.size() > 0) {
                System.out.println(TAG + "超时没有操作，授权失败");
                ToastUtil.showDefaultToast(DevicesAuthActivity.this, "超时没有操作，授权失败");
            }
            // Restarting here keeps the polling going in five-minute rounds until the timer is
            // cancelled.
            cdt.start();
        }
    };

    /**
     * 授权登录
     *
     * @param isAgree 是否同意授权
     */
    private void authLogin(boolean isAgree) {
        //超过5分钟没有操作，提示
        if (!isCountDownResqust) {
            // Both buttons go through the same check; only the toast wording depends on isAgree.
            ToastUtil.showDefaultToast(DevicesAuthActivity.this, (isAgree ? "超时没有操作，授权失败" : "超时没有操作，取消授权失败"));
            return;
        }

        // Nothing is chosen until handleTips has seen at least one pending request, so clicks
        // before that do nothing.
        if (watingAuthInfo == null) {
            return;
        }
        String userPhoneNumber = ConfigUtil.getPhoneNumber(getActivity());
        String deviceID = watingAuthInfo.deviceID;
        String authRecordID = watingAuthInfo.authRecordID;

        System.out.println(TAG + "authLogin isAgree " + isAgree + " deviceID:" + deviceID + " authRecordID:" + authRecordID);
        // The result arrives later in onSetAuthInfoSuccess or onSetAuthInfoFail. The current
        // request stays selected until the success callback clears it.
        getPresent().setUserAuthDevInfo(getActivity(), userPhoneNumber, deviceID, authRecordID, isAgree);

        //移除当前的待授权设备，再继续轮询获取待授权设备
        if (watingAuthInfos.size() > 0) {
            // List.remove matches by equals, so the entry held in watingAuthInfo leaves the local
            // list at once, whatever the server answers.
            watingAuthInfos.remove(watingAuthInfo);
        }
        // Polls at once for the remaining requests. If the server still reports the answered entry
        // as pending, onGetAuthInfoSuccess adds it back, because hasContain no longer finds it.
        getPresent().getUserAuthDevInfo(getActivity(), true);
    }

    @Override
    public DevicesAuthPresenter newP() {
        return new DevicesAuthPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_devices_auth2;
    }

    /**
     * Reads the QR data first and then wires the views; neither step sends a request, since the
     * first poll comes from initData.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        handleIntent();
        initView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // First load, which starts the countdown and sends the first poll.
        refreshData();

    }

    /**
     * 刷新界面，重启倒计时并获取待授权设备
     */
    private void refreshData() {
        // Read again on every load; onGetAuthInfoFail may later set it to false.
        isMainDevice = getPresent().isMainDevice(this);

        System.out.println(TAG + " isMainDevice:" + isMainDevice + " MAINDEVICE:" + getPresent().getMainDeviveID(this) + " cur device:" + DeviceInfoRecordUtil.getInstance().getUUID());

        // Cancelling and then starting resets the five-minute window to full, so a refresh also
        // reopens decisions after a timeout.
        if (cdt != null) {
            cdt.cancel();
            cdt.start();
        }
        // Results arrive in onGetAuthInfoSuccess or onGetAuthInfoFail, and both end the
        // pull-to-refresh animation.
        getPresent().getUserAuthDevInfo(this, true);
    }

    /**
     * Takes the pending device's deviceID and authRecordID from the scanned URL so handleTips can
     * prefer that device. A missing parameter leaves both fields unset. A JSON or Base64 error
     * stops at the failing step, so deviceID may be set while authRecordID is not.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String urlContent = intent.getStringExtra(URL_CONTENT);
            System.out.println(TAG + "扫描二维码传入的 urlContent:" + urlContent);
            if (!TextUtils.isEmpty(urlContent)) {
                Uri uri = Uri.parse(urlContent);
                // Both spellings of the parameter name are accepted, with the lower-case one tried
                // first.
                String userinfo = uri.getQueryParameter("userinfo");
                if (userinfo == null) {
                    userinfo = uri.getQueryParameter("userInfo");
                }
                //deviceID account authRecordID
                if (userinfo == null) {
                    return;
                }
                try {
                    // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException,
                    // which is caught below along with JSON errors.
                    String decode = new String(Base64.decode(userinfo, 0));
                    System.out.println(TAG + "扫描二维码传入的 decode:" + decode);
                    JSONObject jb = new JSONObject(decode);
                    mWaitingDeviceID = jb.getString("deviceID");
                    jb.getString("account");
                    mAuthRecordID = jb.getString("authRecordID");
                    System.out.println(TAG + "扫描二维码传入的 mWaitingDeviceID:" + mWaitingDeviceID + " mAuthRecordID:" + mAuthRecordID);
                } catch (JSONException | IllegalArgumentException e) {
                    // Errors are only logged; the screen then has no preferred device and shows
                    // the first pending request.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the views that the callbacks later show and hide. Pull-to-refresh calls the same
     * refreshData as the first load.
     */
    private void initView() {
        View top_view = findViewById(R.id.top_bar);

        int color = getResources().getColor(R.color.pub_color_bg_main);
        top_view.setBackgroundColor(color);

        String title = getResources().getString(R.string.devices_auth_title);
        handleHeader(title);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        tvEmptyTips = findViewById(R.id.tv_empty_tips);
        tvEmptyTips.setOnClickListener(this);
        tvTips = findViewById(R.id.tv_tips);
        tvButtonAuth = findViewById(R.id.tv_button_auth);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOprateTip = findViewById(R.id.tv_oprate_tip);
        tvOprateTip.setText("登录待授权设备");
        tvDevicesName = findViewById(R.id.tv_devices_name);
        tvCancel.setOnClickListener(this);
        tvButtonAuth.setOnClickListener(this);

        llError = findViewById(R.id.ll_load_error);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        llAuth = findViewById(R.id.devices_auth);
        //smartRefresh
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setHeaderMaxDragRate(5f);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    /**
     * 判断二维码中的账号是否与当前登录账号相同
     */
    public static boolean isSameAccount(Context context, String urlContent) {
        // Returns true whenever the account cannot be read (empty content, no userinfo parameter,
        // bad Base64 or bad JSON). Only a readable account that differs from the stored phone
        // number gives false.
        if (!TextUtils.isEmpty(urlContent)) {
            Uri uri = Uri.parse(urlContent);
            String userinfo = uri.getQueryParameter("userinfo");
            if (userinfo == null) {
                userinfo = uri.getQueryParameter("userInfo");
            }
            if (userinfo == null) {
                return true;
            }
            try {
                String decode = new String(Base64.decode(userinfo, 0));
                JSONObject jb = new JSONObject(decode);
                String deviceID = jb.getString("deviceID");
                String account = jb.getString("account");
                String authRecordID = jb.getString("authRecordID");
                System.out.println(" 待授权的设备信息 deviceID:" + deviceID + " account:" + account + " authRecordID:" + authRecordID);
                // TextUtils.equals treats two nulls as equal and a null compared with a non-null
                // as different.
                return TextUtils.equals(account, ConfigUtil.getPhoneNumber(context));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * Posted to the UI thread because presenter callbacks can reach it; it leaves only the error
     * panel visible.
     */
    private void loadErrorView() {
        runOnUiThread(() -> {
            llError.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            llAuth.setVisibility(View.GONE);
        });
    }

    /**
     * Sets up the title bar. The back button just finishes the activity, wrapped in the
     * click-tracking calls.
     */
    private void handleHeader(String title) {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#001026"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Entry point used after a QR scan. The raw scanned text is passed through unchanged and
     * parsed later by handleIntent.
     */
    public static void lanch(Context context, String urlContent) {
        Intent intent = new Intent(context, DevicesAuthActivity.class);
        //扫码进入
        intent.putExtra(URL_CONTENT, urlContent);
        context.startActivity(intent);
    }

    @Override
    public void showQueryMigrationResult(String m, int errorCode) {

    }

    /**
     * Approve and refuse share one path into authLogin. Each is guarded by CkeckFastClickUtil, so
     * a quick second tap is only logged, and each accepted tap records its event before the
     * request is sent.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_button_auth:
                if (CkeckFastClickUtil.isNotFastClick()) {
                    RecordPackageUtils.getInstance().get("Android.WaitingPermit.MainDevice.PermitLogin").finishSimple(this, true);
                    System.out.println(TAG + "ANDROID_WAITINGPERMIT_MAINDEVICE_PERMITLOGIN");
                    authLogin(true);
                } else {
                    System.out.println(TAG + " 快速点击 同意");
                }
                break;
            case R.id.tv_cancel:
                if (CkeckFastClickUtil.isNotFastClick()) {
                    RecordPackageUtils.getInstance().get("Android.WaitingPermit.MainDevice.Cancel").finishSimple(this, true);
                    System.out.println(TAG + "ANDROID_WAITINGPERMIT_MAINDEVICE_CANCEL");
                    authLogin(false);
                } else {
                    System.out.println(TAG + " 快速点击 取消");
                }
                break;
            //加载失败后的点击重试
            case R.id.btn_refresh:
                // Retry from the error panel reloads exactly as pull-to-refresh does, including
                // the countdown restart.
                refreshData();
                break;
            case R.id.tv_empty_tips:
                System.out.println(TAG + " onClick tv_empty_tips tv_cancel");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Merges one poll result into watingAuthInfos and counts the pending entries in this response;
     * the count, not the list size, drives the screen.
     */
    @Override
    public void onGetAuthInfoSuccess(final List<UserAuthInfo> devInfos) {
        // Counts every pending entry with a deviceID in this response, even ones already stored.
        // Example: A pending and already stored, B pending and new, and C with result 3 give
        // authSize 2, add B, and show one timeout toast for C.
        int authSize = 0;
        if (devInfos != null && devInfos.size() > 0) {
            for (UserAuthInfo authInfo : devInfos) {
                System.out.println(TAG + "onGetAuthInfoSuccess:授权未通过 authRecordID:" + authInfo.authRecordID +
                        " brand:" + authInfo.deviceBrand +
                        " authresult:" + authInfo.authResult +
                        " deviceid:" + authInfo.deviceID +
                        " model:" + authInfo.deviceModel +
                        " expiretime:" + authInfo.expiretime);
                // Values 1 and 2 are ignored, and any value not listed leaves the switch with no
                // effect.
                switch (authInfo.authResult) {
                    case 0: {
                        //待授权
                        if (TextUtils.isEmpty(authInfo.deviceID)) {
                            // A pending entry with an empty deviceID is skipped and not counted.
                            // Later entries are still processed.
                            break;
                        }
                        if (!hasContain(authInfo.deviceID)) {
                            watingAuthInfos.add(authInfo);
                        }
                        authSize++;
                        break;
                    }
                    case 1:
                    case 2:
                        break;
                    // Each entry with result 3 shows its own toast, so several such entries show
                    // several toasts.
                    case 3: {
                        ToastUtil.showDefaultToast(getActivity(), "超时没有操作，授权失败");
                        break;
                    }
                }
            }
        }

        //更新UI
        int finalAuthSize = authSize;
        // handleTips changes views, so it is posted to the UI thread; the count is copied into a
        // final local for the lambda.
        runOnUiThread(() -> {
            handleTips(finalAuthSize);
        });
        System.out.println(TAG + "成功获取待授权设备 onGetAuthInfoSuccess:" + (devInfos == null ? 0 : devInfos.size()));
    }

    /**
     * Linear search by deviceID. Callers pass a non-empty ID, so equals is never called on null.
     */
    private boolean hasContain(String deviceID) {
        for (int i = 0; i < watingAuthInfos.size(); i++) {
            if (deviceID.equals(watingAuthInfos.get(i).deviceID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the refresh animation, then shows either the request panel or the empty panel,
     * depending on authSize.
     */
    private void handleTips(int authSize) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        llError.setVisibility(View.GONE);
        if (authSize > 0) {
            llEmpty.setVisibility(View.GONE);
            llAuth.setVisibility(View.VISIBLE);
            //当前没有待授权设备时优先取扫码的设备，否则取列表中的第一个
            if (watingAuthInfo == null) {
                // Starts from the first stored entry, then switches to the one whose deviceID
                // matches mWaitingDeviceID if there is one. With no match, the first entry stays.
                if (watingAuthInfos != null && watingAuthInfos.size() > 0) {
                    watingAuthInfo = watingAuthInfos.get(0);
                    for (UserAuthInfo info : watingAuthInfos) {
                        if (TextUtils.equals(mWaitingDeviceID, info.deviceID)) {
                            watingAuthInfo = info;
                            break;
                        }
                    }
                    // Saving the chosen ID makes later selections prefer the same device until
                    // onSetAuthInfoSuccess clears it.
                    mWaitingDeviceID = watingAuthInfo.deviceID;
                    mAuthRecordID = watingAuthInfo.authRecordID;
                }
            }

            tvTips.setVisibility(View.VISIBLE);
            // Shows authSize from the latest response, which can differ from the list size when
            // stored entries are no longer reported.
            tvTips.setText(getString(R.string.auth_devices_number_tips, authSize));
            String modelName = "";
            if (watingAuthInfo != null) {
                modelName = TextUtils.isEmpty(watingAuthInfo.deviceBrand) ? "" : watingAuthInfo.deviceBrand;
                // The space is always added, so with an empty brand and model the name is a single
                // space. That is not empty, so it is shown as a label with no name after it.
                modelName = modelName + " " + (TextUtils.isEmpty(watingAuthInfo.deviceModel) ? "" : watingAuthInfo.deviceModel);
                handleDevicesModel(modelName);
            } else {
                handleDevicesModel("");
            }
        } else {//没有需要处理的授权
            // Reached when the response had no pending entry with a deviceID, which includes a
            // null or empty list.
            llEmpty.setVisibility(View.VISIBLE);
            llAuth.setVisibility(View.GONE);
            tvEmptyTips.setText("当前为主设备，没有待处理的授权登录申请");
        }
    }

    private void handleDevicesModel(String devicesModel) {
        if (!TextUtils.isEmpty(devicesModel)) {
            tvDevicesName.setText("设备名称：" + devicesModel);
        } else {
            tvDevicesName.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling the timer stops the ticks that would otherwise keep polling through the presenter
     * after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (null != cdt) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSetAuthInfoSuccess(boolean isAgree) {
        ToastUtil.showDefaultToast(getActivity(), isAgree ? "授权成功" : "拒绝授权");
        // Clearing the selection lets the next handleTips call choose a new request from the list.
        watingAuthInfo = null;
        mAuthRecordID = null;
        mWaitingDeviceID = null;
        System.out.println(TAG + "成功获取授权信息 size:" + watingAuthInfos.size());
    }

    /**
     * Only shows a toast; the panels and the selection are left unchanged.
     */
    @Override
    public void onGetAuthInfoValid() {
        ToastUtil.showDefaultToast(DevicesAuthActivity.this, "授权操作异常，请稍后重试");
    }

    /**
     * The selection is kept, so the user can retry the same request while the window is open.
     */
    @Override
    public void onSetAuthInfoFail() {
        ToastUtil.showDefaultToast(getActivity(), "操作异常，请稍后重试");
    }

    @Override
    public void onGetAuthInfoFail(final String errorCode) {
        System.out.println(TAG + "获取待授权设备失败 onGetAuthInfoFail:");
        // Runs on the UI thread because it changes views and the refresh layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                //停止轮询并提示主设备变更
                if (TextUtils.equals("200059528", errorCode)) {
                    // Only this error code stops the countdown, which also stops the five-second
                    // polling and the restart in onFinish. Every other code shows the error panel
                    // with its retry button.
                    if (cdt != null) {
                        cdt.cancel();
                    }
                    isMainDevice = false;
                    llEmpty.setVisibility(View.VISIBLE);
                    llAuth.setVisibility(View.GONE);
                    tvEmptyTips.setText(getString(R.string.none_change_primary_devices));
                } else {
                    loadErrorView();
                }
            }
        });
    }

    /**
     * These lifecycle overrides only wrap the superclass calls in the performance-monitoring
     * hooks, with the begin call before super and the end call after it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DevicesAuthActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DevicesAuthActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DevicesAuthActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DevicesAuthActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DevicesAuthActivity.class.getName());
        super.onStop();
    }

    /**
     * Starts the performance trace before the superclass creates the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DevicesAuthActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

}
