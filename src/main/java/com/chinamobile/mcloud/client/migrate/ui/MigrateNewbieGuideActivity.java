/*
 * Shows a one-time newbie guide before the manual migration steps screen (MigrateStepManual).
 * onCreate reads the "isAloneOpen" extra, defaulting to -1. If SetManager already reports a
 * non-empty guide flag, it forwards straight to MigrateStepManual with that value and finishes.
 * Otherwise pressing the button stores the flag and forwards the same way. The remaining lifecycle
 * overrides only wrap the super calls with tracing hooks.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.migrate.logic.model.SetManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class MigrateNewbieGuideActivity extends BaseActivity implements View.OnClickListener {
	public NBSTraceUnit _nbs_trace;
	Button immediately_bt = null;
	/**
	 * Holds the incoming "isAloneOpen" extra, or -1 when absent; it is passed on unchanged to
	 * MigrateStepManual by both forwarding paths.
	 */
	private int isGetData = -1 ;
	private void initView() {
		immediately_bt = (Button)findViewById(R.id.immediately_bt);
		immediately_bt.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Enter and exit hooks bracket the handler, so the exit call must stay after any branch
		// that returns normally.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v.getId() == R.id.immediately_bt) {
			// Stores a non-empty marker so that, if SetManager reports it back, onCreate skips
			// this guide on later launches.
			SetManager.getInstance(getApplicationContext()).setOpenNewbieGuide("NewbieGuide");
			Intent mIntent = new Intent(
					MigrateNewbieGuideActivity.this,
					MigrateStepManual.class);
			mIntent.putExtra("isAloneOpen",isGetData);
			startActivity(mIntent);
			// Finishing removes the guide from the back stack, so Back from the manual steps
			// screen does not return here.
			MigrateNewbieGuideActivity.this.finish();
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void initLogics() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends with activityCreateEndIns, so the measured
		// create time includes layout and any redirect.
		NBSTraceEngine.startTracing(MigrateNewbieGuideActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_migratenewbieguide_layout);
		Intent mIntent = getIntent();
		isGetData = mIntent.getIntExtra("isAloneOpen",-1);
		// finish() only schedules teardown, so after a redirect this method keeps running and
		// initView still binds the button.
		if(!SetManager.getInstance(getApplicationContext()).getOpenNewbieGuid().isEmpty()){
			Intent mIntent2 = new Intent(
							MigrateNewbieGuideActivity.this,
							MigrateStepManual.class);
			mIntent2.putExtra("isAloneOpen",isGetData);
			startActivity(mIntent2);
			MigrateNewbieGuideActivity.this.finish();
		}
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateNewbieGuideActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MigrateNewbieGuideActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MigrateNewbieGuideActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MigrateNewbieGuideActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MigrateNewbieGuideActivity.class.getName());
		super.onStop();
	}
	
}
