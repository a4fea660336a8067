/*
 * Static entry points to one shared DBOpenHelper. Each method that takes a Context builds the
 * helper on first use, then runs raw SQL, queries, inserts, updates or deletes through the NBS
 * instrumentation wrappers. The helper is created once per process, and contexts passed after that
 * are ignored. Cursors are returned open, and the caller must close them.
 */
package com.chinamobile.mcloud.client.component.core.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public final class DBUtils {
    /**
     * volatile, so a helper published by createHelper is seen fully built by threads that read it
     * without the lock.
     */
    private static volatile DBOpenHelper helper = null;

    private DBUtils() {
    }

    /**
     * Synchronized and rechecks null, so two threads racing past the unlocked check still build
     * only one helper.
     */
    private static synchronized void createHelper(Context context) {
        if (helper == null) {
            helper = new DBOpenHelper(context);
        }
    }

    public static void execSQL(Context context, String sql) {
        if (helper == null) {
            // An Activity context is swapped for the application context so that the process-wide
            // helper does not keep the Activity alive.
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            createHelper(context);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * Does not create the helper, so it relies on an earlier call to one of the Context-taking
     * methods. It tries the writable database first and, if opening that throws, falls back to a
     * readable one.
     */
    public static SQLiteDatabase getSQLiteDatabase(){
        try {
           return  helper.getWritableDatabase();
        }catch (Exception e){
          return  helper.getReadableDatabase();
        }
    }

    public static Cursor query(Context context, String sql,
            String[] selectionArgs) {
        if (helper == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            createHelper(context);
        }
        // Queries use the readable database, while insert, update, delete and execSQL use the
        // writable one.
        SQLiteDatabase db = helper.getReadableDatabase();
        return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
    }

    public static long insert(Context context, String table,
            ContentValues values) {
        if (helper == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            createHelper(context);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the new row id, or -1 when SQLite reports a failure.
        return NBSSQLiteInstrumentation.insert(db, table, null, values);
    }

    public static Cursor query(Context context, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        if (helper == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            createHelper(context);
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        return NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int update(Context context, String table,
            ContentValues values, String whereClause, String[] whereArgs) {
        if (helper == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            createHelper(context);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows changed; a null whereClause updates every row in the table.
        return NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
    }

    public static int delete(Context context, String table,
            String whereClause, String[] whereArgs) {
        if (helper == null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            createHelper(context);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows deleted; a null whereClause deletes all rows.
        return NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
    }


}
