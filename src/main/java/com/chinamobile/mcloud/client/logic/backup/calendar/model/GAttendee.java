/*
 * Holds one attendee row linked to an event by eventId, together with the string keys for its
 * columns and the integer codes for status, type and relationship. The class is a plain mutable
 * holder: setters store any value without checking it, getters return it, and toString lists every
 * field for logging.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

/**
 *@brief 日程与联系人的映射实体，下同
 */
public final class GAttendee {
    /**
     * Column keys; ID and EVENT_ID use the same strings as the matching keys in GInstance and
     * GReminder, so rows of each kind are read with the same key names.
     */
    public static final String ID = "_id";
    public static final String EVENT_ID = "event_id";
    public static final String NAME = "attendeeName";
    public static final String EMAIL = "attendeeEmail";
    public static final String RELATIONSHIP = "attendeeRelationship";
    public static final String TYPE = "attendeeType";
    public static final String STATUS = "attendeeStatus";

    // status
    public static final int ATTENDEE_STATUS_NONE = 0;
    /**
     * Codes meant for atteneeStatus, from 0 to 4; nothing in this class checks a stored status
     * against this range.
     */
    public static final int ATTENDEE_STATUS_ACCEPTED = 1;
    public static final int ATTENDEE_STATUS_DECLINED = 2;
    public static final int ATTENDEE_STATUS_INVITED = 3;
    public static final int ATTENDEE_STATUS_TENTATIVE = 4;

    // type
    public static final int TYPE_NONE = 0;
    /**
     * Codes meant for attendeeType, from 0 to 2, again not enforced by the setter.
     */
    public static final int TYPE_REQUIRED = 1;
    public static final int TYPE_OPTIONAL = 2;

    /**
     * Codes meant for attendeeRelationship; 0 stands for no relationship, and any other int is
     * stored just as readily.
     */
    public static final int RELATIONSHIP_NONE = 0;
    public static final int RELATIONSHIP_ATTENDEE = 1;
    public static final int RELATIONSHIP_ORGANIZER = 2;
    public static final int RELATIONSHIP_PERFORMER = 3;
    public static final int RELATIONSHIP_SPEAKER = 4;

    private String attendeeEmail;
    private String attendeeName;
    private int attendeeRelationship; // 与event的关系，取值见 RELATIONSHIP_*
    private int attendeeType;
    /**
     * Row id of the attendee itself, separate from eventId, which points at the owning event.
     */
    private int attendeeId;
    private int atteneeStatus; // 是否接受了邀请
    private int eventId; // 与日程的关联

    public String getAttendeeEmail() {
        return attendeeEmail;
    }

    public int getAttendeeId() {
        return attendeeId;
    }

    public String getAttendeeName() {
        return attendeeName;
    }

    public int getAttendeeRelationship() {
        return attendeeRelationship;
    }

    public int getAttendeeType() {
        return attendeeType;
    }

    public int getAtteneeStatus() {
        return atteneeStatus;
    }

    public int getEventId() {
        return eventId;
    }

    public void setAttendeeEmail(String attendeeEmail) {
        this.attendeeEmail = attendeeEmail;
    }

    public void setAttendeeId(int attendeeId) {
        this.attendeeId = attendeeId;
    }

    public void setAttendeeName(String attendeeName) {
        this.attendeeName = attendeeName;
    }

    public void setAttendeeRelationship(int attendeeRelationship) {
        this.attendeeRelationship = attendeeRelationship;
    }

    public void setAttendeeType(int attendeeType) {
        this.attendeeType = attendeeType;
    }

    public void setAtteneeStatus(int atteneeStatus) {
        this.atteneeStatus = atteneeStatus;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * @brief 打印关键信息
     */
    @Override
    public String toString() {
        // Output starts with "Attendees [" and appends each field; a null email or name prints as
        // the text "null", since StringBuilder.append writes that for a null String.
        StringBuilder b = new StringBuilder("Attendees [");
        b.append("attendeeEmail=").append(attendeeEmail)
                .append(", attendeeName=").append(attendeeName)
                .append(", attendeeRelationship=").append(attendeeRelationship)
                .append(", attendeeType=").append(attendeeType)
                .append(", attendeeId=").append(attendeeId)
                .append(", atteneeStatus=").append(atteneeStatus)
                .append(", eventId=").append(eventId)
                .append("]");
        return b.toString();
    }
}
