/*
 * Models a calendar event with fields common to all handset makers: column keys, a mutable set of
 * event fields, an equality test used to match events, and a repair step that fills in a missing
 * end time. The dtstart and dtend setters parse text into milliseconds and fall back to 0. equals
 * looks only at title, description, location, repeat rule, timezone and start and end times; ids,
 * calendar, status, alarm and attendee flags take no part. repairTime treats a dtend of 0 as a
 * missing end, which is also what the setters leave after bad input.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

import com.chinamobile.mcloud.client.logic.backup.calendar.utils.Duration;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.TimeZoneUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.text.ParseException;

/**
 *@brief 各厂商通用属性
 */
public class GEvent {
    // 数据库字段
    public static final String ID = "_id";
    public static final String DELETED = "deleted";
    public static final String DTSTART = "dtstart";
    public static final String DTEND = "dtend";
    public static final String EVENT_TIMEZONE = "eventTimezone";
    public static final String DURATION = "duration";
    public static final String EVENT_STATUS = "eventStatus";
    public static final String SELF_ATTENDEE_STATUS = "selfAttendeeStatus";
    public static final String HAS_ALARM = "hasAlarm";

    public static final String CALENDAR_ID = "calendar_id";
    // 重复规则
    public static final String RRULE = "rrule";
    // orgnizer
    public static final String ORIGINIZER = "organizer";
    public static final String HAS_ATTENDEE = "hasAttendeeData";
    public static final String ALLDAY = "allDay";
    // 核心属性
    public static final String SUMMARY = "title";
    public static final String DESCRIPTION = "description";
    public static final String EVENT_LOCATION = "eventLocation";
    /**
     * Text fields start as "", so an event that was never filled in prints empty text rather than
     * null; only setDuration keeps that rule for later writes, and the other string setters store
     * null as given.
     */
    private String summary = "";// 事件标题
    private String description = "";// 事件说明
    private String eventLocation = "";// 事件地址
    private long dtstart;// 开始时间(毫秒)
    private long dtend;// 结束时间(毫秒)
    private String duration = "";// 持续时间(P1H)
    private String eventTimezone = "";
    private int lastDate;
    private int allday = 0;
    private String rrule = "";// 重复规则
    private String organizer = "";// 组织者
    private int deleted;// 是否被删除
    private int calendarId;
    private int eventId;
    private int eventStatus;
    private int selfAttendeeStatus;
    private short hasAlarm = 0;
    // 联系人
    private short hasAttendeeData;


    /**
     * Two events match when title, description and location match under StringUtils.areStringEqual
     * and their repeat rules match under EventUtils.compareRRule. Times are checked only after
     * that: first a fast path that needs the same timezone string and identical start and end
     * millis, then, if that fails, TimeZoneUtils.equalTime decides whether each start and each end
     * denote the same moment across the two zones.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GEvent)) {
            return false;
        }
        GEvent event = (GEvent) o;

        boolean b = StringUtils.areStringEqual(summary,event.summary);
        b = b &&  StringUtils.areStringEqual(description,event.description);
        b = b &&  StringUtils.areStringEqual(eventLocation,event.eventLocation);
        b = b &&  EventUtils.compareRRule(rrule,event.rrule);
        if (b){

            // Fast path: for example, both events in the same zone with dtstart 1000 and dtend
            // 5000 match here without any timezone conversion.
            b = eventTimezone.equals(event.eventTimezone)
                    && Long.valueOf(dtstart).compareTo(Long.valueOf(event.dtstart)) == 0
                    && Long.valueOf(dtend).compareTo(Long.valueOf(event.dtend)) == 0
            ;

            // Reached when the zones or the millis differ; the result then depends entirely on
            // TimeZoneUtils.equalTime for both start and end.
            if (!b){
                b = TimeZoneUtils.equalTime(eventTimezone,dtstart,event.eventTimezone,event.dtstart) &&
                        TimeZoneUtils.equalTime(eventTimezone,dtend,event.eventTimezone,event.dtend)
                        ;
            }
        }
        return b;
    }

    /**
     * @brief 结束时间为0时，根据开始时间和持续时间补全结束时间.
     */
    public static void repairTime(GEvent event) {
        // Acts only when the end is missing (0) and a duration string is present; an event that
        // already has an end is left untouched even if its duration disagrees.
        if (event.dtend == 0 && event.duration != null) {
            Duration d = new Duration();
            try {
                d.parse(event.duration);
                // The end is the start plus the parsed length. For example, dtstart 1000 with a
                // duration that Duration reports as 3600000 ms gives dtend 3601000. The value goes
                // through setDtend(String), so it is stored by parsing its decimal text back.
                long endTime = event.dtstart + d.getMillis();
                event.setDtend(Long.toString(endTime));
            } catch (ParseException e) {
                // When parsing fails, the stack trace is printed and dtend stays 0, so the event
                // keeps no end time.
                e.printStackTrace();
            }
        }
    }

    public int getAllday() {
        return allday;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public long getDtend() {
        return dtend;
    }

    public long getDtstart() {
        return dtstart;
    }

    public String getDuration() {
        return duration;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public String getEventTimezone() {
        return eventTimezone;
    }

    /**
     * hasAlarm and hasAttendeeData are stored as short but returned widened to int.
     */
    public int getHasAlarm() {
        return hasAlarm;
    }

    public int getHasAttendeeData() {
        return hasAttendeeData;
    }

    public int getLastDate() {
        return lastDate;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getRrule() {
        return rrule;
    }

    public int getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int hashCode() {
        // equals compares strings, rrules and times in ways not visible here (times even across
        // zones), so no field value is safe to hash; a constant keeps equal events in one bucket.
        return 31;
    }

    public void setAllday(int allday) {
        this.allday = allday;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes text as read from a row: null or "" gives 0, a decimal string such as "1500" gives
     * 1500, and anything Long.parseLong rejects, such as "12a", also gives 0, which repairTime
     * then treats as a missing end.
     */
    public void setDtend(String dtend) {
        if (dtend == null || dtend.length() == 0){
            this.dtend = 0;
        }else{
            try {
                this.dtend = Long.parseLong(dtend);
            } catch (Exception e) {
                this.dtend = 0;
            }
        }

    }

    /**
     * Same parsing rules as setDtend; an unparsable start becomes 0, and repairTime would then add
     * the duration to 0.
     */
    public void setDtstart(String dtstart) {
        if (dtstart == null || dtstart.length() == 0){
            this.dtstart = 0;
        }else{
            try {
                this.dtstart = Long.parseLong(dtstart);
            } catch (Exception e) {
                this.dtstart = 0;
            }
        }
    }

    public void setDuration(String duration) {
        // Null becomes "", so this field never holds null and toString and repairTime always see a
        // string.
        if (duration == null) {
            this.duration = "";
        } else {
            this.duration = duration;
        }
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setEventTimezone(String eventTimezone) {
        this.eventTimezone = eventTimezone;
    }

    public void setHasAlarm(short hasAlarm) {
        this.hasAlarm = hasAlarm;
    }

    public void setHasAttendeeData(short hasAttendeeData) {
        this.hasAttendeeData = hasAttendeeData;
    }

    public void setLastDate(int lastDate) {
        this.lastDate = lastDate;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @brief 打印关键信息
     */
    @Override
    public String toString() {
        // The header reads "MEvent [" even for a plain GEvent; MEvent.toString nests this whole
        // output inside its own brackets.
        StringBuilder b = new StringBuilder("MEvent [");
        b.append("calendarid=").append(calendarId).append(", eventid=")
                .append(eventId).append(", summary=").append(summary)
                .append(", description=").append(description)
                .append(", eventLocation=").append(eventLocation)
                .append(", dtstart=").append(dtstart).append(", dtend=")
                .append(dtend).append(", ").append(" duration=")
                .append(duration).append(", ").append(" eventTimeZone=")
                .append(eventTimezone).append(", ").append(" allday=")
                .append(allday).append(", ").append(" rrule=").append(rrule)
                .append(", ").append(" organizer=").append(organizer)
                .append(", ").append(" deleted=").append(deleted).append("]");
        return b.toString();
    }
}
