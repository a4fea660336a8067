package com.chinamobile.mcloud.client.logic.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Shared database access for the auto-sync tables. All subclasses use one helper per process until
 * clearDatabaseHelper drops it.
 */
@NBSInstrumented
public abstract class BaseTable {
    private static final String TAG = "BaseTable";
    private static volatile DatabaseHelper sDatabaseHelper;
    private static String db_name;

    /**
     * Returns the shared helper, building it first if there is none. Synchronized on the class, as
     * clearDatabaseHelper is, so concurrent first callers build only one helper and each gets back
     * the helper that was current under the lock. The file name is fixed by the phone number at that
     * moment, e.g. "<number>_auto_sync.db". A changed number takes effect only after
     * clearDatabaseHelper.
     */
    private static synchronized DatabaseHelper getDbHelper(Context context) {
        if (sDatabaseHelper == null) {
            db_name = ConfigUtil.getPhoneNumber(context) + "_auto_sync.db";
            sDatabaseHelper = new DatabaseHelper(context, db_name);
        }
        return sDatabaseHelper;
    }

    /**
     * Closes the shared helper. The next read or write access creates a new one, under the
     * then-current phone number.
     */
    public static synchronized void clearDatabaseHelper() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        sDatabaseHelper = null;
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Null until the first database access.
     */
    public static String getDbName() {
        return db_name;
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        return getDbHelper(context).getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return getDbHelper(context).getWritableDatabase();
    }

    /**
     * Reads the cursor's current row, so the caller must move it onto a row first.
     */
    protected static void printCursor(String prefix, Cursor cursor) {
        int num = cursor.getColumnCount();
        StringBuilder sb = new StringBuilder(1024);
        for (int i = 0; i < num; i++) {
            sb.append(cursor.getColumnName(i));
            sb.append('=').append(cursor.getString(i)).append(' ');
        }
        LogUtil.i(TAG, prefix + sb.toString());
    }

    /**
     * The returned cursor belongs to the caller, who must close it, e.g. with closeCursor.
     */
    protected static Cursor queryAll(Context context, String table) {
        SQLiteDatabase db = getReadableDatabase(context);
        if (!(db instanceof SQLiteDatabase)) {
            return db.query(table, null, null, null, null, null, null);
        }
        return NBSSQLiteInstrumentation.query(db, table, null, null, null, null, null, null);
    }

    /**
     * Returns the number of rows changed. A null whereClause updates every row.
     */
    public static int update(Context context, String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase(context);
        if (!(db instanceof SQLiteDatabase)) {
            return db.update(table, contentValues, whereClause, whereArgs);
        }
        return NBSSQLiteInstrumentation.update(db, table, contentValues, whereClause, whereArgs);
    }
}
