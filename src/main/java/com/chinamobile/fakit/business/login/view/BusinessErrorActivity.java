/*
 * Shows a fixed web page under a title bar and swaps it for an error panel when loading fails. The
 * panel's reload control retries only when the network is connected. The title bar's left button
 * and the system back key both lead to PhoneNumberLoginActivity and finish this screen. initView
 * finds the views and attaches the listeners before loading starts. onDestroy tears down the web
 * view before the superclass runs, and the other lifecycle overrides wrap their superclass calls
 * with tracing hooks.
 */
package com.chinamobile.fakit.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.CustomWebView;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 错误界面
 */
@NBSInstrumented
public class BusinessErrorActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private CustomWebView webView;
    private View loadErrorView;
    private View reloadTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_introduction;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TopTitleBar topTitleBar = findViewById(R.id.top_title_bar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toLoginActivity();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        topTitleBar.setCenterTitle(getString(R.string.fasdk_passport_title));
        webView = findViewById(R.id.web_view);
        // The listener reads loadErrorView only when an error fires. Loading starts after that
        // field is assigned a few lines below, so the field is set by then.
        webView.setOnErrorListener(new CustomWebView.OnErrorListener() {
            @Override
            public void onReceivedError() {
                // Stopping the load before hiding the web view keeps a failed request from
                // continuing behind the error panel.
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                loadErrorView.setVisibility(View.VISIBLE);
            }
        });
        loadErrorView = findViewById(R.id.layout_load_error);
        reloadTv = findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When offline, the error panel stays up and no reload is tried. The exit and
                // tracking calls are repeated before the early return so that every enter call is
                // still paired with an exit.
                if (!NetworkUtil.isNetWorkConnected(BusinessErrorActivity.this)) {
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    loadErrorView.setVisibility(View.VISIBLE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                webView.setVisibility(View.VISIBLE);
                loadErrorView.setVisibility(View.GONE);
                // reload re-requests the page already loaded, which is the fixed URL set in
                // initView.
                webView.reload();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Loading starts only after every listener and view field above is in place, so an early
        // error still finds loadErrorView set.
        webView.loadUrl("https://wap.login.example");
    }

    @Override
    public void onBackPressed() {
        // The back key does not simply close this screen; it replaces it with the login screen
        // through toLoginActivity.
        toLoginActivity();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down while the activity is still valid, before the superclass
        // destroy work runs.
        webView.destroyCompletely();
        super.onDestroy();
    }

    private void toLoginActivity() {
        Intent intent = new Intent(BusinessErrorActivity.this, PhoneNumberLoginActivity.class);
        // With FLAG_ACTIVITY_FORWARD_RESULT, if this screen was started for a result, that result
        // target passes to the login activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing removes this error screen from the back stack, so back from the login screen
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass creation work and is marked finished after it, so
        // that work falls inside the traced span.
        NBSTraceEngine.startTracing(BusinessErrorActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BusinessErrorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BusinessErrorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BusinessErrorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BusinessErrorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BusinessErrorActivity.class.getName());
        super.onStop();
    }
}
