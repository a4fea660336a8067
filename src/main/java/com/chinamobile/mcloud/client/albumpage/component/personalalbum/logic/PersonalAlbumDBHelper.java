/*
 * Caches the user's albums in a local SQLite table held by DBStoreHelper for the given phone.
 * saveAlbum writes service results, optionally clearing the table first; readAlbum returns pages
 * ordered by newest createTime; deleteAlbum empties the table. Reads and writes run in Runnables
 * handed to ThreadRunner and report through PersonalAlbumDBCallback, while deleteAlbum runs on the
 * caller's thread. Times travel as "yyyy-MM-dd HH:mm:ss" strings in UserTagInfo and are stored as
 * long values, converted on each save and read.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@NBSInstrumented
public class PersonalAlbumDBHelper {

    private static final String TAG = "PersonalAlbumDBHelper";

    private DBStoreHelper dbHelper;
    private Context context;

    public PersonalAlbumDBHelper(Context context, String phone){

        this.context = context;
        this.dbHelper = DBStoreHelper.getInstance(this.context, phone);
    }

    private void closeCursor(Cursor cursor) {

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Each column must exist in the cursor. getColumnIndex returns -1 for a missing one, and
     * reading it then throws, which readAlbum catches.
     */
    private UserTagInfo cursorToUserTagInfo(Cursor cursor) {

        UserTagInfo userTagInfo = new UserTagInfo();
        userTagInfo.tagID = (cursor.getString(cursor.getColumnIndex(PersonalAlbumConstants.tagID)));
        userTagInfo.tagName =(cursor.getString(cursor.getColumnIndex(PersonalAlbumConstants.tagName)));
        userTagInfo.descInfo = (cursor.getString(cursor.getColumnIndex(PersonalAlbumConstants.descInfo)));
        userTagInfo.createTime = readTime(cursor, PersonalAlbumConstants.createTime);
        userTagInfo.updateTime = readTime(cursor, PersonalAlbumConstants.updateTime);
        userTagInfo.coverId = (cursor.getString(cursor.getColumnIndex(PersonalAlbumConstants.coverId)));
        userTagInfo.thumbnailURL = (cursor.getString(cursor.getColumnIndex(PersonalAlbumConstants.thumbnailURL)));
        userTagInfo.bigThumbnailURL = (cursor.getString(cursor.getColumnIndex(PersonalAlbumConstants.bigThumbnailURL)));

        return userTagInfo;
    }

    /**
     * Turns a stored long back into the "yyyy-MM-dd HH:mm:ss" text that saveAlbum parsed, using
     * the default time zone. A NULL column yields null.
     */
    private String readTime(Cursor cursor, String column) {

        int index = cursor.getColumnIndex(column);
        if (cursor.isNull(index)) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(cursor.getLong(index)));
    }

    /**
     * 清空相册表
     */
    public synchronized void deleteAlbum() {

        // Runs synchronously on the calling thread, unlike readAlbum and saveAlbum, and removes
        // every row because no where clause is given.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if(db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete(db, PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME, null, null);
        } else {
            db.delete(PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME,null,null);
        }
    }

    /**
     * 从数据库读取列表
     *
     * @param callback 数据库读写接口
     */
    public synchronized void readAlbum(final boolean netReqSucceed, final boolean isStrongCache, final int startNum, final int count, final PersonalAlbumDBCallback callback) {

        // The synchronized lock covers only handing the Runnable to ThreadRunner; the query itself
        // runs later, outside the lock.
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "start readAlbum startNum:" + startNum +"  count:" + count);
                //保存从数据库读取的相册
                ArrayList<UserTagInfo> list = new ArrayList<UserTagInfo>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // A count above zero builds SQLite's offset,count limit. For example, startNum 20
                // and count 10 give "20,10", which skips 20 rows and returns the next 10. A count
                // of 0 or less reads every row.
                String limit = null;
                if(count > 0) {
                    limit= startNum + "," +count;
                }

                Cursor seleCursor = null;
                if(db instanceof SQLiteDatabase) {
                     // Ordering by createTime desc puts the newest album first, because createTime
                     // holds the long written by saveAlbum.
                     seleCursor = NBSSQLiteInstrumentation.query(db, PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME, null,null,null,"","","createTime desc",limit);
                } else {
                     seleCursor = db.query(PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME, null, null, null, "", "", "createTime desc", limit);
                }
                // An empty table or a null cursor skips the loop and still reports success with an
                // empty list.
                if (seleCursor != null && seleCursor.moveToNext()) {
                    do {
                        try {
                            UserTagInfo userTagInfo = cursorToUserTagInfo(seleCursor);
                            list.add(userTagInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(TAG, "--read userTag wrong--:");
                            if (callback != null) {
                                callback.onReadDone(netReqSucceed, isStrongCache,false, list);
                            }

                            closeCursor(seleCursor);
                            return;
                        }
                    } while (seleCursor.moveToNext());
                } else {

                    LogUtil.i(TAG, "--read userTag done, cursor is null");
                }

                if (callback != null) {
                    // The third argument, true, marks a complete read.
                    callback.onReadDone(netReqSucceed, isStrongCache,true, list);
                    LogUtil.i(TAG, "--read userTag done, size is: "+list.size());
                }

                closeCursor(seleCursor);
            }
        });
    }

    /**
     * 存储列表给DB
     *
     * @param list     要保存的相册列表
     * @param refresh  是否先清空表
     * @param callback 存储完成回调
     */
    public synchronized void saveAlbum(final ArrayList<UserTagInfo> list, final boolean refresh,
                                       final PersonalAlbumDBCallback callback) {

        // Runs through the same ThreadRunner call as readAlbum, and again the lock covers only
        // scheduling.
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {

                int result = 0;

                LogUtil.i(TAG, "start saveAlbum  listsize:" + (list == null ? 0 : list.size()));
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // When refresh is set, the whole table is cleared before inserting, so rows from
                // earlier saves are dropped first.
                if (refresh) {
                    if(db instanceof SQLiteDatabase) {
                        NBSSQLiteInstrumentation.delete(db, PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME,null,null);
                    } else {
                        db.delete(PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME,null,null);
                    }
                }
                // A null list reports success with nothing stored, though the table may already
                // have been cleared.
                if (null == list) {
                    callback.onSaveDone(true, false);
                }
                if (list == null) {
                    return;
                }
                for (UserTagInfo userTagInfo : list) {
                    ContentValues values = new ContentValues();
                    values.put(PersonalAlbumConstants.tagID, userTagInfo.tagID);
                    values.put(PersonalAlbumConstants.tagName, userTagInfo.tagName);
                    values.put(PersonalAlbumConstants.descInfo, userTagInfo.descInfo);
                    values.put(PersonalAlbumConstants.coverId, userTagInfo.coverId);
                    values.put(PersonalAlbumConstants.thumbnailURL, userTagInfo.thumbnailURL);
                    values.put(PersonalAlbumConstants.bigThumbnailURL, userTagInfo.bigThumbnailURL);
                    // Times are parsed from "yyyy-MM-dd HH:mm:ss" into longs so that readAlbum can
                    // sort them and format them again.
                    values.put(PersonalAlbumConstants.createTime, DateUtil.parseDate2Long(userTagInfo.createTime, "yyyy-MM-dd HH:mm:ss"));
                    values.put(PersonalAlbumConstants.updateTime, DateUtil.parseDate2Long(userTagInfo.updateTime, "yyyy-MM-dd HH:mm:ss"));

                    long saveResult;
                    if(db instanceof SQLiteDatabase) {
                        // Neither _id nor any unique column is set, so each replace adds a new
                        // row; tagID is passed only as the null-column hack.
                        saveResult = NBSSQLiteInstrumentation.replace(db, PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME, PersonalAlbumConstants.tagID, values);
                    } else {
                        saveResult = db.replace(PersonalAlbumConstants.PERSONAL_ALBUM_TABLE_NAME, PersonalAlbumConstants.tagID, values);
                    }

                    // replace returns -1 on failure. result keeps the last negative value, so one
                    // failed row turns the whole save into a failure while the other rows stay
                    // written.
                    if (saveResult < 0) {
                        result = (int) saveResult;
                        LogUtil.e(TAG, "save wrong:" + userTagInfo.tagName);
                    }
                }
                // The cache flag is set after the loop whether or not every row was saved.
                Preferences.getInstance(PersonalAlbumDBHelper.this.context).setHasAlbumCache(true);

                if (callback !=null) {
                    // The second argument is always false on this path.
                    callback.onSaveDone(result == 0, false);
                }
            }
        });
    }

    /**
     * 从数据库操作完成后回调接口
     */
    public interface PersonalAlbumDBCallback {

        /**
         * netSucceed is false when a row failed to convert and true otherwise; readAlbum passes
         * the other two flags through unchanged.
         */
        void onReadDone(boolean netReqSucceed, boolean isStrongCache,boolean netSucceed, ArrayList<UserTagInfo> list);

        /**
         * 执行存储完成
         *
         * @param isSucceed 是否执行成功
         * @param reqResult 请求数据成功与否
         */
        void onSaveDone(boolean isSucceed, boolean reqResult);
    }

}
