/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Where downloaded template material lives (key: template id, or id + "_version"). */
public final class Preferences {
    private static Preferences instance;

    private final SharedPreferences sp;

    private Preferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("aster_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getIns(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    /** Empty string when never written. */
    public String getValue(String key) {
        return sp.getString(key, "");
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    public void putStringSet(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }
}
