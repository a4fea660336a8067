package com.chinamobile.core.util.sys;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 家庭相册的本地配置（SharedPreferences）；对象按 JSON 存
 */
public final class SharedPreferenceFamilyUtil {

    private static final String SP_NAME = "family_album_sp";

    private static final Gson GSON = new Gson();

    private static SharedPreferences sp;

    private SharedPreferenceFamilyUtil() {
    }

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        if (sp == null) {
            throw new IllegalStateException("SharedPreferenceFamilyUtil.init not called");
        }
        return sp;
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /** null 会删掉这一项 */
    public static void putObject(String key, Object value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        putString(key, GSON.toJson(value));
    }

    /** 没存过或存的不是这个类型的 JSON 时返回 null */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 按泛型类型（如 TypeToken 给出的 List<X>）读；没存过或类型不符时返回 null */
    public static Object getObject(String key, Type type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void removeValue(String key) {
        sp().edit().remove(key).apply();
    }
}
