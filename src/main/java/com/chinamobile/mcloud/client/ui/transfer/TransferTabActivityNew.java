/*
 * Acts as a pass-through screen: on creation it starts a trace, launches whatever activity handles
 * a fixed implicit action, and then finishes itself. The other lifecycle overrides only wrap the
 * superclass calls with performance-monitoring hooks that report restart, resume, start and stop
 * under this class's name.
 */
package com.chinamobile.mcloud.client.ui.transfer;

import android.app.Activity;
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
public class TransferTabActivityNew extends Activity{
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation, including the forward,
        // is timed until activityCreateEndIns below.
        NBSTraceEngine.startTracing(TransferTabActivityNew.class.getName());
        super.onCreate(savedInstanceState);
        // Forward to the transfer tab page and close this one
        Intent intent = new Intent().setAction("com.chinamobile.mcloudaging.client.ui.transfer.transfertabactivity");
        // The intent carries only an action, so the system finds the target through intent
        // filters; if nothing matches, startActivity throws ActivityNotFoundException.
        startActivity(intent);
        // finish runs right after the launch, so pressing Back on the new screen does not return
        // here.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported before default handling, and the superclass result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransferTabActivityNew.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TransferTabActivityNew.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TransferTabActivityNew.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application-wide state monitor, while restart and
        // resume use begin and end hooks around the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(TransferTabActivityNew.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TransferTabActivityNew.class.getName());
        super.onStop();
    }
}
