package com.chinamobile.icloud.im.aoe.util;

import android.Manifest;
import android.content.Context;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.cmcc.aoe.sdk.AoiSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this app with the gateway push engine (AoiSDK) and tells listeners how it went.
 */
public class AoiManager {
    private static AoiManager instance;

    private final Context context;
    private final List<OnAoiListener> listeners = new ArrayList<>();

    /** Hears the engine's registration result and the token it gave. */
    public interface OnAoiListener {
        void onRegister(int response, String token);
    }

    private AoiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AoiManager getInstance(Context context) {
        if (instance == null) {
            instance = new AoiManager(context);
        }
        return instance;
    }

    public void registListener(OnAoiListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Without READ_PHONE_STATE (the device id) the missing permission goes to checkPermission and
     * nothing is registered; otherwise the engine is bound with AOECallback.
     */
    public void doRegsister(String appId, String appKey, PermissionManage.ICheckPermission checkPermission) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (!PermissionManage.hasPermission(context, permission, 0)) {
            if (checkPermission != null) {
                try {
                    checkPermission.result(new String[]{permission});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        AOECallback callback = new AOECallback();
        callback.setContext(context);
        AoiSDK.getInstance().init(context, appId, callback, false);
    }

    void notifyRegister(int response, String token) {
        for (OnAoiListener listener : new ArrayList<>(listeners)) {
            listener.onRegister(response, token);
        }
    }
}
