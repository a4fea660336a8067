// Stand-in for the Xiaomi MiPush SDK client (vendor jar, not on any registry). No Xiaomi push
// service is reachable here: registration keeps the app id and yields no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("app_id", appId).apply();
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("reg_id", null);
    }
}
