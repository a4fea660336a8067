/*
 * Displays a fixed notification tutorial screen, opened from the link in NotifyConfirmDialog.
 * onCreate sets the layout and then calls initViews, which colours the top bar, sets the title,
 * and makes both the back view and the close button finish the activity. The key and lifecycle
 * overrides only surround the superclass calls with NBS tracking.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class NotifyTutorialActivity extends Activity {

    public NBSTraceUnit _nbs_trace;
    private View btnBack;
    private TextView tvTitle;
    private Button btnClose;

    /**
     * Every findViewById here reads from the activity's layout, so this runs only after
     * setContentView, which is the order onCreate keeps.
     */
    private void initViews() {
        // Paints the top bar with the gray_background colour resource.
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.gray_background));
        btnBack = findViewById(R.id.btn_back);
        // Back and close do the same thing: finish returns the user to the activity that started
        // this one.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NotifyTutorialActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The casts require tv_title and btn_close to be a TextView and a Button in the layout, or
        // a ClassCastException is thrown.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.notify_tutorial_title);
        btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NotifyTutorialActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, and activityCreateEndIns runs after initViews, so
		// layout inflation and view setup fall inside the measured span.
		NBSTraceEngine.startTracing(NotifyTutorialActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_tutorial);
		initViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the key code; returning the superclass result leaves back-key handling at
		// the platform default.
		NBSActionInstrumentation.onKeyDownAction(keyCode, NotifyTutorialActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(NotifyTutorialActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(NotifyTutorialActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(NotifyTutorialActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		// The stop is reported before the superclass stop runs.
		NBSApplicationStateMonitor.getInstance().activityStopped(NotifyTutorialActivity.class.getName());
		super.onStop();
	}
	
}
