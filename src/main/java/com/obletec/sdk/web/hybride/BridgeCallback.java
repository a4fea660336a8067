package com.obletec.sdk.web.hybride;

import android.webkit.WebView;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 把 fetch/broadcast 的结果交回网页：调用页面给出的 retMethod。
 */
public class BridgeCallback {

    private final WeakReference<WebView> mWebView;

    private final String mRetMethod;

    public BridgeCallback(WebView webView, String retMethod) {
        mWebView = new WeakReference<WebView>(webView);
        mRetMethod = retMethod;
    }

    public void sendJsData(Object data) {
        callJs(String.valueOf(data));
    }

    public void sendBroadCastData(ArrayList<Object> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                array.put(item);
            }
        }
        callJs(array.toString());
    }

    private void callJs(String data) {
        WebView webView = mWebView.get();
        if (webView == null) {
            return;
        }
        String escaped = data.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
        webView.loadUrl("javascript:" + mRetMethod + "('" + escaped + "')");
    }
}
