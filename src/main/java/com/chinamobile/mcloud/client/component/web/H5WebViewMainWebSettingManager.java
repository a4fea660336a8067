/*
 * Applies one fixed set of WebView settings. It removes three named JavaScript interfaces and
 * enables JavaScript, DOM storage, app cache and database with their paths in the app cache
 * directory. It turns off password saving and file access, appends a version token to the user
 * agent, relaxes mixed content on API 21+, pins text zoom at 100 and picks layout or zoom settings
 * by flag. getInstance builds a new stateless object on each call, and setUpWebSetting does
 * nothing when the WebView or the application context is null.
 */
package com.chinamobile.mcloud.client.component.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.ActivityUtil;

import java.io.File;

public class H5WebViewMainWebSettingManager {

    /**
     * tag 标签
     */
    private static final String TAG = "tag_H5WebViewMainWebSettingManager";
    private H5WebViewMainWebSettingManager() {
    }

    public static H5WebViewMainWebSettingManager getInstance() {
        return new H5WebViewMainWebSettingManager();
    }


    /**
     * yesNo true only sets the single-column layout; false enables wide viewport and overview mode
     * and turns built-in zoom on while switching zoom support and on-screen controls off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setUpWebSetting(WebView webView, boolean yesNo) {
        Context applicationContext = CCloudApplication.getContext();
        if (webView != null && applicationContext != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            WebSettings settings = webView.getSettings();
            //支持与js交互
            settings.setJavaScriptEnabled(true);
            //启用缓存

            settings.setDomStorageEnabled(true);
            // Without a cache directory, both the app cache and database paths are set to the
            // empty string.
            File cacheDir = applicationContext.getCacheDir();
            String cacheDirPath;
            if (cacheDir != null) {
                cacheDirPath = cacheDir.getAbsolutePath();
            } else {
                cacheDirPath = "";
            }
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCachePath(cacheDirPath);
            settings.setDatabasePath(cacheDirPath);
            //不保存密码
            settings.setSavePassword(false);
            // 禁止webview访问文件
            settings.setAllowFileAccess(false);
            // The two file-URL access setters exist from API 16, hence the version guard.
            if (Build.VERSION.SDK_INT >= 16) {
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
            }
            //设置UA
            String ua = settings.getUserAgentString();
            String versionStr = ActivityUtil.getVersionName(applicationContext);
            // Keeps the version from the digits just before the first ".". For example "V3.1"
            // becomes "3.1", "6.5.0" stays "6.5.0" and "10.2" stays "10.2". No dot or a leading
            // dot falls back to "mCloud3.0.0". The user agent then ends with " MCloudApp/3.1".
            if (versionStr.isEmpty()) {
                versionStr = "mCloud3.0.0";
            } else if(!versionStr.contains(".") || versionStr.startsWith(".")) {
                versionStr = "mCloud3.0.0";
            } else {
                // start begins on the character just before the first dot and moves left only
                // while both it and its left neighbour are digits, stopping at index 0. A
                // non-digit there is kept, so "Beta.2" becomes "a.2" and "V.1" stays "V.1".
                int start = versionStr.indexOf(".") - 1;
                while (start > 0 && Character.isDigit(versionStr.charAt(start))
                        && Character.isDigit(versionStr.charAt(start - 1))) {
                    start--;
                }
                versionStr = versionStr.substring(start);
            }
            versionStr = "MCloudApp/" + versionStr;
            // The token is appended after a space, keeping the default user agent intact in front.
            String newUA = ua + " " + versionStr;
            settings.setUserAgentString(newUA);
            // setMixedContentMode is only available from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            //防止网页字体变小
            settings.setTextZoom(100);
            if (yesNo) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else {
                //使用webView的缩放机制
                settings.setBuiltInZoomControls(true);
                //不支持缩放
                settings.setSupportZoom(false);
                //不显示webView缩放按钮
                settings.setDisplayZoomControls(false);
                // 加载后的展示方式是否是缩放已填入当前设备显示
                settings.setLoadWithOverviewMode(true);
                //设置网页是否采用一个超大的视窗(由网络和网页自己决定)
                settings.setUseWideViewPort(true);
            }
        }
    }

}
