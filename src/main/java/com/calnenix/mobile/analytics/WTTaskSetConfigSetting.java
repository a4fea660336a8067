package com.calnenix.mobile.analytics;

/**
 * Changes a setting, and saves it for later launches when asked to.
 */
class WTTaskSetConfigSetting extends WTTask<Boolean> {
    private final String key;
    private final String value;
    private final boolean makePermanent;
    private final WTDataCollector wtdc;

    WTTaskSetConfigSetting(String key, String value, boolean makePermanent, WTDataCollector wtdc) {
        this.key = key;
        this.value = value;
        this.makePermanent = makePermanent;
        this.wtdc = wtdc;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.SET_CONFIG_SETTING;
    }

    @Override
    protected Boolean runTask() {
        return wtdc.getConfig().setConfig(key, value, makePermanent);
    }
}
