package com.obletec.sdk.web.hybride;

import android.content.Context;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.sdk.web.hybrideimp.HybridHandlerManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 网页发起的 call/fetch/url 请求分发到对应的 HybridHandler。
 */
public class WebMaUtil {

    public static void onWebJSCall(Context context, String action, Object jsBridge, HashMap<String, String> params) {
        HashMap<String, String> map = params == null ? new HashMap<String, String>() : params;
        map.put("action", action);
        MiguModuleServiceManager.onJsCall(context, map, jsBridge);
    }

    public static void onWebJSFetch(Context context, String action, BridgeCallback callback, HashMap<String, String> params) {
        HybridHandler handler = new HybridHandlerManager(context).createHybridHandler("fetch_type_task");
        if (handler == null) {
            return;
        }
        JSONObject param = new JSONObject();
        String json = params == null ? null : params.get("json_data");
        if (json != null && json.length() > 0) {
            try {
                param = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.handerFetchTask(context, action, param, callback);
    }

    public static void onWebUrlTypeHandler(Context context, String url, HashMap<String, String> params) {
        MiguModuleServiceManager.onUrlCall(context, url, params);
    }
}
