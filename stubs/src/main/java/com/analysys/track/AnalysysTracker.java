/*
 * Stand-in for the Analysys tracker (com.analysys.track), which no registry serves: only the member
 * the project calls. An analytics service is not rebuilt here: init only remembers its arguments.
 */
package com.analysys.track;

import android.content.Context;

public class AnalysysTracker {
    private static String appKey;

    private static String channel;

    public static void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }
}
