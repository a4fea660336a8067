/*
 * Shows a pending request to make this device the new primary device, and lets the user agree to
 * it or refuse it. initData reads the migration id from the launching intent and asks the
 * presenter for waiting requests. The view callbacks below switch to the UI thread and show one of
 * three panels: the request panel, the empty panel or the error panel. The migrationId field is
 * shared state: the intent seeds it, the first returned request overwrites it and an empty list
 * clears it. Agree, refuse and refresh all send whatever it holds at that moment.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment;
import com.chinamobile.mcloud.client.devices.iview.IDevicesWaitingAgreeGrantedView;
import com.chinamobile.mcloud.client.devices.presenter.DevicesWaitingAgreeGrantedPresenter;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.mcsapi.aas.device.MigrationInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 待处理的更换主设备申请页面
 */
@NBSInstrumented
public class DevicesAgreeGrantedActivity extends BaseActivity<DevicesWaitingAgreeGrantedPresenter> implements
		IDevicesWaitingAgreeGrantedView, View.OnClickListener {
	/**
	 * Intent extra keys written by start; initData reads back only the migration id key.
	 */
	private static final String ACCOUNT = "account";
	private static final String MIGTATION_ID = "migtation_id";
	public NBSTraceUnit _nbs_trace;
	/**
	 * Id of the request being acted on. It becomes null after an empty list, and a later agree or
	 * refuse then sends null.
	 */
	private String migrationId;
	private MCloudProgressDialog loadingDialog;
	private LinearLayout llAuth;
	private LinearLayout llEmpty;
	private LinearLayout llError;
	private TextView tvEmptyTips;
	private TextView tvOprateTip;
	private TextView tvTips;
	private TextView tvAuthInfo;
	private TextView tvCancel;
	private TextView tvDevicesName;
	private TextView tvButtonAuth;
	private Button btnRefresh;
	/**
	 * First entry of the latest non-empty request list, kept to take its migrationID.
	 */
	private MigrationInfo watingAuthInfo;
	private SmartRefreshLayout mSmartRefreshLayout;

	@Override
	public void bindUI(View rootView) {
		super.bindUI(rootView);
		initView();
	}

	/**
	 * Looks up the views once and wires the click handlers. initData writes into tvDevicesName,
	 * tvOprateTip and tvAuthInfo, so these lookups must happen first.
	 */
	private void initView() {
		View topBar = findViewById(R.id.top_bar);
		topBar.setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
		tvEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
		tvEmptyTips.setOnClickListener(this);

		tvTips = (TextView) findViewById(R.id.tv_tips);
		tvButtonAuth = (TextView) findViewById(R.id.tv_button_auth);
		tvButtonAuth.setText("同意");
		tvAuthInfo = (TextView) findViewById(R.id.tv_auth_info);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvCancel.setText("拒绝");
		tvDevicesName = (TextView) findViewById(R.id.tv_devices_name);

		tvCancel.setOnClickListener(this);
		tvButtonAuth.setOnClickListener(this);
		llError = (LinearLayout) findViewById(R.id.ll_load_error);
		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);
		llAuth = (LinearLayout) findViewById(R.id.devices_auth);

		tvOprateTip = (TextView) findViewById(R.id.tv_oprate_tip);
		mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
		// setEnableRefresh(false) turns off the pull gesture; the listener reloads through the
		// same presenter call as the retry button.
		mSmartRefreshLayout.setHeaderMaxDragRate(5);
		mSmartRefreshLayout.setEnableRefresh(false);
		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				refreshData();
			}
		});
	}

	/**
	 * Asks the presenter for waiting requests using the current migrationId; the view callbacks
	 * below display whatever answer comes back.
	 */
	private void refreshData() {
		getPresent().getWaitGrantedRequest(migrationId);
	}

	/**
	 * Hides the request panel and shows the empty panel. A non-empty numberInfo is shown as given.
	 * An empty one takes its text from device state: isPrimaryDevice true gives the primary-device
	 * message. Otherwise the stored primary id is compared with this device's UUID: no stored id
	 * gives the generic message, a match gives the primary-device message, and anything else gives
	 * the string resource.
	 */
	private void setEmptyView(String numberInfo) {
		llEmpty.setVisibility(View.VISIBLE);
		llAuth.setVisibility(View.GONE);
		if(TextUtils.isEmpty(numberInfo)){
			if(isPrimaryDevice) {
				tvEmptyTips.setText("当前为主设备，没有待处理的授权登录申请");
			}else{
				String primDeviceId = Preferences.getInstance(this).getPrimDeviceId();
				String uuid = DeviceInfoRecordUtil.getInstance().getUUID();
				if(TextUtils.isEmpty(primDeviceId)){
					tvEmptyTips.setText("没有待处理的申请信息");
				}else if(TextUtils.equals(primDeviceId, uuid)) {
					tvEmptyTips.setText("当前为主设备，没有待处理的授权登录申请");
				}else{
					tvEmptyTips.setText(getString(R.string.none_change_primary_devices));
				}
			}
		}else{
			tvEmptyTips.setText(numberInfo);
		}
	}

	/**
	 * Launch helper; the calling activity starts this screen with the account and the migration id
	 * as extras.
	 */
	public static void start(Activity context, String account, String migrationId) {
		Intent intent = new Intent(context, DevicesAgreeGrantedActivity.class);
		intent.putExtra(ACCOUNT, account);
		intent.putExtra(MIGTATION_ID, migrationId);
		context.startActivity(intent);
	}

	/**
	 * Sets the title, reads the migration id, fills the device-name line and the fixed request
	 * texts, then loads data. The id must be read before refreshData because the request uses
	 * whatever the field holds; without the extra it stays null.
	 */
	@Override
	public void initData(Bundle bundle) {
		super.initData(bundle);
		handleHeader("待处理申请消息");
		Intent intent = getIntent();
		if(intent != null){
			migrationId = intent.getStringExtra(MIGTATION_ID);
		}

		// deviceName is also used later by the SIM failure dialog, and it stays null if either
		// build field is null. For brand B and model M it becomes "设备名称：B M".
		if((Build.MODEL != null)&&(Build.BRAND != null))
		{
			deviceName = "设备名称："+Build.BRAND+" "+Build.MODEL;
			tvDevicesName.setText(deviceName);

		}
		tvOprateTip.setText("更换主设备申请");
		tvAuthInfo.setText("5分钟内有效，您正在将当前台设备更换为新的主设备，是否确认同意");
		tvAuthInfo.setGravity(Gravity.CENTER_HORIZONTAL);
		refreshData();
	}

	private void handleHeader(String title) {
		TextView header = (TextView) findViewById(R.id.tv_title);
		header.setText(title);
		header.setTextColor(Color.parseColor("#001026"));
		header.setTypeface(Typeface.DEFAULT_BOLD);

		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_devices_auth2;
	}

	/**
	 * Set only by showSuccess. When true, the empty panel shows the primary-device message without
	 * checking the stored ids.
	 */
	private boolean isPrimaryDevice = false;

	/**
	 * Back closes the screen. Agree sends 1 and refuse sends 2 with the current migrationId. The
	 * fast-click check lets a quick double tap through only once. The refuse toast appears at
	 * once, before any answer from the presenter. The instrumentation calls wrap the switch, and
	 * the analytics call runs after it.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_button_auth:
				if (CkeckFastClickUtil.isNotFastClick()) {
					getPresent().agreeGranted(1, migrationId);
					RecordPackageUtils.getInstance().get("Android.WaitingPermit.CandidateDevice.Yes").finish(true);
				}
				break;
			case R.id.tv_cancel:
				if (CkeckFastClickUtil.isNotFastClick()) {
					getPresent().agreeGranted(2, migrationId);
					ToastUtil.showDefaultToast(this, "拒绝更换主设备");
					RecordPackageUtils.getInstance().get("Android.WaitingPermit.CandidateDevice.No").finish(true);
				}
				break;
			case R.id.btn_refresh:
				if (CkeckFastClickUtil.isNotFastClick()) {
					refreshData();
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Creates the progress dialog on first use and reuses it after that. It is not shown while the
	 * activity is finishing or when it is already visible, so repeated calls never stack dialogs.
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

	/**
	 * Posted to the UI thread, so it may be called from any thread. It ends the refresh animation
	 * and dismisses the dialog only when it is showing. onDestroy also calls it; that call runs on
	 * the UI thread, so the runnable runs at once.
	 */
	@Override
	public void hideLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSmartRefreshLayout != null) {
					mSmartRefreshLayout.finishRefresh();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Empty result: stops the refresh and shows the empty panel with the device-state message.
	 * Unlike the empty branch of showWaitingAgreeRequest, it leaves migrationId unchanged.
	 */
	@Override
	public void showEmptyView() {
		runOnUiThread(()->{
			if (mSmartRefreshLayout != null) {
				mSmartRefreshLayout.finishRefresh();
			}
			setEmptyView("");
		});
	}

	/**
	 * Maps a result code to a toast. "0" gives the success text, one other specific code gets its
	 * own text, and any other value, null included, gives the generic retry text.
	 */
	@Override
	public void showToast(String code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals("0", code)) {
					ToastUtil.showDefaultToast(DevicesAgreeGrantedActivity.this, "更换主设备成功");
				} else if(TextUtils.equals("203090529", code)){
					ToastUtil.showDefaultToast(DevicesAgreeGrantedActivity.this, "超时没有操作，更换主设备失败");
				}else {
					ToastUtil.showDefaultToast(DevicesAgreeGrantedActivity.this, "操作异常，请稍后重试");
				}
			}
		});
	}

	/**
	 * For a non-empty list, only the first request is shown, and its migrationID replaces the
	 * current id, so a later agree or refuse acts on it. If that first entry is null, the old id
	 * is kept. A null or empty list clears the id and shows the empty panel. The error panel is
	 * hidden in both cases.
	 */
	@Override
	public void showWaitingAgreeRequest(final ArrayList<MigrationInfo> migrationList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSmartRefreshLayout != null) {
					mSmartRefreshLayout.finishRefresh();
				}
				llError.setVisibility(View.GONE);
				if (migrationList == null || migrationList.isEmpty()) {
					migrationId = null;
					setEmptyView("");
				} else {
					llEmpty.setVisibility(View.GONE);
					llAuth.setVisibility(View.VISIBLE);
					watingAuthInfo = migrationList.get(0);
					if (watingAuthInfo != null) {
						migrationId = watingAuthInfo.migrationID;
					}
					tvTips.setVisibility(View.GONE);
					tvTips.setText(getString(R.string.auth_devices_number_tips, migrationList.size()));

				}
			}
		});
	}

	/**
	 * One specific code shows an expiry toast and an empty panel with a fixed message. A null or
	 * empty value shows the error panel with its retry button and hides the other two panels. Any
	 * other value shows the empty panel with the device-state message.
	 */
	@Override
	public void showWaitingAgreeRequestError(String errorInfo) {
		runOnUiThread(()->{
			if (mSmartRefreshLayout != null) {
				mSmartRefreshLayout.finishRefresh();
			}
			if(TextUtils.equals("200059531", errorInfo)){
				ToastUtil.showDefaultToast(this, "当前验证申请已过期，请重新申请");
				setEmptyView("没有任何有效期内的待处理申请");
			}else if(TextUtils.isEmpty(errorInfo)){
				llError.setVisibility(View.VISIBLE);
				llEmpty.setVisibility(View.GONE);
				llAuth.setVisibility(View.GONE);
			}else {
				setEmptyView("");
			}
		});
	}


	/**
	 * Built on the first SIM failure and reused afterwards, which also lets onBackPressed and
	 * onDestroy close it.
	 */
	private DeviceChangeStatusDialogFragment statusResultFreagment;
	private String deviceName;

	/**
	 * Shows a failure dialog that names this device; confirming it finishes the screen. The
	 * isAdded and isFinishing checks stop it from being added twice or shown on a closing
	 * activity.
	 */
	public void showSimAuthFail(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (statusResultFreagment == null) {
					statusResultFreagment = DeviceChangeStatusDialogFragment.newInstance(false, deviceName, "更换失败，SIM认证不通过");
					statusResultFreagment.setClickCallBack(new DeviceChangeStatusDialogFragment.ClickCallBack() {
						@Override
						public void onConfirm(Fragment fragment) {
							getActivity().finish();
						}

						@Override
						public void onBack(Fragment fragment) {

						}
					});
				}
				if(!statusResultFreagment.isAdded() && !isFinishing()) {
					statusResultFreagment.show(getSupportFragmentManager(), "statusResultFreagment");
				}
			}
		});
	}

	@Override
	public void showSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isPrimaryDevice = true;
				ToastUtil.showDefaultToast(DevicesAgreeGrantedActivity.this, "更换主设备成功");
			}
		});
	}

	@Override
	public DevicesWaitingAgreeGrantedPresenter newP() {
		return new DevicesWaitingAgreeGrantedPresenter();
	}

	/**
	 * A back press while the failure dialog is showing closes only the dialog, and the screen
	 * stays open.
	 */
	@Override
	public void onBackPressed() {
		if (statusResultFreagment != null && statusResultFreagment.isShow()) {
			dismissSimAuthResultFragment();
			return;
		}
		super.onBackPressed();
	}

	private void dismissSimAuthResultFragment() {
		if (statusResultFreagment != null && statusResultFreagment.isAdded()) {
			statusResultFreagment.dismiss();
		}
	}

	/**
	 * Closes the loading dialog and the SIM dialog before the superclass teardown.
	 */
	@Override
	public void onDestroy() {
		hideLoading();
		dismissSimAuthResultFragment();
		super.onDestroy();

	}

	/**
	 * This override and the lifecycle overrides after it only wrap the superclass call in the
	 * performance agent's begin and end hooks.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(DevicesAgreeGrantedActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, DevicesAgreeGrantedActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(DevicesAgreeGrantedActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(DevicesAgreeGrantedActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(DevicesAgreeGrantedActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(DevicesAgreeGrantedActivity.class.getName());
		super.onStop();
	}


}
