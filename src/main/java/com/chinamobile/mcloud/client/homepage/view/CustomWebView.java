/*
 * Configures a WebView for in-app pages: scripts and DOM storage on, zoom off, wide viewport, and
 * a thin progress bar added as a child that shows while a page loads and hides half a second after
 * it completes. Navigation passes through MyWebClient, which hands payment-scheme URLs to
 * installed apps and, after a tap on a link, swaps in a derived client that also opens
 * "#linkOther#" URLs as separate in-app pages. Page-finished and load-error events reach the
 * optional listeners set by the owner, and destroyCompletely detaches and tears the view down.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.custom.WebViewProgressBar;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class CustomWebView extends WebView {

    private Context mContext;
    private WebViewProgressBar mProgressBar;

    /**
     * The handler must exist before initSettings installs the chrome client, since
     * onProgressChanged posts the hide runnable on it. The bar starts GONE and is shown on the
     * first progress report below 100.
     */
    public CustomWebView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        mProgressBar = new WebViewProgressBar(mContext);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        mHandler = new Handler();
        initSettings();
    }

    @SuppressLint("JavascriptInterface")
    private void initSettings() {
        WebSettings webSetting = this.getSettings();
        /**
         *设置支持脚本
         */
        webSetting.setJavaScriptEnabled(true);
        /**
         * 支持本地存储
         */
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setAllowFileAccess(true);

        /**
         * 关闭页面缩放
         */
        webSetting.setSupportZoom(false);
        /**
         * 设置是否出现缩放工具，设置false 的化webview的缩放工具就不显示了
         */
        webSetting.setBuiltInZoomControls(false);

        //缩放至屏幕大小
        webSetting.setUseWideViewPort(true);
        //排版适应屏幕
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setTextZoom(100);
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBlockNetworkImage(false);
        webSetting.setAppCacheEnabled(true);

        setWebViewClient(new MyWebClient());
        setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Detaches from the parent before stopping and destroying, so no layout still holds a view
     * that destroy has released. removeAllViews also drops the progress bar, and the view must not
     * be reused afterwards.
     */
    public void destroyCompletely() {
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(CustomWebView.this);
        }
        this.stopLoading();
        this.getSettings().setJavaScriptEnabled(false);
        this.clearHistory();
        this.clearView();
        this.removeAllViews();
        this.destroy();
    }

    /**
     * Back steps through page history while there is any and consumes the key; with no history the
     * key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {   //表示按返回键 时的操作
            this.goBack();   //后退
            return true;   //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private float starty;
    private OnPagerFinishListener onPageFinishListener;
    private Handler mHandler;
    private OnErrorListener onErrorListener;
    private Rect rect = new Rect();
    private boolean isTop = false;
    private boolean isBottom = false;
    private int scrollY = -1;
    private boolean isInViewPage = false;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setInViewPage(boolean inViewPage) {
        isInViewPage = inViewPage;
    }

    /**
     * Posted 500 ms after progress reaches 100, so the full bar stays visible briefly before it
     * hides.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(GONE);
        }
    };

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    @NBSInstrumented
    private class MyWebClient extends NBSWebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Notifies the listener, then makes sure network images are not blocked, undoing any
         * blocking set on the settings.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (onPageFinishListener != null) {
                onPageFinishListener.onPageFinish(view, url);
            }
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
        }

        /**
         * Only signals that an error happened; the code, description and failing URL are not
         * forwarded to the listener.
         */
        @Override
        public void onReceivedError(WebView view, int i, String s, String s1) {
            super.onReceivedError(view, i, s, s1);
            if (onErrorListener != null) {
                onErrorListener.onReceivedError();
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            requestFocus();
            requestFocusFromTouch();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        // 为当前webview装上处理支付与外链跳转的client
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String str) {
            // Payment URLs are handled before anything else and never reach the page. When the URL
            // is non-empty and the WebView reports a hit-test result, a derived MyWebClient
            // replaces this one. Because it extends MyWebClient, the page-finished, error and
            // scale handling keep working, and it adds the "#linkOther#" rule, which opens such a
            // URL through WebEntry and returns true so the current WebView does not load it.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (openPayApp(str)) {
                return true;
            }
            if (StringUtil.isEmpty(str) && hitTestResult == null) {
                view.loadUrl(str);
                return true;
            }
            if (!StringUtil.isEmpty(str) && hitTestResult != null) {
                // Once installed, this client's override replaces the outer one and installs
                // nothing further, so the swap happens only on the first qualifying load.
                NBSWebViewClient client = new MyWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        if (openPayApp(url)) {
                            return true;
                        } else if (url.contains("#linkOther#")) {
                            WebEntry.EntryBuilder newBuilder = WebEntry.newBuilder();
                            // Opens the URL in a separate in-app page; the fixed channel header
                            // and the no-SSO setting apply to that page, not to this WebView.
                            newBuilder.addHeader("x-huawei-channelSrc", "10232200").needSsoToken(false)
                                    .url(url)
                                    .build().go(mContext);
                            return true;
                        } else if (StringUtil.isEmpty(url) && hitTestResult == null) {
                            view.loadUrl(url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                };
                if (!(view instanceof WebView)) {
                    view.setWebViewClient(client);
                } else {
                    NBSWebLoadInstrument.setWebViewClient(view, client);
                }
                // A #linkOther# link opens as a separate page already on this first tap.
                if (str.contains("#linkOther#")) {
                    return client.shouldOverrideUrlLoading(view, str);
                }
            }
            // Any other current URL is decided by the base client; the replacement applies to
            // later loads.
            return super.shouldOverrideUrlLoading(view, str);
        }
    }

    /**
     * Payment schemes go to the system as ACTION_VIEW so the installed app opens them; a missing
     * app is ignored. Returning true keeps the WebView from trying to load them itself.
     */
    private boolean openPayApp(String url) {
        // url must not be null, since startsWith is called on it directly. Only these two prefixes
        // count; other custom schemes return false and are left to the caller's logic.
        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi")) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // 未安装对应的应用
            }
            // True is returned even when no app handled the intent, so the WebView never tries to
            // load the scheme and the tap silently does nothing.
            return true;
        }
        return false;
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is filled and hidden after the delay. Any lower value shows the bar,
            // so a new load after a finished one makes it reappear.
            if (progress == 100) {
                mProgressBar.setProgress(100);
                mHandler.postDelayed(runnable, 500);
            } else {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
            }

            // Low values are raised to 10 so the bar is visible at once: a report of 3 is drawn as
            // 10, and the raised value is also what the base class receives.
            if (progress < 10) {
                progress = 10;
            }
            mProgressBar.setProgress(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Set through setOnPagerFinishListener and called from onPageFinished with the WebView and the
     * finished URL.
     */
    public interface OnPagerFinishListener {
        public void onPageFinish(WebView view, String url);
    }

    public interface OnErrorListener {
        public void onReceivedError();
    }

    public void setOnPagerFinishListener(OnPagerFinishListener onPageFinishListener) {
        this.onPageFinishListener = onPageFinishListener;
    }


}
