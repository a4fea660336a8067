package com.calnenix.mobile.analytics;

import android.content.Context;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * Carries the visit into the pages a web view opens: each link followed gets the visit appended.
 */
class WTWebViewClient extends NBSWebViewClient {

    WTWebViewClient(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WTDataCollector collector = WTDataCollector.getInstance();
        String withVisit = collector == null ? null : collector.appendSessionParamsToUrl(url);
        view.loadUrl(withVisit == null ? url : withVisit);
        return true;
    }
}
