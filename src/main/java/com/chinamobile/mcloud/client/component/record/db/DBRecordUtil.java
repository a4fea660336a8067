/*
 * Gives static entry points for delete, raw SQL, insert, update and two kinds of query on the
 * record database. Each method first creates the shared DBRecordHelper if none exists yet. It then
 * asks the helper for a writable database for changes, or a readable one for queries, and passes
 * its own arguments on to NBSSQLiteInstrumentation. The helper is one static instance built from
 * the Context of whichever call arrives first, so the Context arguments of later calls are not
 * used.
 */
package com.chinamobile.mcloud.client.component.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public final class DBRecordUtil {

    /**
     * Created lazily by the first call to any method here and never reset in this class.
     */
    private static DBRecordHelper helper;

    private DBRecordUtil() {
    }

    /**
     * Passes the table, where clause and arguments through unchanged and returns the delete's row
     * count.
     */
    public static int delete(Context context, String table, String whereClause, String[] whereArgs) {
        if (DBRecordUtil.helper == null) {
            DBRecordUtil.helper = new DBRecordHelper(context);
        }
        SQLiteDatabase db = DBRecordUtil.helper.getWritableDatabase();
        return NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
    }

    /**
     * Runs the statement on the writable database and returns nothing, so it only suits statements
     * that produce no result rows.
     */
    public static void execSQL(Context context, String sql) {
        if (DBRecordUtil.helper == null) {
            DBRecordUtil.helper = new DBRecordHelper(context);
        }
        SQLiteDatabase db = DBRecordUtil.helper.getWritableDatabase();
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * Passes null as the null-column hack, so values should hold at least one column. Under the
     * Android SQLite contract the result is the new row id, or -1 when the insert fails.
     */
    public static long insert(Context context, String table, ContentValues values) {
        if (DBRecordUtil.helper == null) {
            DBRecordUtil.helper = new DBRecordHelper(context);
        }
        SQLiteDatabase db = DBRecordUtil.helper.getWritableDatabase();
        return NBSSQLiteInstrumentation.insert(db, table, null, values);
    }

    /**
     * Structured query on the readable database. The returned Cursor is open, and the caller must
     * close it.
     */
    public static Cursor query(Context context, String table, String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (DBRecordUtil.helper == null) {
            DBRecordUtil.helper = new DBRecordHelper(context);
        }
        SQLiteDatabase db = DBRecordUtil.helper.getReadableDatabase();
        return NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Returns the number of rows changed by the update that is passed through.
     */
    public static int update(Context context, String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (DBRecordUtil.helper == null) {
            DBRecordUtil.helper = new DBRecordHelper(context);
        }
        SQLiteDatabase db = DBRecordUtil.helper.getWritableDatabase();
        return NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
    }

    /**
     * Raw-SQL variant of query: selectionArgs fill the ? placeholders in order, and the caller
     * closes the returned Cursor.
     */
    public static Cursor query(Context context, String sql, String[] selectionArgs) {
        if (DBRecordUtil.helper == null) {
            DBRecordUtil.helper = new DBRecordHelper(context);
        }
        SQLiteDatabase db = DBRecordUtil.helper.getReadableDatabase();
        return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
    }

}
