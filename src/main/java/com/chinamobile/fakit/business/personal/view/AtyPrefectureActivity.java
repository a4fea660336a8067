/*
 * Shows one of four web pages in a WebView, chosen by an integer intent extra, with a debug or
 * release base address picked from a stored flag. initView sets the title bar text, builds the
 * page URL from the stored token, account and channel, loads it, and wires the back, help, close
 * and reload controls. A WebViewClient retitles the bar as task pages load or fail, and swaps the
 * WebView for an error layout when a load fails. Pages call into the activity through a JavaScript
 * object named hxcJs, and callback sends results back to the page on the main thread. The back key
 * and the title bar's back button both go through setLeftClickEvent.
 */
package com.chinamobile.fakit.business.personal.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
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
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class AtyPrefectureActivity extends BaseActivity implements H5Listener {
    /**
     * Intent extra key whose int value picks one of the four page kinds below; when the extra is
     * absent the activity falls back to PREFECTURE_KEY.
     */
    public static String TITLE_KEY = "title_key";
    // 任务
    public static int TASK_KEY = 0;
    // 专区
    public static int PREFECTURE_KEY = 1;
    // 回忆
    public static int FAMILY_MEMORY_INTRODUCIOTN_KEY = 2;
    // 亲情天堂电视说明
    public static int FAMILY_PARADISE_TV_TIPS_KEY = 3;
    public NBSTraceUnit _nbs_trace;
    private CustomWebView webView;
    /**
     * Copied from the intent in initView and compared against the *_KEY constants by every
     * listener to decide titles and back behaviour.
     */
    private int titleKey;
    private View loadErrorView;
    /**
     * Read from the SharedPreferences key fasdk_ad_url; true selects the debug addresses for every
     * page kind that has one.
     */
    private boolean isAdDebug;
    /**
     * 顶部标题控件
     */
    private TopTitleBar topTitleBar;
    /**
     * Address of the first page, assigned only when user info and a token are present; the
     * listeners compare page and failing URLs with it to recognise the start page.
     */
    private String url;
    /**
     * Bound to the main looper so callback can run its WebView call on the UI thread whichever
     * thread invokes it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_atyprefecture_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (CustomWebView) findViewById(R.id.aty_prefetcture_web);
        topTitleBar = (TopTitleBar) findViewById(R.id.aty_prefecture_top_title_bar);
        loadErrorView = (View) findViewById(R.id.layout_load_error);
        String baseUrl = "";
        isAdDebug = SharedPreferenceFamilyUtil.getBoolean("fasdk_ad_url", false);
        // Example: an intent without the extra yields 1, so the prefecture title and addresses are
        // used.
        titleKey = getIntent().getIntExtra(TITLE_KEY, PREFECTURE_KEY);
        if (titleKey == TASK_KEY) {
            // 任务中心
            topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_activity_task_center_msg));
            baseUrl = isAdDebug ? Address.BASE_TASK_DEBUG_URL : Address.BASE_TASK_RELEASE_URL;
            topTitleBar.setRightTitleVisible(View.VISIBLE);
        } else if (titleKey == PREFECTURE_KEY) {
            // 专区
            topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_activity_prefecture_msg));
            topTitleBar.setRightTitleVisible(View.GONE);
            baseUrl = isAdDebug ? Address.BASE_ATYPREFECTURE_DEBUG_URL : Address.BASE_ATYPREFECTURE_RELEASE_URL;
        } else if (titleKey == FAMILY_MEMORY_INTRODUCIOTN_KEY) {
            // 回忆介绍
            topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_dicovery));
            topTitleBar.setRightTitleVisible(View.GONE);
            // The memory introduction page takes its full address from
            // Address.BASE_FAMILY_MEMORY_INTRODUCTION later, so no base address is needed here.
            baseUrl = "";
        } else if (titleKey == FAMILY_PARADISE_TV_TIPS_KEY) {
            // 亲情天堂使用说明
            topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_family_paradise_use_tv_title));
            topTitleBar.setRightTitleVisible(View.GONE);
            baseUrl = isAdDebug ? Address.BASE_HELP_DEBUG_URL : Address.BASE_HELP_RELEASE_URL + "home/faq?doc=tv";
        }
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        String tonken = SharedPreferenceFamilyUtil.getString("fasdk_token", "");
        // The page is loaded and the title-bar listeners are installed only when user info exists
        // and the token is non-empty; otherwise a toast asks the user to retry and the WebView
        // stays blank.
        if (userInfo != null && !StringUtil.isEmpty(tonken)) {
            String account = userInfo.getCommonAccountInfo().getAccount();
            if (titleKey == TASK_KEY) {
                // The task page passes the token as albumToken and the prefecture page passes it
                // as token, giving for example base +
                // "?albumToken=T&source=android&account=A&channelSrc=C".
                url = baseUrl + "?albumToken=" + tonken + "&source=android&account=" + account + "&channelSrc=" + Params.xhuaweichannedSrc;
            } else if (titleKey == PREFECTURE_KEY) {
                url = baseUrl + "?token=" + tonken + "&source=android&account=" + account + "&channelSrc=" + Params.xhuaweichannedSrc;
            } else if (titleKey == FAMILY_MEMORY_INTRODUCIOTN_KEY) {
                url = Address.BASE_FAMILY_MEMORY_INTRODUCTION;
            } else if (titleKey == FAMILY_PARADISE_TV_TIPS_KEY) {
                url = baseUrl;
            }
            webView.loadUrl(url);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            // Appends an SDK marker and the channel to the default user agent, so pages can tell
            // they run inside this host.
            settings.setUserAgentString(settings.getUserAgentString() + " FamilyAlbumAndroidSdk/7.6.0/" + Params.xhuaweichannedSrc);
            topTitleBar.setLeftClickEvent(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The title-bar back button shares the back-key logic, so both behave the
                    // same.
                    setLeftClickEvent(titleKey);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The help button hides the error layout only when the network check passes, then
            // loads the help page in the same WebView, so going back returns to the task page.
            topTitleBar.setRightClickEvent(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (NetworkUtil.checkNetwork(AtyPrefectureActivity.this)) {
                        loadErrorView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                    // 帮助
                    webView.loadUrl(isAdDebug ? Address.BASE_TASK_HELP_DEBUG_URL : Address.BASE_TASK_HELP_RELEASE_URL);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // This second left button closes the activity outright, whatever history the WebView
            // has.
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
        } else {
            Toast.makeText(this, getResources().getString(R.string.fasdk_fail_and_retry), Toast.LENGTH_SHORT).show();
        }
        // 提供可供JavaScript调用的方法接口
        webView.addJavascriptInterface(new H5InvokeUtils(this, this), "hxcJs");
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Retitling applies to task pages only: the bar shows the page's HTML title, and
                // the help button appears only when that title equals the task-center string.
                if (!TextUtils.isEmpty(title) && titleKey == TASK_KEY) {
                    topTitleBar.setCenterTitle(title);
                    if (title.equals(getString(R.string.fasdk_activity_task_center_msg))) {
                        topTitleBar.setRightTitleVisible(View.VISIBLE);
                    } else {
                        topTitleBar.setRightTitleVisible(View.GONE);
                    }
                    // The start page and either no-network page force the task-center title and
                    // the help button, whatever HTML title they carry.
                    if (AtyPrefectureActivity.this.url.equals(url) ||
                            Address.BASE_TASK_NONET_RELEASE_URL.equals(url) ||
                            Address.BASE_TASK_NONET_DEBUG_URL.equals(url)) {
                        topTitleBar.setCenterTitle(getString(R.string.fasdk_activity_task_center_msg));
                        topTitleBar.setRightTitleVisible(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The prefecture page hides the help button each time a navigation starts.
                if (titleKey == PREFECTURE_KEY) {
                    // 专区
                    topTitleBar.setRightTitleVisible(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failing start page keeps the task-center title and help button; a failing help
                // page shows the help title and hides the button with INVISIBLE, which keeps its
                // layout space.
                if (AtyPrefectureActivity.this.url.equals(failingUrl) && AtyPrefectureActivity.this.titleKey == TASK_KEY) {
                    topTitleBar.setCenterTitle(getString(R.string.fasdk_activity_task_center_msg));
                    topTitleBar.setRightTitleVisible(View.VISIBLE);
                }
                if (Address.BASE_TASK_HELP_DEBUG_URL.equals(failingUrl) || Address.BASE_TASK_HELP_RELEASE_URL.equals(failingUrl)) {
                    topTitleBar.setCenterTitle(getString(R.string.fasdk_activity_help));
                    topTitleBar.setRightTitleVisible(View.INVISIBLE);
                }
                // Every reported error hides the WebView and shows the error layout until reload
                // or back restores it.
                webView.setVisibility(View.GONE);
                loadErrorView.setVisibility(View.VISIBLE);
            }
        });
        // 重新加载
        ((TextView) findViewById(R.id.tv_reload)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retrying without a connection stops loading and keeps the error layout shown,
                // instead of reloading into another failure.
                boolean isNetworkConnected = NetworkUtil.isNetWorkConnected(AtyPrefectureActivity.this);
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
    }

    /**
     * Takes titleKey as an argument, and both callers pass the field. With no history the activity
     * finishes; with history, leaving the help page restores the task title, and the start page or
     * a no-network page ends the activity.
     */
    private void setLeftClickEvent(int titleKey) {
        // 后退
        if (webView.canGoBack()) {
            if ((Address.BASE_TASK_HELP_DEBUG_URL.equals(webView.getUrl())
                    || Address.BASE_TASK_HELP_RELEASE_URL.equals(webView.getUrl())) && titleKey == TASK_KEY) {
                topTitleBar.setCenterTitle(getResources().getString(R.string.fasdk_activity_task_center_msg));
            }
            if (Address.BASE_TASK_NONET_RELEASE_URL.equals(webView.getUrl())
                    || Address.BASE_TASK_NONET_DEBUG_URL.equals(webView.getUrl())
                    || url.equals(webView.getUrl())) {
                finish();
            }
            // goBack runs on both branches; only when the network check passes are the error
            // layout hidden and the WebView shown again first.
            if (NetworkUtil.checkNetwork(AtyPrefectureActivity.this)) {
                loadErrorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.goBack();
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public void callback(final String callBackMethodName, final String jsonResult) {
        // An empty method name is ignored; otherwise the result is passed as a quoted string
        // argument, e.g. name onPay and result {"a":1} give javascript:onPay('{"a":1}').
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
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of the back key is handled and consumed, so the default back
        // handling does not also finish the activity; key-ups, repeats and other keys pass
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            setLeftClickEvent(titleKey);
            return true;
        }
        return super.dispatchKeyEvent(event);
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
        // pauseTimers pauses JavaScript timers for all WebViews in the process, and onResume
        // resumes them.
        webView.pauseTimers();
        if (isFinishing()) {
            // When the activity is finishing, loading a blank page stops the current page's
            // scripts and media before destruction.
            webView.loadUrl("about:blank");
        }
    }

    /**
     * 系统调用onResume时,webviews的Javascript也会被恢复
     */
    @Override
    protected void onResume() {
        // This and the remaining lifecycle overrides wrap the super calls in performance-tracing
        // hooks and add no behaviour of their own.
        NBSAppInstrumentation.activityResumeBeginIns(AtyPrefectureActivity.class.getName());
        super.onResume();
        webView.resumeTimers();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AtyPrefectureActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AtyPrefectureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AtyPrefectureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AtyPrefectureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AtyPrefectureActivity.class.getName());
        super.onStop();
    }
}
