/*
 * Lets this device hand its primary-device role to another trusted device, reusing the inherited
 * device-list screen with the presenter returned by newP. Loading goes through the presenter,
 * which calls back into showSafetyDevices. There, on the UI thread, the first entry is kept in
 * firstItem, and if it is the primary device it is shown as a separate header and left out of the
 * selectable rows. Tapping a row's operate button first checks that firstItem is the local primary
 * device and that the network is up, then asks the presenter to check the change. The answer
 * arrives in checkSuccess or checkFial, which either continue to the SIM-auth wait flow or reload
 * the list. Lifecycle and key overrides wrap the super calls with performance-tracing hooks.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.devices.presenter.PrimaryDeviceChoosePresenter;
import com.chinamobile.mcloud.client.devices.presenter.SafetyDevicesPresenter;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PrimaryDeviceChooseActivity extends SafetyDevicesActivity {

    private ImageView emptyIv;
    private TextView emptyTv;
    /**
     * First entry of the latest device list, set by filterShowPrimaryDevices. It stays null until
     * a non-empty list arrives, so any tap before then is refused as not coming from the primary
     * device.
     */
    private SafetyDevicesInfo firstItem;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrimaryDeviceChooseActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void bindUI(View rootView) {
        // The menu and the scroll view stay hidden until data arrives; showSafetyDevices makes
        // nsvMain visible again.
        super.bindUI(rootView);
        tvTitle.setText("更换主设备");
        menuLayout.setVisibility(View.GONE);
        nsvMain.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
        // Replaces the parent's adapter. Every row action on this screen goes through the
        // child-click listener below.
        safetyDevicesAdapter = new SafetyDevicesAdapter(true);
        safetyDevicesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeat taps so the same change check is not sent twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.tv_oprate) {
                    // Permission comes from the cached first entry, not from the tapped row. Both
                    // isPrimaryDevice and isLocal must equal 1; for example isPrimaryDevice=1 with
                    // isLocal=0 shows the toast and stops.
                    boolean localDevice = firstItem != null && firstItem.isPrimaryDevice == 1
                        && firstItem.isLocal == 1;
                    if (!localDevice) {
                        ToastUtil.showDefaultToast(getApplicationContext(), "非主设备操作，请稍后再试");
                        return;
                    }

                    SafetyDevicesInfo item = safetyDevicesAdapter.getItem(position);
                    // Rows whose isShowOprateBtn is false are ignored even when their button view
                    // receives the tap.
                    if (item != null && item.isShowOprateBtn) {
                        // The network is checked before any request, so when offline only a toast
                        // appears and nothing is sent.
                        if (!NetworkUtil.checkNetworkV2(PrimaryDeviceChooseActivity.this)) {
                            ToastUtil.showDefaultToast(PrimaryDeviceChooseActivity.this, "网络未连接，请检查网络后重试");
                            return;
                        }
                        getPresent().checkToChangePrimaryDevice(item);
                    }
                }
            }
        });

        //空数据的时候相应的处理措施
        safetyDevicesAdapter.setHeaderAndEmpty(true);
        // With setHeaderAndEmpty(true) the header and the empty view show together, so the
        // primary-device header can still sit above the "no devices" message.
        View emptyView = initEmptyView();
        safetyDevicesAdapter.setEmptyView(emptyView);
    }

    /**
     * Created once by setHeaderItem and reused across loads. Its itemView is attached as the list
     * header when the first entry is primary and detached otherwise.
     */
    private SafetyDevicesAdapter.SafetyDevicesViewHolder headerViewHolder;

    @Nullable
    private View initEmptyView() {
        // Builds the empty view: a vertical container holding a caption and then the shared empty
        // layout. emptyIv and emptyTv keep references to that layout's image and message.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);//list加了headview之后不居中，加上布局容器，头部布局和空布局置于其中，并设置占满屏幕以实现水平和垂直居中
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // dip2px turns dp into pixels, so spacing does not depend on screen density: 16dp above
        // and 8dp left of the caption, and 32dp above the empty block.
        headerParams.topMargin = ScreenUtil.dip2px(this, 16);
        headerParams.leftMargin = ScreenUtil.dip2px(this, 8);
        TextView headerTv = new TextView(this);
        headerTv.setText("选择更换设备：");
        headerTv.setTextColor(Color.parseColor("#ff00050d"));
        headerTv.setTextSize(12);

        layout.addView(headerTv, headerParams);


        // Inflated with no parent, so the layout's own root params are not applied; footerParams
        // are used when it is added below.
        View view = LayoutInflater.from(this).inflate(R.layout.common_empty_layout, null, false);
        emptyIv = (ImageView) ViewUtil.$(view, R.id.empty_iv);
        emptyIv.setImageResource(R.drawable.device_empty_img);
        emptyTv = (TextView) ViewUtil.$(view, R.id.empty_tv);
        emptyTv.setText("暂时没有可供选择的设备");

        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footerParams.topMargin = ScreenUtil.dip2px(this, 32);
        layout.addView(view, footerParams);

        return layout;
    }

    /**
     * 显示设备列表
     *
     * @param userTrustDevInfoList 信任设备列表
     */
    @Override
    public void showSafetyDevices(final List<SafetyDevicesInfo> userTrustDevInfoList) {
        // All view changes are posted to the UI thread. The list replaces any load-error view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llLoadError.setVisibility(View.GONE);
                nsvMain.setVisibility(View.VISIBLE);

                // A null result, from null or empty input, makes the adapter show the empty view.
                List<SafetyDevicesInfo> safetyDevicesInfos = filterShowPrimaryDevices(userTrustDevInfoList);
                safetyDevicesAdapter.setNewData(safetyDevicesInfos);
            }
        });
    }

    /**
     * 第一条为主设备时作为header展示并从列表中移除，
     * 同时验证当前设备是否是主设备
     *
     * @param userTrustDevInfoList 信任设备列表
     */
    @Nullable
    private List<SafetyDevicesInfo> filterShowPrimaryDevices(List<SafetyDevicesInfo> userTrustDevInfoList) {
        // Returns null for null or empty input. Otherwise it returns the same list, or a subList
        // view from index 1 when the first entry is primary. Example: [A(primary), B, C] gives
        // header A and rows [B, C]; [B, C] with B not primary keeps both rows and detaches any
        // earlier header. A subList is backed by the input list.
        List<SafetyDevicesInfo> filterInfos = null;
        if (userTrustDevInfoList != null && !userTrustDevInfoList.isEmpty()) {
            filterInfos = userTrustDevInfoList;
            firstItem = userTrustDevInfoList.get(0);
            boolean localDevice = firstItem != null && 1 == firstItem.isPrimaryDevice && 1 == firstItem.isLocal;
            if (!localDevice) {
                // The toast appears on every load where this device is not the local primary, but
                // the list is still shown.
                ToastUtil.showDefaultToast(PrimaryDeviceChooseActivity.this, "本机当前非主设备，无更换操作权限");
            }
            //第一条数据是主设备信息不可用于替换，作为header
            if (firstItem != null && 1 == firstItem.isPrimaryDevice) {
                // setHeaderItem must run first because it creates headerViewHolder on first use;
                // setHeaderView reads its itemView.
                setHeaderItem(firstItem);
                safetyDevicesAdapter.setHeaderView(headerViewHolder.itemView);
                filterInfos = userTrustDevInfoList.subList(1, userTrustDevInfoList.size());
            } else if (headerViewHolder != null && headerViewHolder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerViewHolder.itemView.getParent()).removeView(headerViewHolder.itemView);
            }
        }
        return filterInfos;
    }

    private void setHeaderItem(SafetyDevicesInfo firstItem) {
        // The row layout is inflated only once, with no parent; later calls only rebind the data
        // through setItem.
        if (headerViewHolder == null) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.adapter_safety_devices_item, null, false);
            headerViewHolder = new SafetyDevicesAdapter.SafetyDevicesViewHolder(headerView);
        }
        headerViewHolder.setItem(firstItem, true);
    }

    @Override
    protected void initSafetyDevices() {
        // The first load always shows progress, while refresh lets the caller choose.
        getPresent().loadSafetyDevices(true);
    }

    @Override
    protected void refresh(boolean isShowProgress) {
        getPresent().loadSafetyDevices(isShowProgress);
    }

    /**
     * 显示更换主设备提示
     */
    @Override
    public void showSafetyTip(boolean canShowTip, boolean isReq) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tip is replaced with a fixed three-line list of conditions for handing over
                // the primary role.
                StringBuilder sb = new StringBuilder();
                sb.append("更换主设备需要满足以下条件：\n");
                sb.append("1.被移交主设备权限的设备必须为手机\n");
                sb.append("2.SIM卡必须支持SIM卡认证\n");
                sb.append("3.需要登录新主设备确认同意");
                tvSafetyDeviceTip.setText(sb.toString());
            }
        });
    }

    @Override
    public SafetyDevicesPresenter newP() {
        // Supplies the presenter that getPresent() returns throughout this screen.
        return new PrimaryDeviceChoosePresenter();
    }

    @Override
    public void checkSuccess(final SafetyDevicesInfo item) {
        // The base handling runs first, then the SIM-auth wait flow starts on the UI thread.
        super.checkSuccess(item);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //跳转SIM卡认证流程
                getPresent().gotoWaitSimAuth(PrimaryDeviceChooseActivity.this, item);
            }
        });
    }

    @Override
    public void checkFial(final String resultCode, final SafetyDevicesInfo item) {
        // Only result code "203090526" stops the flow: it shows a toast and reloads with progress,
        // so firstItem reflects the new state. Any other code, including null, continues to the
        // SIM-auth wait flow just as checkSuccess does.
        super.checkFial(resultCode, item);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //203090526：本机当前非主设备
                if (TextUtils.equals(resultCode, "203090526")) {
                    ToastUtil.showDefaultToast(PrimaryDeviceChooseActivity.this, "本机当前非主设备，无更换操作权限");
                    refresh(true);
                } else {
                    //跳转SIM卡认证流程
                    getPresent().gotoWaitSimAuth(PrimaryDeviceChooseActivity.this, item);
                }
            }
        });
    }

    @Nullable
    private List<SafetyDevicesInfo> filterMobileDevices(List<SafetyDevicesInfo> userTrustDevInfoList) {
        // Keeps, in order, the non-null items whose clientType is "1" or "2", in a new list. It
        // returns null for null or empty input and an empty list when nothing matches.
        List<SafetyDevicesInfo> filterInfos = null;
        if (userTrustDevInfoList != null && !userTrustDevInfoList.isEmpty()) {
            filterInfos = new ArrayList<>();
            for (SafetyDevicesInfo item : userTrustDevInfoList) {
                if (item != null) {
                    if (TextUtils.equals("1", item.clientType) || TextUtils.equals("2", item.clientType)) {
                        filterInfos.add(item);
                    }
                }
            }
        }
        return filterInfos;
    }

    /**
     * 性能监控埋点----------------------------------------------------------------------------------
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // parent's setup.
        NBSTraceEngine.startTracing(PrimaryDeviceChooseActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
        
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PrimaryDeviceChooseActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
        
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PrimaryDeviceChooseActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
        
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PrimaryDeviceChooseActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
        
    }
    @Override
    protected void onStop() {
        // Stop is reported before super.onStop; there is no matching end hook here.
        NBSApplicationStateMonitor.getInstance().activityStopped(PrimaryDeviceChooseActivity.class.getName());
		super.onStop();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String activityName=PrimaryDeviceChooseActivity.class.getName();
        // Each key press is reported to tracing before normal handling; the return value of super
        // is passed back unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,activityName);
        return super.onKeyDown(keyCode, event);
    }
}
