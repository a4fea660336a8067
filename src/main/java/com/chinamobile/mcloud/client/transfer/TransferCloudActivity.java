/*
 * Cloud-storage transfer screen: it gives the shared list activity its upload and download
 * fragments, its page type, and task checks through TransferTaskManager (type 2 for upload, type 1
 * for download). The lifecycle overrides only wrap the superclass calls with NBS tracing calls.
 */
package com.chinamobile.mcloud.client.transfer;

import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.transfer.cloud.TransferCloudDownloadFragment;
import com.chinamobile.mcloud.client.transfer.cloud.TransferCloudUploadFragment;
import com.chinamobile.mcloud.client.transfer.utils.Constants;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class TransferCloudActivity extends TransferListBaseActivity {
    /**
     * Trace field declared alongside the NBS instrumentation annotation; nothing in this class
     * reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected TransferBaseFragment getUploadFragment() {
        return TransferCloudUploadFragment.newInstance();
    }

    @Override
    protected TransferBaseFragment getDownloadFragment() {
        return TransferCloudDownloadFragment.newInstance();
    }

    @Override
    protected boolean hasUploadTask() {
        return transferUtils().hasTask(2);
    }

    @Override
    protected boolean hasDownloadTask() {
        return transferUtils().hasTask(1);
    }

    @Override
    public int getPageType() {
        return Constants.TRANSFER_CLOUD;
    }

    /**
     * Position 2 is the upload tab, matching hasUploadTask, which checks task type 2.
     */
    @Override
    protected boolean isUpload(int position) {
        return position == 2;
    }

    private TransferTaskManager transferUtils(){
        return TransferTaskManager.getInstance(getActivity());
    }

    /**
     * Tracing starts before super.onCreate and its end is marked after it, so the timing covers
     * the superclass setup.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(TransferCloudActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransferCloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TransferCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TransferCloudActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TransferCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Unlike the other overrides, onStop notifies only the state monitor, before super, and
     * records no end mark.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TransferCloudActivity.class.getName());
        super.onStop();
    }
}
