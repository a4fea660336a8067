/*
 * Shows a screen for unsubscribing from membership rights, built from the
 * activity_rights_unsubscribe layout. bindUI restyles the top bar with a grey background, a bold
 * black title and a transparent back icon, and routes the back button to onBackPressed. The other
 * overrides only wrap the base activity's lifecycle and key handling with performance-monitoring
 * trace calls. Those calls sit before and after each super call, so their order around super must
 * be kept.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 权益退订
 */
@NBSInstrumented
public class RightsUnsubscribeActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    public static void start(Context context) {
        // The intent carries no extras, so the screen needs no input from the caller.
        Intent intent = new Intent(context, RightsUnsubscribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // Only the background is recoloured; the bar itself comes from the layout.
        rootView.findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
        ImageButton imgBtn = (ImageButton) rootView.findViewById(R.id.ib_back);
        imgBtn.setImageResource(R.drawable.back_nav_bar_icon);
        imgBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tvTitle.setText(getString(R.string.unsubscribe_rights));
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        // Clicks are taken on btn_back; ib_back above is only restyled.
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the real work so that the monitoring agent
                // times the click; the analytics tracking call comes after them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rights_unsubscribe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base-class setup is included in the
        // measured time.
        NBSTraceEngine.startTracing(RightsUnsubscribeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then defers to the normal handling, so back-key behaviour is
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RightsUnsubscribeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook below follows the same pattern: a begin or state call before super
        // and, where present, an end call after it.
        NBSAppInstrumentation.activityRestartBeginIns(RightsUnsubscribeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RightsUnsubscribeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RightsUnsubscribeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // onStop has no end call; only the stopped state is reported.
        NBSApplicationStateMonitor.getInstance().activityStopped(RightsUnsubscribeActivity.class.getName());
        super.onStop();
    }

}
