/*
 * Screen that shows the user's address-based albums. It hands view binding, data loading and the
 * creation of its presenter to AddressAlbumPresenter through the BaseActivity hooks. While it
 * exists, a local broadcast with the action "address_album_refresh" makes the presenter reload its
 * data. The lifecycle overrides wrap the superclass calls with NBS tracing and instrumentation
 * calls.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.album;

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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class AddressAlbumActivity extends BaseActivity<AddressAlbumPresenter> {
    /**
     * Public trace-unit field kept alongside the NBS instrumentation annotation. Nothing else in
     * this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in onCreate and unregistered in onDestroy, so it is null before onCreate has run.
     */
    protected BroadcastReceiver mBroadcastReceiver;

    /**
     * Launches the screen from any Context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddressAlbumActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        // View binding is left entirely to the presenter, which receives the inflated root view.
        getPresent().bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Initial loading also happens in the presenter. The refresh receiver calls the same
        // initData to reload.
        getPresent().initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base activity's setup falls inside the
        // traced span.
        NBSTraceEngine.startTracing(AddressAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Each broadcast it receives triggers a full reload through the presenter, and the
        // intent's contents are ignored.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getPresent().initData();
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // with the matching action reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, addAction());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate. Skipping it would leave the
        // manager holding the receiver, and through it this activity, after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Builds a filter that matches only the "address_album_refresh" action.
     */
    private IntentFilter addAction() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("address_album_refresh");
        return intentFilter;
    }


    @Override
    public AddressAlbumPresenter newP() {
        // Supplies the presenter that getPresent() returns. The activity passes itself in as the
        // presenter's view.
        return new AddressAlbumPresenter(AddressAlbumActivity.this);
    }

    @Override
    public int getLayoutId() {
        // The layout resource that the base activity inflates for this screen.
        return R.layout.activity_album_address;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports each key press to NBS and then applies the default key handling unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddressAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The NBS begin and end calls bracket super.onRestart, and the same pattern repeats for
        // onResume and onStart below.
        NBSAppInstrumentation.activityRestartBeginIns(AddressAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddressAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddressAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddressAlbumActivity.class.getName());
        super.onStop();
    }
}
