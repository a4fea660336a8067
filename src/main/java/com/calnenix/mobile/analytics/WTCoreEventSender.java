package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedules send tasks on a single thread queue.
 * A send task is scheduled at a fixed rate (every {@link #sendIntervalMillis} milliseconds)
 * and an immediate send is started when the stored event count reaches the
 * auto send threshold. The {@link WTCoreSendHealthStatus} is handed to the send tasks,
 * which skip sending if the health status is poor.
 */
class WTCoreEventSender {

    /**
     * Stored event count that triggers an immediate send
     */
    private int autoSendEventCount;

    /**
     * Store the event pause status. If true, no event will be sent
     */
    private boolean paused;

    private int sendIntervalMillis;

    //store all persistent events into web trend db
    private final WTCoreEventStore eventStore;

    //device health status checked by the send tasks before sending
    private final WTCoreSendHealthStatus sendHealth;

    private ScheduledFuture scheduledSendFuture;

    /**
     * One thread runs every send task, so periodic and threshold-triggered sends never overlap.
     */
    private final ScheduledExecutorService sendQueue = Executors.newSingleThreadScheduledExecutor();

    private final Context context;

    private final WTConfig config;

    private WTDataCollector wtdc;

    protected WTCoreEventSender(WTDataCollector wtdc, WTCoreSendHealthStatus sendHealth) {

        this.wtdc = wtdc;
        this.config = this.wtdc.getConfig();
        this.context = this.wtdc.getContext();
        this.eventStore = this.wtdc.getEventStore();
        this.sendHealth = sendHealth;

        updateConfig();

        config.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                WTCoreConfigSetting setting = (WTCoreConfigSetting) data;

                if (setting == WTCoreConfigSetting.MAX_PERSISTED_EVENTS ||
                        setting == WTCoreConfigSetting.AUTO_SEND_THRESHOLD_PERCENT ||
                        setting == WTCoreConfigSetting.SEND_INTERVAL_MILLIS) {

                    updateConfig();

                    // cancel(false) lets a run already in progress finish.
                    if (scheduledSendFuture != null) {
                        // Cancel previously scheduled send task
                        scheduledSendFuture.cancel(false);
                    }

                    // An initial delay of 0 means a send runs right after any of these settings
                    // changes. A non-positive interval makes scheduleAtFixedRate throw
                    // IllegalArgumentException.
                    scheduledSendFuture = sendQueue.scheduleAtFixedRate(
                            new WTCoreEventSendTask(false, wtdc, WTCoreEventSender.this),
                            0, sendIntervalMillis, TimeUnit.MILLISECONDS);
                }
            }
        });

        eventStore.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Runs on the inserting thread after every successful insert; each insert at or
                // above the threshold queues another task.
                if (eventStore.getEventCount() >= autoSendEventCount) {
                    startSend(false);
                }
            }
        });

        // Schedule first send task
        scheduledSendFuture = sendQueue.scheduleAtFixedRate(
                new WTCoreEventSendTask(false, this.wtdc, WTCoreEventSender.this),
                0, sendIntervalMillis, TimeUnit.MILLISECONDS);
    }

    private void updateConfig() {
        // The threshold is the persisted maximum times the percentage, truncated: 1000 * 0.8 gives
        // 800, and 7 * 0.5 gives 3.
        autoSendEventCount = (int) (((Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS.getParsedValue())
                * ((Double) WTCoreConfigSetting.AUTO_SEND_THRESHOLD_PERCENT.getParsedValue()));
        sendIntervalMillis = (Integer) WTCoreConfigSetting.SEND_INTERVAL_MILLIS.getParsedValue();
    }

    protected Context getContext() {
        return context;
    }

    protected WTCoreEventStore getEventStore() {
        return eventStore;
    }

    protected WTCoreSendHealthStatus getSendHealth() {
        return sendHealth;
    }

    protected boolean isPaused() {
        return paused;
    }

    protected void pauseSend() {
        paused = true;
    }

    protected void resumeSend() {
        paused = false;
    }

    protected void startSend(boolean ignoreSetting) {
        // Passing true sends every stored event rather than one EVENTS_PER_SEND batch.
        sendQueue.submit((Callable) new WTCoreEventSendTask(ignoreSetting, wtdc, WTCoreEventSender.this));
    }
}
