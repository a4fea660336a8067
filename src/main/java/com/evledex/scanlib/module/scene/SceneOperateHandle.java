/*
 * Handles a QR scan from the operation scene. If the host app reports a logged-in user with usable
 * login parameters, it reports that user's token and opens the verify page with the uuid returned
 * by the server. Otherwise it opens the verify page without a uuid, so that H5 number retrieval
 * runs. operateScene gathers state from the IGetScanParamCallback registered with ScanManager3,
 * and reportSceneToken sends the report. Each branch ends in dealOperateVerify, which hands the
 * URL to the LoginResultCallback.
 */
package com.evledex.scanlib.module.scene;

import android.content.Context;

import com.evledex.scanlib.net.request.task.ReportEvent;
import com.evledex.scanlib.net.request.task.ReportTask;
import com.evledex.scanlib.net.response.data.ReportPayload;
import com.evledex.scanlib.net.callback.ReportCallback;
import com.evledex.scanlib.net.callback.ReportResponse;
import com.evledex.scanlib.core.ScanManager2;
import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.core.ServerConfig;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.interfaces.callback.IGetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.LoginResultCallback;
import com.evledex.scanlib.module.scene.bean.ReportTokenResponse;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.PhoneMaskUtils;
import com.evledex.scanlib.util.StringUtils2;

public class SceneOperateHandle {
	private final String sceneTag = "SceneOperateHandle";

	private Context appContext;
	private LoginResultCallback loginCallback;

	public SceneOperateHandle(Context context, LoginResultCallback callback) {
		appContext = context;
		loginCallback = callback;
	}

	/**
	 * 作业场景入口，当从作业场景扫二维码的时候调用该方法
	 */
	public void operateScene(final String url, String uuid) {
		Logger2.info("operate scene is called");

		//1.获取到app端的登录状态
		IGetScanParamCallback callback = ScanManager3.getInstance()
				.getScanParamCallback();
		Logger2.info(sceneTag, "getAppLoginState will invoke");
		// A missing callback counts as not logged in, which also keeps callback non-null at the
		// later getScanLoginParam call.
		boolean isAppLogin = false;
		if(callback != null) {
			isAppLogin = callback.getAppLoginState();
		}

		if(!isAppLogin) {
			//如果app端未登录，则执行作业场景的降级操作
			dealOperateFallback(url);
			return;
		}

		//2.获取作业场景相关参数
		Logger2.info(sceneTag, "getScanLoginParam will invoke");
		ScanLoginParam scanLoginParam = callback.getScanLoginParam();
		Logger2.info(sceneTag, "ScanLoginParam:"
				+ (scanLoginParam != null ? scanLoginParam.toString() : null));

		// Parameters are usable when a token is present, or, without a token, when both passId and
		// uid are present; e.g. an empty token, passId "p" and an empty uid give false and lead to
		// the fallback.
		boolean mIsGetLoginParamSuccess =
				!(scanLoginParam == null || (StringUtils2.isEmpty(scanLoginParam.getToken())
						&& (StringUtils2.isEmpty(scanLoginParam.getPassId())
						|| StringUtils2.isEmpty(scanLoginParam.getUid()))));
		if(mIsGetLoginParamSuccess) {
			//3.如果作业场景相关参数获取成功，则获取maskPhone并上报Token
			String maskPhone = PhoneMaskUtils.maskPhone(appContext,
					scanLoginParam.getPhoneNumber());

			reportSceneToken(url, uuid, scanLoginParam.getPassId(), scanLoginParam.getUid(),
					scanLoginParam.getToken(), maskPhone);
		} else {
			//4.如果作业场景相关参数获取失败，则执行作业场景的降级操作
			dealOperateFallback(url);
		}
	}

	/**
	 * 作业场景降级处理函数
	 */
	private void dealOperateFallback(final String url) {
		dealOperateVerify(url, null);
	}

	private void reportSceneToken(final String url, String uuid, String passId, String uid, String token,
								 String maskPhone) {
		Logger2.info(sceneTag, "operate scene report token");
		ReportCallback callback = new ReportCallback() {

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				dealOperateFallback(url);
			}

			@Override
			public void onSuccess(ReportResponse reportResponse) {
				// Assumes the report layer always delivers a ReportEvent and reads its payload.
				ReportEvent mReportEvent = (ReportEvent) reportResponse;
				ReportPayload mPayload = mReportEvent.payload;
				if(mPayload != null && mPayload instanceof ReportTokenResponse) {
					ReportTokenResponse mTokenResponse = (ReportTokenResponse) mPayload;
					// Any code other than S_OK, like a payload that is not a ReportTokenResponse,
					// falls through to dealOperateFallback below.
					if(mTokenResponse.code.equals("S_OK")) {
						String uuid = null;
						// Null data or an empty uuid still reaches dealOperateVerify, which then
						// builds the same URL as the fallback.
						if(mTokenResponse.getData() != null) {
							uuid = mTokenResponse.getData().getUuid();
						}

						dealOperateVerify(url, uuid);
						return;
					}
				} else {
					Logger2.warn(sceneTag, "handleOperateScene: mType is null or is not ReportTokenResponse");
				}

				dealOperateFallback(url);
			}
		};

		ReportTask reportTask = ScanManager2.getInstance(appContext)
				.reportTokenWithOperate(uuid, passId, uid, token, maskPhone, callback);

		if(loginCallback != null) {
			loginCallback.onTaskStarted(reportTask);
		}
	}

	/**
	 * e.g. url "verify?s=1", appId "a1" and uuid "u9" give
	 * "verify?s=1&appId=a1&platform=Android&uuid=u9"; a null or empty uuid leaves out the uuid
	 * parameter.
	 */
	private void dealOperateVerify(String url, String uuid) {
		Logger2.info(sceneTag, "dealOperateVerify is called");
		String result;
		if(StringUtils2.isEmpty(uuid)) {
			//返回的扫码验证页面是要进行H5取号，所以不用添加uuid
			Logger2.info(sceneTag, "H5取号流程");
			result = String.format("%s&appId=%s&platform=Android",
					url, ServerConfig.getInstance(appContext).getAppId());
		} else {
			//返回的扫码验证页面无需进行H5取号，需要添加uuid
			Logger2.info(sceneTag, "非H5取号流程");
			result = String.format("%s&appId=%s&platform=Android&uuid=%s",
					url, ServerConfig.getInstance(appContext).getAppId(), uuid);
		}

		// With no callback the built URL is dropped.
		if(loginCallback != null) {
			loginCallback.onLoadVerifyPage(result);
		}
	}

}
