/*
 * Holds a start and end time as strings, plus lunar and solar calendar text, with plain accessors.
 * Nothing here parses, orders or compares the two times.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class TimeSection implements Serializable {
    private String lunarCaldar;
    private String solarCalendar;
    private String endTime;
    private String startTime;

    public TimeSection() {
    }

    /**
     * Takes start first and end second. lunarCaldar and solarCalendar stay null until their
     * setters run.
     */
    public TimeSection(String startTime, String endTime) {
        this.endTime = endTime;
        this.startTime = startTime;
    }


    public String getEndTime() {
        return this.endTime;
    }

    public String getLunarCaldar() {
        return this.lunarCaldar;
    }

    public String getSolarCalendar() {
        return this.solarCalendar;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLunarCaldar(String lunarCaldar) {
        this.lunarCaldar = lunarCaldar;
    }

    public void setSolarCalendar(String solarCalendar) {
        this.solarCalendar = solarCalendar;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
