package com.obletec.sdk.web.hybride;

import android.app.Activity;
import android.content.Context;

import com.obletec.sdk.web.view.AdvancedWebView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 网页 js bridge 请求的处理者：call（无返回）、fetch（经 BridgeCallback 返回）、url 三类。
 */
public interface HybridHandler {

    String getHandlerType();

    void handerCallTask(Activity activity, AdvancedWebView webView, HashMap<String, String> params);

    boolean handerFetchTask(Context context, String actionName, JSONObject param, BridgeCallback callback);

    boolean handerUrlTask(Activity activity, String url);

    AdvancedWebView getWebView();
}
