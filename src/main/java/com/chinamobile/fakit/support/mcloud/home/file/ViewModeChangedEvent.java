/*
 * Carries an EventSource together with an integer view mode; both are fixed at construction and
 * read back through the two getters.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

public class ViewModeChangedEvent {
    private EventSource eventSource;
    private int viewMode;

    public ViewModeChangedEvent(EventSource eventSource, int viewMode) {
        this.eventSource = eventSource;
        this.viewMode = viewMode;
    }

    public EventSource getEventSource() {
        return eventSource;
    }


    public int getViewMode() {
        return viewMode;
    }

}
