/*
 * Reads and writes the Android calendar provider, mapping event, reminder and attendee rows to and
 * from MEvent, GReminder and GAttendee. Writes take one of two paths. create, update and delete
 * call the ContentResolver at once. createOps, createRelateOps, updateOps and deleteOps only
 * append ContentProviderOperations to the shared static list mOps, which doSystemLocal later
 * applies as one batch and then empties. Reading starts at getEventsByCalendarId, which loads
 * every reminder and attendee into maps keyed by event id and then turns each event row into an
 * MEvent through setMEvent. putDT and putRrule build the time and recurrence columns for every
 * event write, and the remaining queries look up calendar ids, names, owners and counts.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.system;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.GAttendee;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GReminder;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.IMonitor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.property.Duration;

/**
 * The lint suppression covers the HashMap maps keyed by Integer event id that getAttendeessMap,
 * getRemindersMap and getEventsByCalendarId build.
 */
@SuppressLint({"UseSparseArrays"})
public class SysCalUtils {

    // Pending batch shared by every caller in the process: the methods ending in Ops append to it,
    // doSystemLocal applies and clears it, clearOpsList drops it unapplied and getOpsCount reports
    // its size. The 250 is only the initial capacity, so the list grows past it. Because it is
    // static, operations meant for different batches mix unless the caller flushes or clears
    // between them.
    private static ArrayList<ContentProviderOperation> mOps = new ArrayList<ContentProviderOperation>(250);

    // Discards every queued operation without applying it; needed after doSystemLocal throws,
    // because that method clears the list only when applyBatch returns.
    public static void clearOpsList() {
        mOps.clear();
    }

    /**
     * 创建事件，并重建其提醒和参与者。
     *
     * @param context
     * @param ownerAccount
     * @param event
     * @return
     */
    public static int create(Context context, int ownerAccount, MEvent event) {
        // Writes the event at once and returns 0 when the event row was inserted; it returns -1
        // when context or event is null, or when the insert throws or yields no URI. Unlike
        // createOps it puts _ID explicitly, so the new row keeps the id held in the MEvent and the
        // child rows below can find it by that id. The ownerAccount argument is not read.
        if (context == null || event == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events._ID, event.getEventId());
        values.put(CalendarContract.Events.CALENDAR_ID, event.getCalendarId());
        values.put(CalendarContract.Events.TITLE, event.getSummary());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
        values.put(CalendarContract.Events.ALL_DAY, event.getAllday());
        // putDT writes DTSTART and gives exactly one of DTEND and DURATION a value, setting the
        // other to null.
        putDT(values, event);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getEventTimezone());
        values.put(CalendarContract.Events.STATUS, event.getEventStatus());
        values.put(CalendarContract.Events.HAS_ALARM, event.getHasAlarm());
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getHasAttendeeData());
        values.put(CalendarContract.Events.ORGANIZER, event.getOrganizer());
        // When the rule is empty, putRrule may leave RRULE out of the values altogether.
        putRrule(values, event.getRrule());
        Uri result = null;
        try {
            // Only the event insert is guarded; an exception from the child deletes and inserts
            // below reaches the caller.
            result = context.getContentResolver().insert(
                    CalendarUri.getEventsUri(),
                    values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (result == null) {
            return -1;
        }
        // The event's old reminders and attendees are removed before reinsertion, so running the
        // same restore twice does not leave duplicates. The Attendees.EVENT_ID constant also
        // serves the reminders selection; both constants name the same event_id column.
        context.getContentResolver().delete(CalendarUri.getRemindersUri(),
                CalendarContract.Attendees.EVENT_ID + "=?",
                new String[]{String.valueOf(event.getEventId())});
        context.getContentResolver().delete(CalendarUri.getAttendeesUri(),
                CalendarContract.Attendees.EVENT_ID + "=?",
                new String[]{String.valueOf(event.getEventId())});

        List<GReminder> reminders = event.getRemindersList();
        if (reminders != null) {
            for (GReminder reminder : reminders) {
                ContentValues rVaules = new ContentValues();
                // Each reminder row takes its event id from the GReminder itself, not from the
                // MEvent, so the child objects must already carry the matching id.
                rVaules.put(CalendarContract.Reminders.EVENT_ID, reminder.getEventId());
                rVaules.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
                rVaules.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
                context.getContentResolver().insert(
                        CalendarUri.getRemindersUri(),
                        rVaules);
            }
        }
        List<GAttendee> attendees = event.getAttendeesList();
        if (attendees != null) {
            for (GAttendee attendee : attendees) {
                ContentValues onevalues = new ContentValues();
                // As with reminders, the attendee's own stored event id decides which event the
                // row attaches to.
                onevalues.put(CalendarContract.Attendees.EVENT_ID, attendee.getEventId());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getAttendeeEmail());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.getAttendeeName());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, attendee.getAttendeeRelationship());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_TYPE, attendee.getAttendeeType());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendee.getAtteneeStatus());
                context.getContentResolver().insert(
                        CalendarUri.getAttendeesUri(),
                        onevalues);

            }
        }

        // The child inserts are not checked, so 0 only means the event row itself went in.
        return 0;
    }

    /**
     * 将插入事件的操作加入批处理列表。
     */
    public static void createOps(Context context, MEvent event) {
        // Queues an event insert without _ID, so the provider picks the new row id, and nothing is
        // written until doSystemLocal. Reminders and attendees are not queued here.
        // createRelateOps queues them separately, keyed by event.getEventId(), and they match the
        // new row only if that id is the one the row ends up with. A null context or event queues
        // nothing.
        if (context == null || event == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, event.getCalendarId());
        values.put(CalendarContract.Events.TITLE, event.getSummary());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
        values.put(CalendarContract.Events.ALL_DAY, event.getAllday());
        putDT(values, event);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getEventTimezone());
        values.put(CalendarContract.Events.STATUS, event.getEventStatus());
        values.put(CalendarContract.Events.HAS_ALARM, event.getHasAlarm());
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getHasAttendeeData());
        values.put(CalendarContract.Events.ORGANIZER, event.getOrganizer());
        putRrule(values, event.getRrule());

        try {
            // If building the operation throws, the event is skipped and the operations queued
            // earlier stay in place.
            mOps.add(ContentProviderOperation.newInsert(CalendarUri.getEventsUri()).withValues(values).build());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    // Queues a reset of one event's children: deletes of its reminder and attendee rows, followed
    // by one insert per reminder and per attendee. The deletes are queued first so that, applied
    // in order, only the freshly inserted rows remain. Unlike update and updateOps, every child
    // row here gets event.getEventId(), and the id stored in the GReminder or GAttendee is
    // ignored.
    public static void createRelateOps(Context context, MEvent event) {
        if (context == null || event == null) {
            return;
        }
        mOps.add(ContentProviderOperation.newDelete(CalendarUri.getRemindersUri())
                .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                .build());
        mOps.add(ContentProviderOperation.newDelete(CalendarUri.getAttendeesUri())
                .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                .build());

        List<GReminder> reminders = event.getRemindersList();
        if (reminders != null) {
            for (GReminder reminder : reminders) {
                ContentValues rVaules = new ContentValues();
                // The parent's id is used, not reminder.getEventId().
                rVaules.put(CalendarContract.Reminders.EVENT_ID, event.getEventId());
                rVaules.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
                rVaules.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
                mOps.add(ContentProviderOperation.newInsert(CalendarUri.getRemindersUri()).withValues(rVaules).build());
            }
        }
        List<GAttendee> attendees = event.getAttendeesList();
        if (attendees != null) {
            for (GAttendee attendee : attendees) {
                ContentValues onevalues = new ContentValues();
                // The parent's id is used here too, not the id kept in the GAttendee.
                onevalues.put(CalendarContract.Attendees.EVENT_ID, event.getEventId());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getAttendeeEmail());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.getAttendeeName());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, attendee.getAttendeeRelationship());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_TYPE, attendee.getAttendeeType());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendee.getAtteneeStatus());
                mOps.add(ContentProviderOperation.newInsert(CalendarUri.getAttendeesUri()).withValues(onevalues).build());
            }
        }
    }

    /**
     * 删除某一指定ID的事件。
     *
     * @param context
     * @param ownerAccount
     * @param event
     * @return
     */
    public static int delete(Context context, int ownerAccount, MEvent event) {
        // Returns the number of event rows the provider deleted, or 0 when the row is already
        // flagged DELETED. It returns -1 for null input and also when no row has this id.
        // isEventExist matches rows whatever their DELETED flag, so isEventDeleted is checked next
        // to leave flagged rows untouched. ownerAccount is not read.
        int result = -1;
        if (context == null || event == null) {
            return result;
        }
        if (isEventExist(context, event.getEventId())) {
            if (isEventDeleted(context, event.getEventId())) {
                return 0;
            }

            // Children are removed before the event row itself.
            context.getContentResolver().delete(
                    CalendarUri.getRemindersUri(),
                    CalendarContract.Attendees.EVENT_ID + "=?",
                    new String[]{String.valueOf(event.getEventId())});
            context.getContentResolver().delete(
                    CalendarUri.getAttendeesUri(),
                    CalendarContract.Attendees.EVENT_ID + "=?",
                    new String[]{String.valueOf(event.getEventId())});
            // Deleting through the event's own id URI, so the result counts only rows with this
            // id, normally 1.
            Uri uri = ContentUris.withAppendedId(CalendarUri.getEventsUri(),
                    event.getEventId());
            result = context.getContentResolver().delete(uri, null, null);

        } else {
            // With no event row, any leftover reminders and attendees for the id are still
            // removed, but the result stays -1.
            context.getContentResolver().delete(
                    CalendarUri.getRemindersUri(),
                    CalendarContract.Attendees.EVENT_ID + "=?",
                    new String[]{String.valueOf(event.getEventId())});
            context.getContentResolver().delete(
                    CalendarUri.getAttendeesUri(),
                    CalendarContract.Attendees.EVENT_ID + "=?",
                    new String[]{String.valueOf(event.getEventId())});
        }

        return result;
    }

    /**
     * 将删除事件及其提醒、参与者的操作加入批处理列表。
     *
     * @param context
     * @param event
     */
    public static void deleteOps(Context context, MEvent event) {
        // Makes the same decisions as delete, but the existence and DELETED checks query the
        // provider now, while the queued deletes run later in doSystemLocal. Changes made in
        // between are not seen. A row already flagged DELETED queues nothing, and an absent row
        // queues only the two child deletes.
        if (context == null || event == null) {
            return;
        }
        if (isEventExist(context, event.getEventId())) {
            if (isEventDeleted(context, event.getEventId())) {
                return;
            }

            mOps.add(ContentProviderOperation.newDelete(CalendarUri.getRemindersUri())
                    .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                    .build());
            mOps.add(ContentProviderOperation.newDelete(CalendarUri.getAttendeesUri())
                    .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                    .build());

            Uri uri = ContentUris.withAppendedId(CalendarUri.getEventsUri(),
                    event.getEventId());
            // The event delete is queued last, after the deletes of its children.
            mOps.add(ContentProviderOperation.newDelete(uri).build());
        } else {
            mOps.add(ContentProviderOperation.newDelete(CalendarUri.getRemindersUri())
                    .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                    .build());
            mOps.add(ContentProviderOperation.newDelete(CalendarUri.getAttendeesUri())
                    .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                    .build());
        }
    }

    // Applies all queued operations in one applyBatch call and returns the provider's results in
    // queue order, or null when nothing is queued. The list is cleared only after applyBatch
    // returns. If applyBatch throws RemoteException or OperationApplicationException, the
    // operations stay queued until clearOpsList is called.
    public static ContentProviderResult[] doSystemLocal(Context context) throws RemoteException, OperationApplicationException {
        if (mOps != null && mOps.size() > 0) {
            // The whole batch goes to the single provider behind the authority of the calendars
            // URI.
            String authority = CalendarUri.getCalendarUri().getAuthority();
            ContentProviderResult[] result = context.getContentResolver().applyBatch(authority, mOps);
            mOps.clear();
            return result;
        } else {
            return null;
        }
    }

    /**
     * 获取日历所属帐户名称
     *
     * @param calendarId
     * @return
     */
    public static String getAccountName(Context context, int calendarId) {
        // Returns the OWNER_ACCOUNT column of the calendar whose _ID equals calendarId. It returns
        // null for a null context, when no row matches, or when the query throws.
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        String accountName = null;
        String selection = CalendarContract.Calendars._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(calendarId)};
        Uri uri = CalendarUri.getCalendarUri();
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{CalendarContract.Calendars.OWNER_ACCOUNT},
                    selection,
                    selectionArgs,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                accountName = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accountName;
    }

    // Loads every attendee row in the provider, from all calendars, into lists keyed by event id,
    // keeping cursor order within each list; setMEvent later looks the lists up by event id. For
    // example, rows for events 7, 9, 7 give 7 mapped to the first and third rows and 9 mapped to
    // the second. A null context or a null cursor gives an empty map.
    private static Map<Integer, List<GAttendee>> getAttendeessMap(Context context) {
        Map<Integer, List<GAttendee>> map = new HashMap<Integer, List<GAttendee>>();
        if (context == null) {
            return map;
        }
        Cursor c2 = context.getContentResolver().query(
                CalendarUri.getAttendeesUri(),
                null,
                null,
                null,
                null);
        if (c2 != null) {
            // isAfterLast is true on an empty cursor, so the loop body never runs for zero rows.
            c2.moveToFirst();
            while (!c2.isAfterLast()) {
                GAttendee oEvent2 = new GAttendee();
                oEvent2.setAttendeeId(c2.getInt(c2.getColumnIndex(CalendarContract.Attendees._ID)));
                oEvent2.setEventId(c2.getInt(c2.getColumnIndex(CalendarContract.Attendees.EVENT_ID)));
                oEvent2.setAttendeeEmail(c2.getString(c2.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL)));
                oEvent2.setAttendeeName(c2.getString(c2.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME)));
                oEvent2.setAttendeeRelationship(c2.getInt(c2.getColumnIndex(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP)));
                oEvent2.setAttendeeType(c2.getInt(c2.getColumnIndex(CalendarContract.Attendees.ATTENDEE_TYPE)));
                oEvent2.setAtteneeStatus(c2.getInt(c2.getColumnIndex(CalendarContract.Attendees.ATTENDEE_STATUS)));
                // The first row seen for an event id creates that id's list, and later rows for
                // the same id append to it.
                List<GAttendee> list = map.get(oEvent2.getEventId());
                if (list == null) {
                    list = new ArrayList<GAttendee>();
                    map.put(oEvent2.getEventId(), list);
                }
                list.add(oEvent2);
                c2.moveToNext();
            }
            c2.close();
        }
        return map;
    }

    // Returns every calendar _ID in ascending order. The list is empty when the query throws,
    // returns null or finds no calendars. A null context throws inside the try and also ends in an
    // empty list.
    public static List<Integer> getCalendarIdList(Context context) {
        List<Integer> ids = new ArrayList<Integer>();
        Uri uri = CalendarUri.getCalendarUri();
        Cursor cursor = null;
        try {
            String sortOrder = CalendarContract.Calendars._ID + " ASC";
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{CalendarContract.Calendars._ID},
                    null,
                    null,
                    sortOrder);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ids.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;

    }

    /**
     * 获取某个账户下的日历ID
     *
     * @param context
     * @return
     */
    public static int getDefaultCalendarId(Context context) {
        // Takes the first returned calendar whose ACCOUNT_NAME equals its own OWNER_ACCOUNT; the
        // selection compares two columns, so no argument is bound. An exception from this query is
        // ignored.
        int id = -1;
        Uri uri = CalendarUri.getCalendarUri();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.ACCOUNT_NAME + "=" + CalendarContract.Calendars.OWNER_ACCOUNT,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                // 游标移动到第一项
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // id is still -1 only when nothing matched or the query failed. It then falls back to the
        // lowest calendar id, and returns -1 only if there are no calendars at all. For example,
        // with calendars 3 and 5 and neither matching, the result is 3.
        if (id < 0) {
            List<Integer> cals = getCalendarIdList(context);
            if (cals.size() > 0) {
                id = cals.get(0);
            }
        }
        return id;

    }

    /**
     * 获取日历指定ID的所有事件。
     *
     * @param calendarId
     * @param iMonitor
     * @return
     */
    public static List<MEvent> getEventsByCalendarId(Context context, int calendarId, IMonitor iMonitor) throws Exception {
        // Same as the four-argument form, with no id map to fill.
        return getEventsByCalendarId(context, calendarId, iMonitor, null);
    }

    /**
     * 获取指定id日历里的事件数量。
     *
     * @param context
     * @param calendarId
     * @return
     */
    public static int getEventsCountsById(Context context, int calendarId) {
        // Counts this calendar's events that are not flagged DELETED, using a count(*) projection
        // that yields a single row. If that query throws, it counts again without the DELETED
        // filter, so flagged rows are then included. The result is 0 when both attempts fail or
        // give no row.
        Cursor cursor = null;
        int counts = 0;
        String countsField = "count(*) AS count";
        try {
            cursor = context.getContentResolver().query(
                    CalendarUri.getEventsUri(),
                    new String[]{countsField},
                    CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.DELETED + "=0",
                    new String[]{String.valueOf(calendarId)},
                    null);
            // moveToFirst is false on an empty cursor, so the count stays 0.
            if (cursor != null && cursor.moveToFirst()) {
                counts = cursor.getInt(0);
            }
        } catch (Exception e) {
            try {
                cursor = context.getContentResolver().query(
                        CalendarUri.getEventsUri(),
                        new String[]{countsField},
                        CalendarContract.Events.CALENDAR_ID + "=?",
                        new String[]{String.valueOf(calendarId)},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    counts = cursor.getInt(0);
                }
            } catch (Exception e1) {

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counts;
    }

    /**
     * 获取日历名称
     *
     * @param calendarId
     * @return
     */
    public static String getName(Context context, int calendarId) {
        // Returns the NAME column of the calendar whose _ID equals calendarId. It returns null for
        // a null context, when no row matches, or when the query fails.
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        String name = null;
        String selection = CalendarContract.Calendars._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(calendarId)};
        Uri uri = CalendarUri.getCalendarUri();
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{CalendarContract.Calendars.NAME},

                    selection,
                    selectionArgs,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    // Number of operations queued and not yet applied or cleared.
    public static int getOpsCount() {
        return mOps.size();
    }

    // Loads every reminder row, from all calendars, into lists keyed by event id in cursor order,
    // with the same grouping as getAttendeessMap. A null context or a null cursor gives an empty
    // map.
    public static Map<Integer, List<GReminder>> getRemindersMap(Context context) {
        Map<Integer, List<GReminder>> map = new HashMap<Integer, List<GReminder>>();
        if (context == null) {
            return map;
        }
        Cursor c2 = context.getContentResolver().query(
                CalendarUri.getRemindersUri(),
                null,
                null,
                null,
                null);
        if (c2 != null) {
            c2.moveToFirst();
            while (!c2.isAfterLast()) {
                GReminder oEvent2 = new GReminder();
                oEvent2.setReminderId(c2.getInt(c2.getColumnIndex(CalendarContract.Reminders._ID)));
                oEvent2.setEventId(c2.getInt(c2.getColumnIndex(CalendarContract.Reminders.EVENT_ID)));
                oEvent2.setMethod(c2.getInt(c2.getColumnIndex(CalendarContract.Reminders.METHOD)));
                oEvent2.setMinutes(c2.getInt(c2.getColumnIndex(CalendarContract.Reminders.MINUTES)));
                List<GReminder> list = map.get(oEvent2.getEventId());
                if (list == null) {
                    list = new ArrayList<GReminder>();
                    map.put(oEvent2.getEventId(), list);
                }
                list.add(oEvent2);
                c2.moveToNext();
            }
            c2.close();
        }
        return map;
    }

    /**
     * 日程是否已删除。
     *
     * @param context
     * @param eventId
     * @return
     */
    private static boolean isEventDeleted(Context context, int eventId) {
        // True only when a row with this _ID carries DELETED=1. It is false when the row is
        // absent, when it is not flagged, or when the query throws.
        String where = CalendarContract.Events._ID + "=? AND " + CalendarContract.Events.DELETED + "=1";
        Cursor cursor = null;

        boolean result = false;
        try {

            cursor = context.getContentResolver().query(
                    CalendarUri.getEventsUri(),
                    null,
                    where,
                    new String[]{String.valueOf(eventId)},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 该日程是否已存在。
     *
     * @param context
     * @param eventId
     * @return
     */
    public static boolean isEventExist(Context context, int eventId) {
        // True when any row has this _ID, whether or not it is flagged DELETED; a failed query
        // counts as absent. delete and deleteOps pair it with isEventDeleted to tell live rows
        // from flagged ones.
        String where = CalendarContract.Events._ID + "=?";
        Cursor cursor = null;

        boolean result = false;
        try {

            cursor = context.getContentResolver().query(
                    CalendarUri.getEventsUri(),
                    null,
                    where,
                    new String[]{String.valueOf(eventId)},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    // Reads ACCOUNT_TYPE from the first calendar row only and returns true when it equals the
    // literal below. It queries CalendarContract.Calendars.CONTENT_URI directly rather than going
    // through CalendarUri. Any exception, including the one a null cursor causes, leaves type
    // empty and gives false.
    public static boolean isHTCCalendar(Context context) {
        boolean result = false;
        String type = "";
        Cursor cursor = null;
        try {
            Uri calendars = CalendarContract.Calendars.CONTENT_URI;
            cursor = context.getContentResolver().query(calendars,
                    new String[]{
                            CalendarContract.Calendars.ACCOUNT_TYPE},
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                type = cursor.getString(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // type starts as an empty string, so this comparison cannot meet a null.
        if (type.equals("com.htc.pcsc")) {
            result = true;
        }

        return result;

    }

    // Probes WifiConfiguration by reflection. getDeclaredField throws NoSuchFieldException when
    // the field is absent and never returns null, so the result is true exactly when the class
    // declares a field with this name.
    public static boolean isHTCPhone() {
        try {
            Field testField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
            if (null != testField) {
                return true;
            }
        } catch (NoSuchFieldException localField) {

        }

        return false;
    }

    /**
     * 写入开始时间，并在DTEND和DURATION之间二选一：
     * <p/>
     * 有duration或重复规则时写DURATION，否则写DTEND。
     *
     * @param values
     * @param event
     */
    private static void putDT(ContentValues values, MEvent event) {
        // DTSTART is always written. The calendar provider expects DURATION for recurring events
        // and DTEND for one-time ones, so the branches below give one of the two a value and set
        // the other to null.
        values.put(CalendarContract.Events.DTSTART, event.getDtstart());

        String duration = event.getDuration();
        // A duration held as the literal text null counts as missing, just like a real null or an
        // empty string.
        if (duration == null || duration.equals("null") || duration.equals("")) {
            String rrule = event.getRrule();
            if (rrule != null && rrule.length() > 0) {

                // With a rule but no stored duration, ical4j turns the span from dtstart to dtend
                // into an iCalendar duration; a one-hour span, for example, becomes PT1H. This
                // keeps the recurring event's length without DTEND.
                Duration iCalEndTime = new Duration();
                Dur dur = new Dur(new Date(event.getDtstart()), new Date(event.getDtend()));
                iCalEndTime.setDuration(dur);
                values.put(CalendarContract.Events.DURATION, iCalEndTime.getValue());
                // The cast picks the ContentValues.put overload for a null value; a bare null
                // would be ambiguous and would not compile.
                values.put(CalendarContract.Events.DTEND, (Long) null);

            } else {
                values.put(CalendarContract.Events.DTEND, event.getDtend());
                values.put(CalendarContract.Events.DURATION, (String) null);
            }
        } else {
            values.put(CalendarContract.Events.DURATION, duration);
            values.put(CalendarContract.Events.DTEND, (Long) null);
        }

    }

    /**
     * 写入RRULE字段；规则为空时SONY机型不写入该字段。
     *
     * @param values
     * @param rrule
     */
    private static void putRrule(ContentValues values, String rrule) {
        // A null rule is treated as empty. An empty rule is written as an empty RRULE, except when
        // Build.BRAND matches the brand below case-insensitively; then the column is left out, so
        // an update keeps whatever RRULE the row already had. If BRAND or MODEL is null, or
        // reading them throws, the empty rule is written. A non-empty rule is always written.
        if (rrule == null) {
            rrule = "";
        }
        if (rrule.length() == 0) {
            try {
                String brand = android.os.Build.BRAND;
                String model = android.os.Build.MODEL;
                if (brand != null && model != null) {
                    if (brand.equalsIgnoreCase("SONY")) {
                        // SONY机型在规则为空时不写入RRULE
                    } else {
                        values.put(CalendarContract.Events.RRULE, rrule);
                    }
                } else {
                    values.put(CalendarContract.Events.RRULE, rrule);
                }
            } catch (Exception e) {
                values.put(CalendarContract.Events.RRULE, rrule);
            }
        } else {
            values.put(CalendarContract.Events.RRULE, rrule);
        }
    }

    // Builds an MEvent from the cursor's current row without moving the cursor. ORGANIZER is read
    // only when the projection has that column, and otherwise becomes an empty string; every other
    // column is looked up unconditionally. GEvent.repairTime receives the event after all columns
    // are copied and before any lists are attached.
    private static MEvent setMEvent(Map<Integer, List<GReminder>> reminders, Map<Integer, List<GAttendee>> attendees,
                                    Cursor cursor) {
        MEvent event = new MEvent();
        event.setEventId(cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID)));
        event.setCalendarId(cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
        event.setSummary(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE)));
        event.setDescription(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION)));
        event.setEventLocation(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION)));
        event.setDtstart(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART)));
        event.setDtend(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND)));
        event.setDuration(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DURATION)));
        event.setAllday(cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY)));
        event.setEventTimezone(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE)));
        event.setEventStatus(cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.STATUS)));
        event.setHasAlarm(cursor.getShort(cursor.getColumnIndex(CalendarContract.Events.HAS_ALARM)));
        event.setHasAttendeeData(cursor.getShort(cursor.getColumnIndex(CalendarContract.Events.HAS_ATTENDEE_DATA)));
        int index = cursor.getColumnIndex(CalendarContract.Events.ORGANIZER);
        if (index >= 0) {
            event.setOrganizer(cursor.getString(index));
        } else {
            event.setOrganizer("");
        }

        event.setRrule(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE)));
        GEvent.repairTime(event);
        // Reminder and attendee lists are attached only when HAS_ALARM or HAS_ATTENDEE_DATA is
        // non-zero. An event with no entry in the map gets a null list.
        if (event.getHasAlarm() != 0 && reminders != null) {
            List<GReminder> list = reminders.get(event.getEventId());
            event.setRemindersList(list);
        }
        if (event.getHasAttendeeData() != 0 && attendees != null) {
            List<GAttendee> list2 = attendees.get(event.getEventId());
            event.setAttendeesList(list2);
        }
        return event;
    }

    // Rewrites the event row through its id URI and returns the number of rows updated, or -1 for
    // null input. A result of 0 means no row has this id, yet the reminder and attendee rows for
    // that id are still deleted and reinserted. As in create, each child takes its event id from
    // its own GReminder or GAttendee. ownerAccount is not read.
    public static int update(Context context, int ownerAccount, MEvent event) {
        if (context == null || event == null) {
            return -1;
        }
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.CALENDAR_ID, event.getCalendarId());
        values.put(CalendarContract.Events.TITLE, event.getSummary());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
        values.put(CalendarContract.Events.ALL_DAY, event.getAllday());
        putDT(values, event);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getEventTimezone());
        values.put(CalendarContract.Events.STATUS, event.getEventStatus());
        values.put(CalendarContract.Events.HAS_ALARM, event.getHasAlarm());
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getHasAttendeeData());
        values.put(CalendarContract.Events.ORGANIZER, event.getOrganizer());
        putRrule(values, event.getRrule());

        // No _ID goes into the values; the id appended to the URI picks the row.
        Uri uri = ContentUris.withAppendedId(CalendarUri.getEventsUri(),
                event.getEventId());
        int result = context.getContentResolver().update(uri,
                values,
                null,
                null);

        // Children are replaced, not merged: all old rows for the id go before the new ones are
        // inserted.
        context.getContentResolver().delete(
                CalendarUri.getRemindersUri(),
                CalendarContract.Attendees.EVENT_ID + "=?",
                new String[]{String.valueOf(event.getEventId())});
        context.getContentResolver().delete(
                CalendarUri.getAttendeesUri(),
                CalendarContract.Attendees.EVENT_ID + "=?",
                new String[]{String.valueOf(event.getEventId())});

        List<GReminder> reminders = event.getRemindersList();
        if (reminders != null) {
            for (GReminder reminder : reminders) {
                ContentValues rVaules = new ContentValues();
                rVaules.put(CalendarContract.Reminders.EVENT_ID, reminder.getEventId());
                rVaules.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
                rVaules.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
                context.getContentResolver().insert(
                        CalendarUri.getRemindersUri(),
                        rVaules);
            }
        }
        List<GAttendee> attendees = event.getAttendeesList();
        if (attendees != null) {
            for (GAttendee attendee : attendees) {
                ContentValues onevalues = new ContentValues();
                onevalues.put(CalendarContract.Attendees.EVENT_ID, attendee.getEventId());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getAttendeeEmail());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.getAttendeeName());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, attendee.getAttendeeRelationship());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_TYPE, attendee.getAttendeeType());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendee.getAtteneeStatus());
                context.getContentResolver().insert(
                        CalendarUri.getAttendeesUri(),
                        onevalues);

            }
        }
        return result;
    }

    /**
     * 将更新事件、重建其提醒和参与者的操作加入批处理列表。
     */
    public static void updateOps(Context context, MEvent event) {
        // Queues, in this order, the event update, the deletes of its reminders and attendees, and
        // one insert per child, so that applied in sequence the children are replaced. Nothing
        // reaches the provider until doSystemLocal. A null context or event queues nothing.
        if (context == null || event == null) {
            return;
        }
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.CALENDAR_ID, event.getCalendarId());
        values.put(CalendarContract.Events.TITLE, event.getSummary());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
        values.put(CalendarContract.Events.ALL_DAY, event.getAllday());
        putDT(values, event);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getEventTimezone());
        values.put(CalendarContract.Events.STATUS, event.getEventStatus());
        values.put(CalendarContract.Events.HAS_ALARM, event.getHasAlarm());
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getHasAttendeeData());
        values.put(CalendarContract.Events.ORGANIZER, event.getOrganizer());
        putRrule(values, event.getRrule());

        Uri uri = ContentUris.withAppendedId(CalendarUri.getEventsUri(), event.getEventId());
        mOps.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());

        mOps.add(ContentProviderOperation.newDelete(CalendarUri.getRemindersUri())
                .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                .build());
        mOps.add(ContentProviderOperation.newDelete(CalendarUri.getAttendeesUri())
                .withSelection(CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(event.getEventId())})
                .build());
        List<GReminder> reminders = event.getRemindersList();
        if (reminders != null) {
            for (GReminder reminder : reminders) {
                ContentValues rVaules = new ContentValues();
                // As in update, each child keeps its own stored event id, unlike in
                // createRelateOps.
                rVaules.put(CalendarContract.Reminders.EVENT_ID, reminder.getEventId());
                rVaules.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
                rVaules.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
                mOps.add(ContentProviderOperation.newInsert(CalendarUri.getRemindersUri()).withValues(rVaules).build());
            }
        }
        List<GAttendee> attendees = event.getAttendeesList();
        if (attendees != null) {
            for (GAttendee attendee : attendees) {
                ContentValues onevalues = new ContentValues();
                onevalues.put(CalendarContract.Attendees.EVENT_ID, attendee.getEventId());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getAttendeeEmail());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.getAttendeeName());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, attendee.getAttendeeRelationship());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_TYPE, attendee.getAttendeeType());
                onevalues.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendee.getAtteneeStatus());
                mOps.add(ContentProviderOperation.newInsert(CalendarUri.getAttendeesUri()).withValues(onevalues).build());
            }
        }
    }

    /**
     * 获取日历指定ID的所有事件。
     *
     * @param calendarId
     * @param iMonitor
     * @return
     */
    public static List<MEvent> getEventsByCalendarId(Context context, int calendarId, IMonitor iMonitor,
                                                     HashMap<Integer, MEvent> mapIdEvent) throws Exception {

        // Returns this calendar's events that are not flagged DELETED, each with its reminders and
        // attendees attached, and also fills mapIdEvent from id to event when a map is given. A
        // null context gives an empty list. Both child maps are loaded first from the full tables,
        // so memory use grows with every reminder and attendee on the device, not only this
        // calendar's.
        List<MEvent> events = new ArrayList<MEvent>();
        MEvent mEvent = null;

        if (context == null) {
            return events;
        }
        Cursor cursor = null;
        Map<Integer, List<GReminder>> reminders = getRemindersMap(context);
        Map<Integer, List<GAttendee>> attendees = getAttendeessMap(context);
        String selection = CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.DELETED + "=0";

        String[] selectionArgs = new String[]{String.valueOf(calendarId)};
        Uri uri = CalendarUri.getEventsUri();
        try {
            // If the filtered query throws, the query is retried with only the calendar filter, so
            // flagged rows may then come back. If the retry throws too, cursor stays null and the
            // result is empty.
            try {
                cursor = context.getContentResolver().query(
                        uri,
                        null,
                        selection,
                        selectionArgs,
                        null);
            } catch (Exception e) {
                try {
                    selection = CalendarContract.Events.CALENDAR_ID + "=?";
                    cursor = context.getContentResolver().query(
                            uri,
                            null,
                            selection,
                            selectionArgs,
                            null);
                } catch (Exception ex) {

                }
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mEvent = setMEvent(reminders, attendees, cursor);
                    // An event whose title exactly matches an entry of EXCLUDE_TITLE is skipped; a
                    // null title matches nothing, so such events are kept. Skipped rows do not
                    // count toward the cancel check.
                    if (!Arrays.asList(EXCLUDE_TITLE).contains(mEvent.getSummary())) {
                        events.add(mEvent);
                        if (mapIdEvent != null) {
                            // A later event with the same id replaces the earlier map entry.
                            mapIdEvent.put(mEvent.getEventId(), mEvent);
                        }
                        // 每500条检查一次是否已取消
                        if (iMonitor != null && events.size() % 500 == 0 && iMonitor.isCanceled()) {
                            // Reached only when the kept count is a multiple of 500, for example
                            // right after the 500th or 1000th kept event. The finally below still
                            // closes the cursor, and the caller gets the exception instead of a
                            // partial list.
                            throw new Exception("cancel...");
                        }
                    }
                    cursor.moveToNext();
                }
            }
            // Clearing the local maps removes only their entries; the lists already attached to
            // events stay intact.
            reminders.clear();
            attendees.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    // Titles compared exactly and case-sensitively against each event's TITLE in
    // getEventsByCalendarId; matching events are left out of both the returned list and
    // mapIdEvent.
    private static final String EXCLUDE_TITLE[] = {"Fake event to work around a calendar issue.",
            "NewYear",
            "SaintValentineDay",
            "WomensDay",
            "LabourDay",
            "ChineseYouthDay",
            "ChildrensDay",
            "ThePartysBirthday",
            "ArmysDay",
            "TeachersDay",
            "NationalDay",
            "ChristmasDay",
            "ChineseNewYear",
            "LanternFestival",
            "DragonBoatFestival",
            "DoubleSeventhDay",
            "MidAutumnFestival",
            "DoubleNinthDay",
            "Chinming",
            "MothersDay",
            "FatherDay",
    };
}
