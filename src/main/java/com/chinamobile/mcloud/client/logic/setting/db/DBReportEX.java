/*
 * Static access point to the report database. Each call creates the shared DBReportEXHelper if it
 * does not exist yet, opens a writable database for delete, insert and update or a readable one
 * for query, and forwards the call. For any non-null database the instanceof test is true, so the
 * work goes through NBSSQLiteInstrumentation.
 */
package com.chinamobile.mcloud.client.logic.setting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * ReportEX DB
 *
 */
@NBSInstrumented
public class DBReportEX {

  /**
   * Built from the context of the first call; later calls reuse it and ignore their own context.
   */
  private static DBReportEXHelper helper;

  private DBReportEX() {
  }

  /**
   * Returns the number of rows removed.
   */
  public static int delete(Context context, String table, String whereClause, String[] args) {
    if (helper == null) {
      helper = new DBReportEXHelper(context);
    }

    SQLiteDatabase db = helper.getWritableDatabase();

    return !(db instanceof SQLiteDatabase) ? db.delete(table, whereClause, args)
        : NBSSQLiteInstrumentation.delete(db, table, whereClause, args);
  }

  /**
   * Returns the new row id; DBReportEXUtils treats -1 as a failed insert.
   */
  public static long insert(Context context, String table, ContentValues values) {
    if (helper == null) {
      helper = new DBReportEXHelper(context);
    }

    SQLiteDatabase db = helper.getWritableDatabase();

    return !(db instanceof SQLiteDatabase) ? db.insert(table, null, values)
        : NBSSQLiteInstrumentation.insert(db, table, null, values);
  }

  /**
   * The caller owns the returned cursor and must close it.
   */
  public static Cursor query(Context context, String table, String[] columns, String selection,
      String[] selectionArgs, String groupBy, String having, String orderBy) {
    if (helper == null) {
      helper = new DBReportEXHelper(context);
    }

    SQLiteDatabase db = helper.getReadableDatabase();

    return !(db instanceof SQLiteDatabase)
        ? db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)
        : NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, groupBy,
            having, orderBy);
  }


  /**
   * Returns the number of rows changed.
   */
  public static int update(Context context, String table, ContentValues values, String whereClause,
      String[] args) {
    if (helper == null) {
      helper = new DBReportEXHelper(context);
    }

    SQLiteDatabase db = helper.getWritableDatabase();
    return !(db instanceof SQLiteDatabase) ? db.update(table, values, whereClause, args)
        : NBSSQLiteInstrumentation.update(db, table, values, whereClause, args);
  }
}
