package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send task to pick up the stored events and build the HTTP request, deliver the event
 * to collection server.
 */
@NBSInstrumented
class WTCoreEventSendTask extends WTTask<Void> {

    /**
     * Send all the events if true else send up to the configured events per send
     */
    private final boolean sendAll;

    private final WTDataCollector wtdc;
    private final WTCoreEventStore store;
    private final WTCoreSendHealthStatus sendHealth;
    private final WTConfig config;
    private final WTCoreEventSender eventSender;

    protected WTCoreEventSendTask(boolean sendAll, WTDataCollector wtdc,
                WTCoreEventSender eventSender) {
        this.wtdc = wtdc;
        this.sendAll = sendAll;
        this.eventSender = eventSender;
        this.store = this.eventSender.getEventStore();
        this.sendHealth = this.eventSender.getSendHealth();
        this.config = wtdc.getConfig();
    }

    /**
     * With sendAll the whole stored count is attempted, otherwise one EVENTS_PER_SEND batch.
     * Events are read in chunks of EVENTS_PER_SEND, split into requests, and removed once each
     * request is posted.
     */
    private void sendEvents() {
        // Collection API version
        final int apiVersion = config.getDcApiVersion();

        // Get total number of events to attempt to send
        int sendTotal = sendAll ? store.getEventCount()
                : (Integer) WTCoreConfigSetting.EVENTS_PER_SEND.getParsedValue();

        // Get batch size for number of events to retrieve and delete
        final int sendBatchSize = (Integer) WTCoreConfigSetting.EVENTS_PER_SEND.getParsedValue();

        // Get number of events per request to send
        final int requestSendBatchSize;
        // API version 1 carries one event per request.
        if (apiVersion == 1) {
            requestSendBatchSize = 1;
        } else {
            requestSendBatchSize = (Integer) WTCoreConfigSetting.MAX_EVENTS_PER_REQUEST.getParsedValue();
        }

        // Send total number of events
        while (sendTotal > 0) {
            // Get batch of events
            final int eventsToPull = Math.min(sendTotal, sendBatchSize);

            WTCoreEventBatch eventBatch = store.getEvents(eventsToPull);

            // The store holds fewer events than sendTotal expected, so stop instead of looping.
            if (eventBatch.size() == 0) {
                break;
            }

            while (eventBatch.size() > 0) {

                // Pulls from the front of the batch
                WTCoreEventBatch batch = eventBatch.extractBatch(requestSendBatchSize);

                try {
                    switch (apiVersion) {
                        case 1:
                            // The flag is true only for the final request of this run. Example:
                            // sendTotal 5 with two events per request gives requests of 2, 2 and
                            // 1; only the third gives 1 - 1 = 0.
                            sendV1(batch, (sendTotal - batch.size() == 0));
                            break;
                        case 2:
                            sendV2(batch, (sendTotal - batch.size() == 0));
                            break;
                        case 3:
                            sendV3(batch, (sendTotal - batch.size() == 0));
                            break;
                        default:
                            // This is caught by the generic handler below, which logs it and ends
                            // the run.
                            throw new RuntimeException("Unsupported DC API version: " + apiVersion);
                    }

                    // Remove the sent events so they are not sent again
                    store.removeEventBatch(batch);
                    sendTotal -= batch.size();

                } catch (WTCoreEventSendDataException e) {
                    // one or more events are bad, but we need to remove these from the store
                    store.removeEventBatch(batch);
                    sendTotal -= batch.size();
                    WTCoreLog.e("Bad event data found. This event will be dropped but will continue for the next event", e);
                } catch (WTCoreEventSendException e) {

                    // Events of the failed request stay in the store and sendTotal is unchanged,
                    // so a later task sends them again.
                    WTCoreLog.e("Unknown exception while sending events. Bailing out", e);
                    //something happened and we should not continue trying to fire events
                    return;
                } catch (Exception e) {

                    WTCoreLog.e("Unknown exception while sending event data. Bailing out", e);
                    //something happened and we should not continue trying to fire events
                    return;
                }
            }
        }
    }

    private void sendV1(WTCoreEventBatch batch, boolean isResetLastAttempt) {
        // Get payload before connection opened. We don't want to hold
        // up other threads or resources while this is processing
        final byte[] payload = batch.getPayloadV1();

        // Get api url from config
        final URL connectionURL = config.getCollectionUrl();
        wtdc.getHttpClient().post(connectionURL, payload, "application/x-www-form-urlencoded",
                !isResetLastAttempt);

        // Fire payload to multisource
        final URL[] multiSourceUrls = config.getCollectionMultiUrls();
        // The same payload goes to every non-null multi-source URL; an exception from any post
        // stops the posts after it.
        for (int i = 0; i < multiSourceUrls.length; i++) {
            if (multiSourceUrls[i] == null)
                continue;
            wtdc.getHttpClient().post(multiSourceUrls[i], payload, "application/x-www-form-urlencoded",
                    !isResetLastAttempt);
        }
    }

    private void sendV2(WTCoreEventBatch batch, boolean isResetLastAttempt) {
        // Get payload before connection opened. We don't want to hold
        // up other threads or resources while this is processing
        final byte[] payload = batch.getPayloadV2();

        // Get api url from config
        final URL connectionURL = config.getCollectionUrl();
        wtdc.getHttpClient().post(connectionURL, payload, "application/json",
                !isResetLastAttempt);
    }

    private void sendV3(WTCoreEventBatch batch, boolean isResetLastAttempt)
            throws MalformedURLException, JSONException {
        WTCoreLog.d("Sending event via Api 3" + batch.getEventIds());

        // In V3 each event is posted in its own request.
        final List<JSONObject> eventPayloads = batch.getPayloadV3();

        final URL connectionURL = config.getCollectionUrl();
        for (JSONObject payload : eventPayloads) {

            final byte[] data = NBSJSONObjectInstrumentation.toString(payload).getBytes(Charset.forName("UTF-8"));

            if(payload.has("eventHost")) {
                // The path is appended directly to the collection URL's string form, with no
                // separator inserted.
                String urlString = String.format("%strack/%s",
                        connectionURL, payload.get("eventHost"));
                URL postURL = new URL(urlString);

                // Post V3 collection server request
                wtdc.getHttpClient().post(postURL, data, "application/json",
                        !isResetLastAttempt);
            } else {
                // Events without eventHost are only logged, yet the caller still removes the whole
                // batch from the store.
                WTCoreLog.d(String.format("API 3 isn\u2019t supported for the event: %s", payload));
            }
        }
    }

    @Override
    public Void runTask() {

        // A paused sender skips this run silently; the periodic schedule keeps firing.
        if (eventSender.isPaused()) {
            return null;
        }
        if (!(store.getEventCount() > 0 && sendHealth.isOk())) {
            WTCoreLog.i("Skipping send window due to no events," +
                    " low battery, or no network connection");
            //no network connection means we don't attempt to fire events
            return null;
        }
        sendEvents();
        return null;
    }

    @Override
    protected boolean canBeDisabled() {
        return true;
    }

}
