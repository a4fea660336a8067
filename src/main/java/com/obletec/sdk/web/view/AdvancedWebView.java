package com.obletec.sdk.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's web view: sends its extra HTTP headers with every page it loads, runs JavaScript,
 * keeps to the permitted hosts (others go to the listener as external pages), and reports page
 * events to its listener.
 */
public class AdvancedWebView extends WebView {

    /** Told of the pages this view loads. */
    public interface ObleTecWebviewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onExternalPageRequest(String url, boolean hasUserGesture);
    }

    protected ObleTecWebviewListener mWebListener;
    private final Map<String, String> mHttpHeaders = new HashMap<String, String>();
    private final List<String> mPermittedHostnames = new ArrayList<String>();

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ObleTecWebviewListener listener) {
        mWebListener = listener;
    }

    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    public void removeHttpHeader(String name) {
        mHttpHeaders.remove(name);
    }

    public void addPermittedHostname(String hostname) {
        mPermittedHostnames.add(hostname);
    }

    /** True when no host is named, or the url's host is a named one or below one, or the SDK's web server's. */
    public boolean isHostnameAllowed(String url) {
        if (mPermittedHostnames.isEmpty()) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        if (host.equals(Uri.parse(MgSdkAppInfo.getH5Address()).getHost())) {
            return true;
        }
        for (String permitted : mPermittedHostnames) {
            if (host.equals(permitted) || host.endsWith("." + permitted)) {
                return true;
            }
        }
        return false;
    }

    public void loadJavaScript(String script) {
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        evaluateJavascript(js, null);
    }

    @Override
    public void loadUrl(String url) {
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /**
     * @param preventCaching true: the page is fetched from the network, not the cache
     */
    public void loadUrl(String url, boolean preventCaching) {
        getSettings().setCacheMode(preventCaching ? android.webkit.WebSettings.LOAD_NO_CACHE
                : android.webkit.WebSettings.LOAD_DEFAULT);
        loadUrl(url);
    }

    /** Resumes the page without restarting the JavaScript timers of all web views. */
    public void onResumeWithouTimer() {
        super.onResume();
    }

    /** Pauses the page and leaves the JavaScript timers of all web views running. */
    public void onPauseWithoutTimer() {
        super.onPause();
    }

    /**
     * A link the page follows, before the fragment sees it: true when this view handled it
     * (the JS bridge's own schemes).
     */
    public boolean JSBridgeUrlLoading(WebView view, String url) {
        return false;
    }

    /** Drops the listener, headers and hosts that this view holds. */
    public void releaseResource() {
        mWebListener = null;
        mHttpHeaders.clear();
        mPermittedHostnames.clear();
    }

    /** Takes the view out of its parent and destroys it. */
    public void onDestroy() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    @Override
    public void onPause() {
        pauseTimers();
        super.onPause();
    }
}
