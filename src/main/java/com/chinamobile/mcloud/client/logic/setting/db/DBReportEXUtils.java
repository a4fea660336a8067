/*
 * Maps rows of the report task table to and from ReportEXBean and checks whether a report was
 * already recorded today. Times are stored as "yyyy-MM-dd" strings, so two reports on the same day
 * have equal opr_time. All database work goes through DBReportEX.
 */
package com.chinamobile.mcloud.client.logic.setting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.client.logic.setting.ReportEXBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DBReportEXUtils {

  private DBReportEXUtils() {
  }

  /**
   * _id is left out so SQLite assigns it on insert.
   */
  public static ContentValues createContentValues(int opr_type, String opr_time, int opr_result,
      String opr_phone) {
    ContentValues values = new ContentValues();


    values.put(DBReportEXConstants.ReportFiled.OPR_PHONE, opr_phone);
    values.put(DBReportEXConstants.ReportFiled.OPR_TYPE, opr_type);
    values.put(DBReportEXConstants.ReportFiled.OPR_TIME, opr_time);
    values.put(DBReportEXConstants.ReportFiled.OPR_RESULT, opr_result);

    return values;
  }

  /**
   * Reads the cursor's current row. Any exception, such as a missing column, returns null instead
   * of a partly filled bean.
   */
  public static ReportEXBean createReportEXBean(Cursor cursor) {
    ReportEXBean bean = new ReportEXBean();

    try {
      bean.setId(cursor.getInt(cursor.getColumnIndex(DBReportEXConstants.ReportFiled._ID)));
      bean.setPhone(cursor.getString(
          cursor.getColumnIndex(DBReportEXConstants.ReportFiled.OPR_PHONE)));
      bean.setType(cursor.getInt(cursor.getColumnIndex(DBReportEXConstants.ReportFiled.OPR_TYPE)));
      bean.setTime(
          cursor.getString(cursor.getColumnIndex(DBReportEXConstants.ReportFiled.OPR_TIME)));
      bean.setResult(
          cursor.getInt(cursor.getColumnIndex(DBReportEXConstants.ReportFiled.OPR_RESULT)));
    } catch (Exception e) {
      e.printStackTrace();
      bean = null;
    }


    return bean;
  }

  /**
   * Synchronized on the class, so deletes through this method never overlap. Returns true when at
   * least one row with the bean's id was removed.
   */
  public static synchronized boolean deleteReportEXTask(Context context, ReportEXBean bean) {
    int rowsAffected = 0;

    String WHERE = DBReportEXConstants.ReportFiled._ID + "=?";
    String[] WHEREARGS = new String[] {String.valueOf(bean.getId())};

    rowsAffected = DBReportEX.delete(context, DBReportEXConstants.TABLE_REPORT, WHERE, WHEREARGS);
    return rowsAffected > 0 ? true : false;
  }

  /**
   * @param millis
   * @return the date string based on the format - "yyyy-MM-dd"
   */
  public static String formatDate(long millis) {
    // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
    // threads. It uses the device's default time zone, so the day string follows local time.
    final SimpleDateFormat DATE_FORMAT_YEAR =
        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    return DATE_FORMAT_YEAR.format(millis);
  }

  /**
   * Returns all rows for the phone in the order the query yields them. The list is empty when
   * nothing matches or the query throws, and it may contain nulls where createReportEXBean failed.
   */
  public static List<ReportEXBean> getReportExList(Context context, String phone) {

    String selection = DBReportEXConstants.ReportFiled.OPR_PHONE + "=?";

    String[] selectionArgs = new String[] {phone};

    List<ReportEXBean> reportEXList = new ArrayList<>();

    Cursor cursor = null;

    try {
      cursor = DBReportEX
          .query(context, DBReportEXConstants.TABLE_REPORT, null, selection, selectionArgs,
              null, null, null);

      if (cursor != null) {

        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop does not run.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

          reportEXList.add(DBReportEXUtils.createReportEXBean(cursor));

          cursor.moveToNext();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {

      if (cursor != null) {
        cursor.close();
      }
    }

    return reportEXList;
  }

  /**
   * opr_time is cut down to its day, so two inserts a few hours apart on the same local day store
   * the same time string.
   */
  public static boolean insertReportEXTask(Context context, int opr_type, long opr_time,
      int opr_result, String phone) {
    boolean isSuccess = false;

    ContentValues values = DBReportEXUtils
        .createContentValues(opr_type, formatDate(opr_time), opr_result, phone);

    isSuccess = DBReportEX
        .insert(context, DBReportEXConstants.TABLE_REPORT, values) == -1 ? false : true;

    // The values object is only a local copy for the insert, so clearing it here does not affect
    // the stored row.
    values.clear();

    return isSuccess;
  }

  /**
   * Uses the device clock for "today". Returns true when any row matches the type, today's date
   * and the phone, and false when none matches or the query throws.
   */
  public static boolean isExistReportTask(Context context, int reportType, String phone) {

    String currentTime = formatDate(System.currentTimeMillis());

    String selection =
        DBReportEXConstants.ReportFiled.OPR_TYPE + "=?"
            + " AND " + DBReportEXConstants.ReportFiled.OPR_TIME + "=?"
            + " AND " + DBReportEXConstants.ReportFiled.OPR_PHONE + "=?";

    String[] selectionArgs = new String[] {String.valueOf(reportType), currentTime, phone};

    boolean isexist = false;

    Cursor cursor = null;
    try {
      cursor = DBReportEX
          .query(context, DBReportEXConstants.TABLE_REPORT, null, selection, selectionArgs,
              null, null, null);
      if (cursor != null) {

        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
          isexist = true;
        } else {
          isexist = false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return isexist;
  }

  /**
   * Writes only opr_result for the row with the bean's id, leaving the phone, type and time as
   * they are. Returns true if a row was changed.
   */
  public static boolean updateReportEXBean(Context context, ReportEXBean bean) {
    int rowsAffected = 0;

    String WHERE = DBReportEXConstants.ReportFiled._ID + "=?";
    String[] WHEREARGS = new String[] {String.valueOf(bean.getId())};

    ContentValues values = new ContentValues();

    values.put(DBReportEXConstants.ReportFiled.OPR_RESULT, bean.getResult());

    rowsAffected = DBReportEX.update(context, DBReportEXConstants.TABLE_REPORT, values, WHERE,
        WHEREARGS);

    return rowsAffected > 0 ? true : false;
  }
}
