/*
 * Static helpers that inspect an open SQLite database's schema: whether a table exists, and
 * whether its live columns still match a TableEntity's definition. isNeedUpgradeTable first calls
 * isTableExists and then compares the two column sets by name.
 */
package com.chinamobile.fakit.thirdparty.okgo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBUtils {

  /**
   * Returns true when the table is missing, the column counts differ, or a live column name is
   * unknown to the entity. For example, entity columns a,b,c against live columns a,b,d gives
   * index -1 for d, so the result is true. Column order does not matter because the lookup is by
   * name. Returns false when the cursor is null or every name matches.
   */
  public static boolean isNeedUpgradeTable(SQLiteDatabase sqLiteDatabase, TableEntity table) {

    //先判断表是否创建，没有创建则直接返回true
    if (!isTableExists(sqLiteDatabase, table.tableName)) return true;

    Cursor cursor;
    if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
      cursor = sqLiteDatabase.query(table.tableName, null, null, null, null, null, null);
    } else {
      cursor = NBSSQLiteInstrumentation.query(sqLiteDatabase, table.tableName, null, null, null, null, null, null);
    }
    if (cursor == null) return false;
    try {
      int size = table.getColumnCount();
      if (size != cursor.getColumnCount()) return true;
      for (int i = 0; i < size; i++) {
        int index = table.getColumnIndex(cursor.getColumnName(i));
        if (index == -1) return true;
      }
    } finally {
      cursor.close();
    }
    return false;
  }
  /**
   * 判断某张表是否存在
   */
  public static boolean isTableExists(SQLiteDatabase sqLiteDatabase, String tableName) {
    if (tableName == null || sqLiteDatabase == null || !sqLiteDatabase.isOpen()) return false;
    Cursor cursor = null;
    try {
      // sqlite_master holds one row per schema object, so a count above zero means a table with
      // that name exists. A null name, a closed database, no result row or an exception all give
      // false.
      String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
      if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
        cursor = sqLiteDatabase.rawQuery(sql, new String[]{"table", tableName});
      } else {
        cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, new String[]{"table", tableName});
      }
      if (!cursor.moveToFirst()) {
        return false;
      }
      int count = cursor.getInt(0);
      return count > 0;
    } catch (Exception e) {
      OkLogger.printStackTrace(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }
}
