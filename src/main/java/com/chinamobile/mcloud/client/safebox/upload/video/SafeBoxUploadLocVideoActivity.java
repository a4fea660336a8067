/*
 * Hosts safe-box local video selection by reusing the image-selection activity and returning the
 * video presenter from newP. The static start method puts the target folder model and the catalog
 * name chain into the intent. The chain goes under the CATALOG_IDS_AND_NAMES key that the
 * presenter's init reads. Each lifecycle override wraps its superclass call with NBS tracing or
 * state-monitor calls placed before and after super.
 */
package com.chinamobile.mcloud.client.safebox.upload.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.upload.image.SafeBoxUploadLocImageActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 注释： 保险箱选择本地视频
 */
@NBSInstrumented
public class SafeBoxUploadLocVideoActivity extends SafeBoxUploadLocImageActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public CloudUploadLocMediaPresenter newP() {
        return new SafeBoxUploadLocVideoPresenter(this, model);
    }

    /**
     * infoModel must be non-null. catalogIDsNames may be null; the presenter then builds an empty
     * path and falls back to the fixed safe-box label on upload.
     */
    public static void start(Context context, @NonNull CloudFileInfoModel infoModel, CatalogIDsNames catalogIDsNames) {
        Intent intent = new Intent(context, SafeBoxUploadLocVideoActivity.class);
        intent.putExtra("intent_bean", infoModel);
        intent.putExtra("CATALOG_IDS_AND_NAMES", catalogIDsNames);
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(SafeBoxUploadLocVideoActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeBoxUploadLocVideoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before super runs; onStop reports the stop
        // before super in the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeBoxUploadLocVideoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SafeBoxUploadLocVideoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeBoxUploadLocVideoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeBoxUploadLocVideoActivity.class.getName());
        super.onStop();
    }

}
