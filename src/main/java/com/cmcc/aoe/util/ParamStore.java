/*
 * Keeps key-value parameters in two places: Android system settings, used only when the app holds
 * WRITE_SETTINGS, and a JSON object encrypted with CryptoUtil and stored as hex in
 * .AOE/files/.info under external storage. Readers try system settings first and fall back to the
 * file when the value comes back empty or zero; writers update settings when allowed and then
 * rewrite the file. File access goes through saveParam and getParam, which serialize on one static
 * lock and each reload the whole file through loadParams.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Stores common parameters in system settings and an encrypted file.
 */
@NBSInstrumented
public final class ParamStore {

	private final static Object lock = new Object();

	/**
	 * Resolved once when the class loads; every file path below is built from it.
	 */
	private final static File storageDir = Environment
			.getExternalStorageDirectory();

	/**
	 * Obtaining the current SP value
	 * 
	 * @param ctx
	 *            current Context
	 * @param key
	 *            parameter name
	 * @return SP current value in the format of String
	 */
	public static String getString(Context ctx, String key) {
		String val = null;
		if (ctx == null) {
			android.util.Log.w("CommParams", "getSPString context == null");
			// Only a null context gives ""; otherwise the result can be null when neither source
			// has the key.
			return "";
		}
		if (AoeUtil.hasPermission(ctx, "android.permission.WRITE_SETTINGS")) {
			try {
				val = Settings.System.getString(ctx.getContentResolver(), key);
			} catch (Exception e) {
				android.util.Log.v("CommParams", "getString " + key + " exception. ");
			}
		}
		// The file is read when settings are denied, throw, or hold an empty value.
		if (TextUtils.isEmpty(val)) {
			try {
				// A stored non-String value throws ClassCastException, which is caught, so val
				// stays as it was.
				val = (String) getParam(key);
			} catch (Exception e) {
				android.util.Log.v("CommParams", "cast to String " + key + " Exception. ");
			}
		}
		return val;
	}

	/**
	 * Obtaining the current SP value
	 * 
	 * @param ctx
	 *            current Context
	 * @param key
	 *            parameter name
	 * @return SP current value in the format of int
	 */
	public static int getInt(Context ctx, String key) {
		int val = 0;
		if (ctx == null) {
			android.util.Log.w("CommParams", "getSPInt context == null");
			return 0;
		}

		if (AoeUtil.hasPermission(ctx, "android.permission.WRITE_SETTINGS")) {
			try {
				val = Settings.System.getInt(ctx.getContentResolver(), key, 0);
			} catch (Exception e) {
				android.util.Log.v("CommParams", "getSPInt " + key + " Exception. ");
			}
		}
		// A stored 0 cannot be told apart from a missing key, so zero always triggers a file
		// lookup; a missing key makes the unboxing throw, which is caught and leaves 0.
		if (val == 0) {
			try {
				val = (Integer) getParam(key);
			} catch (Exception e) {
				android.util.Log.v("CommParams", "cast to int " + key + " Exception. ");
			}
		}
		return val;
	}

	/**
	 * Set the SP value corresponding to the parameter
	 * 
	 * @param ctx
	 *            current Context
	 * @param key
	 *            parameter name
	 * @param value
	 *            set the value
	 * @return Settings Result
	 */
	public static boolean putString(Context ctx, String key, String value) {
		if (ctx == null) {
			android.util.Log.w("CommParams", "putSPString context == null");
			return false;
		}
		if (AoeUtil.hasPermission(ctx, "android.permission.WRITE_SETTINGS")) {
			try {
				Settings.System.putString(ctx.getContentResolver(), key, value);
			} catch (Exception e) {
				android.util.Log.v("CommParams", "putString " + key + " Exception. ");
			}
		}
		// The result reflects only the file write; a failed settings write is logged and ignored.
		return saveParam(key, value);
	}

	/**
	 * Set the SP value corresponding to the parameter
	 * 
	 * @param ctx
	 *            current Context
	 * @param key
	 *            parameter name
	 * @param value
	 *            set the value
	 */
	public static void putInt(Context ctx, String key, int value) {
		if (ctx == null) {
			android.util.Log.w("CommParams", "putSPInt context == null");
			return;
		}
		if (AoeUtil.hasPermission(ctx, "android.permission.WRITE_SETTINGS")) {
			try {
				Settings.System.putInt(ctx.getContentResolver(), key, value);
			} catch (Exception e) {
				android.util.Log.v("CommParams", "putInt " + key + " Exception. " + e);
			}
		}
		saveParam(key, value);
	}

	/**
	 * Read-modify-write of the whole parameter set under the lock, so concurrent puts cannot lose
	 * each other's keys.
	 */
	private static boolean saveParam(String key, Object value) {
		synchronized (lock) {
			JSONObject json = loadParams();
			if (json.opt(key) != null) {
				json.remove(key);
			}
			try {
				json.put(key, value);
				File p = new File(storageDir, ".AOE/files/");

				if (!p.exists()) {
					p.mkdirs();
				}
				File paramFile = new File(p, ".info");

				// json is always a JSONObject here, so the second branch is the one taken.
				String content = CryptoUtil.encrypt(!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));

				if (TextUtils.isEmpty(content)) {
					return false;
				} else {
					// The old file is deleted before a new one is created and written in full.
					if (paramFile.exists()) {
						paramFile.delete();
					}
					if (paramFile.createNewFile()) {
						FileOutputStream fos = new FileOutputStream(paramFile);
						try {
							fos.write(content.getBytes());
						} finally {
							fos.close();
						}
					}
				}
			} catch (Exception e) {
				android.util.Log.v("CommParams", "write params exception: " + e);
				// Any failure while encrypting or writing reports false; the settings value, if
				// written, stays.
				return false;
			}
		}
		return true;
	}

	private static Object getParam(String key) {
		synchronized (lock) {
			JSONObject json = loadParams();
			// Returns null for a missing key; the whole file is decrypted on each lookup.
			return json.opt(key);
		}
	}

	/**
	 * Not locked itself; callers hold the lock. A missing file, bad hex, a failed decryption or
	 * invalid JSON all give an empty object, so every key then reads as absent.
	 */
	private static JSONObject loadParams() {
		JSONObject json = new JSONObject();
		try {
			File p = new File(storageDir, ".AOE/files/");

			if (!p.exists()) {
				p.mkdirs();
			}
			File paramFile = new File(p, ".info");

			if (paramFile.exists()) {
				FileInputStream fis = new FileInputStream(paramFile);
				String content;
				try {
					// available() is taken as the whole file length, so the file is read in one
					// call.
					byte[] buf = new byte[fis.available()];
					fis.read(buf);
					content = new String(buf, "UTF-8");
				} finally {
					fis.close();
				}

				// The file holds the hex text produced by CryptoUtil.encrypt in saveParam.
				content = CryptoUtil.decrypt(content);
				json = new JSONObject(content);
			}
		} catch (Exception e) {
			android.util.Log.v("CommParams", "get params exception: " + e);
		}
		return json;
	}
}
