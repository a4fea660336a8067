package com.obletec.sdk.web.hybrideimp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.hybride.JSBridgeUtil;
import com.obletec.sdk.web.view.AdvancedWebView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * obletec://方法名?参数 形式的地址：把方法名作为 action、查询参数作为参数交给 call 类处理者。
 */
public class UrlTypeHandler implements HybridHandler {

	@Override
	public String getHandlerType() {
		return "url_task";
	}

	@Override
	public void handerCallTask(Activity activity, AdvancedWebView webView, HashMap<String, String> params) {
	}

	@Override
	public boolean handerFetchTask(Context context, String actionName, JSONObject param, BridgeCallback callback) {
		return false;
	}

	@Override
	public boolean handerUrlTask(Activity activity, String url) {
		if (!JSBridgeUtil.checkEnableUrlScheme(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		HashMap<String, String> params = new HashMap<String, String>();
		for (String key : uri.getQueryParameterNames()) {
			params.put(key, uri.getQueryParameter(key));
		}
		params.put("action", uri.getHost());
		HybridHandler callHandler = new HybridHandlerManager(activity).createHybridHandler("call_type_task");
		if (callHandler == null) {
			return false;
		}
		callHandler.handerCallTask(activity, null, params);
		return true;
	}

	@Override
	public AdvancedWebView getWebView() {
		return null;
	}
}
