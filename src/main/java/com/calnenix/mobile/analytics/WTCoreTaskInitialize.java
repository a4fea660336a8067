package com.calnenix.mobile.analytics;

import android.content.Context;

/**
 * Builds the collector's parts on its loaded settings: session, event store, HTTP client and the
 * sender that sends stored events on its interval.
 */
class WTCoreTaskInitialize extends WTTask<Void> {
    private final WTDataCollector wtdc;

    WTCoreTaskInitialize(WTDataCollector wtdc) {
        this.wtdc = wtdc;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.INITIALIZE;
    }

    @Override
    protected Void runTask() {
        Context context = wtdc.getContext();
        WTCoreClientInfo.initialize(context);
        wtdc.setSession(new WTCoreSession(context, wtdc.getConfig()));
        wtdc.setEventStore(new WTCoreEventStore(context, wtdc.getConfig()));
        wtdc.setHttpClient(new WTCoreHttpClient());
        wtdc.setEventSender(new WTCoreEventSender(wtdc, new WTCoreSendHealthStatus(context)));
        return null;
    }
}
