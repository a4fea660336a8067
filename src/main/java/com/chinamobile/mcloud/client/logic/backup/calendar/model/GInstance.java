/*
 * Holds one occurrence of an event: its begin and end as long values, the day and minute numbers
 * of its start and end, and the ids of the instance and its event. The string keys name the
 * matching columns. It is a plain holder: setters store any value without checking that begin
 * precedes end or that the day and minute fields agree with begin and end, and toString lists
 * every field.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

/**
 *@brief 实例
 */
public final class GInstance {
    public static final String ID = "_id";
    public static final String BEGIN = "begin";
    public static final String END = "end";
    public static final String START_DAY = "startDay";
    public static final String END_DAY = "endDay";
    public static final String START_MINUTE = "startMinute";
    public static final String END_MINUTE = "endMinute";
    public static final String EVENT_ID = "event_id";

    private long begin;
    private long end;
    private int endDay;
    private int endMinute;
    /**
     * Id of the event this occurrence belongs to; instanceId is the row id of the occurrence
     * itself.
     */
    private int eventId;
    private int instanceId;
    private int startDay;
    /**
     * The day and minute pairs are kept apart from begin and end and are never derived from them
     * here, so callers must set both forms.
     */
    private int startMinute;


    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getEventId() {
        return eventId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * @brief 打印关键信息
     */
    @Override
    public String toString() {
        // Output begins "Instances [" and lists instanceId and eventId before the time fields.
        StringBuilder b = new StringBuilder("Instances [");
        b.append("instanceId=").append(instanceId)
                .append(", eventId=").append(eventId)
                .append(", begin=").append(begin)
                .append(", end=").append(end)
                .append(", startDay=").append(startDay)
                .append(", endDay=").append(endDay)
                .append(", startMinute=").append(startMinute)
                .append(", endMinute=").append(endMinute)
                .append("]");
        return b.toString();
    }
}
