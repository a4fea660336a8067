/*
 * Wraps one private SharedPreferences file, named by the caller, as a string key-value store;
 * writes use commit, so they are saved before the method returns.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

class WTCoreKvpStore {
    private SharedPreferences settings;

    protected WTCoreKvpStore(String name, Context context) {
        this.settings = context.getSharedPreferences(name, 0);
    }

    protected boolean contains(String key) {
        // A key stored with "" counts as absent here and in get, which returns null for it, while
        // getOrElse returns the stored "".
        if (this.settings.getString(key, "").equals("")) {
            return false;
        }
        return true;
    }

    protected void delete() {
        this.settings.edit().clear().commit();
    }

    protected String get(String key) {
        String value = this.settings.getString(key, "");
        if (value.equals("")) {
            return null;
        }
        return value;
    }

    protected Map<String, String> getAll() {
        Map<String, String> newMap = new HashMap<>();
        for (Map.Entry<String, ?> the_entry : this.settings.getAll().entrySet()) {
            // Every value is converted with String.valueOf, so non-string entries come back as
            // text.
            newMap.put(the_entry.getKey(), String.valueOf(the_entry.getValue()));
        }
        return newMap;
    }

    protected String getOrElse(String key, String defaultValue) {
        return this.settings.getString(key, defaultValue);
    }

    protected void set(String key, String value) {
        SharedPreferences.Editor editor = this.settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
