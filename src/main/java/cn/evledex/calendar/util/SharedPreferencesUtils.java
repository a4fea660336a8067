/*
 * Gives typed get and set access to named preference files in private mode, reusing one
 * SharedPreferences object per file name. Every accessor goes through getSharedPreferences, which
 * fills a static cache on the first use of a name, using the application context captured at class
 * load.
 */
package cn.evledex.calendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.library.app.BaseApplication;

import java.util.HashMap;

/**
 * SharedPreferences 工具类，存储数据
 *
 * 请单独使用不同的key区分，具体key使用何种类型，由使用者定，以及对应的操作方法。
 */
@SuppressWarnings({"unused","UnusedDeclaration"})
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    // Read once when the class initializes, so BaseApplication.CONTEXT must already be set before
    // any method here is first called.
    private static final Context context = BaseApplication.CONTEXT;

    // cached SharedPreferences instances keyed by file name
    private static final HashMap<String, SharedPreferences> SP_HASH_MAP =
            new HashMap<String, SharedPreferences>();

    // Removes every key in the named file; apply() updates memory at once and writes to disk in
    // the background.
    public static void clearSharedPreferences(String name, int mode) {
        getSharedPreferences(name, mode).edit().clear().apply();
    }

    // The cache key is the name alone, so after the first call for a name the mode argument has no
    // effect for that name.
    public static SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences sp = SP_HASH_MAP.get(name);
        if (sp == null) {
            sp = context.getSharedPreferences(name, mode);
            SP_HASH_MAP.put(name, sp);
        }
        return sp;
    }

    // Getters take (file, key, default) while setters take (key, value, file); swapping the String
    // arguments still compiles but targets the wrong file or key.
    public static String getValueInPrivateMode(String seqName, String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(seqName, Activity.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void setValueInPrivateMode(String key, String value, String seqName) {
        getSharedPreferences(seqName, Activity.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // Reading a key that was stored with a different type throws ClassCastException from
    // SharedPreferences.
    public static int getValueInPrivateMode(String seqName, String key, int defaultValue) {
        SharedPreferences preferences = getSharedPreferences(seqName, Activity.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static void setValueInPrivateMode(String key, int value, String seqName) {
        getSharedPreferences(seqName, Activity.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static long getValueInPrivateMode(String seqName, String key, long defaultValue) {
        SharedPreferences preferences = getSharedPreferences(seqName, Activity.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static void setValueInPrivateMode(String key, long value, String seqName) {
        getSharedPreferences(seqName, Activity.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static float getValueInPrivateMode(String seqName, String key, float defaultValue) {
        SharedPreferences preferences = getSharedPreferences(seqName, Activity.MODE_PRIVATE);
        return preferences.getFloat(key, defaultValue);
    }

    public static void setValueInPrivateMode(String key, float value, String seqName) {
        getSharedPreferences(seqName, Activity.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static boolean getValueInPrivateMode(String seqName, String key, boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences(seqName, Activity.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setValueInPrivateMode(String key, boolean value, String seqName) {
        getSharedPreferences(seqName, Activity.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
