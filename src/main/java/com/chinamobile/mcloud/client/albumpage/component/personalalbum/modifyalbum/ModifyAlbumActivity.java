/*
 * Screen for managing one personal album, identified by the tagId extra. launch starts it with the
 * album's ID and name. initData stores the ID, registers a local broadcast receiver, and hands the
 * Intent to ModifyAlbumPresenter, which does the rename and delete work. When a delete broadcast
 * names this album, the receiver closes the screen; on a matching rename broadcast, it pushes the
 * new name to the presenter and the title TextView. The receiver is unregistered in onDestroy, and
 * the remaining lifecycle overrides wrap their super calls in NBS tracing hooks.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ModifyAlbumActivity extends BaseActivity<ModifyAlbumPresenter> {
    private TextView tvAlbumName;
    private BroadcastReceiver receiver;

    /**
     * Only the delete and rename actions change state here. The other two registered actions reach
     * onReceive but match neither branch.
     */
    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("album_tag_delete_succeed".equals(intent.getAction())) {
                        // Calling equals on tagId needs initData to have set it first. Broadcasts
                        // for other albums are ignored.
                        if (tagId.equals(intent.getStringExtra("tagId"))) {
                            ModifyAlbumActivity.this.finish();
                        }
                    } else if ("album_tag_rename_succeed".equals(intent.getAction())) {
                        if (tagId.equals(intent.getStringExtra("tagId"))) {
                            // Updating the presenter keeps its stored name in step, so the rename
                            // dialog's prefill and its same-name check use the new name.
                            getPresent().updateName(intent.getStringExtra("tagName"));
                            tvAlbumName.setText(intent.getStringExtra("tagName"));
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        filter.addAction("album_tag_delete_succeed");
        filter.addAction("album_tag_rename_succeed");
        // A local broadcast manager keeps these broadcasts inside the app process; this
        // registration pairs with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    String tagId;

    /**
     * initData here and in the presenter read both extras back under these same keys.
     */
    public static void launch(Activity activity, String tagId, String tagName) {
        Intent intent = new Intent(activity, ModifyAlbumActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        activity.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        // The presenter's view controller binds first; this class then looks up the title view
        // that the receiver updates.
        getPresent().bindUI(rootView);
        tvAlbumName = (TextView) rootView.findViewById(R.id.modify_album_name_tv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before initReceiver, because onReceive dereferences tagId.
        tagId = getIntent().getStringExtra("tagId");
        initReceiver();
        getPresent().initData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching the activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public ModifyAlbumPresenter newP() {
        // The presenter casts its argument back to ModifyAlbumActivity, so it must be given this
        // activity.
        return new ModifyAlbumPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_album;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that it covers the base-class setup.
        NBSTraceEngine.startTracing(ModifyAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyAlbumActivity.class.getName());
        super.onStop();
    }


}
