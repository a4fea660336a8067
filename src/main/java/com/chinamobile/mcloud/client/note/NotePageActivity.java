/*
 * Hosts the note page, whose content view is supplied by NotePagePresenter. onCreate builds the
 * presenter and adds its view to the layout's container. If the presenter returns no view, the
 * activity finishes at once. Back presses, activity results, permission results and the pause,
 * resume and destroy callbacks are all passed on to the presenter. Every lifecycle method is also
 * wrapped in NBS tracing calls, and each tracing start has a matching end call, including on the
 * early-exit path in onCreate.
 */
package com.chinamobile.mcloud.client.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class NotePageActivity extends BasicActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in onCreate. onActivityResult and onRequestPermissionsResult call it without a null
     * check, so they rely on onCreate having run first.
     */
    private NotePagePresenter notePagePresenter;

    /**
     * Stays null when onCreate exits early because the presenter gave no view, which is why
     * onDestroy checks it before use.
     */
    private FrameLayout rootview;

    /**
     * Launches the page with a plain explicit intent that carries no extras and no flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees only the request code; the result code and data go only to the
        // superclass.
        notePagePresenter.onRequestResult(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance to consume the back press. Returning true stops the
        // default finish.
        if (notePagePresenter != null && notePagePresenter.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*PLT统计开始*/NBSTraceEngine.startTracing(NotePageActivity.class.getName());/*PLT统计结束*/
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_page_view);
        // The presenter's constructor registers a local broadcast receiver. Even when finish()
        // runs below, onDestroy still follows and unregisters it through the presenter.
        notePagePresenter = new NotePagePresenter(this);
        View inoteView = notePagePresenter.getView();
        if (null == inoteView) {
            // The return after finish() is required: without it, the null view would be passed to
            // addView.
            finish();
            /*PLT统计开始*/NBSAppInstrumentation.activityCreateEndIns();/*PLT统计结束*/
            return;
        }
        // The cast assumes the container view in note_page_view is a FrameLayout.
        rootview = (FrameLayout) findViewById(R.id.contrainer);
        rootview.addView(inoteView);
        /*PLT统计开始*/NBSAppInstrumentation.activityCreateEndIns();/*PLT统计结束*/
    }

    @Override
    protected void onDestroy() {
        if (rootview != null) {
            // Detaches the presenter's view before the presenter is torn down.
            rootview.removeAllViews();
        }
        if (notePagePresenter != null) {
            // Unregisters the presenter's local broadcast receiver, pairing the registration made
            // in its constructor.
            notePagePresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (notePagePresenter != null) {
            notePagePresenter.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        notePagePresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        /*PLT统计开始*/NBSAppInstrumentation.activityResumeBeginIns(NotePageActivity.class.getName());/*PLT统计结束*/
        super.onResume();
        if (notePagePresenter != null) {
            // Runs on every resume, so the presenter re-sends its file request each time the page
            // returns to the foreground.
            notePagePresenter.onRealVisible();
        }
        /*PLT统计开始*/NBSAppInstrumentation.activityResumeEndIns();/*PLT统计结束*/
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    /*PLT统计开始*/NBSActionInstrumentation.onKeyDownAction(keyCode,NotePageActivity.class.getName());/*PLT统计结束*/
        // The key code is recorded for tracing, and handling is left entirely to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
    /*PLT统计开始*/NBSAppInstrumentation.activityRestartBeginIns(NotePageActivity.class.getName());/*PLT统计结束*/
        super.onRestart();
        /*PLT统计开始*/NBSAppInstrumentation.activityRestartEndIns();/*PLT统计结束*/
    }

    @Override
    protected void onStart() {
        /*PLT统计开始*/NBSApplicationStateMonitor.getInstance().activityStarted(NotePageActivity.class.getName());/*PLT统计结束*/
        super.onStart();
        /*PLT统计开始*/NBSAppInstrumentation.activityStartEndIns();/*PLT统计结束*/
    }

    @Override
    protected void onStop() {
        /*PLT统计开始*/NBSApplicationStateMonitor.getInstance().activityStopped(NotePageActivity.class.getName());/*PLT统计结束*/
        super.onStop();
    }

}
