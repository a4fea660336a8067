/*
 * Wraps the app's default SharedPreferences behind static getters and setters. The store is
 * fetched once from the application context and cached, and every read and write goes through that
 * cached instance. Each write uses commit(), so it finishes on the calling thread before the
 * method returns.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chinamobile.mcloud.client.CCloudApplication;

public class SPUtil {
   
    /**
     * Starts null and is filled on the first call to getPreferneces(); after that, every method
     * shares this one instance.
     */
    private static SharedPreferences mSharedPreferences;

    /**
                 * 清除所有
     */
    public static void clear() {
        // Wipes every key in the default preferences file, including keys written by other code
        // that uses the same default store.
        SPUtil.getPreferneces().edit().clear().commit();
    }

    public static boolean getBoolean(String key, boolean defaultVal) {

        return getPreferneces().getBoolean(key, defaultVal);

    }

    public static int getInt(String key) {

        // Returns 0 when the key is absent, so an absent key and a stored 0 look the same.
        return getPreferneces().getInt(key, 0);

    }

    public static long getLong(String key) {

        return getPreferneces().getLong(key, 0);

    }

    /**
     * Synchronized so two threads making the first call cannot both build the instance.
     */
    private static synchronized SharedPreferences getPreferneces() {
        if (null == mSharedPreferences) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CCloudApplication.getContext());
        }
        return mSharedPreferences;
    }

    public static String getString(String key) {
        // Returns the literal "ERROR" when the key is absent, so callers must compare against that
        // text rather than null.
        return getPreferneces().getString(key, "ERROR");

    }

    public static void print() {
        System.out.println(getPreferneces().getAll());
    }

    public static void putBoolean(String key, Boolean value) {

        // The boxed Boolean is unboxed here, so a null value throws NullPointerException before
        // anything is written.
        getPreferneces().edit().putBoolean(key, value).commit();

    }

    public static void putInt(String key, int value) {

        getPreferneces().edit().putInt(key, value).commit();

    }

    public static void putLong(String key, long value) {

        getPreferneces().edit().putLong(key, value).commit();

    }

    public static void putString(String key, String value) {

        getPreferneces().edit().putString(key, value).commit();

    }

    public static void removeString(String key) {
        // Removes the key whatever type it holds, not only strings.
        getPreferneces().edit().remove(key).commit();
    }

}
