/*
 * Web view that turns on JavaScript and, in its tracking constructors, registers its client with
 * the optimize manager so conversions can be tracked for an identifier. shouldStartLoadWithRequest
 * picks out wtapp URLs, parses a JSON payload from their query and stores it as cookies, and
 * reports other URLs as loadable.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WTOptWebView extends WebView {

    /**
     * Client handed to enableTrackConversionInWebView by the tracking constructors; the two public
     * constructors create it without registering it.
     */
    private final WTWebViewClient client = new WTWebViewClient(null);

    /**
     * Uses the given manager instead of the shared one and also turns off file access.
     */
    protected WTOptWebView(WTOptimizeManager optimizeManager, Context context, String wtIdentifier, String conversion) {
        super(context, null);
        WebSettings settings = super.getSettings();

        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(true);

        if (client != null) {
            optimizeManager.enableTrackConversionInWebView(client, wtIdentifier, conversion);
        }
    }

    private void enableTrackConversion(String wtIdentifier, String conversion) {
        WebSettings settings = super.getSettings();

        settings.setJavaScriptEnabled(true);

        if (client != null) {
            WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
            optimizeManager.enableTrackConversionInWebView(client, wtIdentifier, conversion);
        }
    }

    /**
     * Delegates with a null AttributeSet to the constructor that registers through the shared
     * manager.
     */
    protected WTOptWebView(Context context, String wtIdentifier, String conversion) {
        this(context, null, wtIdentifier, conversion);
    }

    /**
     * No JavaScript setting and no conversion tracking are set up by the public constructors.
     */
    public WTOptWebView(Context context) {
        super(context);
    }

    public WTOptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected WTOptWebView(Context context, AttributeSet attrs, String wtIdentifier, String conversion) {
        super(context, attrs);
        enableTrackConversion(wtIdentifier, conversion);
    }

    protected WTOptWebView(Context context, AttributeSet attrs, int defStyle, String wtIdentifier, String conversion) {
        super(context, attrs, defStyle);
        enableTrackConversion(wtIdentifier, conversion);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Deprecated
    protected WTOptWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing, String wtIdentifier, String conversion) {
        super(context, attrs, defStyle, privateBrowsing);
        enableTrackConversion(wtIdentifier, conversion);
    }

    /**
     * Saves the whole payload under the jsonCookies key; failures are logged and swallowed so URL
     * handling continues.
     */
    private void readCookies( JSONObject json )
    {
        WTOptStore store = WTOptimizeManager.sharedManager().getStore();

        try {
            store.saveCookies(json, "jsonCookies");
        }catch( Exception e ){
            WTCoreLog.e("Error reading cookies  from JSONObject ", e);
        }
    }

    /**
     * Returns false for wtapp URLs whether or not the payload parsed, and true for other schemes.
     * For a query data={"a":1}, the data= prefix is stripped and {"a":1} is parsed and saved.
     */
    public boolean shouldStartLoadWithRequest(final String url )
    {
        Uri uri = Uri.parse(url);

        if ( uri.getScheme().equals("wtapp")) {

            // TextUtils.isEmpty already covers both a null and an empty query.
            if( TextUtils.isEmpty(uri.getQuery() ) || uri.getQuery().length() <= 0 ){
                WTCoreLog.e("Error finding query string in embedded webview: " + url );
                return false;
            }

            JSONObject json;
            try {
                String encodedQuery = URLDecoder.decode(uri.getQuery(), "UTF-8");
                // replace removes every data= occurrence in the decoded text, not only the leading
                // one.
                String jsonTxt = encodedQuery.replace("data=","");
                json = new JSONObject( jsonTxt );
            }catch( Exception e ){
                WTCoreLog.e("Error Parsing JSON from embedded webview: " + url);
                return false;
            }

            readCookies( json );

            return false;
        }

        return true;
    }
}
