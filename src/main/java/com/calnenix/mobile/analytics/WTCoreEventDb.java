/*
 * Keeps analytics events in a single SQLite table that has one row per key/value pair, so an event
 * is the set of rows that share an event id. Inserting writes all of an event's pairs in one
 * transaction. Reading takes an inclusive id range, sorts the rows by id and regroups neighbouring
 * rows into one key/value set per id. Removal deletes by an inclusive id range, and
 * getEventIdRange reports the lowest and highest stored ids. Every method uses the one writable
 * handle that the constructor opens.
 */
package com.calnenix.mobile.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Persist the event to local db, provide the add, retrieve the, remove the event
 * function for {@link WTCoreEventStore}
 */
@NBSInstrumented
class WTCoreEventDb extends SQLiteOpenHelper {

    /**
     * Database Name
     */
    private static final String DATABASE_NAME = "Calnenix.db";
    /**
     * Database Version
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Event parameter table name
     */
    private static final String PARAM_TABLE_NAME = "Param";
    /**
     * The index on EventId serves the BETWEEN range reads and deletes below.
     */
    private static final String PARAM_TABLE_EVENT_ID_INDEX_NAME = "EventIdIndex";

    /**
     * Min, max aggregate column names
     */
    private static final String MIN_COL_NAME = "minValue";
    private static final String MAX_COL_NAME = "maxValue";

    /**
     * Param table column names
     */
    private static final String PARAM_TABLE_NAME_COL_NAME = "Name";
    private static final String PARAM_TABLE_VALUE_COL_NAME = "Value";
    private static final String PARAM_TABLE_EVENTID_COL_NAME= "EventId";

    /**
     * There is no primary key, so one event id repeats across as many rows as the event has
     * parameters.
     */
    private static final String PARAM_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + PARAM_TABLE_NAME +
                    " (" + PARAM_TABLE_EVENTID_COL_NAME + " BIGINT," +
                    PARAM_TABLE_NAME_COL_NAME  + " VARCHAR," +
                    PARAM_TABLE_VALUE_COL_NAME + " VARCHAR);";
    private static final String PARAM_TABLE_CREATE_EVENT_ID_INDEX =
            "CREATE INDEX IF NOT EXISTS " +
                    PARAM_TABLE_EVENT_ID_INDEX_NAME + " ON " +
                    PARAM_TABLE_NAME + " " +
                    "(" + PARAM_TABLE_EVENTID_COL_NAME + ");";
    /**
     * An aggregate query with no GROUP BY always yields exactly one row, and on an empty table
     * both columns are NULL.
     */
    private static final String EVENT_ID_RANGE_QUERY =
            "SELECT MIN(" + PARAM_TABLE_EVENTID_COL_NAME +
                    ") AS " + MIN_COL_NAME +
                    ", MAX(" + PARAM_TABLE_EVENTID_COL_NAME +
                    ") AS " + MAX_COL_NAME +
                    " FROM " + PARAM_TABLE_NAME + ';';

    /**
     * Store the local database client
     */
    private SQLiteDatabase db;

    protected WTCoreEventDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opened once and shared; on first use this call creates the file and runs onCreate.
        db = this.getWritableDatabase();
    }

    protected WTCoreEventBatch getEvent(long eventId) {
        // Both ends of the BETWEEN are inclusive, so equal bounds return at most the one event
        // with that id.
        return getEvents(eventId, eventId);
    }

    /**
     * Get the range of event IDs and return the start/finish element
     * @return a list of {startEventId, endEventId} is database is not empty
     * otherwise, return null
     */
    protected List<Long> getEventIdRange() {
        Cursor cursor = null;
        List<Long> result = null;

        try {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, EVENT_ID_RANGE_QUERY, null);

            int minIdx = cursor.getColumnIndex(MIN_COL_NAME);
            int maxIdx = cursor.getColumnIndex(MAX_COL_NAME);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // An empty table still yields a row, but MIN is NULL, and reading NULL with
                // getLong would give 0; the null check keeps that case as a null result. With ids
                // 5 to 9 stored, the result is [5, 9].
                if (cursor.getString(minIdx) != null) {
                    result = new LinkedList<>();

                    long startId = cursor.getLong(minIdx);
                    long endId = cursor.getLong(maxIdx);

                    result.add(startId);
                    result.add(endId);
                }
            }

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Retrieve the events whose ids lie in the given range from database,
     * grouping the stored parameters of each event by event id
     */
    protected WTCoreEventBatch getEvents(long startEventId, long endEventId) {
        WTCoreEventBatch result = new WTCoreEventBatch();
        WTCoreKeyValuePairs event = null;

        Cursor cursor = null;
        try {
            // Inclusive bounds, so the range 3 to 5 returns the rows of ids 3, 4 and 5.
            final String EVENT_QUERY_WHERE_CLAUSE =
                    PARAM_TABLE_EVENTID_COL_NAME + " BETWEEN ? AND ?";
            String[] eventRequestArguments = {String.valueOf(startEventId),
                    String.valueOf(endEventId)};

            // Ordering by EventId keeps all rows of one event next to each other, which the
            // grouping loop below depends on; the order of rows within an id is unspecified.
            cursor = NBSSQLiteInstrumentation.query(db, PARAM_TABLE_NAME,
                    null, EVENT_QUERY_WHERE_CLAUSE, eventRequestArguments,
                    null, null, PARAM_TABLE_EVENTID_COL_NAME, null);

            //Retrieve column indexes
            int nameIdx = cursor.getColumnIndex(PARAM_TABLE_NAME_COL_NAME);
            int valueIdx = cursor.getColumnIndex(PARAM_TABLE_VALUE_COL_NAME);
            int idIdx = cursor.getColumnIndex(PARAM_TABLE_EVENTID_COL_NAME);

            // 0 means no event yet, so the first row with a nonzero id opens the first group.
            long currentEventId = 0;
            while (cursor.moveToNext()) {

                //New entry for next event
                long eventId = cursor.getLong(idIdx);
                // For rows (1,a), (1,b), (2,c): row one opens event 1, row two adds b, and row
                // three stores event 1 and opens event 2.
                if (currentEventId != eventId) {

                    if (event != null) {
                        result.addEvent(currentEventId, event);
                    }

                    currentEventId = cursor.getLong(idIdx);
                    event = new WTCoreKeyValuePairs();
                }
                if (event != null) {
                    event.put(cursor.getString(nameIdx), cursor.getString(valueIdx));
                }
            }
            // The loop only stores a group when the id changes, so the last open group has to be
            // added here.
            if (event != null) {
                result.addEvent(currentEventId, event);
            }

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Add event to database
     * @return True if the insertion is successful else false
     */
    protected boolean insertEvent(WTCoreKeyValuePairs event, long eventId) throws IllegalStateException {
        boolean transactionFailed = false;

        // One ContentValues is reused for every row; each iteration overwrites all three keys, so
        // nothing from the previous pair remains.
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            for (Map.Entry<String, Object> entry : event.entrySet()) {
                values.put(PARAM_TABLE_EVENTID_COL_NAME, eventId);
                values.put(PARAM_TABLE_NAME_COL_NAME, entry.getKey());
                // Null values are stored as empty strings and others through toString, so values
                // come back as strings when read.
                String value = (entry.getValue() != null) ? entry.getValue().toString() : "";
                values.put(PARAM_TABLE_VALUE_COL_NAME, value);
                // Insert the row
                if ((long) NBSSQLiteInstrumentation.insert(db, PARAM_TABLE_NAME, null, values) == -1) {
                    transactionFailed = true;
                    break;
                }
            }
            if (!transactionFailed) {
                db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            transactionFailed = true;
            WTCoreLog.e("Insert event parameter failed: " + e.getMessage());
        } catch (Throwable e) {
            // Any other failure is treated as a failed insertion
            transactionFailed = true;
        } finally {
            // Commits only if the transaction was marked successful, otherwise it rolls back, so
            // an event is stored entirely or not at all.
            db.endTransaction();
        }
        // An event with no entries inserts nothing and still returns true.
        return !transactionFailed;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates local SQL database
        try {
            // Create table and its event id index
            NBSSQLiteInstrumentation.execSQL(db, PARAM_TABLE_CREATE);
            // SQLiteOpenHelper calls onCreate only when the database file is first created.
            NBSSQLiteInstrumentation.execSQL(db, PARAM_TABLE_CREATE_EVENT_ID_INDEX);
        } catch (SQLException e) {
            WTCoreLog.e("Create event param table failed: " + e.getMessage());
        }
    }

    /**
     * The schema has only version 1, so no migration runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected void removeEvent(long eventId) {
        removeEvents(eventId, eventId);
    }

    protected boolean removeEvents(long startEventId, long endEventId) {
        boolean successfullyDeleted = false;
        String eventRemovalWhereClause =
                PARAM_TABLE_EVENTID_COL_NAME + " BETWEEN ? AND ?";
        String[] eventIdWhereClauseArguments = {String.valueOf(startEventId),
                String.valueOf(endEventId)};

        try {
            int rowsDeleted = NBSSQLiteInstrumentation.delete(db, PARAM_TABLE_NAME,
                    eventRemovalWhereClause, eventIdWhereClauseArguments);
            // False covers both an id range that matched no rows and a delete that threw.
            if (rowsDeleted > 0) {
                successfullyDeleted = true;
            }
        } catch (SQLException e) {
            WTCoreLog.e("Delete eventId failed: " + e.getMessage());
        }
        return successfullyDeleted;
    }

    /**
     * Delete all stored events from param table
     */
    protected void reset() {
        try {
            // The where clause "1" is true for every row, so the whole table is emptied.
            NBSSQLiteInstrumentation.delete(db, PARAM_TABLE_NAME,"1", null);
        } catch (SQLException e) {
            WTCoreLog.e("Reset event failed:" + e.getMessage());
        }
    }

}
