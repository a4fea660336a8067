/*
 * Shows a re-login prompt as soon as the screen is created and leaves the rest to the base
 * activity: onCreate sets the layout and calls showReLoginPop, whose confirm callback calls
 * quit(true) from BasicActivity. The lifecycle and key overrides only add performance-monitoring
 * hooks around the matching super calls. Each begin hook runs before super and each end hook runs
 * after it, so the measured span covers the superclass work.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InformationDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RestoreAuthorizationFailedActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Held as a field so the dialog built in showReLoginPop stays reachable from the activity
     * after onCreate returns.
     */
    public InformationDialog reLoginDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that creation, layout inflation and showing the
        // dialog all fall inside the traced span; activityCreateEndIns closes it last.
        NBSTraceEngine.startTracing(RestoreAuthorizationFailedActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_authorization_failed);
        showReLoginPop();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    public void showReLoginPop() {
        LogUtil.i(TAG,"token失效，showReLoginPop");
        reLoginDialog = new InformationDialog(this, R.style.dialog);
        reLoginDialog.setText(getString(R.string.change_pwd_content));
        reLoginDialog.setTitle(getString(R.string.change_pwd_tip));
        // Back dismissal is turned off here, and the sure callback below is the only action this
        // code wires up.
        reLoginDialog.setCanBack(false);
        reLoginDialog.setSureCallback(new InformationDialog.DialogSureCallback() {
            @Override
            public void submit() {
                quit(true);
            }
        });
        reLoginDialog.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RestoreAuthorizationFailedActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RestoreAuthorizationFailedActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RestoreAuthorizationFailedActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start is reported to the state monitor before super, and activityStartEndIns is called
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(RestoreAuthorizationFailedActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Unlike the other hooks, stop is reported before super and has no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(RestoreAuthorizationFailedActivity.class.getName());
        super.onStop();
    }
}
