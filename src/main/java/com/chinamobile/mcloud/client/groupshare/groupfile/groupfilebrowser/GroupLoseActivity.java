/*
 * Shows a fixed notice page. onCreate inflates the layout, styles the top-bar title and back icon,
 * and registers the back button, and a tap on it finishes the activity. Other code opens the page
 * through start(Context). Each lifecycle override wraps its superclass call in trace or
 * state-monitor calls from the performance agent, and onClick also reports the tap to the
 * analytics helper.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Marks the class for the performance agent; this annotation works with the trace field and the
 * paired begin/end calls in the lifecycle methods below.
 */
@NBSInstrumented
public class GroupLoseActivity extends BasicActivity {

    /**
     * Public trace handle kept for the performance agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private TextView titleTextView;
    private ImageView ivIcon;

    /**
     * Builds an explicit intent with no extras, because the page reads nothing from the intent
     * that starts it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GroupLoseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView; before that every findViewById here returns null, and the
     * first setter call would throw.
     */
    private void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setTextColor(Color.parseColor("#001026"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setText(getString(R.string.safe_box_category_delete_tip));
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ((ImageButton)findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
    }

    private void setListeners() {
        // The activity itself is the listener, so clicks are routed to onClick, and only btn_back
        // is registered.
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The enter and exit calls bracket the handler so the agent can time it; the analytics
        // call runs last.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.btn_back) {
            // finish() only schedules the activity's destruction, so the exit and tracking calls
            // below still run.
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the measured span covers superclass setup and
        // layout inflation; activityCreateEndIns closes it once views and listeners are ready.
        NBSTraceEngine.startTracing(GroupLoseActivity.class.getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_group_list_lose);

        initView();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupLoseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each Begin/End pair encloses the superclass call, so the agent times only that call.
        NBSAppInstrumentation.activityRestartBeginIns(GroupLoseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupLoseActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor, which tracks the activity becoming
        // visible and hidden.
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupLoseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupLoseActivity.class.getName());
        super.onStop();
    }

}
