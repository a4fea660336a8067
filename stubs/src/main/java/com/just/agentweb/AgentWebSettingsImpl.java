/* Stand-in for AgentWeb 4.x (com.just.agentweb), whose support-library build no registry serves: only the members the project calls. */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Default settings: JavaScript and DOM storage on.
 */
public class AgentWebSettingsImpl implements IAgentWebSettings {
    private WebSettings settings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return settings;
    }
}
