/*
 * Keeps values in one static string-keyed map that is shared across the whole process, with an
 * option to clear an entry as it is read.
 */
package com.chinamobile.mcloud.client.utils;

import java.util.HashMap;

public class WeChatLocalDataValueUtil {
	private static HashMap<String,Object> values = new HashMap<String,Object>();
	public static void clearValue(String key){
		// Stores null rather than removing the key, so getValue returns null for both cleared keys
		// and keys never set.
		values.put(key, null);
	}
	public static  Object getValue(String key) {
		return values.get(key);
	}
	public static void putValue(String key, Object value) {
		values.put(key, value);
	}
	public static Object getValue(String key,boolean removeOnUse){
		Object value = values.get(key);
		if(removeOnUse){
			values.put(key, null);
		}
		return value;
	}
}
