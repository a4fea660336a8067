/*
 * Passes page load progress to an optional callback and builds a new WebView when a page asks to
 * open a window. Progress reaches the callback only if the three-argument constructor was used;
 * the two-argument one leaves the listener null, so progress updates are not forwarded. The new
 * window is configured by the same WebViewConfigurator as the main view.
 */
package com.evledex.scanlib.module.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evledex.scanlib.interfaces.callback.WebProgressCallback;
import com.evledex.scanlib.util.Logger2;

/**
 * 对应Webview的WebChromeClient，专门用于获取网页的一些信息，比如网页加载进度
 */
public class ScanChromeClient extends WebChromeClient {

    private static final String logTag = ScanChromeClient.class.getSimpleName();

    private WebProgressCallback progressListener;

    private Activity activity;

    private WebView webView;

    public ScanChromeClient(WebView webView, Activity a) {
        super();
        this.webView = webView;
        this.activity = a;
    }

    public ScanChromeClient(WebView webView, Activity a, WebProgressCallback callback) {
        this(webView, a);
        this.progressListener = callback;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Logger2.i(logTag, "onCreateWindow");
        // The child view is created on the host activity and configured like the main one, so the
        // activity must implement WebPageCallback or configureWebView throws.
        final WebView newWebView = new WebView(activity);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

        WebViewConfigurator configurator = new WebViewConfigurator();
        configurator.configureWebView(activity, newWebView);

        // Placing the new view in the transport and sending the message completes the window
        // request; returning true tells WebView that a window was supplied.
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //newProgress获取到页面加载的进度
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return true;
    }
}
