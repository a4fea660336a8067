package com.calnenix.mobile.analytics;

/**
 * The server refused the events themselves; they are dropped.
 */
class WTCoreEventSendDataException extends WTCoreEventSendException {
    WTCoreEventSendDataException(String message) {
        super(message);
    }
}
