package com.calnenix.mobile.analytics;

import android.content.Context;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * Carries the visit into the pages a web view opens: each link followed gets the visit appended.
 */
class WTWebViewClient extends NBSWebViewClient {

    /** Told when a page has loaded (the optimize manager counts it as a page view). */
    interface OnPageLoadedCallback {
        void onPageLoaded(WebView webView, String url, WTWebViewClient client);
    }

    private OnPageLoadedCallback onPageLoadedCallback;

    WTWebViewClient(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WTDataCollector collector = WTDataCollector.getInstance();
        String withVisit = collector == null ? null : collector.appendSessionParamsToUrl(url);
        view.loadUrl(withVisit == null ? url : withVisit);
        return true;
    }

    void setOnPageLoadedCallback(OnPageLoadedCallback callback) {
        onPageLoadedCallback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onPageLoadedCallback != null) {
            onPageLoadedCallback.onPageLoaded(view, url, this);
        }
    }
}
