/*
 * Shows a single SMS: the sender from the "address" extra goes in the title, and the text from the
 * "body" extra goes in the body view. The transfer button passes that same body to
 * ShowSMSUtil.sendSMS, and the back button closes the screen.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ShowCloudDetailActivity extends BasicActivity {
	
	public NBSTraceUnit _nbs_trace;
	private LinearLayout mBtnBack;
	private TextView tvSmsFrom;
	private TextView tvSmsBody;
	/**
	 * Kept in a field because onClick needs the body after onCreate has returned.
	 */
	private String body = null;

	@Override
    @SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
    	// Only btn_transfer is handled; any other id just runs the exit hooks.
    	switch (v.getId()) {
		case R.id.btn_transfer:
			ShowSMSUtil.sendSMS(this, body);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ShowCloudDetailActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_show_detail);
		
		tvSmsFrom = (TextView) findViewById(R.id.tv_title);
		tvSmsBody = (TextView) findViewById(R.id.sms_detail_body);
		mBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		
		// Either extra may be null when the starting intent leaves it out.
		String address = getIntent().getStringExtra("address");
		
		body = getIntent().getStringExtra("body");
		tvSmsBody.setText(body);
		
		// Length is counted in bytes of the default charset, not in characters, so multibyte text
		// is shortened sooner; 6 Chinese characters in UTF-8 are 18 bytes, which is over 16, so
		// the name is cut and "..." is added.
		if (address != null && address.getBytes().length > 16) {
			address = ShowSMSUtil.getNameShort(address, 16) + "...";
		}
		tvSmsFrom.setText(address);
		
		// The back button just finishes the screen; the lifecycle overrides below only add agent
		// hooks around the super calls.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ShowCloudDetailActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ShowCloudDetailActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ShowCloudDetailActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ShowCloudDetailActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ShowCloudDetailActivity.class.getName());
		super.onStop();
	}

}
