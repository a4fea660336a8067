/*
 * Serves common configuration values from a static in-memory ArrayMap in front of the
 * SharedPreferences file "common_config". The typed getters and putters prefix each key with
 * "ComConf_". A getter returns the cached value when present; otherwise it reads the preference,
 * falling back to the given default, and caches whatever it got. The put methods update the cache
 * and commit to disk synchronously. putToMemory stores a value in the cache only, and putToSP
 * later writes every cached entry back with apply.
 */
package com.huawei.mcs.util;

import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.huawei.mcs.transfer.base.McsRuntime;

import java.util.Map;

public class CommCfgNewUtils
{

    public static final String PREVIEW_FILE_SIZE = "common.previewFileSize";
    private static final String mFileName = "common_config";
    /**
     * Holds values of mixed types keyed by prefixed names, plus raw keys from putToMemory; a
     * getter casts the cached object directly, so each key must always be used with one type.
     */
    private static final ArrayMap<String, Object> mArrayMap = new ArrayMap<>();
    /**
     * Created lazily by getSP, which needs McsRuntime to already hold a context.
     */
    private static SharedPreferences mSP = null;

    private CommCfgNewUtils()
    {
    }

    public static void clear()
    {
        mArrayMap.clear();
        // The cache is emptied first so no stale value survives; the disk clear runs
        // asynchronously through apply.
        getSP().edit().clear().apply();
    }

    public static float getFloat(String key, float defaultValue)
    {
        key = "ComConf_" + key;
        Float i = (Float) mArrayMap.get(key);
        if (i != null)
        {
            return i;
        }
        SharedPreferences preferences = getSP();
        float result = preferences.getFloat(key, defaultValue);
        // The default is cached too, so a later call with a different default still returns the
        // first result until the key is put or cleared.
        mArrayMap.put(key, result);
        return result;
    }

    public static int getInt(String key)
    {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue)
    {
        key = "ComConf_" + key;
        Integer i = (Integer) mArrayMap.get(key);
        if (i != null)
        {
            return i;
        }

        SharedPreferences preferences = getSP();
        int result = preferences.getInt(key, defaultValue);
        mArrayMap.put(key, result);
        return result;
    }

    private static SharedPreferences getSP()
    {
        if (mSP == null)
        {
            // Mode 0 is Context.MODE_PRIVATE.
            mSP = McsRuntime.getContext().getSharedPreferences(mFileName, 0);
        }
        return mSP;
    }

    public static String getString(String key)
    {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue)
    {
        key = "ComConf_" + key;
        String v = (String) mArrayMap.get(key);
        if (v != null)
        {
            return v;
        }
        SharedPreferences preferences = getSP();
        String result = preferences.getString(key, defaultValue);
        mArrayMap.put(key, result);
        return result;
    }

    public static void putFloat(String key, float value)
    {
        key = "ComConf_" + key;
        mArrayMap.put(key, value);
        // commit writes synchronously on the calling thread, unlike the apply used in clear and
        // putToSP.
        getSP().edit().putFloat(key, value).commit();
    }

    public static void putInt(String key, int value)
    {
        key = "ComConf_" + key;
        mArrayMap.put(key, value);
        getSP().edit().putInt(key, value).commit();
    }

    public static void putString(String key, String value)
    {
        key = "ComConf_" + key;
        mArrayMap.put(key, value);
        getSP().edit().putString(key, value).commit();
    }

    /**
     * Stores the key without the "ComConf_" prefix and without touching disk; the value is
     * persisted only when putToSP runs.
     */
    public static void putToMemory(String key, String value)
    {
        mArrayMap.put(key, value);
    }

    public static void putToSP()
    {
        SharedPreferences.Editor editor = getSP().edit();
        // Writes every cached entry, including values that were read from disk, under the key
        // exactly as it sits in the cache.
        for (Map.Entry<String, Object> entry : mArrayMap.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer)
            {
                editor.putInt(key, (Integer) value);
            }
            else if (value instanceof Float)
            {
                editor.putFloat(key, (Float) value);
            }
            else
            {
                // Any value that is neither Integer nor Float is cast to String, so only these
                // three types may be cached.
                editor.putString(key, (String) value);
            }
        }
        editor.apply();
    }
}
