/*
 * Holds one reminder for an event: how many minutes ahead it fires and by what method, tied to the
 * event by eventId. The method can be set from an int code or from a text name, and the text is
 * folded into one of two codes. MEvent compares reminders only by minutes and method.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

/**
 *@brief 日程提醒
 */
public final class GReminder {
    public static final String EVENT_ID = "event_id";
    public static final String ID = "_id";
    public static final String METHOD = "method";
    public static final String MINUTES = "minutes";

    /**
     * @brief method 值为0是表示默认动作
     */
    public static final int METHOD_DEFAULT = 0;
    public static final int METHOD_ALERT = 1;  // 弹窗
    public static final int METHOD_EMAIL = 2;
    public static final int METHOD_SMS = 3;

    /**
     * A default minute count; the minutes field itself starts at 0, not at this value.
     */
    public static final int MINUTES_DEFAULT = -1;

    private int eventId; // 与MEvent关联
    private int method = METHOD_DEFAULT;
    private int minutes;
    private int reminderId;


    public int getEventId() {
        return eventId;
    }

    public int getMethod() {
        return method;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getReminderId() {
        return reminderId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Case-insensitive: "DISPLAY" or "display" becomes 1 (METHOD_ALERT), any other text such as
     * "EMAIL" becomes 0 (METHOD_DEFAULT), and null leaves the current method unchanged. Email and
     * SMS codes therefore only arrive through the int overload.
     */
    public void setMethod(String method) {
        if (method != null){
            if (method.equalsIgnoreCase("DISPLAY")){
                setMethod(1);
            }else{
                setMethod(0);
            }
        }
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    /**
     * @brief toString()
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("Reminder [");
        b.append("eventId=").append(eventId);
        b.append(", method=").append(method);
        b.append(", minutes=").append(minutes);
        b.append(", reminderId=").append(reminderId);
        b.append("]");
        return b.toString();
    }
}
