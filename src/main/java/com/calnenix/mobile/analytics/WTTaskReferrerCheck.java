package com.calnenix.mobile.analytics;

/**
 * Checks for an install referrer to report. Nothing in the app records one, so there is none.
 */
class WTTaskReferrerCheck extends WTTask<Void> {
    WTTaskReferrerCheck(WTDataCollector wtdc) {
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.REFERRER_CHECK;
    }

    @Override
    protected Void runTask() {
        return null;
    }
}
