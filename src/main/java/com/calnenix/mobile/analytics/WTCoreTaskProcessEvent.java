package com.calnenix.mobile.analytics;

/**
 * Stamps an event with the visit and the time and stores it for sending. A forced event starts a
 * send at once instead of waiting for the send interval.
 */
class WTCoreTaskProcessEvent extends WTTask<WTCoreKeyValuePairs> {
    private final WTCoreKeyValuePairs event;
    private final WTDataCollector wtdc;
    private final boolean forceOnline;

    WTCoreTaskProcessEvent(WTCoreKeyValuePairs event, WTDataCollector wtdc) {
        this(event, wtdc, false);
    }

    WTCoreTaskProcessEvent(WTCoreKeyValuePairs event, WTDataCollector wtdc, boolean forceOnline) {
        this.event = event;
        this.wtdc = wtdc;
        this.forceOnline = forceOnline;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.PROCESS_EVENT;
    }

    @Override
    protected WTCoreKeyValuePairs runTask() {
        WTCoreSession session = wtdc.getSession();
        session.touch();
        event.putAll(session.getSessionInfo());
        wtdc.getEventStore().insertEvent(event);
        if (forceOnline) {
            wtdc.getEventSender().startSend(false);
        }
        return event;
    }
}
