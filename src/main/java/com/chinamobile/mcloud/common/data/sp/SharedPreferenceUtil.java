package com.chinamobile.mcloud.common.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 本地键值存储，默认存于通用存储文件 COMMON_STROE_FILE_NAME。put* 同步写入，apply*、*Asyn 异步写入
 */
public class SharedPreferenceUtil {

    private final SharedPreferences sp;

    public SharedPreferenceUtil(Context context) {
        this(context, ShareFileKey.COMMON_STROE_FILE_NAME);
    }

    public SharedPreferenceUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        return sp.contains(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public Set<String> allKeys() {
        return sp.getAll().keySet();
    }

    public void removeValue(String key) {
        sp.edit().remove(key).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }

    /**
     * 任何类型的值都以文本返回，没有时返回 defValue
     */
    public String getString(String key, String defValue) {
        Object value = sp.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void applyBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void putIntAsyn(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).commit();
    }
}
