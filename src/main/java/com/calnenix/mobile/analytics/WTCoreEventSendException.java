package com.calnenix.mobile.analytics;

/**
 * Sending events failed; they stay in the store for the next attempt.
 */
class WTCoreEventSendException extends RuntimeException {
    WTCoreEventSendException(String message) {
        super(message);
    }
}
