package com.calnenix.mobile.analytics;

import java.util.Map;

/**
 * The collector as the app uses it. Collection is enabled once the app has configured it; until
 * then events are kept and not sent.
 */
public class CalnenixDataCollector {
    private static final CalnenixDataCollector instance = new CalnenixDataCollector();
    private static volatile boolean configured;

    private CalnenixDataCollector() {
    }

    /** Null until CalnenixConfigurator has been given the app. */
    public static CalnenixDataCollector getInstance() {
        return WTDataCollector.getInstance() == null ? null : instance;
    }

    public static boolean isEnabled() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        CalnenixDataCollector.configured = configured;
    }

    /** Names the visitor by the app's own id (the account) instead of a generated one. */
    public void setCustomVisitorId(final String visitorId) {
        final WTDataCollector collector = WTDataCollector.getInstance();
        collector.addTaskAsync(new WTTask<Void>() {
            @Override
            protected Void runTask() {
                collector.getSession().setCustomVisitorId(visitorId);
                return null;
            }
        });
    }

    public Map<String, Object> onCustomEvent(String eventName, String eventInfo, Map<String, String> data) {
        return WTDataCollector.getInstance().onCustomEvent(eventName, eventInfo,
                data == null ? null : WTCoreUtils.toObjectMap(data));
    }
}
