/*
 * Holds the interval and retry values of a registration response as plain strings, with no parsing
 * or checks.
 */
package com.synolor.gegw.aoi.protocol.factory;

public class RegRspCnf {

    private String interval;
    private String retry;

    public String getInterval() {
        return interval;
    }

    public String getRetry() {
        return retry;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

}
