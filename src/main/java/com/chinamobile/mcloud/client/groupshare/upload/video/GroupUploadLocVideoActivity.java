/*
 * Opens the group-share screen for picking local videos to upload, reusing the group image upload
 * screen with a video presenter swapped in. The static start method packs the file model, the
 * target folder and the group into the launch intent. newP gives the base class a
 * GroupUploadLocVideoPresenter built from the inherited model field. Each lifecycle and key
 * override only wraps the superclass call in tracing hooks, so removing a hook changes
 * measurement, not behavior.
 */
package com.chinamobile.mcloud.client.groupshare.upload.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.upload.image.GroupUploadLocImageActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class GroupUploadLocVideoActivity extends GroupUploadLocImageActivity {
    /**
     * Trace handle declared for the instrumentation agent; nothing in this class reads or writes
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * 启动activity
     * @param context
     * @param model   文件信息
     * @param group
     */
    public static void start(Context context, @NonNull CloudFileInfoModel model, CloudFileInfoModel folderInfo, Group group) {
        // Receivers must use these extras keys exactly as written. The folder key carries a
        // leading space, and UploadLocMusicActivity reads it with that same space.
        Intent intent = new Intent(context, GroupUploadLocVideoActivity.class);
        intent.putExtra("intent_bean", model);
        Bundle bundle = new Bundle();
        bundle.putSerializable(" folder_info", folderInfo);
        bundle.putSerializable("group_info", group);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public CloudUploadLocMediaPresenter newP() {
        // Passes the inherited model field as it stands at the moment the base class calls this
        // factory.
        return new GroupUploadLocVideoPresenter(this, model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole base creation falls inside the traced
        // span.
        NBSTraceEngine.startTracing(GroupUploadLocVideoActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupUploadLocVideoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupUploadLocVideoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupUploadLocVideoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupUploadLocVideoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupUploadLocVideoActivity.class.getName());
        super.onStop();
    }
}
