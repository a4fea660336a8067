/*
 * Screen that fills the fl_container area with loading, no-network or failure states and can fetch
 * an SSO token for the stored phone number. initContentView builds the status view, whose retry
 * reruns initData, and initData relies on that view already existing. The token path asks
 * ILoginLogic for a token, posts the reply to the activity handler, then shows failure for an
 * empty token or hands the token to loginMgdm. Every lifecycle override adds NBS tracing calls
 * next to its super call.
 */
package com.chinamobile.mcloud.client.discovery.mgdm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.discovery.statusCallback.GetFailCallback;
import com.chinamobile.mcloud.client.discovery.statusCallback.NoNetworkCallback;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MgdmActivity extends BaseActivity {

    private static final String TAG = "MgdmActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Null until initStatusView runs; every state change in this class goes through it.
     */
    private StatusServer mLoadService;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mgdm;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        initStatusView();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Offline, only the no-network state shows and loading never starts; the status view's
        // retry calls this method again with a null bundle.
        if (!NetworkUtil.checkNetworkV2(this)) {
            mLoadService.showCallback(NoNetworkCallback.class);
            return;
        }
        mLoadService.showCallback(RingLoadingCallback.class);
    }

    private void handleSsoUrl() {

        // If this lookup returns null the token request is skipped, and the status view keeps
        // whatever state it has.
        ILoginLogic loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        String phoneNumber = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        if (loginLogic != null) {
            loginLogic.getSsoToken(phoneNumber,
                    "SSO_SOURCE_ID_PLACEHOLDER", new ThirdPartyTokenListener() {
                        @Override
                        public void onGetTokenEnd(String ssoToken) {
                            super.onGetTokenEnd(ssoToken);
                            final String token = ssoToken ;
                            // The status change and the login run as a task posted to the activity
                            // handler, not inside the listener callback itself.
                            getHandler().post(() -> {
                                // Null and empty tokens both show GetFailCallback and skip
                                // loginMgdm.
                                if (TextUtils.isEmpty(token)) {
                                    mLoadService.showCallback(GetFailCallback.class);
                                } else {
                                    loginMgdm(token);
                                }
                            });
                        }
                    });
        }

    }

    private void loginMgdm(String token){
    }

    private void initStatusView() {
        View statusView = findViewById(R.id.fl_container);
        // Registers the ring loading, no network and fetch failure states on fl_container; the
        // retry listener reloads through initData(null), which checks the network again.
        mLoadService = new StatusSir.Builder()
                .addCallback(new RingLoadingCallback())
                .addCallback(new NoNetworkCallback())
                .addCallback(new GetFailCallback()).build().
                        register(statusView, (v) -> initData(null));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the framework's
        // create work falls inside the trace.
        NBSTraceEngine.startTracing(MgdmActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Records the key code under this class name, then leaves the actual handling to the base
        // activity.
        NBSActionInstrumentation.onKeyDownAction(i, MgdmActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start follow the same begin, super, end pattern as onCreate.
        NBSAppInstrumentation.activityRestartBeginIns(MgdmActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MgdmActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MgdmActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop reports to the state monitor before super and adds no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(MgdmActivity.class.getName());
        super.onStop();
    }

}
