/*
 * Lets JavaScript in a WebView ask native code for a screenshot, delegating to the supplied
 * Callback and answering null when none was given.
 */
package com.chinamobile.mcloud.client.component.web.js;

import android.webkit.JavascriptInterface;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class JsCustomerServer {

    private final String TAG = "JsCustomerServer";
    private Callback callback;

    public JsCustomerServer(Callback callback){
        this.callback = callback;
    }

    /**
     * Exposed to page scripts by the annotation; each call is logged first.
     */
    @JavascriptInterface
    public String getScreenshot(){
        LogUtil.i(TAG,"getScreenshot");
        if(callback != null){
            return callback.getScreenshot();
        }
        return null;
    }

    public interface Callback{
        String getScreenshot();
    }

}
