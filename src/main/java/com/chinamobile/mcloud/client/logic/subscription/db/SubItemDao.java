/*
 * Stores subscription items for one account in the subItem table and reads them back as
 * SubItemInfo objects. getInstance keeps one cached DAO, rebuilt when a different msisdn is
 * requested, and all queries use the DBSubHelper for that msisdn. saveSubItemInfos can clear the
 * table first, then inserts or updates each item by itemId after checking it through
 * querySubItemInfo. getSubItemInfos returns a page chosen by a 1-based inclusive start and end,
 * which getLimit turns into an SQLite offset and count, and getSubItemCount gives the total for
 * paging.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * SubItem表实现
 */
@NBSInstrumented
public class SubItemDao implements ISubItemDao {
    private static String TAG = "SubItemDao";
    private Context mContext = null;
    private DBSubHelper dbHelper;
    private static SubItemDao mSubItemDao;
    private String mMsisdn;


    private SubItemDao(Context context, String msisdn) {
        super();
        this.mContext = context;
        this.mMsisdn = msisdn;
        dbHelper = DBSubHelper.getInstance(context, msisdn);
    }

    /**
     * Reused while the msisdn matches and replaced otherwise; msisdn must be non-null once an
     * instance is cached, since equals is called on it.
     */
    public static SubItemDao getInstance(Context context, String msisdn) {
        if (mSubItemDao == null || !msisdn.equals(mSubItemDao.mMsisdn)) {
            mSubItemDao = new SubItemDao(context, msisdn);
        }
        return mSubItemDao;
    }

    /**
     * 获取查询参数范围
     * @param start
     * @param end
     * @return
     */
    private String getLimit(int start, int end) {
        // Converts a 1-based inclusive range into SQLite's offset,count form: start 1 and end 10
        // give "0,10", and start 11 and end 20 give "10,10". start must be at least 1 and end at
        // least start.
        String limit = "";
        int buff_start = start - 1;
        int buff_end = end - start + 1;
        limit = buff_start + "," + buff_end;
        LogUtil.d(TAG, "limit = " + limit);
        return limit;
    }

    /**
     * Maps every stored column by name; itemId is included, so an update rewrites the key with the
     * same value.
     */
    private ContentValues subItemInfoToContentValues(SubItemInfo subItemInfo) {
        ContentValues cv = new ContentValues();
        cv.put("itemId", subItemInfo.itemId);
        cv.put("contentId", subItemInfo.contentId);
        cv.put("itemName", subItemInfo.itemName);
        cv.put("pubAccount", subItemInfo.pubAccount);
        cv.put("pubAccName", subItemInfo.pubAccName);
        cv.put("pubAccUrl", subItemInfo.pubAccUrl);
        cv.put("subTime", subItemInfo.subTime);
        cv.put("thumbnailURL", subItemInfo.thumbnailURL);
        cv.put("bigthumbnailURL", subItemInfo.bigthumbnailURL);
        cv.put("path", subItemInfo.path);
        cv.put("contentType", subItemInfo.contentType);
        return cv;
    }

    /**
     * 根据item_id查询订阅内容
     * @param item_id
     * @return
     */
    private SubItemInfo querySubItemInfo(final String item_id) {
        // Returns the first row whose itemId matches, or null for an empty id, no match or a query
        // error; the cursor is closed in finally on every path.
        if (StringUtils.isEmpty(item_id)) {
            return null;
        }
        SubItemInfo subItemInfo = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String where = "itemId=?";
            String[] whereArgs = {item_id};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("subItem", ISubItemDao.ALL_COLUMNS, where, whereArgs, null, null, null, null);
            }else {
                cursor = NBSSQLiteInstrumentation.query(db, "subItem", ISubItemDao.ALL_COLUMNS, where, whereArgs, null, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                subItemInfo = cursorToSubItemInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subItemInfo;
    }

    /**
     * Looks columns up by name, so their order in ISubItemDao.ALL_COLUMNS does not matter, but
     * each name must be in the cursor's projection; contentType is read as an int, the rest as
     * strings.
     */
    private SubItemInfo cursorToSubItemInfo(Cursor cursor) {
        SubItemInfo subItemInfo = new SubItemInfo();
        subItemInfo.itemId = cursor.getString(cursor.getColumnIndex("itemId"));
        subItemInfo.contentId = cursor.getString(cursor.getColumnIndex("contentId"));
        subItemInfo.itemName = cursor.getString(cursor.getColumnIndex("itemName"));
        subItemInfo.pubAccount = cursor.getString(cursor.getColumnIndex("pubAccount"));
        subItemInfo.pubAccName = cursor.getString(cursor.getColumnIndex("pubAccName"));
        subItemInfo.pubAccUrl = cursor.getString(cursor.getColumnIndex("pubAccUrl"));
        subItemInfo.subTime = cursor.getString(cursor.getColumnIndex("subTime"));
        subItemInfo.thumbnailURL = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
        subItemInfo.bigthumbnailURL = cursor.getString(cursor.getColumnIndex("bigthumbnailURL"));
        subItemInfo.path = cursor.getString(cursor.getColumnIndex("path"));
        subItemInfo.contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
        return subItemInfo;
    }

    /**
     * Counts rows by loading the itemId of every row and taking the cursor's row count; returns 0
     * if the query fails.
     */
    @Override
    public int getSubItemCount() {
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] getline = {"itemId"};
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("subItem", getline, null, null, null, null, null);
            }else {
                cursor = NBSSQLiteInstrumentation.query(db, "subItem", getline, null, null, null, null, null);
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the rows in the range from getLimit, in the order the query yields them; the list
     * comes back empty when the range lies past the end or the query fails.
     */
    @Override
    public List<SubItemInfo> getSubItemInfos(int start, int end) {
        List<SubItemInfo> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String limit = getLimit(start, end);
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("subItem", ISubItemDao.ALL_COLUMNS, null, null, null, null, null, limit);
            }else {
                cursor = NBSSQLiteInstrumentation.query(db, "subItem", ISubItemDao.ALL_COLUMNS, null, null, null, null, null, limit);
            }
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursorToSubItemInfo(cursor));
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
        return list;
    }

    /**
     * Writes a batch and returns true unless an exception was thrown, in which case rows written
     * before it stay written and false is returned; a null list with isRefresh true just empties
     * the table.
     */
    @Override
    public synchronized boolean saveSubItemInfos(List<SubItemInfo> list, boolean isRefresh) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // 如果执行刷新操作，删除所有的上一次的记录
            if (isRefresh) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("delete from subItem");
                }else {
                    NBSSQLiteInstrumentation.execSQL(db, "delete from subItem");
                }
            }
            // 保存新的记录
            if (list != null) {
                for (SubItemInfo subItemInfo : list) {
                    ContentValues cv = subItemInfoToContentValues(subItemInfo);
                    String where = "itemId=?";
                    String[] whereArgs = {subItemInfo.itemId};
                    // Each item is checked with its own read query, so an itemId repeated within
                    // the list is inserted once and then updated by later copies; after a refresh
                    // every lookup misses except for such repeats.
                    SubItemInfo tmpSubItemInfo = querySubItemInfo(subItemInfo.itemId);
                    if (tmpSubItemInfo != null) {
                        if (!(db instanceof SQLiteDatabase)) {
                            db.update("subItem", cv, where, whereArgs);
                        }else {
                            NBSSQLiteInstrumentation.update(db, "subItem", cv, where, whereArgs);
                        }
                    } else {
                        if (!(db instanceof SQLiteDatabase)) {
                            db.insert("subItem", null, cv);
                        }else {
                            NBSSQLiteInstrumentation.insert(db, "subItem", null, cv);
                        }
                    }
                }
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
