/*
 * Holds values in one static map so code in the same process can hand objects to other code by
 * string key without serializing them. A value stays until it is overwritten or cleared.
 */
package com.chinamobile.fakit.common.util;

import android.content.Context;

import java.util.HashMap;

/**
 * 进程内传值
 *
 */

public class PassValueUtil {
    private static HashMap<String, Object> values = new HashMap<String, Object>();

    public static void clear() {
    }

    public static void clearValue(String key) {
        // Stores null instead of removing the key, so a later getValue returns null, the same as
        // for a key never set.
        values.put(key, null);
    }

    public static Object getValue(String key) {
        return values.get(key);
    }

    public static void putValue(String key, Object value) {
        values.put(key, value);
    }

    /**
     * With cleared true, the value is returned once and the key is nulled, so a second read gets
     * null.
     */
    public static Object getValue(String key, boolean cleared) {
        Object retrunValue = values.get(key);
        if (cleared == true) {
            values.put(key, null);
        }
        return retrunValue;
    }

    /**
     * @param mContext
     * @param key
     * @param value
     */
    public static void putValue(Context mContext, String key, Object value) {
        // The context is not used; this behaves exactly like putValue(key, value).
        values.put(key, value);
    }
}
