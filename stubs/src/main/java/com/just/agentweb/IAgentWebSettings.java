/* Stand-in for AgentWeb 4.x (com.just.agentweb), whose support-library build no registry serves: only the members the project calls. */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
