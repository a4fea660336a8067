/*
 * Queued task that pauses or resumes the collector's event sender according to the flag given at
 * construction, and yields that same flag as its result.
 */
package com.calnenix.mobile.analytics;

class WTCoreTaskToggleTransmission extends WTTask<Boolean> {
    private final WTDataCollector wtdc;
    private final boolean transmitEnabled;

    protected WTCoreTaskToggleTransmission(WTDataCollector wtdc, boolean transmitEnabled) {
        this.wtdc = wtdc;
        this.transmitEnabled = transmitEnabled;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.TOGGLE_EVENT_SEND;
    }

    @Override
    protected Boolean runTask() throws Exception {
        WTCoreEventSender es = wtdc.getEventSender();

        if (transmitEnabled) {
            es.resumeSend();
        } else {
            es.pauseSend();
        }

        return transmitEnabled;
    }

    /**
     * Reports true so the WTTask base can treat this task as one that may be disabled.
     */
    @Override
    protected boolean canBeDisabled() {
        return true;
    }
}
