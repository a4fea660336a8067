/*
 * Static facade that forwards each call by reflection to the same-named static method of
 * com.zendarel.uem.comm.AgentEngine_Performer, so callers compile and run whether or not that
 * class is present. Every call looks the class and method up again and invokes with a null
 * receiver. Any exception is swallowed, so a missing class, a signature mismatch or an error
 * raised inside the target all end silently with no result.
 */
package com.zendarel.uem.comm;

import android.app.Application;

public final class AgentEngine {

    public static void collectAppInfo(boolean collectAppInfo) {
        try {
            // The lookup asks for Boolean.class, so it matches only a target declared with the
            // boxed Boolean type; invoke autoboxes the primitive argument to fit.
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("collectAppInfo", Boolean.class).invoke(null, collectAppInfo);
        } catch (Exception e) {
        }

    }

    public static void collectIpV6(boolean collectIpV6) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("collectIpV6", Boolean.class).invoke(null, collectIpV6);
        } catch (Exception e) {
        }

    }

    public static void collectLocation(boolean collectLnaLat) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("collectLocation", Boolean.class).invoke(null, collectLnaLat);
        } catch (Exception e) {
        }

    }

    public static void collectStation(boolean collectWifiMac, boolean collectWifiSsid) {
        try {
            // Arguments go through in order, the Wi-Fi MAC flag first and the SSID flag second.
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("collectStation", Boolean.class, Boolean.class).invoke(null, collectWifiMac, collectWifiSsid);
        } catch (Exception e) {
        }

    }

    public static void start(Application application, String appKey) {
        // Supplies a null channel to the three-argument form; the two-argument startWithNopoint
        // below does the same.
        start(application, appKey, null);
    }

    public static void start(Application application, String appKey, String channel) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("start", Application.class, String.class, String.class).invoke(null, application, appKey, channel);
        } catch (Exception e) {
        }

    }

    public static void startWithNopoint(Application application, String appKey) {
        startWithNopoint(application, appKey, null);
    }

    public static void startWithNopoint(Application application, String appKey, String channel) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("startWithNopoint", Application.class, String.class, String.class).invoke(null, application, appKey, channel);
        } catch (Exception e) {
        }

    }

    public static void userAgree(Application application, boolean userAgree) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("userAgree", Application.class, Boolean.class).invoke(null, application, userAgree);
        } catch (Exception e) {
        }

    }
}
