/*
 * Shows the user protocol: a fixed title, and the text from the user_protocol_confirm_info string
 * resource passed through FileUtil.ToDBC before display. The back button is the only click
 * handled, and it finishes the activity. The remaining overrides wrap the lifecycle and key events
 * with tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 用户协议activity
 */
@NBSInstrumented
public class UserProtocolActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Looks up tv_title in the current layout, so it must run after setContentView.
     */
    private void handleHeader(String titles) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titles);
    }

    private void initView() {
        // The activity is the click listener; onClick handles only btn_back.
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_user_protocol);
        String content = getString(R.string.user_protocol_confirm_info);

        // The displayed text is the converted string, not the raw resource.
        textView.setText(FileUtil.ToDBC(content));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks on any other view fall through without action but are still passed to the
        // tracking calls below.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(UserProtocolActivity.class.getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_protocol);
        // handleHeader and initView both look up views, so they run after setContentView.
        handleHeader(this.getResources().getString(R.string.user_protocol_title));
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key-down for tracing, then defers to the superclass, so back handling is
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UserProtocolActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume, start and stop each call super between the tracing begin and end hooks;
        // keep that order when editing.
        NBSAppInstrumentation.activityRestartBeginIns(UserProtocolActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UserProtocolActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UserProtocolActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UserProtocolActivity.class.getName());
        super.onStop();
    }
}
