package com.calnenix.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom metadata the app sets for the remote configuration service.
 */
class WTCoreRcsMonitor {
    private final Map<String, String> customMetaData = new HashMap<>();

    WTCoreRcsMonitor(WTDataCollector wtdc, WTCoreSendHealthStatus sendHealth) {
    }

    synchronized void setCustomMetaData(String key, String value) {
        customMetaData.put(key, value);
    }

    synchronized Map<String, String> getCustomMetaData() {
        return new HashMap<>(customMetaData);
    }
}
