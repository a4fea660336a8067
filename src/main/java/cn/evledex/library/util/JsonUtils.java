/*
 * Null-tolerant wrappers around org.json reads and writes that never throw: bad input is logged
 * through EvtLog and turned into a default, which is 0 for numbers, "" for strings and null for
 * objects and arrays. The value getters check has() first, so an absent key returns the default
 * without any log entry. Only null arguments and JSONException failures are logged.
 */
package cn.evledex.library.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static final String TAG = "JsonUtils";

	/**
	 * 生成 JSONArray，如果失败，返回null
	 * 
	 * @param json json字符串
	 * @return 生成的JSONArray
	 */
	public static JSONArray createJsonArray(String json) {
		// A null or empty string is rejected before parsing; text that is not a JSON array, such
		// as "{}", fails in the constructor and also yields null.
		if (StringUtil.isNullOrEmpty(json)) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			EvtLog.e(TAG, e);
			return null;
		}
	}

	public static int getInt(JSONObject json, String name) {
		if (StringUtil.isNullOrEmpty(name) || json == null) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return 0;
		}
		// An absent key returns 0 silently, so a caller cannot tell a missing field from a stored
		// 0.
		if (!json.has(name)) {
			return 0;
		}
		try {
			// getInt converts numeric values, so 7.9 gives 7; a value such as "abc" throws and
			// becomes 0.
			return json.getInt(name);
		} catch (JSONException ex) {
			EvtLog.e(TAG, ex);
			return 0;
		}

	}

	public static JSONObject getJSONObject(JSONArray jsonArray, int position) {
		if (jsonArray == null) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return null;
		}
		try {
			// An out-of-range position or an element that is not an object raises JSONException
			// and returns null.
			return jsonArray.getJSONObject(position);
		} catch (JSONException e) {
			EvtLog.e(TAG, e);
			return null;
		}
	}

	public static long getLong(JSONObject json, String name) {
		if (StringUtil.isNullOrEmpty(name) || json == null) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return 0;
		}
		if (!json.has(name)) {
			return 0;
		}
		try {
			return json.getLong(name);
		} catch (JSONException ex) {
			EvtLog.e(TAG, ex);
			return 0;
		}
	}

	public static String getString(JSONObject json, String name) {
		if (StringUtil.isNullOrEmpty(name) || json == null) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return "";
		}
		if (!json.has(name)) {
			return "";
		}
		try {
			return json.getString(name);
		} catch (JSONException ex) {
			EvtLog.e(TAG, ex);
			return "";
		}

	}

	public static void put(JSONObject json, String name, Object value) {
		// Rejecting a null value means this wrapper never clears an existing key.
		if (json == null || StringUtil.isNullOrEmpty(name) || value == null) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return;
		}
		try {
			json.put(name, value);
		} catch (JSONException ex) {
			EvtLog.e(TAG, ex);
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String name) {
		if (json == null || StringUtil.isNullOrEmpty(name)) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return null;
		}
		try {
			// No has() check here, so a missing key is logged as an error and returns null.
			return json.getJSONObject(name);
		} catch (JSONException e) {
			EvtLog.e(TAG, e);
			return null;
		}
	}

	public static void put(JSONArray jArray, JSONObject json) {
		if (jArray == null || json == null) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return;
		}
		// JSONArray.put(Object) declares no checked exception, so no try block is needed.
		jArray.put(json);
	}

	/**
	 * Java picks this overload over put(JSONObject, String, Object) when the value's compile-time
	 * type is JSONObject.
	 */
	public static void put(JSONObject json, String name, JSONObject value) {
		if (value == null || json == null || StringUtil.isNullOrEmpty(name)) {
			EvtLog.e(TAG, new Throwable(" put params is null"));
			return;
		}
		try {
			json.put(name, value);
		} catch (JSONException ex) {
			EvtLog.e(TAG, ex);
		}
	}
}
