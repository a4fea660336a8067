/*
 * Configures the WebView that AgentWeb builds: AgentWeb calls toSetting, which applies a fixed set
 * of WebSettings and returns this object, and getWebSettings then hands back the settings captured
 * during that call. The setup picks a cache mode from current connectivity and a hardware or
 * software layer by API level. It points geolocation, database and app-cache storage at AgentWeb's
 * cache path and appends an app tag with a version to the user agent. getWebSettings returns null
 * until toSetting has run.
 */
package com.chinamobile.mcloud.client.discovery.web;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.IAgentWebSettings;

/**
 * AgentWebSettings , AgentWeb 配置WebSettings ， 提供用户覆盖
 */
public class CloudWebSettings extends AgentWebSettingsImpl {
    private static final String TAG = CloudWebSettings.class.getSimpleName();

    /**
     * Settings of the WebView last passed to toSetting; null before then, and returned by
     * getWebSettings.
     */
    private WebSettings mSettings;

    private void set(WebView webView) {
        mSettings = webView.getSettings();
        // 是否支持JS
        mSettings.setJavaScriptEnabled(true);
        // support zoom
        mSettings.setSupportZoom(true);
        // 是否使用内置缩放机制
        mSettings.setBuiltInZoomControls(false);
        // 禁用文件访问
        mSettings.setAllowFileAccess(false);
        // 不保存密码
        mSettings.setSavePassword(false);

        // The cache mode is decided once, when the WebView is configured, so a later change in
        // connectivity does not switch it.
        if (AgentWebUtils.checkNetwork(webView.getContext())) {
            //根据cache-control获取数据。
            mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网,则从本地获取,即离线加载
            mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Lollipop and later also allow mixed HTTP/HTTPS content; KitKat and later use a hardware
        // layer, older versions a software layer, so every API level takes exactly one branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//按需开启，提高渲染优先级（硬件加速）
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//按需开启，提高渲染优先级（硬件加速）见 WebView api
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mSettings.setTextZoom(100);
        mSettings.setDatabaseEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setLoadsImagesAutomatically(true);
        // 是否允许在Webview中js打开窗口
        mSettings.setSupportMultipleWindows(false);
        mSettings.setBlockNetworkImage(false);// 是否阻塞加载网络图片  协议http or https
        // API 16 is the first level with these file-URL access setters, so older versions skip
        // them.
        if (Build.VERSION.SDK_INT >= 16) {
            mSettings.setAllowFileAccessFromFileURLs(false);
            mSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹窗
        if (Build.VERSION.SDK_INT >= 19) {
            mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mSettings.setLoadWithOverviewMode(false);
        mSettings.setUseWideViewPort(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setNeedInitialFocus(true);// 当webview调用requestFocus时为webview设置节点
        mSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        mSettings.setDefaultFontSize(16);
        mSettings.setMinimumFontSize(12);// 设置 WebView 支持的最小字体大小，默认为 8
        mSettings.setGeolocationEnabled(true);

        // One AgentWeb cache directory serves geolocation, database and app-cache storage alike.
        String dir = AgentWebConfig.getCachePath(webView.getContext());
        Log.d(TAG, "dir:" + dir + "   appcache:" + AgentWebConfig.getCachePath(webView.getContext()));

        mSettings.setGeolocationDatabasePath(dir);

        mSettings.setDatabasePath(dir);

        mSettings.setAppCachePath(dir);

        // Long.MAX_VALUE sets no practical size limit on the app cache from this side.
        mSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // The fallback "mCloud3.0.0" is kept when the version name is empty, has no dot, or starts
        // with a dot.
        String version = ActivityUtil.getVersionName(CCloudApplication.getContext());
        String webVersion = "mCloud3.0.0";
        if(!version.isEmpty() && version.contains(".") && !version.startsWith(".")){
            // Starts at the character just before the first dot and walks back over digits,
            // dropping any non-digit prefix: "V10.2.1" gives start 2, then 1, so webVersion is
            // "10.2.1"; "3.5.2" stays whole.
            int start = version.indexOf(".") - 1;
            while (start > 0 && Character.isDigit(version.charAt(start - 1))) {
                start--;
            }
            webVersion = version.substring(start);
        }
        // getWebSettings returns mSettings, which was assigned at the top of set, so this appends
        // " MCloudApp/<version>" to the WebView's current user agent.
        mSettings.setUserAgentString(getWebSettings().getUserAgentString().concat(" MCloudApp/").concat(webVersion));//重新部份userAgent,方便手机端识别是手机应用的webview.

        Log.d(TAG, "UserAgentString : " + mSettings.getUserAgentString());

        // From Android P, a process can give WebView a separate data directory; here any process
        // whose name differs from the package name uses its own name as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context context = webView.getContext();
            String processName = ActivityUtil.getCurrentProcessName(context);
            if (!context.getApplicationContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public WebSettings getWebSettings() {
        return mSettings;
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        this.set(webView);
        return this;
    }

}
