/*
 * Stores subscription session records for one msisdn in the "modrecord" table of a database
 * supplied by DBSubHelper, and reads them back. Each record maps to one row keyed by pubAccount
 * plus recordId. Its two item lists are written as JSON text through Gson and parsed back on read.
 * Reads return rows newest first by modTime or filter them by time. The two batch inserts each run
 * in one transaction, and the second can prune older rows when it does not reach a known record
 * id. getInstance keeps one shared instance and replaces it when a different msisdn is requested.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecordItem;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecordItem;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

@NBSInstrumented
public class SubSessionDao implements ISubSessionDao {
    /**
     * Comes from DBSubHelper for this instance's msisdn; every read and write in this class opens
     * its database through it.
     */
    private DBSubHelper dbHelper;
    private Context context;
    private static final String TAG = "SubSessionDao";
    /**
     * Created lazily by tansferTo or transferTo and then reused by both, so writing and reading
     * share one Gson.
     */
    private Gson gson;

    /**
     * Compared in getInstance to decide whether the cached instance belongs to the requested
     * msisdn.
     */
    private String msisdn;
    public SubSessionDao(Context context, String msisdn){
        this.context =  context;
        this.msisdn = msisdn;
        dbHelper = DBSubHelper.getInstance(this.context, msisdn);
    }

    /**
     * Null-safe close used in finally blocks, since a query may have left the cursor null.
     */
    private void closeCursor(Cursor cursor){
        if(cursor != null){
            cursor.close();
        }
    }



    /**
     * Deletes one pubAccount's rows whose modTime is strictly below modTime; a row equal to it is
     * kept, so 1000 removes 999 but not 1000. The caller passes db so this can run inside
     * insertRecords' open transaction.
     */
    private synchronized void delBeforeTimeByPubAcc(SQLiteDatabase db, long modTime, String pubAcc){
        StringBuilder delBeforeTimeBuilder = new StringBuilder().append("delete from ")
                .append("modrecord").append(" where ").append("pubAccount")
                .append("=? and ").append("modTime").append("<?");
        String delBeforeTimeSql = delBeforeTimeBuilder.toString();

        // modTime is bound as its decimal text, so 1000 becomes "1000".
        String[] bindArgs = new String[]{pubAcc,modTime+""};
        // Both branches run the same statement; the second routes it through the instrumentation
        // wrapper, a pattern repeated at every database and Gson call here.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(delBeforeTimeSql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, delBeforeTimeSql, bindArgs);
        }

    }

    /**
     * A call with the same msisdn returns the cached instance, and a different msisdn builds a new
     * one with its own helper. Once an instance exists, a null msisdn throws NullPointerException
     * at equals.
     */
    public static ISubSessionDao getInstance(Context context, String msisdn){
        if(mSubSessionDao == null || !msisdn.equals(mSubSessionDao.msisdn)){
            mSubSessionDao = new SubSessionDao(context, msisdn);
        }
        return mSubSessionDao;
    }

    private static SubSessionDao mSubSessionDao;
    /**
     * Builds SQLite's "offset,count" limit text from a start and an end index. For example start
     * 20 and end 30 give "20,10".
     */
    private String getLimit(int start, int end){
        String limit = start + "," + (end-start);
        LogUtil.d(TAG, "limit = " +limit);
        return limit;
    }

    /**
     * Returns the new row id, or -1 on failure as SQLiteDatabase.insert does. It does not check
     * for duplicates, so callers test isRecordExist first.
     */
    private long insert(SQLiteDatabase db, PubAccSessionRecord subRecord) {
        ContentValues cv = tansferTo(subRecord);
        return !(db instanceof SQLiteDatabase) ? db.insert("modrecord", null, cv)
                : NBSSQLiteInstrumentation.insert(db, "modrecord", null, cv);
    }

    /**
     * Reports whether any row has this pubAccount and recordId. All columns are fetched only to
     * learn whether one row exists.
     */
    private boolean isRecordExist(SQLiteDatabase db,String pubAccount, String recordId){
        String where = "pubAccount=? and recordId=?";
        String[] whereArgs = new String[] {pubAccount, recordId};
        boolean result = false;
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("modrecord", SESSION_ALL_CLOUMS,
                        where, whereArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "modrecord", SESSION_ALL_CLOUMS,
                        where, whereArgs, null, null, null);
            }

            // moveToFirst is false on an empty cursor, so no match gives false.
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            } else {
                result = false;
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }


    /**
     * Maps a record onto the table's columns. The item lists become JSON strings and every other
     * field is copied as it stands.
     */
    private ContentValues tansferTo(PubAccSessionRecord subRecord) {
        ContentValues cv = new ContentValues();
        cv.put("pubAccount", subRecord.getPubAccount());
        cv.put("folderId", subRecord.getFolderId());
        cv.put("folderName", subRecord.getFolderName());
        cv.put("modTime", subRecord.getModTime());
        cv.put("recordId", subRecord.getRecordId());
        cv.put("path", subRecord.getPath());

        // Lazy creation is shared with transferTo, so whichever runs first creates the instance.
        if (gson == null) {
            gson = new Gson();
        }
        // The no-thumbnail list is serialized with the type token below and stored in
        // noThumbItems.
        ArrayList<PubAccSessionRecordItem> cursNoThumbItems = subRecord
                .getNoThumbItems();
        Type noThumbType = new TypeToken<ArrayList<PubAccModRecordItem>>() {
        }.getType();
        String noThumbItems = !(gson instanceof Gson) ? gson.toJson(cursNoThumbItems, noThumbType)
                : NBSGsonInstrumentation.toJson(gson, cursNoThumbItems, noThumbType);
        cv.put("noThumbItems", noThumbItems);

        // The thumbnail list is serialized the same way into withThumbItems.
        ArrayList<PubAccSessionRecordItem> cursItems = subRecord
                .getWithThumbItems();
        Type withThumbType = new TypeToken<ArrayList<PubAccModRecordItem>>() {
        }.getType();
        String withThumbJson = !(gson instanceof Gson) ? gson.toJson(cursItems, withThumbType)
                : NBSGsonInstrumentation.toJson(gson, cursItems, withThumbType);
        cv.put("withThumbItems", withThumbJson);

        // Copied as it stands; the three-argument insertRecords may already have set it to 1.
        cv.put("updateFlag", subRecord.getUpdateFlag());

        return cv;

    }

    /**
     * Reverses tansferTo for the cursor's current row, reading each column by name. pubAccount is
     * not read back into the record.
     */
    @SuppressWarnings("unchecked")
    private PubAccSessionRecord transferTo(Cursor cursor) {
        PubAccSessionRecord subRecord = new PubAccSessionRecord();
        subRecord.setFolderId(cursor.getString(cursor.getColumnIndex("folderId")));
        subRecord.setFolderName(cursor.getString(cursor.getColumnIndex("folderName")));
        subRecord.setModTime(cursor.getLong(cursor.getColumnIndex("modTime")));
        subRecord.setRecordId(cursor.getString(cursor.getColumnIndex("recordId")));
        subRecord.setPath(cursor.getString(cursor.getColumnIndex("path")));
        subRecord.setUpdateFlag(cursor.getInt(cursor.getColumnIndex("updateFlag")));
        // The JSON text is parsed back into a list; a NULL column gives a null list, since Gson
        // returns null for null input.
        String wStrJson = cursor.getString(cursor
                .getColumnIndex("withThumbItems"));
        if (gson == null) {
            gson = new Gson();
        }
        Type wType = new TypeToken<ArrayList<PubAccSessionRecordItem>>() {
        }.getType();
        // The cast from Gson's untyped result is why the method suppresses unchecked warnings.
        ArrayList<PubAccSessionRecordItem> wItems = (ArrayList<PubAccSessionRecordItem>)
                (!(gson instanceof Gson) ? gson.fromJson(wStrJson, wType)
                        : NBSGsonInstrumentation.fromJson(gson, wStrJson, wType));
        subRecord.setWithThumbItems(wItems);

        // The no-thumbnail list is restored the same way from its own column.
        String nStrJson = cursor.getString(cursor
                .getColumnIndex("noThumbItems"));

        Type nType = new TypeToken<ArrayList<PubAccSessionRecordItem>>() {
        }.getType();
        ArrayList<PubAccSessionRecordItem> nItems = (ArrayList<PubAccSessionRecordItem>)
                (!(gson instanceof Gson) ? gson.fromJson(nStrJson, nType)
                        : NBSGsonInstrumentation.fromJson(gson, nStrJson, nType));
        subRecord.setNoThumbItems(nItems);
        return subRecord;
    }

    /**
     * Returns the number of rows changed. The match is on pubAccount plus recordId.
     */
    private long update(SQLiteDatabase db, PubAccSessionRecord subRecord) {

        // The whole row is rewritten, including both JSON lists and updateFlag.
        ContentValues cv = tansferTo(subRecord);
        String recordId = subRecord.getRecordId();
        String where = "pubAccount=? and recordId=?";
        // The match uses both keys, so rows of other accounts that share the recordId are left
        // alone.
        String[] whereArgs = new String[] {subRecord.getPubAccount(), recordId};

        return !(db instanceof SQLiteDatabase) ? db.update("modrecord", cv, where, whereArgs)
                : NBSSQLiteInstrumentation.update(db, "modrecord", cv, where, whereArgs);
    }

    /**
     * Both bounds are exclusive. With start 100 and end 200, rows at 150 are deleted, while rows
     * at 100 and 200 stay.
     */
    @Override
    public void delBetweenTime(String pubAccount, long startTime, long endTime) {
        StringBuilder delBetweenTimeBuilder = new StringBuilder().append("delete from ")
                .append("modrecord").append(" where ").append("pubAccount")
                .append("=? and ").append("modTime").append(">? and ")
                .append("modTime").append("<?");

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = delBetweenTimeBuilder.toString();
        String[] bindArgs = new String[]{pubAccount,startTime+"",endTime+""};
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
        }

    }

    /**
     * Removes every row of one pubAccount in a single statement.
     */
    @Override
    public synchronized void delByPubAcc(String pubAcc){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder delByPubAccBuilder = new StringBuilder().append("delete from ")
                .append("modrecord").append(" where ").append("pubAccount")
                .append("=?");
        String delByPubAccSql = delByPubAccBuilder.toString();

        String[] bindArgs = new String[]{pubAcc};
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(delByPubAccSql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, delByPubAccSql, bindArgs);
        }

    }

    /**
     * Removes the single record matching both pubAccount and recordId.
     */
    @Override
    public void delByRecordId(String pubAccount, String recordId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder delByPubAccBuilder = new StringBuilder().append("delete from ")
                .append("modrecord").append(" where ").append("pubAccount")
                .append("=?").append(" AND ").append("recordId")
                .append("=?");

        String sql = delByPubAccBuilder.toString();
        String[] bindArgs = new String[]{pubAccount,recordId};
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
        }

    }



    /**
     * The mirror of delBeforeTimeByPubAcc: deletes rows with modTime strictly above modTime and
     * keeps an equal one.
     */
    @Override
    public synchronized void delGreaterTimeByPubAcc(String pubAccount, long modTime){
        StringBuilder delBetweenTimeBuilder = new StringBuilder().append("delete from ")
                .append("modrecord").append(" where ").append("pubAccount")
                .append("=? and ").append("modTime").append(">?");

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = delBetweenTimeBuilder.toString();
        String[] bindArgs = new String[]{pubAccount,modTime+""};
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
        }
    }

    /**
     * Opens the writable database and delegates. Both methods are synchronized on the same
     * instance, and the lock is reentrant, so the nested call does not block.
     */
    @Override
    public synchronized void delUnderTimeByPubAcc(String pubAcc, long modTime){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        delBeforeTimeByPubAcc(db,modTime,pubAcc);
    }

    /**
     * Returns the newest row of the record's account that is strictly older than the record. Ties
     * on modTime go to the smallest writeTime. It gives null when there is no such row or the read
     * fails.
     */
    @Override
    public PubAccSessionRecord getBeforeRecord(PubAccSessionRecord record) {
        StringBuilder selectionBuilder = new StringBuilder().append("pubAccount").
                append("=? and ").append("modTime").append("<?");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor  = null;
        String[] columns = SESSION_ALL_CLOUMS;
        String selection = selectionBuilder.toString();
        String[] selectionArgs = new String[]{record.getPubAccount(), record.getModTime() + ""};
        String orderBy = "modTime desc,writeTime asc";
        // Offset 0 and count 1 keep only the top row of the ordering.
        String limit = "0,1";


        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("modrecord", columns,
                    selection, selectionArgs, null, null, orderBy, limit);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "modrecord", columns,
                    selection, selectionArgs, null, null, orderBy, limit);
        }

        PubAccSessionRecord beforeRecord = null;
        try {
            if(cursor != null && cursor.moveToFirst()){
                beforeRecord = transferTo(cursor);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return beforeRecord;
    }

    /**
     * Counts one account's rows by fetching just the recordId column and asking the cursor for its
     * size. It returns 0 for no rows or on any exception.
     */
    @Override
    public int getCount(String pubAccount) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"recordId"};
            String selection = "pubAccount=?";
            String[] selectionArgs = new String[]{pubAccount};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("modrecord", columns,
                        selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "modrecord", columns,
                        selection, selectionArgs, null, null, null);
            }
            // The moveToFirst guard leaves count at 0 when the cursor is empty.
            if(cursor!=null && cursor.moveToFirst()){
                count = cursor.getCount();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public synchronized void insertRecord(PubAccSessionRecord item) {
        // A readable handle is enough for the existence check; a writable one is opened only when
        // an insert is needed.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // An existing record is left as it is; unlike insertRecords this never updates.
        if (!isRecordExist(db, item.getPubAccount(), item.getRecordId())) {
            db = dbHelper.getWritableDatabase();
            insert(db, item);
        }

    }




    @Override
    public synchronized int insertRecords(ArrayList<PubAccSessionRecord> session) {
        // Counts every element handled, whether inserted or updated, and ignores insert's -1
        // result.
        int count = 0;
        if (session != null && session.size() > 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Everything from here to endTransaction is one unit; an exception skips
                // setTransactionSuccessful, so all rows roll back and the exception reaches the
                // caller.
                db.beginTransaction();
                int indexNum = session.size();
                PubAccSessionRecord tempObj = null;
                for (int j = 0; j < indexNum; j++) {
                    tempObj = session.get(j);
                    if (!isRecordExist(db, tempObj.getPubAccount(),
                            tempObj.getRecordId())) {
                        insert(db, tempObj);
                    } else {
                        // The update matches on pubAccount plus recordId, so only this
                        // account's row is rewritten.
                        update(db, tempObj);
                    }

                    count++;
                }
                // Without this mark, endTransaction rolls the whole batch back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return count;
    }


    /**
     * 比较时间，是否连续 true 连续,false 不连续
     *
     * @param pubAccount
     * @param subItem
     */
    @Override
    public synchronized boolean isConsecutive( String pubAccount,PubAccSessionRecord subItem) {
        // A null item counts as not consecutive.
        if (null == subItem) {
            return false;
        }
        // An account with no stored rows accepts any item. Otherwise the item is consecutive when
        // its modTime is not below the newest stored one: stored 500 with item 500 gives true,
        // while item 499 gives false.
        PubAccSessionRecord last = queryLastRecords(pubAccount);
        if(null == last){
            return true;
        }
        long lastTime = last.getModTime();
        long currTime = subItem.getModTime();
        if (lastTime > currTime) { //非连续

            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the account's row with the largest modTime, or null when it has none or the read
     * fails.
     */
    @Override
    public PubAccSessionRecord queryLastRecords(String pubAccount) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = SESSION_ALL_CLOUMS;
        String selection =  "pubAccount=?";
        String[] selectionArgs = new String[] { pubAccount };

        String orderBy = "modTime desc";
        String limit = "0,1";
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("modrecord", columns,
                    selection, selectionArgs, null, null, orderBy, limit);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "modrecord", columns,
                    selection, selectionArgs, null, null, orderBy, limit);
        }
        // The finally closes the cursor even after the return inside the try.
        try {
            PubAccSessionRecord lastItem = null;
            if (cursor != null && cursor.moveToFirst()) {
                lastItem = transferTo(cursor);
            }
            return lastItem;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The times are bound as given, and both bounds are exclusive. No order is requested, so row
     * order is not defined. It returns null rather than an empty list when no rows match.
     */
    @Override
    public ArrayList<PubAccSessionRecord> queryRecordsBetween(String pubAccount, String startTime, String endTime){
        ArrayList<PubAccSessionRecord> records = null;
        StringBuilder selectionBuilder = new StringBuilder().append(
                "pubAccount").append("=? AND ").append("modTime").
                append(">? AND ").append("modTime").append("<?");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = SESSION_ALL_CLOUMS;
        String selection = selectionBuilder.toString();
        String[] selectionArgs = new String[]{pubAccount, startTime, endTime};

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("modrecord", columns,
                    selection, selectionArgs, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "modrecord", columns,
                    selection, selectionArgs, null, null, null);
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                records = new ArrayList<PubAccSessionRecord>();
                do {
                    PubAccSessionRecord item = transferTo(cursor);
                    records.add(item);
                } while (cursor.moveToNext());
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return records;
    }


    /**
     * Returns one page of an account's records, newest first. The limit argument is passed to
     * getLimit as an end index, not a count: start 0 and limit 20 give "0,20", and start 20 and
     * limit 40 give "20,20". An empty page comes back as null.
     */
    @Override
    public ArrayList<PubAccSessionRecord> queryRecordsDescBySubAccount(String pubAccount,
                                                               int start, int limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = SESSION_ALL_CLOUMS;
        String selection =  "pubAccount=?";
        String[] selectionArgs = new String[] { pubAccount };

        String orderBy = "modTime desc";
        String limits = getLimit(start, limit);

        Cursor cursor;
        ArrayList<PubAccSessionRecord> res = null;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("modrecord", columns,
                    selection, selectionArgs, null, null, orderBy, limits);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "modrecord", columns,
                    selection, selectionArgs, null, null, orderBy, limits);
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                res = new ArrayList<PubAccSessionRecord>();
                do {
                    PubAccSessionRecord item = transferTo(cursor);
                    res.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(cursor);

        }
        return res;

    }


    /**
     * The where clause matches recordId alone, so every row with that recordId gets the mark,
     * whatever its pubAccount.
     */
    @Override
    public synchronized void updateUpdateMark(String recordId, int mark) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("updateFlag", mark);
        String whereClause = "recordId=?";
        String[] whereArgs = new String[] {recordId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("modrecord", cv, whereClause, whereArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, "modrecord", cv, whereClause, whereArgs);
        }
    }

    /**
     * Walks the batch in order and inserts records not yet stored. It stops at the first stored
     * record whose id equals firstRecordId. Stored records with other ids are skipped without
     * updating. It returns the number of inserts that did not fail, so duplicates and failed
     * inserts are not counted.
     */
    public synchronized int insertRecords(
            ArrayList<PubAccSessionRecord> session, String firstRecordId,
            boolean firstGroupUpdate) {
        int size = 0;
        if (session != null && session.size() > 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Set only when the walk breaks on firstRecordId; it decides the pruning step
                // after the loop.
                boolean reachedFirstRecord = false;
                db.beginTransaction();
                int indexNum = session.size();

                PubAccSessionRecord last = null;
                for (int j = 0; j < indexNum; j++) {
                    PubAccSessionRecord tempObj = session.get(j);
                    // After the loop this holds the element where the walk stopped, or the final
                    // element when it ran to the end.
                    last = tempObj;
                    if (!isRecordExist(db, tempObj.getPubAccount(),
                            tempObj.getRecordId())) { // 数据库中不存在
                        // The flag is set only on the batch's final element, and only when that
                        // element is new and firstGroupUpdate is true; tansferTo then stores it.
                        if (j == indexNum - 1 && firstGroupUpdate) {
                            tempObj.setUpdateFlag(1);
                        }
                        long result = insert(db, tempObj);
                        if (result != -1L) {
                            size++;
                        }
                    } else {
                        // An empty or null firstRecordId never matches, so the whole batch is
                        // walked.
                        if (!StringUtils.isEmpty(firstRecordId)
                                && firstRecordId.equals(tempObj.getRecordId())) {
                            reachedFirstRecord = true;
                            break;
                        }
                    }
                }

                // Drop older records only when the whole batch was walked without meeting firstRecordId
                if (!reachedFirstRecord && last != null && !StringUtils.isEmpty(last.getPubAccount())) {
                    // Runs in the same transaction, using the last element's account and modTime.
                    // For example, if that element has modTime 1000, the account's rows at 999 and
                    // below are deleted.
                    delBeforeTimeByPubAcc(db, last.getModTime(), last.getPubAccount());
                }

                // Commits the inserts and any pruning together; without it, endTransaction rolls
                // both back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return size;
    }
}
