package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.util.Log;

import com.cmcc.aoe.sdk.AoiCallback;

/**
 * Keeps the push engine's answers: the registration state and token and the binding state, read
 * back by AOEHelperUtils.
 */
public class AOEServiceHelper {
    private static AOEServiceHelper instance;

    private final Context context;

    private AOEServiceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AOEServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AOEServiceHelper(context);
        }
        return instance;
    }

    /** The callback that the engine answers through (AOECallback). */
    public static AOEServiceHelper getInstance(Context context, AoiCallback callback) {
        return getInstance(context);
    }

    /** The engine answers 200 on success; the token is kept for the sync requests. */
    public void onRegister(int response, String token) {
        boolean ok = response == 200;
        AOEHelperUtils.getSharedPreferences(context, AOEConfig.AOIDATA, 0).edit()
                .putString("query_reg_status", ok ? AOEConfig.STATUS_SUCCESS : AOEConfig.STATUS_FAIL)
                .putString("aoi_token", ok && token != null ? token : "")
                .commit();
        AoiManager.getInstance(context).notifyRegister(response, token);
    }

    /** Data arriving shows the binding works (AOEHelperUtils.is_bind_success). */
    public void onNotifyData(int resultCode, byte[] message) {
        AOEHelperUtils.getSharedPreferences(context, AOEConfig.AOIDATA, 0).edit()
                .putString("query_bind_status", resultCode == 200 ? AOEConfig.STATUS_SUCCESS : AOEConfig.STATUS_FAIL)
                .commit();
    }

    public void onPostData(int response, byte[] payload) {
        Log.i("AOEServiceHelper", "post result " + response);
    }
}
