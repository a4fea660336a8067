/*
 * Screen with three login-protection switches: web, password and off-site. onCreate builds the
 * views, fills the switches from values cached in Preferences, then queries the user's extended
 * info on a new thread. On success the four returned flags are written to Preferences, including
 * the SMS flag that has no switch here, and the switches are reloaded; on failure or an empty
 * reply the content is swapped for an error layout whose refresh button repeats the query. Tapping
 * a switch with a network available asks IUserExternInfoLogic to set the opposite state. The
 * switch and its preference change only after that request succeeds, on the UI thread, and an
 * event record is also sent.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.logic.setting.IUserExternInfoLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.setting.SettingItem;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoRsp;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafetyLoginProtectionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Obtained in initLogics and used only by setProtection to send switch changes.
	 */
	private IUserExternInfoLogic iUserExternInfoLogic;

	private LinearLayout llError;
	private LinearLayout llContent;

	private SettingItem webProtection;
	private SettingItem pwdProtection;
	private SettingItem locationProtection;

	private Button btnRefresh;

	/**
	 * Keys sent to setProtect and matched again in the success switch. Compile-time constant
	 * initializers let them serve as case labels.
	 */
	private final String WEB_PROTECTION = "web_protection";
	private final String PWD_PROTECTION = "login_protection";
	private final String OFFSITE_PROTECTION = "offsite_protection";


	@Override
	protected void initLogics() {
		iUserExternInfoLogic = (IUserExternInfoLogic) getLogicByInterfaceClass(IUserExternInfoLogic.class);
	}

	@Override
	public void finish() {
		// Drops this instance from the shared ActivityStack before the normal finish.
		ActivityStack.mActivityStack.remove(this);
		super.finish();
	}

	private void queryUserExternInfo() {
		// The request runs off the UI thread via ThreadRunner. The callback's view work goes
		// through runOnUiThread in isShowContent.
		ThreadRunner.runInNewThread(() -> {
			UserApi.queryUserExt(getRequestUserInfoCallback());
		});
	}

	/**
	 * 查询用户的登录信息
	 */
	private McloudCallback<QryUserExternInfoOutput> getRequestUserInfoCallback() {
		return new McloudCallback<QryUserExternInfoOutput>() {

			@Override
			public void failure(McloudError error, Throwable throwable) {
				isShowContent(false);
			}

			@Override
			public void success(QryUserExternInfoOutput data) {
				// A null output or a missing response body is treated like a failure and shows the
				// error layout.
				if (data != null && data.qryUserExternInfoRsp != null) {
					isShowContent(true);

					QryUserExternInfoRsp qryUserExternInfoRsp = data.qryUserExternInfoRsp;
					// Each flag counts as on only when it is non-null and equals 1; null, 0 or any
					// other value stores false. The same rule is repeated for all four flags.
					Integer isSendLoginSMS = qryUserExternInfoRsp.isSendLoginSMS;
					if (null != isSendLoginSMS && isSendLoginSMS == 1) {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsSendLoginSMS(true);
					} else {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsSendLoginSMS(false);
					}

					Integer isWebLoginProtect = qryUserExternInfoRsp.isWebLoginProtect;
					if (null != isWebLoginProtect && isWebLoginProtect == 1) {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsWebLoginProtection(true);
					} else {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsWebLoginProtection(false);
					}

					Integer isAccPassProtect = qryUserExternInfoRsp.isAccPassProtect;
					if (null != isAccPassProtect && isAccPassProtect == 1) {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsPasswordLoginProtection(true);
					} else {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsPasswordLoginProtection(false);
					}

					Integer isOffSiteLoginProtect = qryUserExternInfoRsp.isOffSiteLoginProtect;
					if (null != isOffSiteLoginProtect && isOffSiteLoginProtect == 1) {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsOffSiteLoginProtection(true);
					} else {
						Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsOffSiteLoginProtection(false);
					}

					// Reloads the switches from the preferences just written, so they reflect the
					// server's values.
					initCheckedStatus();
				} else {
					isShowContent(false);
				}
			}
		};

	}

	/**
	 * Posted to the UI thread because the query callbacks can arrive on the worker thread. Content
	 * and error layouts are always opposite: one VISIBLE, the other GONE.
	 */
	private void isShowContent(boolean isShow) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				llContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
				llError.setVisibility(isShow ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The NBS enter and exit calls bracket the whole switch, and Sensors click tracking runs
		// after the exit.
		NBSActionInstrumentation.onClickEventEnter(v, this);

		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_refresh:
				//重新获取列表
				queryUserExternInfo();
				break;
			case R.id.login_protection_web:
				// The requested state is the inverse of the current switch, but the switch itself
				// is not flipped here. It changes only in setProtection's success path. Offline,
				// only a toast is shown and nothing is sent.
				if (NetworkUtil.checkNetworkV2(this)) {
					setProtection(!webProtection.getSwitchStatus(), WEB_PROTECTION);
				} else {
					ToastUtil.showDefaultToast(this, getString(R.string.nick_modify_network_error));
				}
				break;
			case R.id.login_protection_pwd:
				if (NetworkUtil.checkNetworkV2(this)) {
					setProtection(!pwdProtection.getSwitchStatus(), PWD_PROTECTION);
				} else {
					ToastUtil.showDefaultToast(this, getString(R.string.nick_modify_network_error));
				}
				break;
			case R.id.login_protection_location:
				if (NetworkUtil.checkNetworkV2(this)) {
					setProtection(!locationProtection.getSwitchStatus(), OFFSITE_PROTECTION);
				} else {
					ToastUtil.showDefaultToast(this, getString(R.string.nick_modify_network_error));
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Tracing starts before super.onCreate. initView must run before queryUserExternInfo
		// because the callbacks write to the layouts and switches it looks up.
		NBSTraceEngine.startTracing(SafetyLoginProtectionActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_login_protection);
		initView();
		queryUserExternInfo();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, SafetyLoginProtectionActivity.class.getName());
		return super.onKeyDown(keyCode, event);

	}

	private void handleHeader(String title) {
		// Assumes the layout contains tv_title; the title is drawn bold with a fixed colour.
		TextView titleTextview = (TextView) findViewById(R.id.tv_title);
		titleTextview.setText(title);
		titleTextview.setTextColor(Color.parseColor("#001026"));
		titleTextview.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * Reads the three cached booleans. It is called once at startup to show the last known state,
	 * and again after a successful query.
	 */
	private void initCheckedStatus() {
		webProtection.setSwitchStatus(Preferences.getInstance(SafetyLoginProtectionActivity.this).getIsWebLoginProtection());
		pwdProtection.setSwitchStatus(Preferences.getInstance(SafetyLoginProtectionActivity.this).getIsPasswordLoginProtection());
		locationProtection.setSwitchStatus(Preferences.getInstance(SafetyLoginProtectionActivity.this).getIsOffSiteLoginProtection());
	}

	private void initView() {
		String title = getResources().getString(R.string.safety_center_login_protection);

		handleHeader(title);
		findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
		((ImageButton) this.findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
		findViewById(R.id.btn_back).setOnClickListener(this);


		llError = (LinearLayout) findViewById(R.id.ll_load_error);
		llContent = (LinearLayout) findViewById(R.id.ll_content);

		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);

		// The three switch items share this activity as click listener; onClick tells them apart
		// by view id. Each also shows a subtitle string under its title.
		webProtection = (SettingItem) findViewById(R.id.login_protection_web);
		webProtection.setOnClickListener(this);
		webProtection.setUnderTitleVisible(View.VISIBLE);
		webProtection.getUnderTitleTextView().setText(R.string.safety_center_login_protection_web_sub);

		pwdProtection = (SettingItem) findViewById(R.id.login_protection_pwd);
		pwdProtection.setOnClickListener(this);
		pwdProtection.setUnderTitleVisible(View.VISIBLE);
		pwdProtection.getUnderTitleTextView().setText(R.string.safety_center_login_protection_pwd_sub);

		locationProtection = (SettingItem) findViewById(R.id.login_protection_location);
		locationProtection.setOnClickListener(this);
		locationProtection.setUnderTitleVisible(View.VISIBLE);
		locationProtection.getUnderTitleTextView().setText(R.string.safety_center_login_protection_location_sub);

		// Shows the cached values at once, before the server reply arrives.
		initCheckedStatus();
	}

	@Override
	protected void onStart() {
		// The NBS state monitor is notified before super.onStart, and the start-end marker after
		// it.
		NBSApplicationStateMonitor.getInstance().activityStarted(SafetyLoginProtectionActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SafetyLoginProtectionActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(SafetyLoginProtectionActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(SafetyLoginProtectionActivity.class.getName());
		super.onStop();
	}

	private void setProtection(final boolean isOpen, final String flag) {
		// isOpen is sent as 1 or 0 together with the flag key that names which protection to
		// change.
		iUserExternInfoLogic.setProtect(isOpen ? 1 : 0, flag, new McloudCallback<SetUserExternInfoOutput>() {

			@Override
			public void failure(McloudError error, Throwable arg1) {
				// errorType 3 shows the network toast. errorType 1 with errorCode "200000400"
				// shows the server-error toast. Any other type 1 code, another type, or a null
				// error shows the generic toast. No branch touches the switch, so it keeps its
				// previous state.
				if (error != null && error.errorType == 3) {
					ToastUtil.showDefaultToast(SafetyLoginProtectionActivity.this, getString(R.string.nick_modify_network_error));
				} else if (error != null && error.errorType == 1) {
					//服务器错误
					if (TextUtils.equals(error.errorCode, "200000400")) {
						ToastUtil.showDefaultToast(SafetyLoginProtectionActivity.this, getString(R.string.nick_modify_server_error));
					} else {
						ToastUtil.showDefaultToast(SafetyLoginProtectionActivity.this, getString(R.string.nick_modify_error));
					}
				} else {
					ToastUtil.showDefaultToast(SafetyLoginProtectionActivity.this,  getString(R.string.nick_modify_error));

				}
			}

			@Override
			public void success(SetUserExternInfoOutput data) {
				// A null output does nothing, leaving the switch and preference unchanged.
				if (data != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each branch sets its switch and preference to isOpen and sends a
							// record whose value is "key: Type value: 1" or "…0". For example,
							// PWD_PROTECTION with isOpen true turns pwdProtection on, stores true,
							// and records Android.LoginProtection.AccountLogin with value 1.
							switch (flag){
								case WEB_PROTECTION:
									if(isOpen){
										webProtection.setSwitchStatus(true);
										Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsWebLoginProtection(true);

									}else{
										webProtection.setSwitchStatus(false);
										Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsWebLoginProtection(false);

									}
									String webLoginProtection = isOpen?"key: Type value: "+"1":"key: Type value: "+"0";
									RecordPackage webRe = RecordPackageUtils.getInstance().get("Android.LoginProtection.WebLogin");
									recordKeys(webRe,webLoginProtection);
									break;
								case PWD_PROTECTION:
									if(isOpen){
										pwdProtection.setSwitchStatus(true);
										Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsPasswordLoginProtection(true);
									}else{
										pwdProtection.setSwitchStatus(false);
										Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsPasswordLoginProtection(false);
									}
									String pwdLoginProtection = isOpen?"key: Type value: "+"1":"key: Type value: "+"0";
									RecordPackage pwdRe = RecordPackageUtils.getInstance().get("Android.LoginProtection.AccountLogin");
									recordKeys(pwdRe,pwdLoginProtection);
									break;
								case OFFSITE_PROTECTION:
									if(isOpen){
										locationProtection.setSwitchStatus(true);
										Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsOffSiteLoginProtection(true);
									}else{
										locationProtection.setSwitchStatus(false);
										Preferences.getInstance(SafetyLoginProtectionActivity.this).putIsOffSiteLoginProtection(false);

									}
									String offsiteLoginProtection = isOpen?"key: Type value: "+"1":"key: Type value: "+"0";
									RecordPackage offsiteRe = RecordPackageUtils.getInstance().get("Android.LoginProtection.RemoteLogin");
									recordKeys(offsiteRe,offsiteLoginProtection);
									break;
							}
						}
					});


				}
			}
		});
	}

	/**
	 * Fills the record's default fields from this activity, attaches the type string, and closes
	 * the package with finish(true).
	 */
	private void recordKeys(RecordPackage rp,String typeValue){
		rp.builder().setDefault(this).setOther(typeValue);
		rp.finish(true);
	}

}
