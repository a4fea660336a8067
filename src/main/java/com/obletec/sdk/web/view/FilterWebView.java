/*
 * Sends each loadUrl through a host check. When filtering is on and the URL is neither empty nor a
 * javascript URL, a URL that isHostnameAllowed rejects is handed to
 * mWebListener.onExternalPageRequest with true and is not loaded. The switch and pattern are
 * static, so they apply to every instance at once.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 过滤掉无效的url
 */
public class FilterWebView extends ObleTecWebView {

    public FilterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterWebView(Context context) {
        super(context);
    }

    private static String filterPattern = "obletec";
    private static boolean isFilter = true;

    public static boolean isUrlValide(String url){
        return true;
    }

    @Override
    public void loadUrl(String url) {
        if(!isFilter){
            super.loadUrl(url);
            return;
        }

        if(TextUtils.isEmpty(url)){
            super.loadUrl(url);
            return;
        }

        if(url.startsWith("javascript")){
            super.loadUrl(url);
            return;
        }

        if(!isHostnameAllowed(url)){
            if(mWebListener != null){
                // With no listener set, a rejected URL is dropped without any notice.
                mWebListener.onExternalPageRequest(url,true);
            }
        }else{
            super.loadUrl(url);
        }

    }

    public static void setFilter(boolean flag){
        isFilter = flag;
    }

    public static void setPattern(String pattern){
        filterPattern = pattern;
    }
}
