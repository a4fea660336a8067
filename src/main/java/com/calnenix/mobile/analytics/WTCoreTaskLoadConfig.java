package com.calnenix.mobile.analytics;

/**
 * Loads the collector's settings from the app's string resources and the saved values.
 */
class WTCoreTaskLoadConfig extends WTTask<Void> {
    private final WTDataCollector wtdc;

    WTCoreTaskLoadConfig(WTDataCollector wtdc) {
        this.wtdc = wtdc;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.LOAD_CONFIG;
    }

    @Override
    protected Void runTask() {
        WTConfig config = new WTConfig(wtdc.getContext());
        config.load();
        wtdc.setConfig(config);
        return null;
    }
}
