/*
 * Hosts the membership screen. onCreate registers a PayResultReceiver on the local broadcast bus,
 * then builds a MemberShipViewController over the layout and shows the member-center tab. The
 * controller reports title-bar clicks back to this activity, and back presses go to the controller
 * first, so it can leave the storage tab before the activity finishes. onDestroy releases both the
 * receiver and the controller, and onRestart refreshes the member-center list when the screen
 * returns.
 */
package com.chinamobile.mcloud.client.membership.main;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.membership.WebPageActivity;
import com.chinamobile.mcloud.client.membership.main.view.MemberShipViewController;
import com.chinamobile.mcloud.client.membership.order.MembershipOrderActivity;
import com.chinamobile.mcloud.client.membership.pay.logic.PayResultReceiver;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MembershipActivity extends BasicActivity implements MemberShipViewController.Callback {

    private static final String TAG = "MembershipActivity";

    public enum InitialTab {
        TAB_MEMBER_CENTER,
        TAB_STORAGE_PURCHASE
    }


    private static final String INITIAL_TAB = "INITIAL_TAB";

    private MemberShipViewController viewController;

    private static final int TAB_MEMBER_CENTER = 1;

    private static final int TAB_STORAGE_PURCHASE = 2;

    public NBSTraceUnit _nbs_trace;

    public PayResultReceiver payResultReceiver;

    /**
     * The receiver listens for the local "action_go_home_page" broadcast. It is kept in a field
     * because onDestroy must pass the same object to unregisterReceiver.
     */
    private void initLogic() {
        payResultReceiver = new PayResultReceiver(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(payResultReceiver,
                        new IntentFilter("action_go_home_page"));
    }

    private void initView() {
        setContentView(R.layout.membership_activity_layout);
        // The activity is passed as both the Context and the Callback that receives title-bar
        // clicks.
        viewController = new MemberShipViewController(this, findViewById(R.id.membership_container), this);
        viewController.showMemberCenterTab();
    }

    public static void launch(Context context) {
        MembershipActivity.launch(context, InitialTab.TAB_MEMBER_CENTER);
    }

    @Override
    public void onBackPressed() {
        // onBack returns true only when it switched from another tab back to member center; a back
        // press on member center closes the activity.
        if (viewController.onBack()) {
            return;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns after initView,
        // so both setup steps run between the two calls.
        NBSTraceEngine.startTracing(MembershipActivity.class.getName());
        super.onCreate(savedInstanceState);
        // initLogic runs before initView, so the receiver is registered before the controller and
        // its presenters exist.
        initLogic();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // The controller finishes its presenters before the receiver is unregistered and before
        // super.onDestroy runs.
        viewController.finish();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MembershipActivity.class.getName());
        super.onRestart();
        LogUtil.i(TAG, "onRestart");
        // onRestart runs only when the activity comes back from being stopped, for example after
        // MembershipOrderActivity closes. The list is therefore reloaded then, not on every
        // resume.
        viewController.refreshMemberCenterlist();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onTitleBarBackButtonClick() {
        LogUtil.i(TAG, "onTitleBarBackButtonClick");
        onBackPressed();
    }

    @Override
    public void onTitleBarOrderListButtonClick() {
        LogUtil.i(TAG, "onTitleBarOrderListButtonClick");
        MembershipOrderActivity.show(this);
        // After the order list opens, two click events are recorded, one for each key.
        RecordPackageUtils.getInstance().get("Android.VipCenter.Click.MyInterests")
                .finishSimple(this, true);
        RecordPackageUtils.getInstance().get("Android.MyTab.VipCenter.Fusion")
                .finishSimple(this, true);
    }

    @Override
    public void onTitleBarSpaceCentreClick() {
        // showStoragePurchase sets the controller's current tag, and updateTitleBar reads it, so
        // these calls must stay in this order.
        viewController.showStoragePurchase();
        viewController.updateTitleBar();
    }

    public static void launch(Context context, InitialTab initialTab) {
        // Logs the requested tab, then starts WebPageActivity with the given context alone.
        LogUtil.i(TAG, "launch " + initialTab);
        WebPageActivity.start(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MembershipActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MembershipActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MembershipActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MembershipActivity.class.getName());
        super.onStop();
    }
}
