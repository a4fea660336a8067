/*
 * Hosts the bookstore home screen: the activity sets its layout and places the main bookstore
 * fragment in its container on first creation. Each lifecycle callback is wrapped by performance
 * agent calls, with a begin or start call before the superclass method and an end call after it,
 * so the agent measures the time the framework spends in between. onStop only reports the stop
 * before calling super, and onKeyDown reports the key before default handling.
 */
package com.obletec.miguread.bookstore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 书城首页MgBookStoreMainActivity
 *
 */
@NBSInstrumented
public class MgBookStoreMainActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MgBookStoreMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_book_store_main_activity);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already in the container, and replacing it would discard that restored instance for a
        // new one. commitNow applies the change before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MgReadBookStoreMainFragment.newInstance())
                    .commitNow();
        }
        // Marks the end of creation once the layout and fragment are in place, closing the trace
        // started before super.onCreate.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MgBookStoreMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MgBookStoreMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MgBookStoreMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MgBookStoreMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MgBookStoreMainActivity.class.getName());
        super.onStop();
    }
}
