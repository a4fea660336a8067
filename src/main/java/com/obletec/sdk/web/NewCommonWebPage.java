/*
 * Opens the shared web page activity in its non-single mode and reads two optional launch flags
 * before the parent's setup runs. Each lifecycle callback is wrapped with NBS instrumentation
 * calls that mark its begin or end. When the quit refresh flag is set, result code 2 is set right
 * after creation, so the caller receives it whenever this page finishes unless a later setResult
 * replaces it.
 */
package com.obletec.sdk.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class NewCommonWebPage extends CommonWebPage {
	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before any other work and is closed by activityCreateEndIns as the last
		// step, so the measured create phase includes the parent's onCreate.
		NBSTraceEngine.startTracing(NewCommonWebPage.class.getName());
		// These inherited fields are assigned before super.onCreate so they are already in place
		// when the parent's creation code runs. Both extras default to false when missing.
		isSingle = false;
		Intent intent = getIntent();
		if (null != intent) {
			mIsNeedQuitRefresh = intent.getBooleanExtra("need_quit_refresh_tag", false);
			mIsNeedHideTitleBar = intent.getBooleanExtra("need_hide_titleBar_tag", false);
			// Hiding the title bar also sets mIsFromMiguStorePage to true. This method does not
			// set it to false when the extra is false.
			if (mIsNeedHideTitleBar) {
				mIsFromMiguStorePage = true;
			}
		}
		super.onCreate(savedInstanceState);
		if (mIsNeedQuitRefresh) {
			setResult(2);
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		NBSActionInstrumentation.onKeyDownAction(keyCode, NewCommonWebPage.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {

		NBSAppInstrumentation.activityRestartBeginIns(NewCommonWebPage.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {

		NBSAppInstrumentation.activityResumeBeginIns(NewCommonWebPage.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		// The state monitor is told about start and stop before the parent callback runs, while
		// resume and restart are bracketed by begin and end calls.
		NBSApplicationStateMonitor.getInstance().activityStarted(NewCommonWebPage.class.getName());

		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(NewCommonWebPage.class.getName());

		super.onStop();
	}

}
