/*
 * Process-wide Observable that forwards typed debug events to its observers, but only while the
 * DEBUG config setting parses to true; otherwise debugEvent does nothing.
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

public class WTDebugHook extends Observable {

    public static WTDebugHook getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WTDebugHook INSTANCE = new WTDebugHook();
    }

    /**
     * Observable delivers nothing unless setChanged is called first, and clearChanged afterwards
     * resets the flag. Observers receive a WTDebugEvent holding the type and the data.
     */
    public void debugEvent(WTDebugEventType type, Object data) {
        if (((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            setChanged();
            notifyObservers(new WTDebugHook.WTDebugEvent(type, data));
            clearChanged();
        }
    }

    /**
     * Tags naming which operation produced a debug event.
     */
    public static enum WTDebugEventType {
        APPEND_SESSION_INFO,
        INITIALIZE,
        INITIATE_EVENT_SEND,
        LOAD_CONFIG,
        PROCESS_EVENT,
        REFERRER_CHECK,
        SET_CONFIG_SETTING,
        SET_RCS_METADATA,
        SET_SESSION_INFO,
        GET_CONFIG_VALUE,
        HTTP_POST,
        TOGGLE_EVENT_SEND;

        private WTDebugEventType() {
        }
    }

    public static class WTDebugEvent {
        private final WTDebugEventType type;
        private final Object data;

        public WTDebugEvent(WTDebugEventType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public Object getData() {
            return this.data;
        }

        public WTDebugEventType getType() {
            return this.type;
        }
    }
}
