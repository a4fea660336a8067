/*
 * Loads pages with app identity headers and, for in-station pages, with the current token and
 * channel in the query string. Construction, unless isCache is true, adds fixed headers and the
 * user agent. Each non-javascript loadUrl then adds a fresh x-random value with the user id and a
 * cltk derived from it, checks the MM install state again, and, unless setmIsOutOfStation(true)
 * was called, rewrites the URL through makeUrlUnique. JavaScript URLs bypass all of this and go to
 * loadJavaScript.
 */
package com.obletec.sdk.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;

/**
 * 咪咕webView
 */
public class ObleTecWebView extends JSWebView {
    private static final String TAG = "ObleTecWebView";

    public ObleTecWebView(Context context) {
        super(context);
        init();
    }

    public ObleTecWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     * @param isCache
     */
    public ObleTecWebView(Context context, boolean isCache) {
        // When isCache is true, neither the default headers nor the user agent are set here.
        super(context);
        if (!isCache)
            init();
    }

    private final String CLIENT_VERSION = "client_version";
    /**
     * When true, loadUrl still sends request headers but leaves the URL without token or channel.
     */
    private boolean mIsOutOfStation = false;

    private void addDefaultHttpHeader() {
        if(mContext != null) {
            // Without a context, mmisInstall reports whatever mMMState already holds.
            mMMState = getMMState(mContext);
        }
        addHttpHeader("mmisInstall", String.valueOf(mMMState));
        addHttpHeader(CLIENT_VERSION, MgSdkAppInfo.getClientVersion());
        if (Build.VERSION.SDK_INT >= 14) {
            addHttpHeader("isIntegMediaPlug", "1");
        } else {
            addHttpHeader("isIntegMediaPlug", "0");
        }
        addHttpHeader("x-sourceid", "204001");
        addHttpHeader("x-apptype", "3");

        addHttpHeader("x-imsi", "-1");

    }

    private void addRequestHeader() {
        // Math.random() is in [0,1), so this yields 1000 through 9999, always four digits.
        int random = (int)(Math.random() * 9000.0 + 1000);
        String strRandom = String.valueOf(random);
        addHttpHeader("x-random", strRandom);
        addHttpHeader("x-user-id", LoginPreferences.getUserID());
        // cltk is built from the same random string sent as x-random, so each pair of headers
        // belongs to one request.
        addHttpHeader("cltk", LoginPreferences.getLtk(strRandom));

        // 检查MM安装状态是否变化
        checkMMInstalled();
    }

    /**
     * Resends mmisInstall only when the state differs from the last value read.
     */
    private void checkMMInstalled() {
        if (mContext == null) {
            return;
        }
        int oldState = mMMState;
        mMMState = getMMState(mContext);
        if (oldState != mMMState) {
            addHttpHeader("mmisInstall", String.valueOf(mMMState));
        }
    }

    @SuppressLint("NewApi")
    private void init() {
        addDefaultHttpHeader();
        getSettings().setUserAgentString(MgSdkAppInfo.getWebUserAgent());
    }


    private String makeUrlUnique(String seedUrl) {

        String url = seedUrl;
        if (url == null) {
            return null;
        }

        // A refresh consumes the flag once and reloads the URL without adding token or channel.
        if (mIsRefreshCurrentPage) {
            mIsRefreshCurrentPage = false;
        } else {
            if (url != null && !url.equals("")
                    && !url.startsWith("javascript:")) {
                // The token is added before the channel, so for a URL without either the result
                // ends with tokenid=T&cm=C.
                url = updateURLWithToken(url);
            }
            if (url != null && !url.equalsIgnoreCase("")
                    && !url.startsWith("javascript:")) {
                url = updateURLWithCMChannel(url);
            }
        }

        NLog.i(TAG, "url with token is : " + url);
        return url;
    }

    /**
     * 根据渠道号更新URL
     * @param url 网址
     * @return String
     */
    public static String updateURLWithCMChannel(String url) {

        // Without a channel the URL is returned unchanged.
        if (MgSdkAppInfo.getChannel() == null
                || MgSdkAppInfo.getChannel().equalsIgnoreCase("")) {
            return url;
        }

        String result = url;

        boolean isCmContained = false;

        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String temp = uri.getQueryParameter("cm");
                isCmContained = temp != null;
            }
        } catch (RuntimeException e) {
            // If parsing throws, a plain substring test stands in for the query lookup.
            isCmContained = url.contains("cm=");
        }

        if (isCmContained) {

            try {
                int startPos;
                int endPos;
                // Both prefixes are four characters long, so "&cm=".length() works for either
                // match. A cm found only in another form returns the URL unchanged.
                startPos = url.indexOf("&cm=");
                if (startPos == -1)
                    startPos = url.indexOf("?cm=");

                if (startPos == -1)
                    return result;
                endPos = url.indexOf("&", startPos + 4);
                String mTempStr = endPos == -1 ? url.substring(startPos + "&cm=".length())
                        : url.substring(startPos + "&cm=".length(), endPos);
                // Example: "a?x=1&cm=old&y=2" with channel "new" finds "old" between the prefix
                // and "&y", giving "a?x=1&cm=new&y=2". A value that differs only in case is left
                // alone.
                if (!mTempStr.equalsIgnoreCase(MgSdkAppInfo.getChannel())) {
                    result = endPos == -1 ? url.substring(0, startPos + "&cm=".length()) + MgSdkAppInfo.getChannel() : url.substring(0, startPos
                            + "&cm=".length())
                            + MgSdkAppInfo.getChannel() + url.substring(endPos);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {

            // "a" becomes "a?cm=C", "a?" becomes "a?cm=C" and "a?x=1" becomes "a?x=1&cm=C".
            if (!url.contains("?")) {
                result += "?";
            } else if (!url.endsWith("?")) {
                result += "&";
            }
            result += "cm=" + MgSdkAppInfo.getChannel();
        }

        NLog.d(TAG, "updateURLWithCMChannel, url = " + url + " \nresult = " + result);
        url = result;
        return url;
    }

    private String updateURLWithToken(String seedUrl) {

        NLog.d(TAG, "updateURLWithToken, url = " + seedUrl);
        String url = seedUrl;
        if (MgSdkAppInfo.getTokenId() == null
                || MgSdkAppInfo.getTokenId().equalsIgnoreCase("")) {
            return url;
        }

        if (url.contains("tokenid=")) {
            String mTempStr;
            int startPos = url.indexOf("tokenid=");
            // The value runs to the next "&" or the end, so "p?tokenid=old&k=1" becomes
            // "p?tokenid=T&k=1".
            int endPos = url.indexOf("&", startPos);
            mTempStr = endPos == -1 ? url.substring(startPos + "tokenid=".length()) : url.substring(
                    startPos + "tokenid=".length(), endPos);
            if (!mTempStr.equalsIgnoreCase(MgSdkAppInfo.getTokenId())) {
                url = url.substring(0, startPos + "tokenid=".length()) + MgSdkAppInfo.getTokenId()
                        + (endPos == -1 ? "" : url.substring(endPos));
            }
        } else {
            // The separator follows the same rules as for the channel: "p" becomes "p?tokenid=T".
            if (!url.contains("?")) {
                url += "?";
            } else if (!url.endsWith("?")) {
                url += "&";
            }
            url += "tokenid=" + MgSdkAppInfo.getTokenId();
        }

        return url;
    }

    @Override
    public void loadUrl(String url){
        // Null and empty URLs skip this branch and get headers like any other load.
        if(!TextUtils.isEmpty(url) && url.startsWith("javascript")){
            super.loadJavaScript(url);
            return;
        }
        String visitUrl = url;
        // Headers are refreshed before the out-of-station check, so out-of-station pages still get
        // a new random value and user credentials.
        addRequestHeader();
        if (!mIsOutOfStation) {
            visitUrl = makeUrlUnique(url);
        }
        super.loadUrl(visitUrl);
    }

    public void setmIsOutOfStation(boolean isOutStation) {
        this.mIsOutOfStation = isOutStation;
    }
}
