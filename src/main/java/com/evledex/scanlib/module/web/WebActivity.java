/*
 * Shows the scan result page from the intent's "URL" extra in a WebView, with a title bar, back
 * and close buttons and a thin progress bar. initWebView must run after setContentView, because it
 * looks up views and registers this activity as the page's script bridge under newWindowInterface.
 * The configurator then installs clients that call back into onProgressChanged and updateTitle.
 * Script bridge calls arrive off the UI thread, so backToHostApp and interactData post their work
 * to it. Both back paths step through the page history before leaving the activity.
 */
package com.evledex.scanlib.module.web;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evledex.scanlib.R;
import com.evledex.scanlib.base.activity.BaseActivity2;
import com.evledex.scanlib.interfaces.callback.WebPageCallback;
import com.evledex.scanlib.util.DensityUtil2;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.StringUtils2;
import com.evledex.scanlib.zxing.activity.CaptureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class WebActivity extends BaseActivity2 implements WebPageCallback, ScanWebViewClient.ScanWebViewListener {

    private static final String TAG = "WebActivity";

    public NBSTraceUnit _nbs_trace;

    private WebView webView;

    private LinearLayout closeLayout;

    private ProgressBar progressBar;

    private TextView titleView;

    /**
     * Receives values from 0 to 100 from ScanChromeClient. The bar is shown at 0 and hidden at
     * 100; values in between only move the bar, so its visibility stays as it was.
     */
    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        if (progress == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Also updates the close button: it is visible once there is page history to go back through
     * and hidden otherwise. A null title keeps the current text.
     */
    @Override
    public void updateTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        if (webView != null && webView.canGoBack()) {
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from page script; finish is posted because it must run on the UI thread.
     */
    @Override
    @JavascriptInterface
    public void backToHostApp() {
        Logger2.i(TAG, "backToHostApp is called");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Opens the capture screen with CLEAR_TOP, which removes activities above an existing capture
     * instance, and closes this page.
     */
    @Override
    @JavascriptInterface
    public void rescanQRCode() {
        Logger2.i(TAG, "rescanQRCode is called");
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    @JavascriptInterface
    public void interactData(final String data) {
        Logger2.i(TAG, "interactData is called, data:" + data);
        if (StringUtils2.isEmpty(data)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchInteractData(data);
            }
        });
    }

    /**
     * Creates a new handler for each message, so its dialog field does not carry over to the next
     * message.
     */
    private void dispatchInteractData(String data) {
        new ScanInteractHandler(this).handleInteractData(data);
    }

    /**
     * Hardware back behaves like the title bar back button: it goes back in page history if
     * possible, otherwise it leaves.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The caller must supply the "URL" extra, because the value goes straight to loadUrl.
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        webView.loadUrl(url);
    }

    /**
     * Replaces the bar's drawable with two rounded layers in theme colours. The background colour
     * fills the track, and the progress colour is clipped from the left by level; with the default
     * maximum of 100, a progress of 40 shows the left 40% of the fill.
     */
    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        TypedValue progress_bar_factor = new TypedValue();
        TypedValue bg_bar_factor = new TypedValue();
        // Passing true makes resolveAttribute follow references, so data holds the final colour
        // value.
        getTheme().resolveAttribute(R.attr.sc_web_progress_color, progress_bar_factor, true);
        getTheme().resolveAttribute(R.attr.sc_theme_bg_color, bg_bar_factor, true);
        GradientDrawable progress = new GradientDrawable();
        progress.setCornerRadius(DensityUtil2.dp2px(this, 10.0F));
        progress.setColor(progress_bar_factor.data);
        Drawable progressDrawable = new ClipDrawable(progress,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil2.dp2px(this, 10.0F));
        bg.setColor(bg_bar_factor.data);
        //背景，进度
        LayerDrawable progress_layer = new LayerDrawable(new Drawable[]{bg, progressDrawable});
        progressBar.setProgressDrawable(progress_layer);
    }

    /**
     * Back steps through page history and finishes only when there is none left; close always
     * finishes. The title shows the scan-result string until a page title arrives through
     * updateTitle.
     */
    private void initTitleBar() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.lly_back);
        closeLayout = (LinearLayout) findViewById(R.id.lly_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.sc_scan_result_title);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Order matters: the title bar and progress bar views are fetched before the configurator
     * installs the clients that update them.
     */
    public void initWebView() {
        initTitleBar();
        initProgressBar();
        webView = (WebView) findViewById(R.id.web_view);
        // 需要通过JavascriptInterface与前端交互，所以加上此代码
        webView.addJavascriptInterface(this, "newWindowInterface");
        // 解决Android WebView 某些版本中的系统接口漏洞
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebViewConfigurator configurator = new WebViewConfigurator();
        configurator.configureWebView(this, webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WebActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_web);
        initWebView();
        // The URL is loaded only after initWebView, so settings, clients and the script bridge are
        // in place before the first request.
        loadUrlFromIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Detaches the WebView from its parent, clears its history and destroys it, then nulls the
     * fields; updateTitle and onBackPressed both check for a null webView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar = null;
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with performance
     * instrumentation calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WebActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WebActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WebActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebActivity.class.getName());
        super.onStop();
    }

}
