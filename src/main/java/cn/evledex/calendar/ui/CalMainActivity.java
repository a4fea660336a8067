/*
 * Hosts the calendar screen: it inflates the main layout, places or recovers the
 * ShowCalendarFragment in the frame container, and gives that fragment the first chance at key
 * presses. Its lifecycle callbacks wrap the base class's behaviour with performance-tracing hooks,
 * and onDestroy also runs a helper against input-method leaks.
 */
package cn.evledex.calendar.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.fragment.ShowCalendarFragment;
import cn.evledex.calendar.utils.UiUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class CalMainActivity extends BaseActivtiy{
	private final static String TAG = "CalMainActivity";	
	public NBSTraceUnit _nbs_trace;
	private ShowCalendarFragment mCalFragment;

	/**
	 * 初始化日程主界面
	 */
	private void initCalFragment(Bundle savedInstanceState) {
		// On a fresh start the fragment is created and added; after recreation the fragment
		// manager has already restored it, so it is only looked up, and no second copy is added.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			mCalFragment = ShowCalendarFragment.newInstance();
			ft.replace(R.id.cx_frame_layout, mCalFragment);
			ft.commit();
		} else {
			mCalFragment = (ShowCalendarFragment) getSupportFragmentManager().findFragmentById(R.id.cx_frame_layout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the base class's setup falls inside the measured
		// span.
		NBSTraceEngine.startTracing(CalMainActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cal_main_layout);
		initCalFragment(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.fixInputMethodManagerLeak(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, CalMainActivity.class.getName());
		// The fragment sees the key first; only when it reports not handled, or when no fragment
		// is held, does the default activity handling run. The result is true whenever the
		// fragment handled the key.
		boolean handled = mCalFragment != null ? mCalFragment.onKeyDown(keyCode, event) : false;
		return !handled ? super.onKeyDown(keyCode, event) : handled;
	}
	
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(CalMainActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CalMainActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(CalMainActivity.class
				.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CalMainActivity.class
				.getName());
		super.onStop();
	}
}
