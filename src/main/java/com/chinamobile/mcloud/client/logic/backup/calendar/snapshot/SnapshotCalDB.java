/*
 * Builds and drops the SQLite tables that hold a local snapshot of calendar data: events,
 * reminders, attendees and instances. create runs the four CREATE TABLE statements and remove runs
 * a DROP TABLE IF EXISTS for each, both using the shared table-name fields. Every statement goes
 * through the same instanceof test that picks between plain execSQL and
 * NBSSQLiteInstrumentation.execSQL.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.snapshot;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class SnapshotCalDB {
    /**
     * Both create and remove read these names, so a change here renames the tables for both.
     */
    public static String TABLE_ATTENDEES = "snapshot_attendees";
    public static String TABLE_EVENTS = "snapshot_events";
    public static String TABLE_INSTANCES = "snapshot_instances";
    public static String TABLE_REMINDERS = "snapshot_reminders";

    /**
     * The statements have no IF NOT EXISTS, so SQLite throws if a table already exists; call
     * remove first when rebuilding, and a failure part way leaves the earlier tables in place.
     */
    public static void create(SQLiteDatabase db) {
        createEventsTable(db);
        createRemindersTable(db);
        createAttendeesTable(db);
        createInstancesTable(db);
    }

    /**
     * One row per attendee; it links to an event only through the event_id column, as no foreign
     * key is declared.
     */
    private static void createAttendeesTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(TABLE_ATTENDEES).append("(_id INTEGER primary key autoincrement,");
        sb.append("user_id").append(" text,");
        sb.append("event_id").append(" integer,");
        sb.append("attendeeEmail").append(" text,");
        sb.append("attendeeName").append(" text,");
        sb.append("attendeeRelationship").append(" integer,");
        sb.append("attendeeStatus").append(" integer,");
        sb.append("attendeeType").append(" integer)");
        String parameter = sb.toString();
        // For any non-null db the instanceof test holds, so the statement goes through
        // NBSSQLiteInstrumentation.execSQL; the plain execSQL branch is taken only when db is
        // null.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
    }

    /**
     * Each row carries user_id, so several accounts' snapshots can share the table; start and end
     * times are integer columns and duration is stored as text.
     */
    private static void createEventsTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(TABLE_EVENTS).append("(_id INTEGER primary key autoincrement,");
        sb.append("user_id").append(" text,");
        sb.append("calendar_id").append(" integer,");
        sb.append("catalog_id").append(" integer,");
        sb.append("event_id").append(" integer,");
        // uid is declared integer, though SQLite type affinity still lets text values be stored in
        // the column.
        sb.append("uid").append(" integer,");
        sb.append("title").append(" text,");
        sb.append("description").append(" text,");
        sb.append("eventLocation").append(" text,");
        sb.append("eventTimezone").append(" text,");
        sb.append("dtstart").append(" integer,");
        sb.append("dtend").append(" integer,");
        sb.append("duration").append(" text,");
        sb.append("allDay").append(" integer,");
        sb.append("hasAlarm").append(" integer,");
        sb.append("hasAttendeeData").append(" integer,");
        sb.append("organizer").append(" text,");
        sb.append("rrule").append(" text,");
        sb.append("selfAttendeeStatus").append(" integer)");
        String parameter = sb.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
    }

    /**
     * Each row is one occurrence of an event, with begin and end plus the day and minute split of
     * start and end.
     */
    private static void createInstancesTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(TABLE_INSTANCES).append("(_id INTEGER primary key autoincrement,");
        sb.append("user_id").append(" text,");
        sb.append("event_id").append(" integer,");
        sb.append("begin").append(" integer,");
        sb.append("end").append(" integer,");
        sb.append("startDay").append(" integer,");
        sb.append("endDay").append(" integer,");
        sb.append("startMinute").append(" integer,");
        sb.append("endMinute").append(" integer)");
        String parameter = sb.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
    }

    /**
     * One row per reminder; minutes and method are plain integers tied to an event by event_id.
     */
    private static void createRemindersTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(TABLE_REMINDERS).append("(_id INTEGER primary key autoincrement,");
        sb.append("user_id").append(" text,");
        sb.append("event_id").append(" integer,");
        sb.append("minutes").append(" integer,");
        sb.append("method").append(" integer)");
        String parameter = sb.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
    }

    /**
     * IF EXISTS makes each drop a no-op for a missing table, so remove works on a database where
     * create never ran or ran only part way.
     */
    public static void remove(SQLiteDatabase db) {
        String parameter = "DROP TABLE IF EXISTS " + TABLE_EVENTS;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
        parameter = "DROP TABLE IF EXISTS " + TABLE_REMINDERS;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
        parameter = "DROP TABLE IF EXISTS " + TABLE_ATTENDEES;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
        parameter = "DROP TABLE IF EXISTS " + TABLE_INSTANCES;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(parameter);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, parameter);
        }
    }
}
