/*
 * Wraps the MiPush client: checkUsable gates use on brand and API level, initSdk registers the
 * app, and getToken reads the registration ID off the main thread, logging failures.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import cn.evledex.pns.helper.PNSLoger;

public class MiPushHelper {
	public static boolean checkUsable() {
		boolean bResult = false;
		try {
			if (android.os.Build.VERSION.SDK_INT > 16) {
				// Brand is matched after removing spaces and lowercasing, so "Red Mi" also counts.
				if ((Build.BRAND.replace(" ", "").toLowerCase().contains("xiaomi") || Build.BRAND.replace(" ", "").toLowerCase().contains("redmi"))) {
					bResult = true;
				}
			}
		} catch (Exception e) {
			PNSLoger.printStackTrace(e);
		}
		return bResult;
	}

	public static void initSdk(Context ctx, final String strAppID, final String strAppSecret) {
		try {
			MiPushClient.registerPush(ctx, strAppID, strAppSecret);
		} catch (Exception e) {
			PNSLoger.printStackTrace(e);
		}
	}


	//这个方法要运行在子线程中
	public static String getToken(Context context) {
		String strDevicedToken = null;
		if(Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
			// An Error, not an Exception, so callers' catch (Exception) blocks won't swallow it.
			throw new Error("getToken can't run on main thread ");
		}
		try {
			// Stays null if getRegId throws.
			strDevicedToken = MiPushClient.getRegId(context);
		} catch (Exception e) {
			PNSLoger.printStackTrace(e);
		}
		return strDevicedToken;
	}

	private static void disablePushFileLog(Context context) {
		com.xiaomi.mipush.sdk.Logger.disablePushFileLog(context);
	}

}
