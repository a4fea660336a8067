/*
 * Reads and writes a few SDK values in SharedPreferences: two upload flags from the "uem_sdk2"
 * file and the last crash time from the "crash" file. Each getter falls back to a default when the
 * context is null or the key is absent.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * a helper class encapsulate the operation of sharedPreference
 */
public final class CrashPrefs {

    /**
     * Returns 1 both for a null context and for a missing key, so callers cannot tell those cases
     * apart.
     */
    public static int getDataUploadCrash(Context context) {
        SharedPreferences sp = getPreferences(context, "uem_sdk2");
        if (null == sp) {
            return 1;
        }
        return sp.getInt("data_upload_crash", 1);
    }

    private static SharedPreferences getPreferences(Context context, String prefName) {
        if (null == context) {
            return null;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(prefName, 0);
    }

    public static void saveLastCrashTime(Context context, long time) {
        SharedPreferences sp = getPreferences(context, "crash");
        if (null != sp) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_record_crash_time", time);
            // commit writes synchronously on the calling thread; a null context skips the save
            // without any signal.
            editor.commit();
        }
    }

    public static int getDataUploadControl(Context context) {
        SharedPreferences sp = getPreferences(context, "uem_sdk2");
        if (null == sp) {
            return 1;
        }
        return sp.getInt("data_upload_control", 1);
    }

    public static long getLastCrashTime(Context context) {
        SharedPreferences sp = getPreferences(context, "crash");
        if (null != sp) {
            return sp.getLong("last_record_crash_time", 0l);
        }
        return 0l;
    }
}
