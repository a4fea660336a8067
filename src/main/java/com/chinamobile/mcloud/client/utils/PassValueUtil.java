/*
 * Passes objects between screens through one static string-keyed map that lives for the process.
 * Entries stay until clearValue, getValue with isClear, or clear removes them; clear does nothing
 * while the group_bean or intent_image_data key is present.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * 页面传值工具类
 */

public class PassValueUtil {

    private static HashMap<String,Object> values = new HashMap<String, Object>();

    public static void clear(){
        if(!values.containsKey("group_bean") && !values.containsKey("intent_image_data")){
            values.clear();
        }
    }

    public static void clearValue(String key) {
        // Removes the key, so a cleared guard key no longer blocks clear().
        values.remove(key);
    }

    public static Object getValue(String key) {
        return values.get(key);
    }

    public static void putValue(Context context, String key, Object value) {
        values.put(key, value);
    }

    public static void putValue(String key, Object value) {
        values.put(key, value);
    }

    public static Object getValue(String key, boolean isClear) {

        // Reads the value and, when isClear is true, removes it in the same call; a missing key
        // gives null either way.
        Object value = values.get(key);
        if(isClear){
            values.remove(key);
        }
        return  value;
    }


}
