/*
 * Applies one set of WebSettings to a WebView and attaches this package's web view client, chrome
 * client and download handler. The activity must implement WebPageCallback, which becomes the
 * chrome client's progress callback. If the activity also implements
 * ScanWebViewClient.ScanWebViewListener, it is registered on the web view client. Both
 * WebActivity's main view and the child windows from ScanChromeClient go through configureWebView.
 */
package com.evledex.scanlib.module.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.evledex.scanlib.interfaces.callback.WebPageCallback;
import com.evledex.scanlib.util.Logger2;

/**
 * 负责对WebView进行配置
 */
@NBSInstrumented
public class WebViewConfigurator {

    private static final String logTag = "f";
    private WebPageCallback webActivityCallback;

    /**
     * A mixed-content setting exists only from API 21: false selects never-allow and true selects
     * compatibility mode. Below API 21 nothing is changed.
     */
    private void setMixedContentMode(WebSettings settings, boolean allowMixContent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mixedMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
            if (allowMixContent) {
                mixedMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            }
            settings.setMixedContentMode(mixedMode);
        }
    }

    public void configureWebView(Activity activity, WebView webView) {
        // Fails early with IllegalArgumentException, so no ClassCastException occurs at the cast
        // below.
        if (!(activity instanceof WebPageCallback)) {
            throw new IllegalArgumentException("activity is not implements IWebSettingCallback");
        }
        webActivityCallback = (WebPageCallback) activity;
        // Derives the databases directory by replacing the last segment of the files directory, so
        // a/b/files becomes a/b/databases. The result is applied only below API 19.
        String dataDir = activity.getFilesDir().getPath();
        dataDir = dataDir.substring(0, dataDir.lastIndexOf("/")) + "/databases";
        WebSettings settings = webView.getSettings();
        // {@link android.webkit.WebSettings#setLayoutAlgorithm} is deprecated for API level 19
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        String userAgent = settings.getUserAgentString();
        Logger2.i(logTag, "userAgent: " + userAgent);
        // The marker is appended with no separating space, so an agent ending in X becomes
        // XScanSDKAndroidVer.
        userAgent += "ScanSDKAndroidVer";
        settings.setUserAgentString(userAgent);
        Logger2.i(logTag, "userAgent-final: " + settings.getUserAgentString());
        //解决WebView的安全问题（有些功能不能使用）
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // Render priority is set only before API 18, and the database path only before API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(dataDir);
        }
        setMixedContentMode(settings, true);
        // From API 21, third-party cookies are allowed per WebView, so they are enabled on this
        // view only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(false);
        settings.setSavePassword(false);
        // A new web view client is built on every call, and it gets the listener only when the
        // activity implements that interface.
        ScanWebViewClient scanWebViewClient = new ScanWebViewClient(webView, activity);
        if (activity instanceof ScanWebViewClient.ScanWebViewListener) {
            ScanWebViewClient.ScanWebViewListener listener = (ScanWebViewClient.ScanWebViewListener) activity;
            scanWebViewClient.setScanWebViewListener(listener);
        }
        // The chrome client receives the activity as its progress callback, which drives
        // WebActivity.onProgressChanged.
        webView.setWebChromeClient(new ScanChromeClient(webView, activity, webActivityCallback));
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(scanWebViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, scanWebViewClient);
        }
        webView.setDownloadListener(new DownloadHandler(activity));
    }
}
