/*
 * Holds the column lists and names shared by the calendar backup code: projections for reading
 * events, reminders and event ids from the Android calendar provider, the all-day marker and the
 * backup file name. The event projection is chosen once, when the class loads, from the running
 * SDK level.
 */
package com.chinamobile.mcloud.client.localbackup.calendar;

import android.os.Build;
import android.provider.CalendarContract;

public class CalendarConstant {
    public static final String ALL_DAY = "ALLDAY";

    /**
     * Event columns for devices below API 17, where the provider has no UID_2445 column.
     */
    public final static String[] EVENT_PROJECTION_OLD = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.STATUS,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.HAS_ALARM,
    };
    /**
     * Same columns plus UID_2445. Readers look every column up by name, so the extra entry shifts
     * nothing for them.
     */
    public final static String[] EVENT_PROJECTION_NEW17 = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.UID_2445,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.STATUS,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.HAS_ALARM,
    };
    /**
     * Uses the same API 17 test the helper applies before reading or writing UID_2445, so that
     * column is requested only where it is read.
     */
    public final static String[] EVENT_PROJECTION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? EVENT_PROJECTION_NEW17 : EVENT_PROJECTION_OLD;

    public final static String[] REMINDER_PROJECTION = new String[]{
            CalendarContract.Reminders._ID,
            CalendarContract.Reminders.EVENT_ID,
            CalendarContract.Reminders.METHOD,
            CalendarContract.Reminders.MINUTES,
    };
    /**
     * Only _ID and DELETED, which is enough for the duplicate check to find a match and tell a
     * soft-deleted row from a live one.
     */
    public final static String[] EVENT_ID_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.DELETED
    };

    public static final String FILE_CALENDAR_NAME = "calendar.vcs";
}
