/*
 * Hosts the album rename screen as a thin shell over the BaseActivity and BasePresenter wiring.
 * newP supplies a ModifyAlbumNamePresenter and getLayoutId names the layout. bindUI and initData
 * hand the inflated root view and the launching Intent to that presenter. The lifecycle overrides
 * only surround the superclass calls with performance-monitoring hooks, with each begin hook
 * before the super call and each end hook after it.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbumname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ModifyAlbumNameActivity extends BaseActivity<ModifyAlbumNamePresenter> {
    public NBSTraceUnit _nbs_trace;

    /**
     * Puts the album id under the "tagId" extra, the key the presenter reads. The presenter also
     * reads a "tagName" extra, which this method does not set.
     */
    public static void launch(Activity context, String tagId) {
        Intent intent = new Intent(context, ModifyAlbumNameActivity.class);
        intent.putExtra("tagId", tagId);
        context.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        getPresent().bindUI(rootView);
    }

    @Override
    public void initData(Bundle bundle) {
        // Passes getIntent() rather than the bundle, so the ids come from the launching Intent and
        // not from saved state.
        getPresent().initData(getIntent());
    }

    @Override
    public ModifyAlbumNamePresenter newP() {
        // Passes the activity itself, and the presenter casts this context back to
        // ModifyAlbumNameActivity.
        return new ModifyAlbumNamePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_album_name;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so all of BaseActivity's creation work falls
        // inside the trace.
        NBSTraceEngine.startTracing(ModifyAlbumNameActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyAlbumNameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyAlbumNameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyAlbumNameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyAlbumNameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyAlbumNameActivity.class.getName());
        super.onStop();
    }

}
