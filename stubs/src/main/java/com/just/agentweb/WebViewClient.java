/* Stand-in for AgentWeb 4.x (com.just.agentweb), whose support-library build no registry serves: only the members the project calls. */
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * A main-frame load error shows the error view that the AgentWeb was given.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null && request.isForMainFrame() && agentWeb != null) {
            agentWeb.showErrorView();
        }
    }
}
