/*
 * Keeps per-account strings in the MMKV store with ID "mission", keying each entry as account +
 * "_" + key. Every get or set first copies the "mission" SharedPreferences file into MMKV and then
 * clears that file.
 */
package com.chinamobile.mcloud.client.logic.mission.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class MissionSP {

    private static MissionSP mInstance;

    private MissionSP() {
        
    }

    public static synchronized MissionSP getInstance() {
        if (mInstance == null) {
            mInstance = new MissionSP();
        }
        return mInstance;
    }

    /**
     * Runs on every call. The import is followed by a synchronous clear, so later calls find
     * nothing left to import.
     */
    private static MMKV getMMKV(Context context){
        MMKV mmkv = MMKV.mmkvWithID("mission");
        SharedPreferences sharedPreferences = context.getSharedPreferences("mission", Context.MODE_PRIVATE);
        mmkv.importFromSharedPreferences(sharedPreferences);
        sharedPreferences.edit().clear().commit();
        return mmkv;
    }

    public String get(Context context, String account, String key) {
        MMKV mmkv = getMMKV(context);
        // For example, account "u1" and key "k" give the key "u1_k". get returns null when the key
        // is absent.
        account = account + "_" + key;
        return mmkv.getString(account, null);
    }

    public void set(Context context, String account, String key, String value) {
        MMKV mmkv = getMMKV(context);
        account = account + "_" + key;
        mmkv.putString(account, value);
    }
}
