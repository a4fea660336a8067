/*
 * Extends the shared event with per-user sync data: user and uid strings, the event's reminders,
 * attendees and instances, a server-side status record and a pending action. Equality adds one
 * check to GEvent's: both sides must be MEvent objects with the same reminders, compared by
 * minutes and method regardless of order. The three lists start as null and are stored and
 * returned as given.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

import java.util.List;

/**
 *@brief GEvent 在各厂商中是一样的
 */
public class MEvent extends GEvent{

    public static final String CATALOG_ID = "catalog_id";
    public static final String EVENT_ID = "event_id";
    public static final String USER_ID = "user_id";
    public static final String UID = "uid";

    public static enum Action {
        CHANGE, REMOVE, CREATE;
    }

    private String userId = "";

    private List<GReminder> listReminders = null;

    private List<GAttendee> listAttendees =  null;

    private List<GInstance> listInstances =  null;

    private String uid = "";

    /**
     * Starts as a fresh MEventStatus with DEFAULT status and empty strings, so getServerStatus
     * returns an object until setServerStatus replaces it.
     */
    private MEventStatus serverStatus = new MEventStatus();

    private Action action;

    public Action getAction() {
        return action;
    }

    public List<GAttendee> getAttendeesList() {
        return listAttendees;
    }

    public List<GInstance> getInstanceList() {
        return listInstances;
    }

    public List<GReminder> getRemindersList() {
        return listReminders;
    }

    public MEventStatus getServerStatus() {
        return serverStatus;
    }

    public String getUID() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAttendeesList(List<GAttendee> listAttendees) {
        this.listAttendees = listAttendees;
    }

    public void setInstanceList(List<GInstance> listInstances) {
        this.listInstances = listInstances;
    }

    public void setRemindersList(List<GReminder> listReminders) {
        this.listReminders = listReminders;
    }

    public void setServerStatus(MEventStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    // 按 分钟_方式 比较两组提醒，忽略顺序
    private boolean equals(List<GReminder>reminders1,List<GReminder>reminders2){
        // A null list and an empty list count as equal in either order, and two null lists are
        // equal.
        if (reminders1 == null){
            return reminders2 == null || reminders2.size() ==0;
        }
        if (reminders2 == null){
            return reminders1 == null || reminders1.size() ==0;
        }
        if (reminders1.size() != reminders2.size()){
            return false;
        }
        // Each reminder becomes a token such as "&15_1&", so {15/1, 30/0} gives "&15_1&&30_0&".
        // Each reminder of the other list removes the first matching token: {30/0, 15/1} leaves
        // "", which is a match. Duplicates are counted: {15/1, 15/1} against {15/1, 30/0} leaves
        // "&15_1&", which is not a match. Reminder and event ids are ignored.
        StringBuilder b = new StringBuilder();
        for (GReminder r:reminders1){
            b.append("&" ).append(r.getMinutes())
                    .append("_" ).append(r.getMethod())
                    .append("&" );
        }

        String s = b.toString();
        for (GReminder r:reminders2){
            s = s.replaceFirst("&" + r.getMinutes() + "_" + r.getMethod()+"&","");
        }

        return s.trim().length() == 0;
    }
    @Override
    public boolean equals(Object o) {
        // GEvent.equals runs first; then the other object must also be an MEvent, and its reminder
        // list must match this one's.
        return super.equals(o) ? ((o instanceof MEvent) ? this.equals(listReminders,((MEvent)o).getRemindersList()):false):false;
    }

    /**
     * @brief 打印关键信息
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("MEvent [");
        b.append("userid=").append(userId)
                .append(",   uid=").append(uid)
                .append(",   ").append(super.toString()).append("]");

        return b.toString();
    }
}
