// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// sets the WebViewClient as WebView.setWebViewClient does.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
