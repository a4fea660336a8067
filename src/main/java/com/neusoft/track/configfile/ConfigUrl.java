/*
 * Picks, once when the class is first loaded, the server URLs for fetching configuration, posting
 * records and uploading user info, and exposes them through static getters. Every URL ends in
 * "token=", so callers append the token value.
 */
package com.neusoft.track.configfile;

import android.os.Build;

import com.obletec.mgreadsdkbase.utils.NLog;

public class ConfigUrl {
	private static final String UPDATE_CONFIGE_URL = "http://record.tracker.example:8080/alllog.datacollector.web/getxmlconfig.action?token=";
	private static final String POST_URL = "http://record.tracker.example:8080/alllog.datacollector.web/execute.action?token=";
	
	private static final String UPDATE_CONFIGE_URL_HTTPS = "https://record.tracker.example:7443/alllog.datacollector.web/getxmlconfig.action?token=";
	private static final String POST_URL_HTTPS = "https://record.tracker.example:7443/alllog.datacollector.web/execute.action?token=";
	private static final String POST_USERINFO_URL_HTTPS = "https://record.tracker.example:7443/logUpload/fileUpload?token=";
	private static final String TAG = "ConfigUrl";
	
	/**
	 * These initial values run before the static block and are then replaced by it, so the block
	 * alone decides what the getters return.
	 */
	private static String mUpdatConfigUrl = UPDATE_CONFIGE_URL;
	private static String mPostUserInfoUrl = POST_USERINFO_URL_HTTPS;
	private static String mPostUrl = POST_URL;
	
	// Devices above API 19 use the HTTPS endpoints, older ones fall back to HTTP
	 static {
		// Strictly greater, so API 19 itself still gets HTTP while API 20 gets HTTPS.
		if(Build.VERSION.SDK_INT>19){
			mUpdatConfigUrl = UPDATE_CONFIGE_URL_HTTPS;
			mPostUserInfoUrl = POST_USERINFO_URL_HTTPS;
			mPostUrl = POST_URL_HTTPS;
		}else{
			mUpdatConfigUrl = UPDATE_CONFIGE_URL;
			// The user-info upload stays on HTTPS in both branches.
			mPostUserInfoUrl = POST_USERINFO_URL_HTTPS;
			mPostUrl = POST_URL;
		}
		// Logged only once, at class initialization.
		NLog.d(TAG, "mUpdatConfigUrl:"+mUpdatConfigUrl+",mPostUserInfoUrl:"+mPostUserInfoUrl+",mPostUrl:"+mPostUrl);
	}
	

	public static String getUpdateConfigUrl(){
		return mUpdatConfigUrl;
	}

	public static String getPostUrl() {
		return mPostUrl;
	}
	
	public static String getPostUserInfoUrl(){
		return mPostUserInfoUrl;
	}

}
