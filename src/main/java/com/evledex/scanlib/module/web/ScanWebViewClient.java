package com.evledex.scanlib.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evledex.scanlib.interfaces.callback.WebPageCallback;
import com.evledex.scanlib.util.Logger2;

/**
 * Keeps web links in the browser screen, hands other schemes (tel:, mailto:, app links) to the
 * system, gives the page the "ScanSDK" JavaScript bridge and updates the title when a page ends.
 */
public class ScanWebViewClient extends WebViewClient {

    /** Calls the result page makes through the JavaScript bridge. */
    public interface ScanWebViewListener {
        void backToHostApp();

        void rescanQRCode();

        void interactData(String data);
    }

    private final WebView webView;
    private final Activity activity;

    public ScanWebViewClient(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void setScanWebViewListener(ScanWebViewListener listener) {
        webView.addJavascriptInterface(listener, "ScanSDK");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Logger2.logWarn("no app for " + url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity instanceof WebPageCallback) {
            ((WebPageCallback) activity).updateTitle(view.getTitle());
        }
    }
}
