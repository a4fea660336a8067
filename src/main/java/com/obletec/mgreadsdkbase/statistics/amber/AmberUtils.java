package com.obletec.mgreadsdkbase.statistics.amber;

import android.app.Application;

import com.zendarel.uem.comm.AgentEngine;
import com.zendarel.uem.statistics.deeplink.DeepLinkAgent;

/**
 * Starts the user-event statistics agent for the reader SDK and keeps the id events are counted
 * under.
 */
public class AmberUtils {
    /** The agent's app key; a placeholder until the app is registered with it. */
    private static final String AMBER_APP_KEY = "YOUR_AMBER_APP_KEY";

    private static volatile String sDistinctId;

    public static void initAmberSDK(Application application, String channel) {
        AgentEngine.start(application, AMBER_APP_KEY, channel);
    }

    /** Lets links from campaigns open the app, so installs can be counted. */
    public static void initCPAStatistic(Application application, String channel) {
        DeepLinkAgent.enableDeeplink();
    }

    public static void setDistinctId(String distinctId) {
        sDistinctId = distinctId;
    }

    public static String getDistinctId() {
        return sDistinctId;
    }
}
