/*
 * Builds request URLs from the configured server address and wraps each NetRequest in a Runnable
 * task. Every task shares the one HttpStack2 created in the constructor. The caller must run or
 * schedule the returned Runnable, because enqueue sends nothing itself.
 */
package cn.evledex.net.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.evledex.net.base.NetRequest;
import cn.evledex.pns.data.config.PnsConfig;
import cn.evledex.pns.util.CommonUtils;

public class RequestDispatcher {

	/** The network interface for processing requests. */
	private HttpStack2 httpStack;

	public RequestDispatcher(Context context) {
		this.httpStack = createStack(context);

	}

	/**
	 * 创建请求处理栈
	 * 
	 * @param context
	 * @return
	 */
	public HttpStack2 createStack(Context context) {

		String userAgent = null;
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			userAgent = "pns/1.1.3;name:" + packageName + ";code:" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// On API level 9 and above the HttpURLConnection-based stack is returned; below that the
		// stack is null.
		if (Build.VERSION.SDK_INT >= 9) {
			return new HttpUrlConnectionStack();
		}
		return null;

	}

	/**
	 * 异步添加请求
	 * 
	 * @param request
	 * @return
	 */
	public Runnable enqueue(NetRequest request) {
		// A url that fails the URL check gets an immediate null result through deliverResult, and
		// no task is created.
		if (!CommonUtils.isUrl(request.url)) {
			request.deliverResult(null);
			return null;
		} else {
			return newTask(request, false);
		}

	}

	private Runnable newTask(NetRequest request, boolean isSync) {

		return new AsyncRequestTask(httpStack, request);
	}

	public static String buildUrl(Context context, String url, RequestParams2 params) {
		return appendParams(PnsConfig.getInstance(context).getServerUrl() + url, params);
	}

	private static String appendParams(String url, RequestParams2 params) {
		if (params != null) {
			String paramesStr = params.getParamString();
			// Joins with "?" when the url has no query yet and with "&" otherwise. For example,
			// "/a" plus "x=1" gives "/a?x=1", and "/a?y=2" plus "x=1" gives "/a?y=2&x=1".
			if (url.indexOf("?") == -1) {
				url += "?" + paramesStr;
			} else {
				url += "&" + paramesStr;
			}
		}
		return url;
	}

}
