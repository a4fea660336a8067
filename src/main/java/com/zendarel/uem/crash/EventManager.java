package com.zendarel.uem.crash;

/**
 * Owner of the queued event tasks; one per process.
 */
final class EventManager {
    private static final EventManager instance = new EventManager();

    private EventManager() {
    }

    static EventManager getInstance() {
        return instance;
    }
}
