/*
 * Keeps a per-user snapshot of calendar events in four SnapshotCalDB tables (events, reminders,
 * attendees and instances), with every row keyed by the event_id and user_id pair. Writes go
 * through createOrUpdate, which checks for an existing event row and then either inserts it with
 * its child rows, or updates it and replaces its child rows. Reads start in queryEvents, which
 * maps each cursor row to an MEvent. getMEvents then attaches reminders and attendees to events
 * whose flags are nonzero. The transaction helpers let callers group these writes on DBUtils'
 * database: begin, mark successful, then end.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.snapshot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.component.core.db.DBUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GAttendee;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GInstance;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GReminder;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.IMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快照的工具类
 */
public class SnapshotCalUtils {

    /**
     * Returns the database with a transaction already open, and callers must later hand that same
     * object to setTransactionSuccessful and endTransaction. Writes in between are committed only
     * if success was marked before the transaction ended.
     */
    public static SQLiteDatabase beginTransaction() {
        SQLiteDatabase db = DBUtils.getSQLiteDatabase();
        db.beginTransaction();
        return db;
    }

    /**
     * If setTransactionSuccessful was not called on this database first, ending the transaction
     * rolls back every change made since beginTransaction.
     */
    public static void endTransaction(SQLiteDatabase db) {
        db.endTransaction();
    }

    /**
     * Must come after the last write and before endTransaction, because this flag is what lets
     * endTransaction commit rather than roll back.
     */
    public static void setTransactionSuccessful(SQLiteDatabase db) {
        db.setTransactionSuccessful();
    }

    /**
     * Returns -1 when no row has this uid or when the query throws. When several rows share the
     * uid, the first cursor row wins, and with no ordering given that row is not fixed.
     */
    public static int getEventIdByUid(Context context, String uid) {
        String where = "uid=?";
        String[] selectionArgs = {uid};
        String[] projection = {"event_id"};

        int eventId = -1;

        Cursor cursor = null;
        try {
            cursor = DBUtils.query(context, SnapshotCalDB.TABLE_EVENTS, projection, where, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The column lookup succeeds only because event_id is in the projection, and
                // getColumnIndex would give -1 otherwise.
                eventId = cursor.getInt(cursor.getColumnIndex("event_id"));
            }
        } catch (Exception e) {
            // query failure falls through to the default id
        } finally {
            // Runs on both the success and the exception path, so the cursor is released even when
            // the lookup fails.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return eventId;
    }

    /**
     * Only the row count matters here, so a null projection is passed. Unlike getEventIdByUid, any
     * query exception propagates to the caller.
     */
    private static boolean isEventExist(Context context, MEvent event) {
        String where = "event_id=? AND user_id=?";
        String[] selectionArgs = new String[2];
        selectionArgs[0] = String.valueOf(event.getEventId());
        selectionArgs[1] = event.getUserId();

        boolean isExist = false;

        Cursor cursor = null;
        try {
            cursor = DBUtils.query(context, SnapshotCalDB.TABLE_EVENTS, null, where, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Existence is judged by the event_id and user_id pair, not by uid. The check and the write
     * are separate statements, so grouping them needs a transaction from beginTransaction.
     */
    public static void createOrUpdate(Context context, MEvent event) {
        if (isEventExist(context, event)) {
            update(context, event);
        } else {
            create(context, event);
        }
    }

    /**
     * Child rows are written only when the event insert returns an id of zero or more. Each child
     * row takes event.getEventId() rather than the id the insert returned.
     */
    public static void create(Context context, MEvent event) {
        ContentValues eventValues = fromMEvent(event);
        long eventId = DBUtils.insert(context, SnapshotCalDB.TABLE_EVENTS, eventValues);

        if (eventId >= 0) {
            List<GReminder> reminders = event.getRemindersList();
            if (reminders != null) {
                for (GReminder one : reminders) {
                    // This changes the caller's reminder objects in place, so after this call they
                    // carry the owning event's id.
                    one.setEventId(event.getEventId());
                    ContentValues reminderValues = fromReminder(one, event.getUserId());
                    DBUtils.insert(context, SnapshotCalDB.TABLE_REMINDERS, reminderValues);
                }
            }

            List<GAttendee> attendees = event.getAttendeesList();
            if (attendees != null) {
                for (GAttendee one : attendees) {
                    one.setEventId(event.getEventId());
                    ContentValues atdValues = fromAttendee(one, event.getUserId());
                    DBUtils.insert(context, SnapshotCalDB.TABLE_ATTENDEES, atdValues);
                }
            }

            List<GInstance> instances = event.getInstanceList();
            if (instances != null) {
                for (GInstance one : instances) {
                    one.setEventId(event.getEventId());
                    ContentValues instanceValues = fromInstance(one, event.getUserId());
                    DBUtils.insert(context, SnapshotCalDB.TABLE_INSTANCES, instanceValues);
                }
            }
        }
    }

    /**
     * Same as the five-argument form, but no map is filled.
     */
    public static List<MEvent> getMEvents(Context context, int calendarId, String userId, IMonitor monitor) throws Exception {
        return getMEvents(context, calendarId, userId, monitor, null);
    }

    /**
     * Reads every event of one calendar for one user, then runs one extra query per flagged event
     * for each of reminders and attendees. Instances are not loaded, so getInstanceList is left as
     * setMEvent built it. A cancel exception from queryEvents propagates before any children are
     * read.
     */
    public static List<MEvent> getMEvents(Context context, int calendarId, String userId, IMonitor monitor, HashMap<Integer, MEvent> eventsNoClean) throws Exception {
        List<MEvent> events = null;

        String where = "calendar_id=? AND user_id=?";
        String[] selectionArgs = {String.valueOf(calendarId), userId};
        events = queryEvents(context, where, selectionArgs, monitor);
        if (events != null) {
            for (MEvent one : events) {
                // hasAlarm and hasAttendeeData come from the stored row, so an event whose flag is
                // 0 returns without reminders even if reminder rows exist for it.
                if (one.getHasAlarm() != 0) {
                    where = "event_id=? AND user_id=?";
                    // The event's own user id equals userId here, because the outer query filtered
                    // on it.
                    selectionArgs = new String[]{String.valueOf(one.getEventId()), one.getUserId()};
                    List<GReminder> reminders = queryReminders(context, where, selectionArgs);
                    one.setRemindersList(reminders);
                }

                if (one.getHasAttendeeData() != 0) {
                    where = "event_id=? AND user_id=?";
                    selectionArgs = new String[]{String.valueOf(one.getEventId()), one.getUserId()};
                    List<GAttendee> attendees = queryAttendees(context, where, selectionArgs);
                    one.setAttendeesList(attendees);
                }

                // Keyed by event_id, so if two events share an id, the later one replaces the
                // earlier one in the map.
                if (eventsNoClean != null) {
                    eventsNoClean.put(one.getEventId(), one);
                }
            }
        }

        return events;
    }

    /**
     * Returns null for a null context and otherwise a list, which is empty when nothing matches.
     */
    public static List<Integer> getEventIds(Context context, int calendarId, String userId) {
        if (context == null) {
            return null;
        }

        List<Integer> eventIds = new ArrayList<Integer>();

        String[] projection = new String[]{"event_id"};
        String where = "calendar_id=? AND user_id=?";
        String[] selectionArgs = new String[]{String.valueOf(calendarId), userId};
        Cursor cursor = DBUtils.query(context, SnapshotCalDB.TABLE_EVENTS, projection, where, selectionArgs, null, null, null);
        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves the position past the end, so isAfterLast is
            // true at once and the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Index 0 is event_id, because the projection holds only that column.
                int id = cursor.getInt(0);
                eventIds.add(id);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Returns an empty list for a null context or when no rows match. The monitor is polled only
     * when the list size is a multiple of 500. For example, with 1200 rows, cancellation is
     * checked after rows 500 and 1000, and a cancel during the last 200 rows goes unnoticed.
     */
    public static List<MEvent> queryEvents(Context context, String where, String[] selectionArgs, IMonitor monitor) throws Exception {
        List<MEvent> events = new ArrayList<>();
        if (context == null) {
            return events;
        }

        // Every column that setMEvent reads by name must be listed here, because reading a column
        // missing from the projection fails.
        String[] projection = new String[]{"user_id", "calendar_id", "event_id", "uid", "title",
                "description", "eventLocation", "allDay", "dtstart", "dtend", "duration",
                "eventTimezone", "hasAlarm", "hasAttendeeData", "organizer", "rrule",
                "selfAttendeeStatus"};

        Cursor cursor = null;
        try {
            cursor = DBUtils.query(context, SnapshotCalDB.TABLE_EVENTS, projection, where, selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    events.add(setMEvent(cursor));

                    cursor.moveToNext();

                    // The check runs after moveToNext, so a cancel detected here discards the rows
                    // already read and the finally block still closes the cursor.
                    if (monitor != null && events.size() % 500 == 0) {
                        if (monitor.isCanceled()) {
                            throw new Exception("cancel...");
                        }
                    }
                }

                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * Returns an empty list for a null context or when nothing matches. Each row becomes one
     * GReminder through setReminder, in cursor order.
     */
    public static List<GReminder> queryReminders(Context context, String where, String[] selectionArgs) {
        List<GReminder> reminders = new ArrayList<>();
        if (context == null) {
            return reminders;
        }

        // The _id column is read so that setReminder can fill the reminder id, which fromReminder
        // never writes.
        String[] projection = new String[]{"_id", "event_id", "minutes", "method"};
        Cursor cursor = DBUtils.query(context, SnapshotCalDB.TABLE_REMINDERS, projection, where, selectionArgs, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                reminders.add(setReminder(cursor));

                cursor.moveToNext();
            }

            cursor.close();
        }

        return reminders;
    }

    /**
     * Works the same way as queryReminders but for attendee rows: an empty list for a null
     * context, otherwise one GAttendee per row.
     */
    public static List<GAttendee> queryAttendees(Context context, String where, String[] selectionArgs) {
        List<GAttendee> attendees = new ArrayList<>();
        if (context == null) {
            return attendees;
        }

        String[] projection = new String[]{"_id", "event_id", "attendeeEmail",
                "attendeeName", "attendeeRelationship", "attendeeStatus", "attendeeType"};
        Cursor cursor = DBUtils.query(context, SnapshotCalDB.TABLE_ATTENDEES, projection, where, selectionArgs, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                attendees.add(setAttendee(cursor));

                cursor.moveToNext();
            }

            cursor.close();
        }

        return attendees;
    }

    /**
     * Works the same way as queryReminders but for instance rows, with begin and end read as longs
     * in setInstance.
     */
    public static List<GInstance> queryInstances(Context context, String where, String[] selectionArgs) {
        List<GInstance> instances = new ArrayList<>();
        if (context == null) {
            return instances;
        }

        String[] projection = new String[]{"_id", "event_id", "begin", "end",
                "startDay", "endDay", "startMinute", "endMinute"};
        Cursor cursor = DBUtils.query(context, SnapshotCalDB.TABLE_INSTANCES, projection, where, selectionArgs, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                instances.add(setInstance(cursor));

                cursor.moveToNext();
            }

            cursor.close();
        }

        return instances;
    }

    /**
     * Child rows are touched only when the event row update changed at least one row, so updating
     * a missing event changes nothing. Otherwise all children are replaced. For example, with two
     * reminders stored and an event carrying one, both old rows are deleted and one is inserted.
     */
    public static void update(Context context, MEvent event) {
        String where = "event_id=? AND user_id=?";
        String[] selectionArgs = {String.valueOf(event.getEventId()), event.getUserId()};

        ContentValues eventValues = fromMEvent(event);
        int rows = DBUtils.update(context, SnapshotCalDB.TABLE_EVENTS, eventValues, where, selectionArgs);

        if (rows > 0) {
            // The same where clause works on the child tables because each child row is written
            // with both event_id and user_id.
            DBUtils.delete(context, SnapshotCalDB.TABLE_REMINDERS, where, selectionArgs);
            DBUtils.delete(context, SnapshotCalDB.TABLE_ATTENDEES, where, selectionArgs);
            DBUtils.delete(context, SnapshotCalDB.TABLE_INSTANCES, where, selectionArgs);

            // A null list means no rows of that kind remain for the event, because the deletes
            // above have already run.
            List<GReminder> reminders = event.getRemindersList();
            if (reminders != null) {
                for (GReminder one : reminders) {
                    one.setEventId(event.getEventId());
                    ContentValues reminderValues = fromReminder(one, event.getUserId());
                    DBUtils.insert(context, SnapshotCalDB.TABLE_REMINDERS, reminderValues);
                }
            }

            List<GAttendee> attendees = event.getAttendeesList();
            if (attendees != null) {
                for (GAttendee one : attendees) {
                    one.setEventId(event.getEventId());
                    ContentValues atdValues = fromAttendee(one, event.getUserId());
                    DBUtils.insert(context, SnapshotCalDB.TABLE_ATTENDEES, atdValues);
                }
            }

            List<GInstance> instances = event.getInstanceList();
            if (instances != null) {
                for (GInstance one : instances) {
                    one.setEventId(event.getEventId());
                    ContentValues instanceValues = fromInstance(one, event.getUserId());
                    DBUtils.insert(context, SnapshotCalDB.TABLE_INSTANCES, instanceValues);
                }
            }
        }
    }

    /**
     * The four deletes are independent. None of their results is checked, and without a
     * surrounding transaction a failure partway can leave child rows with no event row.
     */
    public static void delete(Context context, int eventId, String userId) {
        String where = "event_id=? AND user_id=?";
        String[] selectionArgs = {String.valueOf(eventId), userId};
        DBUtils.delete(context, SnapshotCalDB.TABLE_EVENTS, where, selectionArgs);

        DBUtils.delete(context, SnapshotCalDB.TABLE_REMINDERS, where, selectionArgs);

        DBUtils.delete(context, SnapshotCalDB.TABLE_ATTENDEES, where, selectionArgs);

        DBUtils.delete(context, SnapshotCalDB.TABLE_INSTANCES, where, selectionArgs);
    }

    /**
     * Delegates to the CalSyncCfg singleton. The token is not stored in the snapshot tables, so
     * the transaction helpers here do not cover it.
     */
    public static void setSyncToken(Context context, String token) {
        CalSyncCfg.getInstance().setSyncToken(context, token);
    }

    /**
     * Reads the token back from the same CalSyncCfg singleton that setSyncToken writes.
     */
    public static String getSyncToken(Context context) {
        return CalSyncCfg.getInstance().getSyncToken(context);
    }

    /**
     * Builds the full events row, including event_id and user_id. update therefore rewrites the
     * key columns to the values they were matched on.
     */
    private static ContentValues fromMEvent(MEvent event) {
        ContentValues values = new ContentValues();
        values.put("user_id", event.getUserId());
        values.put("uid", event.getUID());
        values.put("calendar_id", event.getCalendarId());
        values.put("event_id", event.getEventId());
        // The event's summary is stored in the title column, and setMEvent maps it back to
        // summary.
        values.put("title", event.getSummary());
        values.put("description", event.getDescription());
        values.put("eventLocation", event.getEventLocation());
        values.put("eventTimezone", event.getEventTimezone());
        // Start and end are written as Long values, while setMEvent reads them back with
        // getString.
        values.put("dtstart", Long.valueOf(event.getDtstart()));
        values.put("dtend", Long.valueOf(event.getDtend()));
        values.put("duration", event.getDuration());
        values.put("allDay", event.getAllday());
        // The two flags are written as Integer and read back with getShort, so they must fit in a
        // short to round-trip.
        values.put("hasAlarm", Integer.valueOf(event.getHasAlarm()));
        values.put("hasAttendeeData", Integer.valueOf(event.getHasAttendeeData()));
        values.put("organizer", event.getOrganizer());
        values.put("rrule", event.getRrule());
        values.put("selfAttendeeStatus", event.getSelfAttendeeStatus());
        return values;
    }

    /**
     * The user id comes from the owning event, and the event id must already be set on the
     * reminder, as create and update do just before calling this.
     */
    private static ContentValues fromReminder(GReminder reminder, String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("event_id", reminder.getEventId());
        values.put("minutes", reminder.getMinutes());
        values.put("method", reminder.getMethod());
        return values;
    }

    private static ContentValues fromAttendee(GAttendee attendee, String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("event_id", attendee.getEventId());
        values.put("attendeeEmail", attendee.getAttendeeEmail());
        values.put("attendeeName", attendee.getAttendeeName());
        values.put("attendeeRelationship", attendee.getAttendeeRelationship());
        // The getter is named getAtteneeStatus and the column is attendeeStatus, and setAttendee
        // pairs them the same way.
        values.put("attendeeStatus", attendee.getAtteneeStatus());
        values.put("attendeeType", attendee.getAttendeeType());
        return values;
    }

    /**
     * Writes the instance columns but no _id, matching the other child mappers.
     */
    private static ContentValues fromInstance(GInstance instance, String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("event_id", instance.getEventId());
        values.put("begin", Long.valueOf(instance.getBegin()));
        values.put("end", Long.valueOf(instance.getEnd()));
        values.put("startDay", instance.getStartDay());
        values.put("endDay", instance.getEndDay());
        values.put("startMinute", instance.getStartMinute());
        values.put("endMinute", instance.getEndMinute());
        return values;
    }

    /**
     * Reads each column by name, so it depends on the projection in queryEvents. GEvent.repairTime
     * is applied to the finished object, so callers receive the event after that step.
     */
    private static MEvent setMEvent(Cursor cursor) {
        MEvent event = new MEvent();

        event.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        event.setUID(cursor.getString(cursor.getColumnIndex("uid")));

        event.setCalendarId(cursor.getInt(cursor.getColumnIndex("calendar_id")));

        event.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));

        event.setSummary(cursor.getString(cursor.getColumnIndex("title")));

        event.setDescription(cursor.getString(cursor.getColumnIndex("description")));

        event.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));

        event.setEventTimezone(cursor.getString(cursor.getColumnIndex("eventTimezone")));

        // The values were stored as Long. getString returns them as text, and setDtstart and
        // setDtend take that text.
        event.setDtstart(cursor.getString(cursor.getColumnIndex("dtstart")));

        event.setDtend(cursor.getString(cursor.getColumnIndex("dtend")));

        event.setDuration(cursor.getString(cursor.getColumnIndex("duration")));

        event.setAllday(cursor.getInt(cursor.getColumnIndex("allDay")));

        // getShort narrows the stored integer flag, and getMEvents tests it against 0.
        event.setHasAlarm(cursor.getShort(cursor.getColumnIndex("hasAlarm")));

        event.setHasAttendeeData(cursor.getShort(cursor.getColumnIndex("hasAttendeeData")));

        event.setOrganizer(cursor.getString(cursor.getColumnIndex("organizer")));

        event.setRrule(cursor.getString(cursor.getColumnIndex("rrule")));

        event.setSelfAttendeeStatus(cursor.getInt(cursor.getColumnIndex("selfAttendeeStatus")));

        GEvent.repairTime(event);

        return event;
    }

    /**
     * reminderId comes from the table's _id column, which fromReminder never writes.
     */
    private static GReminder setReminder(Cursor cursor) {
        GReminder reminder = new GReminder();
        reminder.setReminderId(cursor.getInt(cursor.getColumnIndex("_id")));
        reminder.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
        reminder.setMinutes(cursor.getInt(cursor.getColumnIndex("minutes")));
        reminder.setMethod(cursor.getInt(cursor.getColumnIndex("method")));
        return reminder;
    }

    /**
     * The attendee id comes from the table's _id column, and the other columns mirror what
     * fromAttendee writes.
     */
    private static GAttendee setAttendee(Cursor cursor) {
        GAttendee attendee = new GAttendee();
        attendee.setAttendeeId(cursor.getInt(cursor.getColumnIndex("_id")));
        attendee.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
        attendee.setAttendeeEmail(cursor.getString(cursor.getColumnIndex("attendeeEmail")));
        attendee.setAttendeeName(cursor.getString(cursor.getColumnIndex("attendeeName")));
        attendee.setAttendeeRelationship(cursor.getInt(cursor.getColumnIndex("attendeeRelationship")));
        attendee.setAtteneeStatus(cursor.getInt(cursor.getColumnIndex("attendeeStatus")));
        attendee.setAttendeeType(cursor.getInt(cursor.getColumnIndex("attendeeType")));
        return attendee;
    }

    /**
     * begin and end are read with getLong, matching the Long values written by fromInstance. The
     * day and minute fields are read as ints.
     */
    private static GInstance setInstance(Cursor cursor) {
        GInstance instance = new GInstance();
        instance.setInstanceId(cursor.getInt(cursor.getColumnIndex("_id")));
        instance.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
        instance.setBegin(cursor.getLong(cursor.getColumnIndex("begin")));
        instance.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
        instance.setStartDay(cursor.getInt(cursor.getColumnIndex("startDay")));
        instance.setEndDay(cursor.getInt(cursor.getColumnIndex("endDay")));
        instance.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
        instance.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
        return instance;
    }
}
