package com.chinamobile.mcloud.client.logic.backup.calendar.system;

import android.net.Uri;
import android.provider.CalendarContract;

/**
 * 系统日历数据库的各表地址
 */
public class CalendarUri {

    private CalendarUri() {
    }

    public static Uri getCalendarUri() {
        return CalendarContract.Calendars.CONTENT_URI;
    }

    public static Uri getEventsUri() {
        return CalendarContract.Events.CONTENT_URI;
    }

    public static Uri getRemindersUri() {
        return CalendarContract.Reminders.CONTENT_URI;
    }

    public static Uri getAttendeesUri() {
        return CalendarContract.Attendees.CONTENT_URI;
    }
}
