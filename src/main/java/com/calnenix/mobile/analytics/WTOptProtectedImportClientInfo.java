/*
 * Keeps the application context in a static field and passes it to WTCoreClientInfo; getDeviceInfo
 * reads that field, so it relies on the constructor having run first.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.Map;

class WTOptProtectedImportClientInfo extends WTCoreClientInfo {

	private static Context context;

	protected WTOptProtectedImportClientInfo(Context context){
		WTOptProtectedImportClientInfo.context = context.getApplicationContext();
		initialize(context);
	}
	
	protected synchronized static Map<String, String> getDeviceInfo() {
		return WTCoreClientInfo.getClientInfo(context);
	}
	
	protected synchronized static void initialize(Context context) {
		WTCoreClientInfo.initialize(context.getApplicationContext());
    }
}
