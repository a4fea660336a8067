/*
 * Activity that shows the local album backup screen and creates a BackupLocalAlbumPresenter from a
 * view type passed in the starting Intent. Each lifecycle override wraps its super call with NBS
 * instrumentation begin and end calls and adds no other behaviour.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class BackupLocalAlbumActivity extends BaseMediaActivity<BackupLocalAlbumPresenter> {

    private static final String TAG = BackupLocalAlbumActivity.class.getSimpleName();

    /**
     * Intent extra key that carries the view type from start to onCreate.
     */
    public static final String ARG_VIEW_TYPE ="arg_view_type";
    private int viewType;

    /**
     * Entry point for opening this screen. The view type it puts in the Intent is what newP later
     * passes to the presenter.
     */
    public static void start(Context context, int viewType) {
        Intent intent = new Intent(context, BackupLocalAlbumActivity.class);
        intent.putExtra(BackupLocalAlbumActivity.ARG_VIEW_TYPE, viewType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BackupLocalAlbumActivity.class.getName());
        if (getIntent() != null){
            // Defaults to 0 when the extra is absent. It is read before super.onCreate so viewType
            // is already set if the base class builds the presenter during its own onCreate.
            viewType = getIntent().getIntExtra(BackupLocalAlbumActivity.ARG_VIEW_TYPE, 0);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public BackupLocalAlbumPresenter newP() {
        // Hands the presenter the view type read in onCreate. If this runs before onCreate reads
        // the Intent, it gets the field's default of 0.
        return new BackupLocalAlbumPresenter(this, viewType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,BackupLocalAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BackupLocalAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BackupLocalAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BackupLocalAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BackupLocalAlbumActivity.class.getName());
        super.onStop();

    }
}
