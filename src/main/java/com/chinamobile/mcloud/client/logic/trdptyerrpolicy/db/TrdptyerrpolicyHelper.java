/*
 * Opens the SQLite database for the DAO through one shared instance. The database file is named
 * after TABLE_NAME at version 1, and the Trdptyerrpolicy table is created from the DAO's
 * CREATE_TABLE on first open.
 */
package com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class TrdptyerrpolicyHelper extends SQLiteOpenHelper {
    private static TrdptyerrpolicyHelper helper;

    public static final String TABLE_NAME = "TrdPtyErrCode";
    public static final int DB_VERSION = 1;

    public TrdptyerrpolicyHelper(Context context) {
        this(context, TABLE_NAME, null, DB_VERSION);
    }

    public TrdptyerrpolicyHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static TrdptyerrpolicyHelper getInstance(Context context) {
        if (helper == null) {
            helper = new TrdptyerrpolicyHelper(context);
        }
        return helper;
    }

    /**
     * Closes the shared helper and clears it, so the next getInstance opens a fresh one; the DAO
     * singleton still holds its earlier helper reference.
     */
    public static void closeDb() {
        if (null != helper) {
            helper.close();
            helper = null;
        }
    }

    public void onCreate(SQLiteDatabase db) {
        // For any non-null db this instanceof test holds, so the table is created through
        // NBSSQLiteInstrumentation.execSQL.
        if(!(db instanceof  SQLiteDatabase))
        {
            db.execSQL(TrdptyerrpolicyDao.CREATE_TABLE);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,TrdptyerrpolicyDao.CREATE_TABLE);
        }

    }

    /**
     * Empty, so raising DB_VERSION would leave the existing table as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
