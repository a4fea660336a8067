package com.calnenix.mobile.analytics;

/**
 * Reads a setting (or a saved value of another key) as text; null when there is none.
 */
class WTTaskGetConfigValue extends WTTask<String> {
    private final WTDataCollector wtdc;
    private final String key;

    WTTaskGetConfigValue(WTDataCollector wtdc, String key) {
        this.wtdc = wtdc;
        this.key = key;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.GET_CONFIG_VALUE;
    }

    @Override
    protected String runTask() {
        Object value = wtdc.getConfig().getConfigValue(key);
        return value == null ? null : value.toString();
    }
}
