/*
 * Hosts a WebView that loads the URL passed in the launching Intent, shows load progress and the
 * page title in a custom top bar, and swaps in an offline or error panel when connectivity drops.
 * The static start methods build that Intent (title, URL and a member-center PayResultBean) and
 * launch the activity. While the page runs, CMWebViewClient sends app-scheme and payment-app links
 * to handleThirdUrl, CMWebChromeClient feeds progress and title back, and a JavaScript bridge
 * named "Android" lets the page report a payment result or a PDF payment success. A connectivity
 * receiver is registered in onCreate and unregistered in onDestroy, and it calls back here to
 * reload when mobile data or Wi-Fi returns. The three helper classes hold the activity only
 * through weak references, so they never keep a destroyed activity reachable.
 */
package com.chinamobile.mcloud.client.membership;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.component.web.H5WebMoreDiaglog;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.membership.pay.payresult.PayResultBean;
import com.chinamobile.mcloud.client.receiver.NetworkChangeBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.basic.view.MyProgressBar;
import com.chinamobile.mcloud.client.ui.share.PdfTurnToFileActivity;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description <p>
 * 加载地址  h5 支付回调事件 失败 return 成功，next事件
 */
@NBSInstrumented
public class WebPageActivity extends BaseActivity
        implements View.OnClickListener, NetworkChangeBroadcastReceiver.NetworkChangeListener {

    /**
     * Log tag, also used by the static nested clients and the bridge, which cannot reach instance
     * state.
     */
    private static final String TAG = "WebPageActivity";

    /**
     * Used two ways: as the request code when start() launches from ImageBrowserActivity, and as
     * the result code that onClickPdfPaySuccess sets before finishing.
     */
    public static int PAY_SUCCES = 123456;

    /**
     * Intent extra key; when the extra is present and non-null, its value goes out as the Referer
     * header on the first load in place of the Authorization header.
     */
    public static final String REFER = "Referer";
    /**
     * Set to true by notifyResult when the page reports a non-success payment; being static, its
     * value is shared by every instance of this activity.
     */
    private static boolean isPayFail = false;
    /**Key : Url*/
    public static final String STR_URL = "URL";
    /**Key : Title*/
    public static final String TITLE = "TITLE";
    public NBSTraceUnit _nbs_trace;
    /**
     * Package-private so the more-dialog listener can reach it through WebPageActivity.this.
     */
    WebView webView;

    private TextView titleTv;
    private MyProgressBar progressBar;

    private FrameLayout webLayout;
    private LinearLayout networkHintLayout;
    private TextView errorTV;
    private ImageView errorIV;

    /**
     * URL from the STR_URL extra; stays null when that extra is absent, and is read again by
     * reload() and by the more button.
     */
    private String currentUrl;

    private NetworkChangeBroadcastReceiver networkBroadcast;

    private OperationButton getBackLayout;
    private String referer;

    /**
     * Returns true when the URL has been taken over here, which tells the WebView not to load it
     * itself. URLs beginning with "mcloud" go to SchemeManager, and the three payment-app scheme
     * prefixes are handed to the system with ACTION_VIEW; any other URL, such as an ordinary https
     * link, returns false and loads in the page.
     */
    private boolean handleThirdUrl(String url) {
        if (url.startsWith("mcloud")) {
            SchemeManager.handleScheme(this, Uri.parse(url));
            return true;
        } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")
                || url.startsWith("alipay://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Without a handling app, startActivity would throw ActivityNotFoundException; the
            // launch is skipped but true is still returned, so the WebView does not try to load a
            // scheme it cannot render.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    private void initTitle() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_small_routine_title_left);
        findViewById(R.id.iv_small_routine_close).setOnClickListener(this);
        // Sharing is offered in the dialog only when the current URL does not contain the
        // customer-support prefix.
        findViewById(R.id.iv_small_routine_more).setOnClickListener(view -> {
            boolean needShare = !currentUrl.contains("http://cs.support.example/");
            H5WebMoreDiaglog dialog = new H5WebMoreDiaglog(this, false, needShare);
            dialog.setOnItemClick(new H5WebMoreDiaglog.OnItemClick() {
                @Override
                public void onShareClick() {
                }

                @Override
                public void onRefreshClick() {
                    // Refresh reloads the WebView in place, keeping its history.
                    if (WebPageActivity.this.webView != null) {
                        WebPageActivity.this.webView.reload();
                    }
                }

                @Override
                public void onServiceClick() {
                    // Picks the test or production sign-on path from the current marketing
                    // environment.
                    String urlHead = Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv ?
                            "http://cs.support.example/cs-wap-test/sso/ssoLogin" :
                            "http://cs.support.example/cs-wap/sso/ssoLogin";
                    // The #ssoToken# marker is left in the URL literally, and the entry is built
                    // with needSsoToken(true).
                    String url = urlHead + "?product=YOUR_PRODUCT_ID&token=#ssoToken#&targetsourceid=001005&channel=app";

                    WebEntry.newBuilder().needSsoToken(true)
                            .url(url)
                            .build()
                            .go(mContext);
                }
            });
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * The receiver gets this activity as its NetworkChangeListener, so its callbacks land in
     * onConnectMobile, onConnectWiFi and onDeviceOffLine below.
     */
    private void registerNetworkBroadcast() {
        networkBroadcast = new NetworkChangeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkBroadcast, intentFilter);
    }

    /**
     * If no page was ever committed, getUrl() is empty and reload() would have nothing to repeat,
     * so currentUrl is loaded fresh. That fresh load sends none of the headers onCreate adds.
     */
    private void reload() {
        if (webView != null) {
            if (TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
    }

    private void setProgressBarHide() {
        progressBar.setVisibility(View.GONE);
    }

    private void setTopBarTitle(String title) {
        this.titleTv.setText(title);
    }

    /**
     * Must run before the first loadUrl in onCreate, so the clients, the JavaScript setting and
     * the bridge are in place for the first page. JavaScript must be enabled for the page to call
     * the "Android" bridge.
     */
    private void setWebViewStatus() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JavaWebBridge(this), "Android");
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        NBSWebLoadInstrument.setWebViewClient(this.webView,new CMWebViewClient(this));
        this.webView.setWebChromeClient(new CMWebChromeClient(this));
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        // 1024 * 1024 * 8 gives an 8,388,608-byte (8 MB) cap.
        this.webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        this.webView.getSettings().setAppCachePath(appCachePath);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAppCacheEnabled(false);
        // setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, hence both
        // version checks.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Fixes text at 100% so the system font-size setting does not rescale page text.
        this.webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
    }

    /**
     * Hides the web layout and fills the shared hint panel with the no-network image and message;
     * showPageError uses the same panel with the load-error image and text.
     */
    private void showOffLine() {
        webLayout.setVisibility(View.GONE);
        networkHintLayout.setVisibility(View.VISIBLE);
        errorIV.setImageDrawable(ContextCompat
                .getDrawable(this, R.drawable.home_page_no_network_background));
        errorTV.setText(getString(R.string.cloud_home_page_net_error));
    }

    private void showPageError() {
        webLayout.setVisibility(View.GONE);
        networkHintLayout.setVisibility(View.VISIBLE);
        errorIV.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.error_alert_img));
        errorTV.setText(getString(R.string.web_page_load_error));
    }

    /**
     * Default entry: the membership URL with source id 10009 still carries the #rcsToken# and
     * #account# markers when it is passed to AdvertInfoUtil.packUrl, and the result then goes to
     * the two-argument start.
     */
    public static void start(Context context) {
        String url = "https://vip.membership.example/vip/auth?sourceid=10009&token=#rcsToken#&account=#account#";
        url = AdvertInfoUtil
                .packUrl(url, context, "10009");
        WebPageActivity.start(context, url);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; catching and logging lets
     * onDestroy carry on with the WebView teardown.
     */
    private void unRegisterNetworkBroadcast() {
        if (networkBroadcast != null) {
            try {
                unregisterReceiver(networkBroadcast);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Shared by the retry button and the connectivity callbacks: it reloads, then shows the web
     * layout again in place of the hint panel.
     */
    private void webviewReload() {
        reload();
        webLayout.setVisibility(View.VISIBLE);
        networkHintLayout.setVisibility(View.GONE);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // A state message with this what value triggers the same reload used by the retry button.
        if (1090519046 == msg.what) {
            reload();
        }
    }

    @Override
    protected void initLogics() {

    }

    /**
     * Back walks the WebView history first, and finishes with RESULT_OK only when there is no page
     * to go back to. The title-bar back button and a failed payment from notifyResult come through
     * here too.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            LogUtil.i(TAG, "finish");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click instrumentation must be entered and exited in pairs, so the early-return
        // branch below repeats the exit and tracking calls that the method end would have made.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_h5_web_view_main_activity_network_error_reload:
                // With no network, only a toast is shown and the hint panel stays up.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    ToastUtil.showDefaultToast(this, R.string.h5_web_view_main_activity_no_network_tip);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                webviewReload();
                break;
            case R.id.iv_small_routine_close:
                LogUtil.i(TAG, "finish");
                // Close finishes at once, without walking the web history and without setting a
                // result.
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConnectMobile() {
        LogUtil.i(TAG, "onConnectMobile");
        webviewReload();
    }

    @Override
    public void onConnectWiFi() {
        LogUtil.i(TAG, "onConnectWiFi");
        webviewReload();
    }

    /**
     * Views are looked up before the receiver is registered, because its callbacks touch webLayout
     * and networkHintLayout. The WebView is also configured before the URL is loaded. The Intent
     * title is only a starting value; onReceivedTitle replaces it once the page reports its own
     * title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //埋点
        NBSTraceEngine.startTracing(WebPageActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        initTitle();
        webView = (WebView) findViewById(R.id.wv_content);
        progressBar = (MyProgressBar) findViewById(R.id.progressbar_progress_bar);
        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        networkHintLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        findViewById(R.id.tv_h5_web_view_main_activity_network_error_reload).setOnClickListener(this);
        errorIV = (ImageView) findViewById(R.id.iv_error_tip);
        errorTV = (TextView) findViewById(R.id.tv_error_tip);

        registerNetworkBroadcast();
        setWebViewStatus();
        if (getIntent().getStringExtra(TITLE) != null) {
            setTopBarTitle(getIntent().getStringExtra(TITLE));
        } else {
            setTopBarTitle("");
        }
        if ((getIntent().getStringExtra(STR_URL)) != null) {
            currentUrl = getIntent().getStringExtra(STR_URL);

            // Two header paths: a Referer extra sends only the Referer header; otherwise the
            // Authorization header is sent with the value McsConfig holds under "user_author_key".
            if (this.getIntent().hasExtra(REFER) && null != getIntent().getStringExtra(REFER)) {
                Map<String, String> map = new HashMap<String, String>();
                referer = getIntent().getStringExtra(REFER);
                map.put("Referer", referer);
                webView.loadUrl(currentUrl, map);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", McsConfig.get("user_author_key"));
                webView.loadUrl(currentUrl, map);
            }
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so no connectivity callback can reload a WebView that is
        // being torn down.
        LogUtil.i(TAG, "onDestroy");
        unRegisterNetworkBroadcast();
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            // Loading about:blank replaces the page before destroy(); destroy() comes last because
            // the WebView must not be used after it.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
        }
        if (webLayout != null) {
            if(webView != null){
                webLayout.removeView(webView);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDeviceOffLine() {
        LogUtil.i(TAG, "onDeviceOffLine");
        showOffLine();
    }

    /**
     * Each progress callback shows the bar at the new value, and 100 hides it. For example, 40
     * shows the bar at 40, while 100 sets the value and then hides the bar.
     */
    public void setProgressStatus(int newProgress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {// 加载完成
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the fixed member-center title as the default.
     */
    public static void start(Context context, String url) {
        start(context, url, "和彩云会员");
    }

    /**
     * A null or empty URL is logged and nothing is launched. Only an ImageBrowserActivity caller
     * uses startActivityForResult with PAY_SUCCES, so only it receives the result set by
     * onClickPdfPaySuccess or onBackPressed; any other context uses a plain startActivity.
     */
    public static void start(Context context, String url, String title) {
        LogUtil.i(TAG, "launchPayWebPage");

        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "payUrl empty");
            return;
        }

        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(STR_URL, url);
        intent.putExtra("data_lock", true);

        PayResultBean bean = new PayResultBean();
        bean.setContractType(ContractType.MEMBER_CENTER);
        intent.putExtra("pay_result_success_bean", bean);
        if (context instanceof ImageBrowserActivity) {
            ((Activity) context).startActivityForResult(intent, PAY_SUCCES);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Only records the key press for tracing; handling stays with the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,WebPageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


    @NBSInstrumented
    private static class CMWebViewClient extends NBSWebViewClient {
        /**
         * A weak reference lets the WebView keep this client without holding the activity alive;
         * each callback checks get() before use.
         */
        private WeakReference<WebPageActivity> weakReference;

        public CMWebViewClient(WebPageActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            LogUtil.e(TAG, "onPageFinished:" + s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            LogUtil.e(TAG, "onPageStarted:" + s);
        }

        /**
         * Newer error callback: the request URL is logged only on API 21 and later, and the
         * progress bar is hidden. The error panel is left alone.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.e(TAG, "onReceivedError WebResourceRequest:" + (request == null ? ""
                        : request.getUrl()));
            }
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().setProgressBarHide();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e(TAG, url + "");
            return weakReference != null && weakReference.get() != null && weakReference.get()
                    .handleThirdUrl(url);
        }

        /**
         * The request-based variant defers to the superclass and does not call handleThirdUrl
         * itself.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Legacy error callback: it logs the failing URL, code and description, then hides the
         * progress bar the same way as the newer variant.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            LogUtil.e(TAG, "onReceivedError failingUrl:" + failingUrl + " errorCode:" + errorCode
                    + " desc:" + description);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().setProgressBarHide();
            }
        }
    }

    private static class CMWebChromeClient extends WebChromeClient {
        private WeakReference<WebPageActivity> weakReference;

        public CMWebChromeClient(WebPageActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Progress is sent on to setProgressStatus, which shows or hides the bar.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().setProgressStatus(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            LogUtil.i(TAG, "onReceivedTitle title: " + title);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().titleTv.setText(title);
            }
        }
    }


    /**
     * Its annotated methods are exposed to page JavaScript as window.Android. Such calls arrive on
     * a WebView background thread, not the UI thread, which is why notifyResult posts
     * onBackPressed with runOnUiThread.
     */
    private static class JavaWebBridge {

        private WeakReference<WebPageActivity> weakReference;

        public JavaWebBridge(WebPageActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Expects a JSON object with "is_success". String.valueOf(opt(...)) turns both the string
         * "1" and the number 1 into "1", and a missing key into "null". So {"is_success":1} sends
         * the success broadcast, while {"is_success":"0"} or an object without the key counts as
         * failure. Text that fails to parse as JSON is logged and ignored.
         */
        @JavascriptInterface
        public void notifyResult(String json) {
            LogUtil.i(TAG, "requestpay notifyResult:" + json);
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            // 失败走 back 操作
            if (!"1".equals(((String.valueOf(object.opt("is_success")))))) {
                isPayFail = true;
                final WebPageActivity activity = weakReference.get();
                // On failure it goes back one web page if there is one; otherwise the activity
                // finishes with RESULT_OK.
                activity.runOnUiThread(activity::onBackPressed);
            } else {
                Intent intent = new Intent("event_pay_result_succeed");
                intent.putExtra("event_pay_result_contract_type",
                        ContractType.MEMBER_CENTER);
                // A local broadcast stays inside this process; it carries the member-center
                // contract type for whatever receivers listen for this action.
                LocalBroadcastManager.getInstance(weakReference.get()).sendBroadcast(intent);
            }
        }


        /**
         * Returns early if the activity is gone or already finishing. Otherwise it sets PAY_SUCCES
         * as the result and finishes, then opens the PDF conversion page with the convertType and
         * pdfInfo values taken from PassValueUtil. finish() does not end this method, so the
         * launch still runs.
         */
        @JavascriptInterface
        public void onClickPdfPaySuccess() {
            WebPageActivity web = null;
            if (weakReference == null || (web = weakReference.get()) == null || web.isFinishing()) {
                return;
            }

            try {
                if (weakReference == null || weakReference.get() == null) {
                    return;
                }

                //！！！关键操作： 通知父页面，已支付成功，请刷新状态！！！
                web.setResult(PAY_SUCCES);
                weakReference.get().finish();

                //获取 父页面数据
                Integer convertType = (Integer) PassValueUtil.getValue("convertType", false);
                // A value of the wrong type makes these casts throw ClassCastException; the catch
                // below logs it, and the conversion page is then not opened.
                CloudFileInfoModel pdfInfo = (CloudFileInfoModel) PassValueUtil.getValue("pdfInfo", false);

                //跳转 pdf 转换页面
                PdfTurnToFileActivity.start(web,convertType,pdfInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each lifecycle override wraps its super call in begin and end tracing hooks, and does
     * nothing else.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WebPageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WebPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WebPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebPageActivity.class.getName());
        super.onStop();
    }
}
