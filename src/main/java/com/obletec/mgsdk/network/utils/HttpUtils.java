package com.obletec.mgsdk.network.utils;

import com.obletec.mgreadsdkbase.utils.StringUtil;

/**
 * 内核工具类
 */
public class HttpUtils {

	/**
	 * 通过id和类型，取得图片的路径
	 *
	 * @param id 	图片id
	 * @param type 图片类型
	 * @return 图片路径
	 */
	public static String getFileName(String id, String type) {
		// A null type with a non-empty id gets a ".null" suffix: an id hashing to 123 gives
		// "123.null". Otherwise the type is appended as given, so it must carry its own dot.
		if (type == null && !StringUtil.isNullOrEmpty(id)) {
			return String.valueOf(id.hashCode() + ".null");
		}

		if (id != null) {
			return String.valueOf(id.hashCode()) + type;
		}

		// Reached only when the id is null.
		return null;
	}

	/**
	 * 获取网址的HashCode字符串
	 *
	 * @param str 字符串
	 * @return 字符串的HashCode
	 */
	public static String getHashCodeStr(String str) {
		if (str != null) {
			return String.valueOf(str.hashCode());
		}

		return null;
	}

	/**
	 * 通过自定义ID和图片类型, 生成图片名称
	 *
	 * @param urlCode 自定义ID
	 * @param type 图片类型
	 * @return 图片名称
	 */
	public static String getImageName(String urlCode, String type) {
		return getFileName(urlCode, type);
	}
}
