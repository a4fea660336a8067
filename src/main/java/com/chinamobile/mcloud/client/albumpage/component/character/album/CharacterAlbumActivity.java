/*
 * Screen that lists person or thing clusters, with the type passed as an intent extra by start.
 * Layout binding, data loading and back handling are delegated to the CharacterAlbumPresenter
 * created in newP. A local broadcast receiver is registered during initData and unregistered in
 * onDestroy. It reloads the presenter's data when either the album-refresh or the
 * cluster-permission action arrives. The remaining lifecycle overrides wrap the superclass calls
 * with tracing begin and end calls.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.album;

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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class CharacterAlbumActivity extends BaseActivity<CharacterAlbumPresenter> {
    /**
     * Intent extra key for the cluster type; TYPE_PERSON (0) and TYPE_THINGS (1) are the values
     * defined for it.
     */
    public static final String CHARACTER_TYPE = "character_type";
    public static final int TYPE_PERSON = 0;
    public static final int TYPE_THINGS = 1;
    public NBSTraceUnit _nbs_trace;

    private IntentFilter filter;
    private PersonalAlbumBroadcastReceiver broadcastReceiver;

    /**
     * The filter is built once and reused on later registrations. The receiver must already exist
     * when this runs, which initData ensures by creating it first.
     */
    private void registerBroadcast() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("action_character_album_refresh");
            filter.addAction("action_open_cluster_permission");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Builds the intent with the cluster type extra and starts the activity from the given
     * context.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CharacterAlbumActivity.class);
        intent.putExtra(CHARACTER_TYPE, type);
        context.startActivity(intent);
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
        // Creates the receiver before registerBroadcast so that registration has an instance to
        // add, then asks the presenter to load data.
        broadcastReceiver = new PersonalAlbumBroadcastReceiver();
        registerBroadcast();
        CharacterAlbumPresenter presenter = getPresent();
        presenter.initData();
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling is not called here, so whether the screen closes is left to
        // the presenter.
        getPresent().onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initData, so refresh broadcasts stop
        // reaching the presenter once the screen is destroyed.
        super.onDestroy();
        unRegisterBroadcast();
    }

    @Override
    public CharacterAlbumPresenter newP() {
        return new CharacterAlbumPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_character;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the creation work is included, and ends
        // once that call returns.
        NBSTraceEngine.startTracing(CharacterAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CharacterAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CharacterAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CharacterAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CharacterAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CharacterAlbumActivity.class.getName());
        super.onStop();
    }

    class PersonalAlbumBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions lead to the same full reload through initData; only the first is
            // logged, as the refresh after a person detail page is deleted.
            if ("action_character_album_refresh".equals(action)) {
                LogUtil.i(TAG, "人物详情页删除，刷新相册人物入口数据显示");
                getPresent().initData(); // 刷新数据
            } else if ("action_open_cluster_permission".equals(action)) {
                getPresent().initData();
            }
        }
    }

}
