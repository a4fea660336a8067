/*
 * Shows a web page for the signed-in user inside a CustomWebView and connects it to native code.
 * initView binds the views, wires the load-error and reload handlers, then calls initData.
 * initData reads the stored phone number and token, picks the release or debug base address,
 * appends both as query parameters and loads the page with JavaScript on and caching off. The page
 * reaches native code through the object registered as "hxcJs", and results come back through
 * callback, which runs a named JavaScript function in the page. Lifecycle methods pause and resume
 * WebView timers and tear the WebView down on destroy.
 */
package com.chinamobile.fakit.business.personal.view;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.CustomWebView;
import com.chinamobile.fakit.common.util.h5.H5InvokeUtils;
import com.chinamobile.fakit.common.util.h5.H5Listener;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
@Deprecated
public class ExpansionSpaceActivity extends BaseActivity implements H5Listener {
    public NBSTraceUnit _nbs_trace;
    private CustomWebView webView;
    private View loadErrorView;
    private View reloadTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_expansionspace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (CustomWebView) findViewById(R.id.expansionspace_web);
        // The listener reads loadErrorView when an error fires, not now. It is assigned a few
        // lines below, and the first load only starts in initData, so it is set by then. On error
        // the half-loaded page is hidden and the error layout is shown in its place.
        webView.setOnErrorListener(new CustomWebView.OnErrorListener() {
            @Override
            public void onReceivedError() {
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
                // Taps while offline keep the error layout up instead of reloading. Taps while
                // online swap the WebView back in and reload the URL it last loaded.
                if (!NetworkUtil.isNetWorkConnected(ExpansionSpaceActivity.this)) {
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    loadErrorView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    loadErrorView.setVisibility(View.GONE);
                    webView.reload();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Must run after the views above are bound, since initData configures and loads webView.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class finishes destroying the activity.
        webView.destroyCompletely();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not only this one, so onResume must undo it.
        webView.pauseTimers();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExpansionSpaceActivity.class.getName());
        super.onResume();
        webView.resumeTimers();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initData() {
        String phoneNumber = SharedPreferenceFamilyUtil.getString("fasdk_phone_number_login", "");
        String userToken = SharedPreferenceFamilyUtil.getString("fasdk_token", "");

        // Without both values no URL is built: the user gets a retry toast and the WebView is left
        // empty.
        if(StringUtil.isEmpty(phoneNumber) || StringUtil.isEmpty(userToken)){
            ToastUtil.showInfo(this, this.getResources().getString(R.string.fasdk_fail_and_retry), 1);
            return;
        }
        String url = Address.BASE_EXPANSION_SPACE_RELEASE_URL;
        int environmental = FamilyAlbumCore.getInstance().getConfig().getEnvironmental();
        // A value of 0 selects the release address; any other value selects the debug one.
        if (environmental == 0) {

            url = Address.BASE_EXPANSION_SPACE_RELEASE_URL;
        } else {

            url = Address.BASE_EXPANSION_SPACE_DEBUG_URL;
        }
        // The query string carries the account, the token and a fixed source tag, and the
        // channelSrc parameter is appended after them.
        url += "?account=" + phoneNumber + "&token=" + userToken + "&source=android";
        String escapedUrl = "&channelSrc=" + Params.xhuaweichannedSrc;
        url+=escapedUrl;

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With the app cache off and LOAD_NO_CACHE set, each load fetches the page from the
        // network.
        settings.setAppCacheEnabled(false);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The SDK tag and channel value are appended to the existing agent string, so the
        // platform's own agent text is kept in front.
        settings.setUserAgentString(settings.getUserAgentString() + " FamilyAlbumAndroidSdk/7.6.0"
                +"/"+Params.xhuaweichannedSrc);
        // H5InvokeUtils gets this activity both as context and as its H5Listener, so the results
        // it produces come back through callback.
        webView.addJavascriptInterface(new H5InvokeUtils(this, this), "hxcJs");
        // Mixed-content blocking is set only on API level 22 and above; lower levels keep the
        // WebView's default.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.loadUrl(url);

    }

    /**
     * Calls the page's JavaScript function named by method, with json as its single quoted string
     * argument. For example, method "onPay" with json {"a":1} loads javascript:onPay('{"a":1}').
     * Empty method names are ignored. The load is posted to the UI thread because callers may be
     * on another thread, and WebView methods must run on the UI thread.
     */
    @Override
    public void callback(final String method, final String json) {
        if (!StringUtil.isEmpty(method)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                        webView.loadUrl("javascript:" + method + "('" + json + "')");

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the two bracket
        // the creation work. The other lifecycle overrides below follow the same begin, super, end
        // pattern.
        NBSTraceEngine.startTracing(ExpansionSpaceActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExpansionSpaceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpansionSpaceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpansionSpaceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpansionSpaceActivity.class.getName());
        super.onStop();
    }
}
