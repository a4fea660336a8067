/*
 * Shows the user's trusted login devices, lets them remove a trusted device after confirming, and
 * sends them to the primary-device flows. bindUI wires the views and click listeners. initData
 * then builds the adapter and asks the presenter for the list. The presenter reports back through
 * the view callbacks (showLoading, hideLoading, showSafetyDevices, showEmptyView, showErrorView,
 * showSafetyTip, showDelMsgByResultCode), and each one posts its view changes to the UI thread.
 * The needRefresh flag is shared by initData, onNewIntent, onPause and onResume, and decides
 * whether the list is reloaded when the screen comes back to the foreground.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.devices.iview.ISafetyDevicesView;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.devices.presenter.SafetyDevicesPresenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.WrapContentLinearLayoutManager;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 安全设备管理页面
 */
@NBSInstrumented
public class SafetyDevicesActivity extends BaseActivity<SafetyDevicesPresenter> implements ISafetyDevicesView, View.OnClickListener {

    /**
     * Intent extra that carries the needRefresh flag, written by start and read in initData and
     * onNewIntent.
     */
    private static final String KEY_REFRESH = "key_refresh";

    public NBSTraceUnit _nbs_trace;
    private ImageView navBackIv;
    protected TextView tvTitle;
    private ImageView ivLoginManager;
    private ImageView ivHelp;
    protected LinearLayout menuLayout;
    private RelativeLayout titleBar;
    protected LinearLayout llLoadError;
    private CommonMultiStatusLayout multiStatusLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView rvSafetyDevices;
    protected TextView tvSafetyDeviceTip;
    private Button btnRefresh;
    protected NestedScrollView nsvMain;
    protected SafetyDevicesAdapter safetyDevicesAdapter;
    private ConfirmDialog confirmDialog;

    /**
     * When true, onResume reloads the list with the loading state. It starts from the launch
     * extra, is set true on every pause, and can be cleared by a new intent.
     */
    private boolean needRefresh;

    /**
     * One dialog instance is reused across taps, but its callback is replaced on each call.
     * Confirming therefore always deletes the device passed in most recently, even if the dialog
     * was already showing.
     */
    private void showConfirmDialog(String deviceID) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.dialog);
        }
        confirmDialog.setTitle("删除设备");
        confirmDialog.setText("您是否确认删除该信任设备，删除后下次登录需要主设备授权确认");
        confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                getPresent().delTrustDev(deviceID);
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog cannot be dismissed with Back; the user must pick one of its buttons.
        confirmDialog.setCanBack(false);
        // Skipping show while finishing avoids attaching a window to a dying activity, and
        // skipping it while already showing avoids stacking the same dialog twice.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    public static void start(Activity activity, boolean needRefresh) {
        Intent intent = new Intent(activity, SafetyDevicesActivity.class);
        intent.putExtra(KEY_REFRESH, needRefresh);
        // CLEAR_TOP removes any activities above an existing instance of this screen in the task,
        // so returning here does not leave a duplicate on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        tvTitle = findViewById(R.id.tv_title);
        navBackIv = findViewById(R.id.nav_back_iv);
        navBackIv.setOnClickListener(this);
        ivLoginManager = findViewById(R.id.iv_login_manager);
        ivLoginManager.setOnClickListener(this);
        ivHelp = findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(this);
        menuLayout = findViewById(R.id.menu_layout);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        multiStatusLayout = (CommonMultiStatusLayout) findViewById(R.id.multi_status_layout);
        llLoadError = (LinearLayout) findViewById(R.id.ll_load_error);
        llLoadError.setVisibility(View.GONE);
        nsvMain = (NestedScrollView) findViewById(R.id.nsv_main);
        // Unlike the other lookups, this one searches the passed root view rather than the
        // activity window.
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setHeaderMaxDragRate(5); // 头部最大下拉高度
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh passes false so the full-screen loading state stays hidden;
                // the pull header is the only progress indicator.
                refresh(false);
            }
        });
        rvSafetyDevices = (RecyclerView) findViewById(R.id.rv_safety_devices);
        // Scrolling is handed to the enclosing NestedScrollView, so the list lays out all its rows
        // instead of scrolling on its own.
        rvSafetyDevices.setNestedScrollingEnabled(false);
        rvSafetyDevices.setFocusableInTouchMode(true);

        rvSafetyDevices.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Rows whose item has no title get a negative top offset of 8dp, converted to
                // pixels, which pulls them up under the row before. The null check skips any
                // position the adapter returns no item for.
                int pos = parent.getChildAdapterPosition(view);
                SafetyDevicesInfo safetyDevicesInfo = safetyDevicesAdapter.getItem(pos);
                if (safetyDevicesInfo != null) {
                    if (!safetyDevicesInfo.isWithTitle) {
                        outRect.top = ScreenUtil.dip2px(SafetyDevicesActivity.this, -8);
                    }
                }
            }
        });

        tvSafetyDeviceTip = (TextView) findViewById(R.id.tv_safety_device_tip);
        tvSafetyDeviceTip.setMovementMethod(LinkMovementMethod.getInstance());
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends both kinds of progress: finishRefresh stops the pull-to-refresh header, and
                // the multi-status overlay is hidden and reset to NONE.
                mSmartRefreshLayout.finishRefresh();
                multiStatusLayout.setVisibility(View.GONE);
                multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
            }
        });
    }

    protected void initAdapter() {
        safetyDevicesAdapter = new SafetyDevicesAdapter();
        safetyDevicesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps that ClickUtils reports as too fast are dropped, so one tap cannot
                // open two dialogs or navigations.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.tv_oprate:
                        SafetyDevicesInfo safetyDevicesInfo = safetyDevicesAdapter.getItem(position);
                        if (safetyDevicesInfo != null) {
                            // A row that shows its action button is a removable trusted device, so
                            // the tap asks for delete confirmation. Otherwise the tap only does
                            // something for the local device when it is also the primary device
                            // (both flags equal to 1), and then opens the flow for choosing
                            // another device.
                            if (safetyDevicesInfo.isShowOprateBtn) {
                                showConfirmDialog(safetyDevicesInfo.deviceID);
                            } else {
                                // 本机设备是主设备
                                if (safetyDevicesInfo.isLocal == 1
                                        && safetyDevicesInfo.isPrimaryDevice == 1) {
                                    getPresent().gotoChooseDevice(SafetyDevicesActivity.this);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter must exist before it is attached, and the RecyclerView used here must
        // already have been bound in bindUI.
        initAdapter();
        rvSafetyDevices.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rvSafetyDevices.setAdapter(safetyDevicesAdapter);
        // The first load starts here. With the default extra of true, onResume then calls
        // refresh(true) as well, so a fresh launch asks the presenter twice.
        initSafetyDevices();
        if (getIntent() != null) {
            // A missing extra counts as true, so a launch without the flag reloads on first
            // resume.
            needRefresh = getIntent()
                    .getBooleanExtra(KEY_REFRESH, true);
        }
    }

    protected void initSafetyDevices() {
        getPresent().getSafetyDevices();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The enter and exit instrumentation calls bracket the whole switch, so every branch is
        // tracked, including ones that do nothing.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_refresh:
                // The retry button on the error layout reloads with the full loading state, and
                // rapid repeats are ignored.
                if (!ClickUtils.isFastClick()) {
                    refresh(true);
                }
                break;
            case R.id.iv_help:
                getPresent().gotoHelpActivity(this);
                break;
            case R.id.iv_login_manager:
                // The screen treats this phone as the primary device when its stored UUID equals
                // the saved primary device ID. A primary device goes to granting privileges; any
                // other device goes to migrating the primary role. TextUtils.equals returns true
                // when both values are null.
                String primDeviceId = Preferences.getInstance(CCloudApplication.getContext()).getPrimDeviceId();
                if (TextUtils.equals(DeviceInfoRecordUtil.getInstance().getUUID(), primDeviceId)) {
                    // 主设备
                    getPresent().gotoGrantPrivilegeActivity(this);
                } else {
                    // 非主设备
                    getPresent().gotoMigratePrimaryDevice(this);
                }
                break;
            case R.id.nav_back_iv:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Here a missing extra counts as false, unlike initData. A new intent is delivered
            // after onPause and before onResume, so a false value cancels the reload that onPause
            // just armed.
            needRefresh = intent.getBooleanExtra(KEY_REFRESH, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Arms a reload for the next resume, so returning from any screen opened here (help,
        // grant, migrate, choose device) shows fresh data.
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (needRefresh) {
            refresh(true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void refresh(boolean useLoading) {
        // useLoading is passed to the presenter, which decides whether to call showLoading with
        // the full-screen state.
        getPresent().loadSafetyDevices(useLoading);
    }

    @Override
    public void checkSuccess(SafetyDevicesInfo safetyDevicesInfo) {

    }

    @Override
    public void showDelMsgByResultCode(String resultCode) {
        // Maps the delete result code to a toast. "0" is success and three specific codes have
        // their own failure messages. Any other value, including null, gets the generic retry
        // message.
        if (TextUtils.equals("0", resultCode)) {
            ToastUtil.showDefaultToast(this, "删除成功");
        } else if (TextUtils.equals("203090525", resultCode)) {
            ToastUtil.showDefaultToast(this, "删除失败，非主设备无操作权限");
        } else if (TextUtils.equals("203090523", resultCode)) {
            ToastUtil.showDefaultToast(this, "删除失败，设备为主设备");
        } else if (TextUtils.equals("203090524", resultCode)) {
            ToastUtil.showDefaultToast(this, "删除失败，设备已不存在");
        } else {
            ToastUtil.showDefaultToast(this, "删除失败，请稍后重试");
        }
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides both the list and the error layout so that only the empty-state overlay,
                // with its device illustration, is visible.
                llLoadError.setVisibility(View.GONE);
                nsvMain.setVisibility(View.GONE);
                multiStatusLayout.setVisibility(View.VISIBLE);
                multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                multiStatusLayout.setRefreshImageResource(R.drawable.device_empty_img);
                multiStatusLayout.setEmptyText("");
            }
        });
    }

    @Override
    public void showErrorView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the dedicated error layout and hides the overlay. The overlay is still set
                // to REFRESH with the no-network image, but it stays invisible until a later call
                // shows it.
                llLoadError.setVisibility(View.VISIBLE);
                nsvMain.setVisibility(View.GONE);
                multiStatusLayout.setVisibility(View.GONE);
                multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                multiStatusLayout.setRefreshImageResource(R.drawable.nointernet_empty_img);
            }
        });
    }

    @Override
    public void showLoading(boolean needLoadingDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no loading dialog is requested, nothing changes, which leaves the
                // pull-to-refresh header as the only indicator.
                if (needLoadingDialog) {
                    llLoadError.setVisibility(View.GONE);
                    multiStatusLayout.setVisibility(View.VISIBLE);
                    multiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
                }
            }
        });
    }

    @Override
    public void showSafetyDevices(List<SafetyDevicesInfo> userTrustDevInfoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llLoadError.setVisibility(View.GONE);
                nsvMain.setVisibility(View.VISIBLE);
                // setNewData replaces the whole list with the presenter's result; the item
                // decoration and click handlers read rows from this same adapter.
                safetyDevicesAdapter.setNewData(userTrustDevInfoList);
            }
        });
    }

    @Override
    public void showSafetyTip(boolean hasPrimaryDev, boolean isPrimaryDev) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chooses one of three tips. There are two plain texts for when a primary device
                // exists, depending on whether this phone is it. When no primary device exists,
                // the text carries a link to the help screen.
                if (hasPrimaryDev) {
                    if (isPrimaryDev) {
                        tvSafetyDeviceTip.setText("以下为主设备以及受信任的设备，您可以更改主设备或移除受信任设备，被移除设备下次登录需通过主设备二次授权才可访问和彩云（请使用和彩云v7.3.0及以上版本）");
                    } else {
                        tvSafetyDeviceTip.setText("以下为主设备以及受信任的设备，登录主设备后可以更改主设备或移除受信任设备，被移除设备下次登录需通过主设备二次授权才可访问和彩云（请使用彩云V7.3.0及以上版本）");
                    }
                } else {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder
                            ("以下为受信任的设备，成功设置主设备后可以管理信任设备，简单几步了解如何设置主设备（请使用彩云V7.3.0及以上版本）");
                    // The span covers a fixed character range of the sentence (33 to 40, inclusive
                    // at both ends), so any change to the tip text must move these indices with
                    // it, or the link will land on the wrong words. updateDrawState keeps the
                    // default link styling and only overrides the colour.
                    stringBuilder.setSpan(new ClickableSpan() {
                                              @Override
                                              @SensorsDataInstrumented
                                              public void onClick(@NonNull View widget) {
                                                  NBSActionInstrumentation.onClickEventEnter(widget, this);
                                                  getPresent().gotoHelpActivity(SafetyDevicesActivity.this);
                                                  NBSActionInstrumentation.onClickEventExit();
                                                  SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                              }

                                              @Override
                                              public void updateDrawState(@NonNull TextPaint ds) {
                                                  super.updateDrawState(ds);
                                                  ds.setColor(Color.parseColor("#ff0060e6"));
                                              }
                                          }, 33,
                            40,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // The LinkMovementMethod set in bindUI is what lets taps on this span reach
                    // its onClick.
                    tvSafetyDeviceTip.setText(stringBuilder);
                }
            }
        });
    }

    @Override
    public SafetyDevicesPresenter newP() {
        // Supplies the presenter that getPresent() calls on this screen are made against.
        return new SafetyDevicesPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safety_devices;
    }

    @Override
    public void checkFial(String msg, SafetyDevicesInfo safetyDevicesInfo) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that base-class setup, including view binding
        // and initData, falls inside the measured interval.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only recorded here; handling is left entirely to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks wrap the superclass call, so the restart timing covers only the base
        // work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported before the superclass runs, keeping the monitor's foreground
        // state in step with this screen.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
