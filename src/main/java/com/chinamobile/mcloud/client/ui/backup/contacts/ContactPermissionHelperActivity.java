/*
 * Static help screen for contact permissions, opened from the permission tip bar of the contact
 * backup base screen. onCreate sets the layout and title and routes the back button to onClick,
 * which finishes the activity. Each lifecycle override wraps its superclass call with begin and
 * end tracing hooks, so behaviour is that of BasicActivity plus those hooks.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
 *
 *
 * 通讯录权限助手
 *
 */
@NBSInstrumented
public class ContactPermissionHelperActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured span includes the base class
        // setup. activityCreateEndIns closes the span after the layout and title are set.
        NBSTraceEngine.startTracing(ContactPermissionHelperActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_basic_contact_permission_helper);
        initActionbar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initActionbar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.permission_helper_tip_title);
        // Passing this as the listener compiles only because BasicActivity implements
        // View.OnClickListener. Back taps reach the onClick override below.
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ContactPermissionHelperActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ContactPermissionHelperActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ContactPermissionHelperActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // onStart and onStop report to the application state monitor before calling super, so the
        // monitor records this screen starting and stopping.
        NBSApplicationStateMonitor.getInstance().activityStarted(ContactPermissionHelperActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ContactPermissionHelperActivity.class.getName());
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // super.onClick runs first, so any handling in BasicActivity still applies. Only the back
        // button then closes this screen.
        super.onClick(view);
        if (view.getId() == R.id.btn_back){
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
