/*
 * Obtains a phone-number token through whichever authentication SDK is on the classpath, then
 * either reports it to the gateway or falls back to a verification page URL. startGatewayLogin
 * reads the UMC app id and key from the scan-parameter callback registered with ScanManager3. It
 * tries the QuickLogin SDK first and the HangYan SDK second, and blocks until the chosen SDK
 * answers. A non-empty token goes to reportTokenToGateway and an empty one goes straight to
 * handleLoginVerify, so both branches end with onLoadVerifyPage on the constructor's callback. The
 * context and callback given to the constructor are the only state the methods share.
 */
package com.evledex.scanlib.module.gateway.login;

import android.content.Context;

import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.evledex.scanlib.net.request.task.ReportTask;
import com.evledex.scanlib.net.callback.ReportCallback;
import com.evledex.scanlib.net.callback.ReportResponse;
import com.evledex.scanlib.core.ScanManager2;
import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.core.ServerConfig;
import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.interfaces.callback.IGetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.LoginResultCallback;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class GatewayLoginHandler {
	private Context appContext;
	private LoginResultCallback loginCallback;

	public GatewayLoginHandler(Context context, LoginResultCallback callback) {
		appContext = context;
		loginCallback = callback;
	}

	public void startGatewayLogin(final String url, String sceneId, String uuid) {
		// 1.调用接口获取UMC appId和appKey
		IGetScanParamCallback getScanParamCallback = ScanManager3.getInstance()
				.getScanParamCallback();
		Logger2.info("getScanGatewayLoginParam will invoke");
		ScanGatewayLoginParam scanGatewayLoginParam = null;
		// With no callback registered, appId and appKey stay null and are passed to the SDK as
		// null.
		if (getScanParamCallback != null) {
			scanGatewayLoginParam = getScanParamCallback.getScanGatewayLoginParam();
		}

		Logger2.info("getScanGatewayLoginParam:"
				+ (scanGatewayLoginParam != null ? scanGatewayLoginParam.toString()
						: null));
		String appId = null, appKey = null;
		if (scanGatewayLoginParam != null) {
			appId = scanGatewayLoginParam.getUmcAppId();
			appKey = scanGatewayLoginParam.getUmcAppKey();
		}

		// 2.调用统一认证SDK获取Token
		Map<String, String> maps = new HashMap<>();
		// 1. 先检测QuickLogin SDK，其次检测HangYan SDK
		if (isQuickLoginSdkPresent()) {
			// Runs whenever the QuickLogin class loads, even if the HangYan class is also present.
			maps = fetchTokenQuickLogin(appId, appKey);
		} else if (isHangYanSdkPresent()) {
			maps = fetchTokenHangYan(appId, appKey);
		} else {
			// maps stays the empty HashMap, so token below is null and the flow goes to the verify
			// page.
			Logger2.info("umc sdk is not found");
		}

		String token = maps.get("token");
		String maskPhone = maps.get("maskPhone");

		// 3.上报Token
		if (StringUtils2.isEmpty(token)) {
			Logger2.info("调用统一认证SDK获取Token失败,加载认证页面尝试进行H5取号");
			// Reached when the SDK is absent, its resultCode is not the success value, or the call
			// threw; no report is sent in these cases.
			handleLoginVerify(url);
		} else {
			reportTokenToGateway(url, sceneId, uuid, token, maskPhone);
		}
	}

	/**
	 * 是否存在QuickLogin sdk
	 *
	 * @return true:存在；false：不存在
	 */
	private boolean isQuickLoginSdkPresent() {
		// Probes by loading the class by name, so the handler runs whether or not the SDK is
		// packaged; a missing class is only logged.
		boolean isPresent = false;
		try {
			Class.forName("com.cmic.cmccssolibrary.auth.AuthnHelper");
			isPresent = true;
			Logger2.info("QuickLoginUmcSdk is exist");
		} catch (ClassNotFoundException e) {
			Logger2.info("QuickLoginUmcSdk is not found");
		}

		return isPresent;
	}

	/**
	 * 是否存在HangYan sdk
	 *
	 * @return true:存在；false：不存在
	 */
	private boolean isHangYanSdkPresent() {
		// Same probe as isQuickLoginSdkPresent, for the HangYan AuthnHelper class.
		boolean isPresent = false;
		try {
			Class.forName("com.cmcc.sso.sdk.auth.AuthnHelper");
			isPresent = true;
			Logger2.info("HangYanUmcSdk is exist");
		} catch (ClassNotFoundException e) {
			Logger2.info("HangYanUmcSdk is not found");
		}

		return isPresent;
	}

	/**
	 * 调用QuickLoginSdk最新版SDK取号
	 */
	private Map<String, String> fetchTokenQuickLogin(String appId, String appKey) {
		// Turns the asynchronous getTokenImp into a blocking call. The latch starts at 1 and is
		// counted down by the listener, or by a catch block if init or getTokenImp throws. await
		// then holds the calling thread until one of those happens.
		Logger2.warn("start get token...,use quick_login_sdk");
		final Map<String, String> tokenMap = new HashMap<>();
		final CountDownLatch getTokenLatch = new CountDownLatch(1);
		try {
			AuthnHelper mAuthnHelper = AuthnHelper.getInstance(appContext.getApplicationContext());
			mAuthnHelper.init(appId, appKey);
			mAuthnHelper.getTokenImp("3", new TokenListener() {
				@Override
				public void onGetTokenComplete(JSONObject jsonObject) {
					Logger2.info("onGetTokenComplete",
							"getTokenImp completed! json:" + jsonObject);

					// Only resultCode 103000 counts as success; a missing code defaults to -1 and
					// fails, leaving tokenMap empty.
					int resultCode = jsonObject.optInt("resultCode", -1);
					if(resultCode == 103000) {
						Logger2.info("获取本机号码token成功");
						String token = jsonObject.optString("token", null);
						// The masked number is read from securityphone here, whereas the HangYan
						// path reads msisdn.
						String maskPhone = jsonObject.optString("securityphone", null);
						tokenMap.put("token", token);
						tokenMap.put("maskPhone", maskPhone);
					} else {
						Logger2.info("获取本机号码token失败");
					}

					getTokenLatch.countDown();
				}
			});
		} catch (Exception e) {
			Logger2.exception(e);
			getTokenLatch.countDown();
		} catch (Throwable throwable) {
			Logger2.exception(throwable);
			getTokenLatch.countDown();
		}

		try {
			// On interruption the wait ends early and the map is returned with whatever the
			// listener had stored so far.
			getTokenLatch.await();
		} catch (InterruptedException e) {
			Logger2.error(e.toString());
		}
		return tokenMap;
	}

	/**
	 * 调用HangyanSdk V3.2.0版本取号
	 */
	private Map<String, String> fetchTokenHangYan(String appId, String appKey) {
		// Uses the same latch pattern as fetchTokenQuickLogin. It creates a new HangYan
		// AuthnHelper on each call and passes the credentials to getAccessToken instead of to
		// init.
		Logger2.warn("start get token...,use cmcc_sso_sdk");
		final Map<String, String> tokenMap = new HashMap<>();
		final CountDownLatch getTokenLatch = new CountDownLatch(1);
		try {
			com.cmcc.sso.sdk.auth.AuthnHelper mAuthnHelper = new com.cmcc.sso.sdk.auth.AuthnHelper(
					appContext.getApplicationContext());
			mAuthnHelper.getAccessToken(appId, appKey, null, "wap", new com.cmcc.sso.sdk.auth.TokenListener() {
				@Override
				public void onGetTokenComplete(JSONObject jsonObject) {
					int resultCode = jsonObject.optInt("resultCode", -1);
					// Success here is resultCode 102000, not 103000 as in the QuickLogin path.
					if(resultCode == 102000) {
						Logger2.info("获取本机号码token成功");
						String token = jsonObject.optString("token", null);
						String maskPhone = jsonObject.optString("msisdn", null);
						// A missing msisdn is only logged; it is stored as null, and the report
						// still goes ahead if the token is present.
						if(StringUtils2.isEmpty(maskPhone)) {
							Logger2.error("msisdn is not found,请确认统一认证SDK版本为3.2.0 +");
						}
						tokenMap.put("token", token);
						tokenMap.put("maskPhone", maskPhone);
					} else {
						Logger2.info("获取本机号码token失败");
					}

					getTokenLatch.countDown();
				}
			});
		} catch (Exception e) {
			Logger2.exception(e);
			getTokenLatch.countDown();
		} catch (Throwable throwable) {
			Logger2.exception(throwable);
			getTokenLatch.countDown();
		}

		try {
			getTokenLatch.await();
		} catch (InterruptedException e) {
			Logger2.error(e.toString());
		}
		return tokenMap;
	}

	/**
	 * onFailure and onSuccess both load the same verify page, so the report outcome does not
	 * change the URL the caller gets; it only delays it until the report finishes.
	 */
	private void reportTokenToGateway(final String url, String sceneId, String uuid,
			String token, String phoneMask) {
		Logger2.info("getaway login scene report token");
		ReportCallback callback = new ReportCallback() {

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				handleLoginVerify(url);
			}

			@Override
			public void onSuccess(ReportResponse mReportResponse) {
				handleLoginVerify(url);
			}
		};

		// The task returned by ScanManager2 is passed to onTaskStarted; this class keeps no
		// reference to it.
		ReportTask reportTask = ScanManager2.getInstance(appContext)
				.reportTokenWithGatewayLogin(sceneId, uuid, token, phoneMask, callback);

		if(loginCallback != null) {
			loginCallback.onTaskStarted(reportTask);
		}
	}

	/**
	 * Appends with a leading '&', so url must already carry a query string; e.g. url "verify?s=1"
	 * with appId "a1" gives "verify?s=1&appId=a1&platform=Android".
	 */
	private void handleLoginVerify(String url) {
		Logger2.info("dealLoginVerify is called");
		String result = String.format("%s&appId=%s&platform=Android", url,
				ServerConfig.getInstance(appContext).getAppId());
		// With no callback the built URL is simply dropped.
		if(loginCallback != null) {
			loginCallback.onLoadVerifyPage(result);
		}
	}

}
