/*
 * Receives the WeChat SDK's result for a payment request and forwards it inside the app as a local
 * broadcast whose action names success, cancel or failure. The launch intent (onCreate) and any
 * later intent (onNewIntent) are both passed to the SDK, which calls back onResp on this handler.
 * The remaining lifecycle overrides only wrap the superclass calls with tracing instrumentation.
 */
package com.chinamobile.mcloud.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@NBSInstrumented
public class WXPayEntryActivity extends BasicActivity implements IWXAPIEventHandler {

	public NBSTraceUnit _nbs_trace;
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(WXPayEntryActivity.class.getName());
		super.onCreate(savedInstanceState);

		// The api field is set here and then reused by onNewIntent, so onCreate must have run
		// before any new intent arrives.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes later getIntent calls return the newest SDK intent
		// instead of the launch one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type send no broadcast but still reach finish below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();

			int errCode = resp.errCode;
			// Error code 0 means success; a user cancel and every other code each show a short
			// message before the broadcast.
			if (errCode == 0) {
				//“支付成功”的跳转广播
				intent.setAction("wx_pay_successed_action");
			} else if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
				//“支付取消”的跳转广播
				intent.setAction("wx_pay_cancel_action");
				showMsg(getString(R.string.pay_cancle));
			} else {
				intent.setAction("wx_pay_fail_action");
				showMsg(getString(R.string.pay_fail));
			}
			// Only receivers registered with LocalBroadcastManager in this app's process get the
			// result.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		// Closing on every response keeps this activity from lingering on screen.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, WXPayEntryActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(WXPayEntryActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(WXPayEntryActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(WXPayEntryActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(WXPayEntryActivity.class.getName());
		super.onStop();
	}
}
