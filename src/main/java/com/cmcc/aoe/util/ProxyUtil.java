package com.cmcc.aoe.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * CMWAP 下是否不走代理：系统没有配置代理主机时不走
 */
public final class ProxyUtil {

	@SuppressWarnings("deprecation")
	public static boolean skipProxy(Context context) {
		return TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
	}
}
