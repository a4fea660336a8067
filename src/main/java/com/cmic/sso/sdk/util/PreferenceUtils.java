/*
 * Stores and reads int, long and string values in Android SharedPreferences, passing each key
 * through ConfigKeyCodec.encode first, so the key on disk is not the caller's key. The Default
 * variants fix the file to "ssoconfigs" and delegate to the variants that take a file name. A
 * value must be read back with the same file and the same plain key it was written with.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static void putDefaultInt(Context context, String key, int value) {
        putInt2(context, "ssoconfigs", key, value);
    }

    public static int getDefaultInt(Context context, String key, int defaultValue) {
        int value = getInt2(context, "ssoconfigs", key, defaultValue);
        return value;
    }

    public static void putInt2(Context context, String prefFile, String key, int value) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = com.cmic.sso.sdk.util.ConfigKeyCodec.encode(key);
        // apply() updates memory at once and writes to disk in the background, so a following get
        // in the same process already sees the value.
        settings.edit().putInt(encryKey, value).apply();
    }

    public static int getInt2(Context context, String prefFile, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = ConfigKeyCodec.encode(key);
        // An absent encoded key returns defaultValue; a key stored as another type makes getInt
        // throw ClassCastException.
        int value = settings.getInt(encryKey, defaultValue);
        return value;
    }

    public static void putDefaultLong(Context context, String key, long value) {
        putLong2(context, "ssoconfigs", key, value);
    }

    public static long getDefaultLong(Context context, String key, long defaultValue) {
        long value = getLong2(context, "ssoconfigs", key, defaultValue);
        return value;
    }

    public static void putLong2(Context context, String prefFile, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = ConfigKeyCodec.encode(key);
        settings.edit().putLong(encryKey, value).apply();
    }

    public static long getLong2(Context context, String prefFile, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = ConfigKeyCodec.encode(key);
        long value = settings.getLong(encryKey, defaultValue);
        return value;
    }

    public static void putDefaultString(Context context, String key, String value) {
        putString2(context, "ssoconfigs", key, value);
    }

    public static String getDefaultString(Context context, String key, String defaultValue) {
        String value = getString2(context, "ssoconfigs", key, defaultValue);
        return value;
    }

    public static void putString2(Context context, String prefFile, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = ConfigKeyCodec.encode(key);
        settings.edit().putString(encryKey, value).apply();
    }

    public static String getString2(Context context, String prefFile, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = ConfigKeyCodec.encode(key);
        String value = settings.getString(encryKey, defaultValue);
        return value;
    }

    public static void clearDefault(Context context) {
        clear(context, "ssoconfigs");
    }

    public static void removeDefault(Context context, String key) {
        remove(context, "ssoconfigs", key);
    }

    public static void remove(Context context, String prefFile, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        String encryKey = ConfigKeyCodec.encode(key);
        // The key is encoded the same way as in the setters, so the plain key removes the entry
        // written by any put method.
        settings.edit().remove(encryKey).apply();
    }

    public static void clear(Context context, String prefFile) {
        SharedPreferences settings = context.getSharedPreferences(prefFile, 0);
        // Clears every entry in the file, including any not written through this class, since no
        // key encoding is involved.
        settings.edit().clear().apply();
    }
}
