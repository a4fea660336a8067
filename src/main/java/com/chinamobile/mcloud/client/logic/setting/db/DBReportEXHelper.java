/*
 * Opens report.db at DB_VERSION. The task table is created the first time the database is opened.
 * When the version changes, the table is dropped and created again, so every stored report row is
 * lost.
 */
package com.chinamobile.mcloud.client.logic.setting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBReportEXHelper extends SQLiteOpenHelper {

  /**
   * Uses DB_NAME and the default cursor factory.
   */
  public DBReportEXHelper(Context context) {
    this(context, DBReportEXConstants.DB_NAME, null);
  }

  public DBReportEXHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory, DBReportEXConstants.DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // opr_time is stored as text; DBReportEXUtils writes it as a "yyyy-MM-dd" day string. _id is
    // assigned by autoincrement.
    String sql = "create table " + DBReportEXConstants.TABLE_REPORT + "("
        + DBReportEXConstants.ReportFiled._ID + " integer primary key autoincrement,"
        + DBReportEXConstants.ReportFiled.OPR_PHONE + " text," + DBReportEXConstants.ReportFiled.OPR_TYPE
        + " integer," + DBReportEXConstants.ReportFiled.OPR_TIME + " text,"
        + DBReportEXConstants.ReportFiled.OPR_RESULT + " integer" + ")";
    if (!(db instanceof SQLiteDatabase)) {
      db.execSQL(sql);
    } else {
      NBSSQLiteInstrumentation.execSQL(db, sql);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // DROP TABLES
    String sql = "DROP TABLE IF EXISTS " + DBReportEXConstants.TABLE_REPORT;
    // The table is dropped before onCreate runs, since "create table" would fail if the table
    // already existed.
    if (!(db instanceof SQLiteDatabase)) {
      db.execSQL(sql);
    } else {
      NBSSQLiteInstrumentation.execSQL(db, sql);
    }
    // CREATE TABLES
    onCreate(db);
  }
}
