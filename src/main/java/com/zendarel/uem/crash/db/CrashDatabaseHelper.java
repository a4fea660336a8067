/*
 * Opens a SQLite database under a name the caller chooses, at schema version 3, and keeps three
 * tables with one layout: an autoincrement id, a required integer type, a text payload and a time
 * column. onCreate builds all three tables in a fresh file, and onUpgrade adds whichever of them
 * an older file lacks, so both paths end with the same schema. Every statement goes through the
 * NBSSQLiteInstrumentation wrapper. No rows are read or written here.
 */
package com.zendarel.uem.crash.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * DataBaseHelper
 */
@NBSInstrumented
public final class CrashDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The null factory selects the default cursor factory. Passing version 3 is what makes files
     * stamped 1 or 2 go through onUpgrade.
     */
    public CrashDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the file has no version yet, which means on first
        // open.
        createTableIfNotFound(db);
    }

    /**
     * Each statement uses IF NOT EXISTS, so running it against a file that already has some of the
     * tables is harmless.
     */
    private void createTableIfNotFound(SQLiteDatabase db) {
        // The instanceof test holds for every non-null db, so the instrumented execSQL path is the
        // one taken.
        if (db instanceof SQLiteDatabase) {
            // TIMESTAMP is not a native SQLite type. The column gets NUMERIC affinity and stores
            // whatever value an insert supplies.
            NBSSQLiteInstrumentation.execSQL(db,
                    "CREATE TABLE "
                            + " IF NOT EXISTS "
                            + "tab_data"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "type " + " INTEGER NOT NULL,"
                            + "data " + " TEXT,"
                            + "time" + " TIMESTAMP);");
        } else {
            db.execSQL(
                    "CREATE TABLE "
                            + " IF NOT EXISTS "
                            + "tab_data"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "type " + " INTEGER NOT NULL,"
                            + "data " + " TEXT,"
                            + "time" + " TIMESTAMP);");
        }

        // Same column layout as tab_data; only the table name differs.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db,
                    "CREATE TABLE "
                            + " IF NOT EXISTS "
                            + "tab_nps_page_data"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "type " + " INTEGER NOT NULL,"
                            + "data " + " TEXT,"
                            + "time" + " TIMESTAMP);");
        } else {
            db.execSQL(
                    "CREATE TABLE "
                            + " IF NOT EXISTS "
                            + "tab_nps_page_data"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "type " + " INTEGER NOT NULL,"
                            + "data " + " TEXT,"
                            + "time" + " TIMESTAMP);");
        }

        // Third table with the same layout. All three must stay in step with the statements
        // repeated in onUpgrade.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db,
                    "CREATE TABLE "
                            + " IF NOT EXISTS "
                            + "tab_nps_event_data"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "type " + " INTEGER NOT NULL,"
                            + "data " + " TEXT,"
                            + "time" + " TIMESTAMP);");
        } else {
            db.execSQL(
                    "CREATE TABLE "
                            + " IF NOT EXISTS "
                            + "tab_nps_event_data"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "type " + " INTEGER NOT NULL,"
                            + "data " + " TEXT,"
                            + "time" + " TIMESTAMP);");
        }
    }

    /**
     * The steps depend only on oldVersion; newVersion is not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Case 1 has no break, so it falls through. A version 1 file gets tab_data and then both
        // nps tables from case 2, while a version 2 file gets only the two nps tables.
        switch (oldVersion) {
            case 1:
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db,
                            "CREATE TABLE "
                                    + " IF NOT EXISTS "
                                    + "tab_data"
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "type " + " INTEGER NOT NULL,"
                                    + "data " + " TEXT,"
                                    + "time" + " TIMESTAMP);");
                } else {
                    db.execSQL(
                            "CREATE TABLE "
                                    + " IF NOT EXISTS "
                                    + "tab_data"
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "type " + " INTEGER NOT NULL,"
                                    + "data " + " TEXT,"
                                    + "time" + " TIMESTAMP);");
                }
            // Reached directly for version 2, or by fall-through from version 1. It adds the two
            // nps tables.
            case 2:
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db,
                            "CREATE TABLE "
                                    + " IF NOT EXISTS "
                                    + "tab_nps_page_data"
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "type " + " INTEGER NOT NULL,"
                                    + "data " + " TEXT,"
                                    + "time" + " TIMESTAMP);");
                } else {
                    db.execSQL(
                            "CREATE TABLE "
                                    + " IF NOT EXISTS "
                                    + "tab_nps_page_data"
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "type " + " INTEGER NOT NULL,"
                                    + "data " + " TEXT,"
                                    + "time" + " TIMESTAMP);");
                }
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db,
                            "CREATE TABLE "
                                    + " IF NOT EXISTS "
                                    + "tab_nps_event_data"
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "type " + " INTEGER NOT NULL,"
                                    + "data " + " TEXT,"
                                    + "time" + " TIMESTAMP);");
                } else {
                    db.execSQL(
                            "CREATE TABLE "
                                    + " IF NOT EXISTS "
                                    + "tab_nps_event_data"
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "type " + " INTEGER NOT NULL,"
                                    + "data " + " TEXT,"
                                    + "time" + " TIMESTAMP);");
                }
                break;
            // Any other old version runs no statements and leaves the schema unchanged.
            default:
                break;
        }
    }
}
