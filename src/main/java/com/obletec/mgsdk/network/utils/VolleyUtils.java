/*
 * Normalises image request URLs by dropping an update-time segment, so an image keeps the same
 * address, and therefore the same hash, across updates.
 */
package com.obletec.mgsdk.network.utils;

import android.text.TextUtils;

/**
 * Volley 工具类
 */
public class VolleyUtils {

	public static final String UPDATE_TIME_FLAG = "/updateTime=";

	/**
	 *
	 * 过滤后的图片请求URL地址
	 *
	 * @param imageUrl
	 *            源图片请求URL地址
	 * @return 实际有效的图片请求URL地址
	 */
	public static String getImageRequestURL(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl))
			return "";
		String imageRequestUrl = imageUrl;
		// Example: "img/a/updateTime=42.jpg" keeps "img/a" and the suffix from the last dot,
		// giving "img/a.jpg"; without any dot the URL is returned unchanged.
		if (imageUrl.indexOf(UPDATE_TIME_FLAG) != -1) {
			// 存在版本号,则滤去时间戳,使HashCode一致
			int pos = imageUrl.lastIndexOf(".");
			if (pos != -1) {
				String suffix = imageUrl.substring(pos);
				imageRequestUrl = imageUrl.substring(0,
						imageUrl.indexOf(UPDATE_TIME_FLAG));
				imageRequestUrl = imageRequestUrl + suffix;
			}
		}
		return imageRequestUrl;
	}
}
