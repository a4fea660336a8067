/*
 * Creates the SQLite database behind HDTaskDao: a single table of file names and outlinks, keyed
 * by an INTEGER primary key _id. Version 1 is the only version, so onUpgrade has nothing to do.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class HDTaskHelper extends SQLiteOpenHelper {
    //hd task db version
    public static final int HDTASKDB_VERSION = 1;

    /**
     * The database file is named after HDTaskInfo.TABLE_NAME, so the file and its table share the
     * name HdownloadTaskDB.
     */
    public HDTaskHelper(Context context) {
        this(context, HDTaskInfo.TABLE_NAME, null, HDTASKDB_VERSION);
    }

    public HDTaskHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Both text columns accept NULL and duplicate values, so keeping one row per link is left to
     * HDTaskDao, not the schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "create table " + HDTaskInfo.TABLE_NAME + "("
                    + HDTaskInfo.ID + " INTEGER primary key,"
                    + HDTaskInfo.FILENAME + " text,"
                    + HDTaskInfo.OUTLINK + " text)");
        } else {
            db.execSQL("create table " + HDTaskInfo.TABLE_NAME + "("
                    + HDTaskInfo.ID + " INTEGER primary key,"
                    + HDTaskInfo.FILENAME + " text,"
                    + HDTaskInfo.OUTLINK + " text)");
        }

    }

    /**
     * Left empty: with HDTASKDB_VERSION at 1, there is no older version to upgrade from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
