/*
 * Hosts the bookshelf screen: on first creation it inflates a layout and places the main shelf
 * fragment into its container, and each lifecycle and key callback reports to the NBS tracing
 * classes around the call to the superclass. Begin and end calls bracket super so the recorded
 * span covers the framework's own work. onCreate opens the trace with startTracing before anything
 * else and closes it with activityCreateEndIns last.
 */
package com.obletec.miguread.shelf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 书架界面
 */
@NBSInstrumented
public class MgReadShelfActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MgReadShelfActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_shelf_activity);

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and replacing again would build a second instance. commitNow applies the
        // transaction before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            MgReadShelfMainFragment.newInstance())
                    .commitNow();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded before the default handling, and the result of super is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MgReadShelfActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MgReadShelfActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MgReadShelfActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MgReadShelfActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MgReadShelfActivity.class.getName());
        super.onStop();
    }

}
