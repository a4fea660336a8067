/*
 * Shows a fixed layout and otherwise defers to its base class; each overridden lifecycle and key
 * method makes NBS tracing and state-monitor calls around its super call.
 */
package com.obletec.sdk.web;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MgReadSdkSearchMainActivity extends MiguReadBaseActivity{

	public NBSTraceUnit _nbs_trace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Tracing starts before super.onCreate and ends with activityCreateEndIns after the layout
	    // is set, so inflation falls inside the trace.
	    NBSTraceEngine.startTracing(MgReadSdkSearchMainActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mg_read_sdk_web_activity_main);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses are only reported; handling is left to the base class.
		NBSActionInstrumentation.onKeyDownAction(keyCode, MgReadSdkSearchMainActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	 @Override
	    protected void onRestart() {
	        // Restart and resume are bracketed by begin and end calls around super; start reports
	        // before super and ends after it, while stop reports only before.
	        NBSAppInstrumentation.activityRestartBeginIns(MgReadSdkSearchMainActivity.class.getName());
	        super.onRestart();
	        NBSAppInstrumentation.activityRestartEndIns();
	    }
	 @Override
	    protected void onResume() {
	        NBSAppInstrumentation.activityResumeBeginIns(MgReadSdkSearchMainActivity.class.getName());
	        super.onResume();
	        NBSAppInstrumentation.activityResumeEndIns();
	    }
	 @Override
	    protected void onStart() {
	        NBSApplicationStateMonitor.getInstance().activityStarted(MgReadSdkSearchMainActivity.class.getName());
	        super.onStart();
	        NBSAppInstrumentation.activityStartEndIns();
	    }
	 @Override
	    protected void onStop() {
	        NBSApplicationStateMonitor.getInstance().activityStopped(MgReadSdkSearchMainActivity.class.getName());
	        super.onStop();
	    }  
}
