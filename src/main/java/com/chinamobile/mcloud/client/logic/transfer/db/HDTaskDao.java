/*
 * Keeps a small list of download links with their file names in the HDTaskHelper database, one row
 * per link. A lazily created singleton shares one static helper. inserTask removes any row with
 * the same link before adding the new one, deleteTask removes rows by link, and queryTasks reads
 * every row back as Base objects that carry only a name and a download URL. The two readers catch
 * exceptions and fall back to false or an empty list, while the two writers let exceptions
 * propagate to the caller.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HDTaskDao {
    /**
     * Shared instance returned by getInstance, created on the first call and kept in this static
     * field.
     */
    private static HDTaskDao hdTaskDao;

    /**
     * Static so every caller shares one helper and the database it caches.
     */
    private static HDTaskHelper hdTaskHelper;

    /**
     * Called only from getInstance; builds the helper if none exists yet.
     */
    private HDTaskDao(Context context) {
        if (hdTaskHelper == null) {
            hdTaskHelper = new HDTaskHelper(context);
        }

    }

    /**
     * Returns the same instance on every call after the first; a context passed later is ignored.
     */
    public static HDTaskDao getInstance(Context context) {
        if (null == hdTaskDao) {
            hdTaskDao = new HDTaskDao(context);
        }

        return hdTaskDao;

    }

    /*判断下载链接是否存在*/
    private boolean isTaskExist(String outlink) {
        // Returns true when at least one row has this outlink. A null cursor, an empty result or
        // any exception during the query yields false, and the cursor is closed in finally
        // whenever one was opened.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = hdTaskHelper.getReadableDatabase();
            String[] args = new String[]{outlink};
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, HDTaskInfo.TABLE_NAME, null, HDTaskInfo.OUTLINK + " = ?",
                        args, null, null, null);
            } else {
                cursor = db.query(HDTaskInfo.TABLE_NAME, null, HDTaskInfo.OUTLINK + " = ?", args, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }


    /*从表中删除当前的下载链接*/
    public void deleteTask(Base base) {
        // An empty link returns before the database is opened.
        if(StringUtils.isEmpty(base.getDownUrl())) {
            return;
        }
        SQLiteDatabase db = hdTaskHelper.getWritableDatabase();
        // Deletes every row whose outlink equals the URL, so any duplicates are removed together.
        String args[] = new String[]{base.getDownUrl()};
        String clause = HDTaskInfo.OUTLINK + " = ? ";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete(db, HDTaskInfo.TABLE_NAME, clause, args);
        }else {
            db.delete(HDTaskInfo.TABLE_NAME, clause, args);
        }

    }

    /*如果下载链接存在，干掉；在插入*/
    public boolean inserTask(Base base) {
        // Rejects a null task, or one with an empty link or name, with false before touching the
        // database.
        if (base == null || StringUtils.isEmpty(base.getDownUrl()) || StringUtils.isEmpty(base.getName())) {
            return false;
        }
        // Removing the old row first means inserting the same URL again replaces its file name
        // instead of adding a second row.
        if (isTaskExist(base.getDownUrl())) {
            deleteTask(base);
        }

        ContentValues values = new ContentValues();
        values.put(HDTaskInfo.FILENAME, base.getName());
        values.put(HDTaskInfo.OUTLINK, base.getDownUrl());

        SQLiteDatabase db = hdTaskHelper.getWritableDatabase();
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.insert(db, HDTaskInfo.TABLE_NAME, null, values);
        }else {
            db.insert(HDTaskInfo.TABLE_NAME, null, values);
        }

        return true;
    }

    /*返回存储的下载链接，用户手动下载，获取扫描的分享链接*/
    public List<Base> queryTasks() {
        // Starts empty, so callers get an empty list rather than null when the table has no rows
        // or the query fails.
        List<Base> bases = new ArrayList<Base>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = hdTaskHelper.getReadableDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, HDTaskInfo.TABLE_NAME, null, null, null, null, null,
                        null);
            }else{
                cursor = db.query(HDTaskInfo.TABLE_NAME, null, null, null, null, null, null);
            }

            // Walks every row the query returns, with no ORDER BY, copying only the file name and
            // outlink into each new Base.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Base task = new Base();
                    task.setName(cursor.getString(cursor.getColumnIndex(HDTaskInfo.FILENAME)));
                    task.setDownUrl(cursor.getString(cursor.getColumnIndex(HDTaskInfo.OUTLINK)));
                    bases.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bases;
    }
}
