/*
 * Hosts the personal-centre screen: the activity inflates its layout and, on a fresh start only,
 * puts a new MgReadMineMainFragment into the container view. Each lifecycle and key callback is
 * wrapped in NetworkBench agent calls placed before or after the superclass call, and the screen's
 * own behaviour is left to the superclass and the fragment.
 */
package com.obletec.miguread.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MgReadMineMainActivity extends AppCompatActivity {
    /**
     * Not assigned anywhere in this class.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so layout inflation and the fragment commit both
        // fall between this call and activityCreateEndIns.
        NBSTraceEngine.startTracing(MgReadMineMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_mine_main_activity);
        // On a restore the fragment manager re-creates the earlier fragment itself, and replacing
        // it would discard its restored state; commitNow attaches the new fragment before onCreate
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MgReadMineMainFragment.newInstance())
                    .commitNow();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MgReadMineMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MgReadMineMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MgReadMineMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // onStart and onStop report to the application state monitor instead of opening a timed
        // span; onStop has no matching end call after super.
        NBSApplicationStateMonitor.getInstance().activityStarted(MgReadMineMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MgReadMineMainActivity.class.getName());
        super.onStop();
    }
}
