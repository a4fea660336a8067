/*
 * Reads and writes the aoi_msg table through one shared instance that gets its database from
 * AoeDbHelper. Every public method is synchronized on that instance, opens the database, runs one
 * statement through the instrumented SQLite wrapper, closes the database and swallows any
 * exception, so a failure shows only as 0, an empty list or no effect. insert keeps the table
 * bounded: when the row count reaches MAX_RECORDS it deletes all rows first, then adds the new
 * one.
 */
package com.cmcc.aoe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the message table.
 * 
 */
@NBSInstrumented
public class AoiMessageDao {
    /**
     * Once the count reaches 3000, insert calls clear before it adds a row, so the table never
     * holds more than 3000 rows at once.
     */
    private final int MAX_RECORDS = 3000;

    private AoeDbHelper dbHelper;

    private static AoiMessageDao instance;

    private AoiMessageDao(Context context) {
        dbHelper = AoeDbHelper.getInstance(context);
    }

    /**
     * @param context
     * @return the shared instance of AoiMessageDao
     */
    public static AoiMessageDao getInstance(Context context) {
        // The second null check inside the lock keeps two threads that both saw null from creating
        // two instances; the context of the first call is the one used.
        if (instance == null) {
            synchronized (AoiMessageDao.class) {
                if (instance == null) {
                    instance = new AoiMessageDao(context);
                }
            }
        }

        return instance;
    }

    /**
     * @param id
     *            - Primary key of this entry.
     * 
     * @return number the entries were deleted, or 0
     */
    public final synchronized int deleteById(String id) {
        int ret = 0;

        String whereClause = "_id=?";
        String[] whereArgs = { id };
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The result stays 0 when no row matches or the delete throws.
            ret = NBSSQLiteInstrumentation.delete(db, "aoi_msg", whereClause, whereArgs);
            db.close();
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * @param appId
     *            - Application ID
     * 
     * @return number the entries were deleted, or 0
     */
    public final synchronized int deleteByAppId(String appId) {
        int ret = 0;

        String whereClause = "appid=? and type=?";
        // Only rows of type "reg" for that app are deleted; other types stay.
        String[] whereArgs = { appId, "reg" };
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ret = NBSSQLiteInstrumentation.delete(db, "aoi_msg", whereClause, whereArgs);
            db.close();
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Entries in table is out of limit?
     * 
     * @return true or false.
     */
    private synchronized boolean isFull() {
        // isFull and getCount take the same lock that insert already holds, which Java allows
        // because monitors are reentrant.
        if (getCount() >= MAX_RECORDS) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Msg table's entries count.
     * 
     * @return the count
     */
    private synchronized long getCount() {
        long count = 0;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "select count(*) from aoi_msg";
            Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            // If the query fails, the count stays 0 and the table counts as not full.
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
        }

        return count;
    }

    /**
     * Insert a data msg.
     * 
     * @return auto increment id value
     */
    public final synchronized long insert(AoiMessage2 msg) {
        long rowId = 0;

        // When the table is full, all rows go, not only the oldest ones.
        if (isFull()) {
            Log.showTestInfo("AoiDataMsgDao info-->",
                "Table AoiDataMsg has more 3000 records.");
            clear();
        }

        ContentValues values = new ContentValues();
        values.put("appid", msg.appId);
        values.put("type", msg.type);
        values.put("cont", msg.content);
        values.put("msgid", msg.msgId);
        values.put("taskid", msg.taskId);
        values.put("msg_seq", msg.msgSeq);
        values.put("push_type", msg.pushType);
        values.put("push_property", msg.pushProperty);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The caller gets 0 when the insert throws, because that is the starting value and the
            // catch does nothing.
            rowId = NBSSQLiteInstrumentation.insert(db,"aoi_msg",
                    null, values);
            db.close();

        } catch (Exception e) {
        }

        return rowId;
    }

    /**
     * 
     * Query one or more entry by appId.
     * 
     * @param appId
     *            - Application ID
     * @return List
     */
    public final synchronized List queryByAppId(String appId) {
        // Each element is an AoiMessage2 built from one matching row; the list is empty when
        // nothing matches or the query fails.
        List list = new ArrayList();

        String[] columns = { "_id", "appid",
            "type", "cont", "msgid",
            "taskid", "msg_seq",
            "push_type", "push_property" };
        String selection = "appid=?";
        String[] selectionArgs = { appId };

        try {            
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "aoi_msg",
                    columns, selection, selectionArgs, null, null, null);

            // Walks from the first row until after the last; an empty cursor ends the loop at
            // once.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AoiMessage2 msg = new AoiMessage2();
                msg.id = cursor.getString(cursor.getColumnIndex("_id"));
                msg.appId = cursor.getString(cursor.getColumnIndex("appid"));
                msg.type = cursor.getString(cursor.getColumnIndex("type"));
                msg.content = cursor.getBlob(cursor.getColumnIndex("cont"));
                msg.msgId = cursor.getString(cursor
                        .getColumnIndex("msgid"));
                msg.taskId = cursor.getString(cursor
                        .getColumnIndex("taskid"));
                msg.msgSeq = cursor.getString(cursor
                        .getColumnIndex("msg_seq"));
                msg.pushType = cursor.getString(cursor
                        .getColumnIndex("push_type"));
                msg.pushProperty = cursor.getString(cursor
                        .getColumnIndex("push_property"));

                list.add(msg);
                cursor.moveToNext();
            }

            cursor.close();
            db.close();

        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Delete all entries in Msg table.
     */
    public final synchronized void clear() {
        String whereClause = "";
        String[] whereArgs = {};
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The result of the delete is ignored, so callers cannot tell how many rows were
            // removed or whether it failed.
            NBSSQLiteInstrumentation.delete(db,"aoi_msg",
                    whereClause, whereArgs);
            db.close();
        } catch (Exception e) {
        }
    }
}
