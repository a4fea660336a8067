package com.calnenix.mobile.analytics;

/**
 * Takes over the visit handed in by a link that opened the app.
 */
class WTTaskSetSessionInfo extends WTTask<Void> {
    private final WTDataCollector wtdc;
    private final WTCoreKeyValuePairs sessionInfo;

    WTTaskSetSessionInfo(WTDataCollector wtdc, WTCoreKeyValuePairs sessionInfo) {
        this.wtdc = wtdc;
        this.sessionInfo = sessionInfo;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.SET_SESSION_INFO;
    }

    @Override
    protected Void runTask() {
        wtdc.getSession().setSessionInfo(sessionInfo);
        return null;
    }
}
