package com.cmcc.aoe.util;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

/**
 * Tools related to the mobile terminal device
 */
public final class DeviceUtil2 {

	public static PowerManager.WakeLock wakeLock;

	public static void releaseWakeLock() {
		if (null != wakeLock && wakeLock.isHeld()) {
			try {
				wakeLock.release();
				wakeLock = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Get the phone IMEI
	 * @param ctx Context
	 * @return String in the format of phone IMEI
	 */
	public static String getDeviceId4(Context ctx) {
		String phoneId = "";
		if (AoeUtil.hasPermission(ctx, "android.permission.READ_PHONE_STATE")) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			phoneId = tm.getDeviceId();
		}
		return phoneId;
	}
}
