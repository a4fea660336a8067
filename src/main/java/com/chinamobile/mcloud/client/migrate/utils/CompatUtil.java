/*
 * Reports true only when the device runs Android 6.0 (API 23) or later and
 * ExSDCardUtil.getSdcardState() returns true.
 */
package com.chinamobile.mcloud.client.migrate.utils;

import android.os.Build;

import com.chinamobile.mcloud.client.localbackup.util.ExSDCardUtil;

public class CompatUtil {
	/*
	 * 系统版本6.0及以上且SD卡可用时的兼容性
	 */
	public static boolean iSAndroid_M() {
		boolean stringPath = ExSDCardUtil.getSdcardState();
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && stringPath;
	}
}
