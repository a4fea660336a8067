/*
 * Hosts the manual backup picker for local images and videos, reusing the group upload picker
 * screen and swapping in a backup presenter through newP. Callers open it with
 * startActivityForResult, which uses MANUAL_BACK_UP_CODE as the request code. The presenter
 * confirms a backup by setting that same value as the result code and going back. onActivityResult
 * passes that confirmation up when a screen this activity opened returns it. Each lifecycle
 * override wraps the matching super call in performance tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.backup.image.manual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.upload.image.GroupUploadLocImageActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class BackupLocImageVideoActivity extends GroupUploadLocImageActivity {
    /**
     * Used as both the request code for opening this screen and the result code that means the
     * user confirmed a backup.
     */
    public static final int MANUAL_BACK_UP_CODE = 20003;
    public NBSTraceUnit _nbs_trace;

    public static void startActivityForResult(Activity activity){
        Intent intent = new Intent(activity, BackupLocImageVideoActivity.class);
        activity.startActivityForResult(intent,MANUAL_BACK_UP_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode, so any child screen returning 20003
        // passes the confirmation on with an empty intent and closes this screen too.
        if (resultCode == MANUAL_BACK_UP_CODE){
            Intent intent = new Intent();
            setResult(MANUAL_BACK_UP_CODE,intent);
            getPresent().goBack();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public CloudUploadLocMediaPresenter newP() {
        // Builds the backup presenter on the inherited model, so this screen gets the backup
        // footer, empty tips and confirm flow.
        return new BackupLocImageVideoPresenter(this,model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole base setup is timed, and the end
        // marker comes after it.
        NBSTraceEngine.startTracing(BackupLocImageVideoActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BackupLocImageVideoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BackupLocImageVideoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BackupLocImageVideoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BackupLocImageVideoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BackupLocImageVideoActivity.class.getName());
        super.onStop();
    }
}
