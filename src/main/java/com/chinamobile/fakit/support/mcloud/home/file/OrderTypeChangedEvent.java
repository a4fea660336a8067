/*
 * Carries an EventSource together with an integer order type; both are set only by the constructor
 * and read back through getters, since the class has no setters.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

public class OrderTypeChangedEvent {
    private EventSource eventSource;
    private int orderType;
    public OrderTypeChangedEvent(EventSource eventSource, int orderType) {
        this.eventSource = eventSource;
       this.orderType = orderType;
    }
    public EventSource getEventSource() {
        return eventSource;
    }

    public int getOrderType() {
        return orderType;
    }

}
