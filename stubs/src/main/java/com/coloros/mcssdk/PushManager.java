// Stand-in for the OPPO (ColorOS) push SDK manager (vendor jar). No OPPO push service is here:
// push is reported unsupported and a register request answers with an error code and no id.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.callback = callback;
    }

    public void getRegister() {
        if (callback != null) callback.onRegister(-1, null);
    }
}
