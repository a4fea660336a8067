/*
 * Opens a character-detail screen for one AIClusterClass and forwards its lifecycle and UI events
 * to a CharacterDetailPresenter. The launch intent supplies the cluster and a character type, and
 * onCreate reads them before the base onCreate runs; newP hands the cluster to the presenter.
 * Binding, data setup, back presses and the refresh on each resume are handed to the presenter. A
 * local receiver, registered in initData and removed in onDestroy, passes the URL from
 * "select_cover_success" broadcasts on as a cover update. Results for request 1002 with result
 * code 2 go to an optional BottomBarFileMoveListener.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class CharacterDetailActivity extends BaseActivity<CharacterDetailPresenter> {

    /**
     * Intent extra key for the serialized cluster: start writes it and onCreate reads it back.
     */
    public static final String ARG_CLUSTER = "cluster";
    /**
     * Request code that onPermissionsDenied checks before asking for storage read access again.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final String TAG = CharacterDetailActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    protected AIClusterClass clusterClass;
    /**
     * Created in initData and unregistered in onDestroy, so initData must run before onDestroy can
     * unregister it.
     */
    private CharacterDetailBroadcastReceiver broadcastReceiver;
    /**
     * Built on the first registration and reused by any later one.
     */
    private IntentFilter filter;


    /**
     * Read from the "character_type" extra, defaulting to 1 when the extra is missing;
     * start(context, cluster) writes 0.
     */
    private int characterType;

    private void registerBroadcast() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("select_cover_success");
        }
        // LocalBroadcastManager only delivers broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, filter);
    }

    public static void start(Context context, AIClusterClass clusterClass) {
        // Uses character type 0 when the caller gives none.
        CharacterDetailActivity.start(context, clusterClass, 0);
    }

    private void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void bindUI(View rootView) {
        getPresent().bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The receiver must exist before registerBroadcast, which hands it to
        // LocalBroadcastManager.
        broadcastReceiver = new CharacterDetailBroadcastReceiver();
        registerBroadcast();
        getPresent().initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with result code 2 and a non-null Intent reaches the listener; any
        // other result gets only the base handling.
        if (requestCode == 1002 && resultCode == 2) {
            if (data != null && bottomBarFileMoveListener != null)
                bottomBarFileMoveListener.onSetFileMovePath(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to the
        // presenter.
        getPresent().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The extras are read before super.onCreate, so clusterClass and characterType are set
        // before the base class's setup runs; a missing cluster extra leaves clusterClass null.
        if (getIntent() != null) {
            clusterClass = (AIClusterClass) getIntent().getSerializableExtra(ARG_CLUSTER);
            characterType = getIntent().getIntExtra("character_type", 1);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops cover-update broadcasts from reaching the presenter after destruction.
        unRegisterBroadcast();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Only the storage request code leads to the storage-permission denial handling; other
        // codes get the base behaviour only.
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Every resume, including returning from another screen, asks the presenter to check for a
        // refresh.
        getPresent().needRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * An inner, non-static class, so it can reach the activity's presenter through getPresent.
     */
    class CharacterDetailBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("select_cover_success".equals(action)) {
                LogUtil.i(TAG, "封面刷新");
                // getStringExtra returns null when "select_cover_cont_url" is absent, so
                // updateCover can receive null.
                getPresent().updateCover(intent.getStringExtra("select_cover_cont_url"));
            }
        }
    }

    public interface BottomBarFileMoveListener {
        void onSetFileMovePath(int requestCode, int resultCode, Intent data);
    }

    /**
     * Stays null until setBottomBarFileMoveListener is called; onActivityResult checks for that.
     */
    private BottomBarFileMoveListener bottomBarFileMoveListener;

    public void setBottomBarFileMoveListener(BottomBarFileMoveListener listener) {
        this.bottomBarFileMoveListener = listener;
    }

    public static void start(Context context, AIClusterClass clusterClass, int characterType) {
        Intent intent = new Intent(context, CharacterDetailActivity.class);
        intent.putExtra(ARG_CLUSTER, clusterClass);
        intent.putExtra("character_type", characterType);

        context.startActivity(intent);
    }

    @Override
    public CharacterDetailPresenter newP() {
        // Uses the clusterClass read in onCreate from the launch intent.
        return new CharacterDetailPresenter(this, 0, clusterClass);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_character_detail;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for tracing, then leaves handling to the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
