/*
 * Shows the expansion-space web page in a WebView, loaded from one fixed address once user info
 * and a stored token exist. initView wires the title bar, where back injects a system back key and
 * close finishes the activity. It also connects the CustomWebView error listener and the reload
 * link, which switch between the WebView and an error layout, and then calls initData to configure
 * and load the page. Pages reach the activity through the hxcJs JavaScript object, and callback
 * returns results to the page on the main thread.
 */
package com.chinamobile.fakit.business.personal.view;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomWebView;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.h5.H5InvokeUtils;
import com.chinamobile.fakit.common.util.h5.H5Listener;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*扩容空间界面*/
@NBSInstrumented
public class BMExpansionSpaceActivity extends BaseActivity implements H5Listener {

    /**
     * Tracing handle declared for the performance instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private CustomWebView webView;
    private View loadErrorView,reloadTv;
    /**
     * Bound to the main looper so callback can run its WebView call on the UI thread whichever
     * thread invokes it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_expansion_space_bamin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TopTitleBar topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Instrumentation.sendKeyDownUpSync cannot be called on the main thread, so a
                // worker thread injects the back key, and the window then handles it like a real
                // back press.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        topTitleBar.setLeftAddedClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        webView = (CustomWebView) findViewById(R.id.expansionspace_web);
        // The listener reads loadErrorView only when it fires; that happens after initData has
        // started a load, by which point the field is already assigned.
        webView.setOnErrorListener(new CustomWebView.OnErrorListener() {
            @Override
            public void onReceivedError() {
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                loadErrorView.setVisibility(View.VISIBLE);
            }
        });
        loadErrorView = (View) findViewById(R.id.layout_load_error);
        reloadTv = findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retrying without a connection stops loading and keeps the error layout shown,
                // instead of reloading into another failure.
                boolean isNetworkConnected = NetworkUtil.isNetWorkConnected(BMExpansionSpaceActivity.this);
                if (!isNetworkConnected) {
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    loadErrorView.setVisibility(View.VISIBLE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                webView.setVisibility(View.VISIBLE);
                loadErrorView.setVisibility(View.GONE);
                webView.reload();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initData();
    }

    /**
     * Configures and loads the page only when user info exists and the token is non-empty; the
     * fixed URL carries no token parameter.
     */
    private void initData() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        String token = SharedPreferenceFamilyUtil.getString("fasdk_token", "");
        String url;
        if (userInfo != null && !StringUtil.isEmpty(token)) {
            url = Address.BAMIN_EXPANSION_SPACE_URL;
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The app cache is off and LOAD_NO_CACHE is set, so each load fetches from the network
            // rather than from stored copies.
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " FamilyAlbumAndroidSdk/7.6.0/" + Params.xhuaweichannedSrc);
            // 提供可供JavaScript调用的方法接口
            webView.addJavascriptInterface(new H5InvokeUtils(this, this), "hxcJs");
            webView.loadUrl(url);
        } else {
            // Without user info or a token, a long toast asks the user to retry and nothing is
            // loaded.
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_fail_and_retry), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void callback(final String callBackMethodName, final String jsonResult) {
        // An empty method name is ignored; otherwise the result goes in as a quoted string
        // argument, e.g. javascript:name('result').
        if (!StringUtil.isEmpty(callBackMethodName)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callBackMethodName + "('" + jsonResult + "')");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed before the WebView is destroyed, so no queued javascript
        // load reaches a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        webView.destroyCompletely();
        super.onDestroy();
    }

    /**
     * 系统调用onPause时webviews的Javascript也会被暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process until onResume
        // resumes them.
        webView.pauseTimers();
    }

    /**
     * 系统调用onResume时,webviews的Javascript也会被恢复
     */
    @Override
    protected void onResume() {
        // This and the remaining lifecycle overrides wrap the super calls in performance-tracing
        // hooks and add no behaviour of their own.
        NBSAppInstrumentation.activityResumeBeginIns(BMExpansionSpaceActivity.class.getName());
        super.onResume();
        webView.resumeTimers();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BMExpansionSpaceActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BMExpansionSpaceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BMExpansionSpaceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BMExpansionSpaceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BMExpansionSpaceActivity.class.getName());
        super.onStop();
    }
}
