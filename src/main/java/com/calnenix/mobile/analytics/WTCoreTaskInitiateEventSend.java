package com.calnenix.mobile.analytics;

/**
 * Sends stored events now: one send's worth, or all of them.
 */
class WTCoreTaskInitiateEventSend extends WTTask<Void> {
    private final WTDataCollector wtdc;
    private final boolean sendAll;

    WTCoreTaskInitiateEventSend(WTDataCollector wtdc, boolean sendAll) {
        this.wtdc = wtdc;
        this.sendAll = sendAll;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.INITIATE_EVENT_SEND;
    }

    @Override
    protected Void runTask() {
        wtdc.getEventSender().startSend(sendAll);
        return null;
    }
}
