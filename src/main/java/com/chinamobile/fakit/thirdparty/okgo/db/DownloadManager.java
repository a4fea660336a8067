/*
 * Keeps download Progress records in the "download" table through one shared instance. Simple
 * lookups pass a where clause with bound ? values to the inherited query, update or delete. The
 * heavier account listings instead run raw select * queries under the inherited lock and inside a
 * transaction, then map each row by fixed column position with parseCursorToBeanByIndex. The
 * account filter matches rows whose accountId equals the given id or whose extend2 equals
 * fromOthers, so one call covers both columns.
 */
package com.chinamobile.fakit.thirdparty.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DownloadManager extends BaseDao<Progress> {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes sure it is created only once.
     */
    private static class DownloadManagerHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    private DownloadManager() {
        super(new DBHelper());
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.instance;
    }

    /**
     * Returns the rows for one contentId under the account filter whose status is anything but 5
     * (the value getFinished selects). The rows are not sorted.
     */
    public List<Progress> getExists(String accountID, String fromOthers, String contentId) {
        return query(null, "status != ? and ( accountId=? or extend2=? ) and contentId=?", new String[]{
                "5", accountID, fromOthers, contentId
        }, null, null, null, null);
    }

    /**
     * Like getExists, but also excludes status 4, leaving only rows in neither state.
     */
    public List<Progress> getDownloading(String accountID, String fromOthers, String contentId) {
        return query(null, "status not in(?,?) and ( accountId=? or extend2=? ) and contentId=?", new String[]{
                "5", "4", accountID, fromOthers, contentId
        }, null, null, null, null);
    }

    /**
     * Returns every account's rows except status 5, oldest date first.
     */
    public List<Progress> getDownloading() {
        return query(null, "status not in(?)", new String[]{
                "5"
        }, null, null, "date ASC", null);
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildContentValues(progress);
    }

    /**
     * Adds isAuto != 1 to the status-not-5 account filter and sorts oldest date first.
     */
    public List<Progress> getDownloadingExceptionPause(String accountID, String fromOthers) {
        return query(null, "status not in(?) and ( accountId=? or extend2=? )and isAuto!=?", new String[]{
                "5", accountID, fromOthers, "1"
        }, null, null, "date ASC", null);
    }

    /**
     * A row qualifies if its resultCodeGetURl is one of the two listed codes or its status is
     * neither 5 nor 4. In every case, isAuto must also not be 1 and the row must pass the account
     * filter. The outer parentheses keep the OR from absorbing those last conditions.
     */
    public List<Progress> getDownloadingExceptionWithNetError(String accountID, String fromOthers) {
        // The lock is taken before the transaction and released only after the transaction ends in
        // finally, so other holders of this lock cannot interleave with this read.
        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The transaction covers only a read. It is ended in finally whether or not it was
            // marked successful.
            this.database.beginTransaction();
            String sqlStr = "select * from " + getTableName() + " where (resultCodeGetURl in('00009999', '00009998') or status not in( 5 , 4 ))  and isAuto != '1' and ( accountId = ? or extend2=? )";
            LogUtilsFile.i(TAG, "getUploadingExceptionPauseAndError:sqlStr:" + sqlStr);
            // String.valueOf turns a null id into the text "null", which is then bound as an
            // ordinary value.
            String[] args = {String.valueOf(accountID), String.valueOf(fromOthers)};
            if (!(this.database instanceof SQLiteDatabase)) {
                cursor = this.database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(this.database, sqlStr, args);
            }
            // Each row is mapped by column position. This relies on select * returning the table's
            // columns in the order the index constants assume.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            // The cursor is closed before the transaction ends, and the lock is released last.
            closeDatabase(null, cursor);
            this.database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - startTime + " query");
        }
        return list;
    }

    public List<Progress> getAllDownloading(String accountID, String fromOthers) {
        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.database.beginTransaction();
            // Returns every status except 5 for the account filter, in storage order because there
            // is no order by.
            String sqlStr = "select * from " + getTableName() + " where status not in( 5 ) and ( accountId = ? or extend2=? )";
            LogUtilsFile.i(TAG, "getAllDownloading:sqlStr:" + sqlStr);
            String[] args = {String.valueOf(accountID), String.valueOf(fromOthers)};
            if (!(this.database instanceof SQLiteDatabase)) {
                cursor = this.database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(this.database, sqlStr, args);
            }
            // Elapsed milliseconds are logged separately for the query and for the row loop.
            LogUtilsFile.v(TAG, System.currentTimeMillis() - startTime + " sqlStr");
            long loopStartTime = System.currentTimeMillis();
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            LogUtilsFile.v(TAG, System.currentTimeMillis() - loopStartTime + " while");
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            this.database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - startTime + " query");
        }
        return list;
    }

    /**
     * Returns all accounts' status-5 rows, newest date first.
     */
    public List<Progress> getFinished() {
        return query(null, "status=?", new String[]{
                "5"
        }, null, null, "date DESC", null);
    }

    /**
     * Returns status-5 rows for the account filter, newest date first. They are read in the same
     * locked, transactional, positional way as getAllDownloading.
     */
    public List<Progress> getFinished(String accountID, String fromOthers) {
        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.database.beginTransaction();
            String sqlStr =
                    "select * from " + getTableName() + " where status = 5  and ( accountId = ? or extend2=? ) order by date desc";
            LogUtilsFile.i(TAG, "getFinishedBySql:sqlStr:" + sqlStr);
            String[] args = {String.valueOf(accountID), String.valueOf(fromOthers)};
            if (!(this.database instanceof SQLiteDatabase)) {
                cursor = this.database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(this.database, sqlStr, args);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            this.database.endTransaction();
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - startTime + " query");
        }
        return list;
    }

    /**
     * 获取同一个Group分享的任务
     */
    public List<Progress> getGroupIDTask(Progress progress) {
        // Returns the tasks that share progress.groupId and whose dynamic is not 1, newest first.
        // progress must be non-null.
        return query(null, "groupId=? and dynamic not in(?)", new String[]{progress.groupId,
                "1"
        }, null, null, "date DESC", null);
    }

    /**
     * 删除所有除了“已完成”外的任务
     */
    public boolean deleteAllExceptionFinish(String accountID, String fromOthers) {
        LogUtilsFile.i(TAG, "deleteAllExceptionFinishAndDownding" + accountID);
        // Removes every status except 5 for the account filter, so among those rows only status 5
        // remains. Rows of other accounts are untouched.
        return delete("( accountId=? or extend2=? )and status not in(?)",
                new String[]{accountID, fromOthers, "5"});
    }

    /**
     * Matches by tag, the same key that get and delete(String) use.
     */
    public boolean update(Progress progress) {
        return update(progress, "tag=?", new String[]{progress.tag});
    }

    /**
     * Applies ready-made values to the row with this tag, without building them from a Progress.
     */
    public boolean update(ContentValues values, String tag) {
        return update(values, "tag=?", new String[]{tag});
    }

    /**
     * Delegates to the no-argument deleteAll, with no account filter.
     */
    public boolean clear() {
        return deleteAll();
    }

    /**
     * Removes the row or rows with this tag.
     */
    public void delete(String tag) {
        delete("tag=?", new String[]{tag});
    }

    public void delete(int status) {
        // The int is bound as its decimal text; for example, 4 becomes "4".
        delete("status=?", new String[]{ status + "" });
    }

    /**
     * Returns the single row matching tag through the inherited queryOne.
     */
    public Progress get(String tag) {
        return queryOne("tag=?", new String[]{tag});
    }

    public List<Progress> getAll() {
        return query(null, null, null, null, null, "date ASC", null);
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseCursorToBean(cursor);
    }

    @Override
    public String getTableName() {
        return "download";
    }

    @Override
    public void unInit() {

    }

    /**
     * 每一个字段在 cursor 所在的位置索引
     */
    public static final int tag_index = 0;
    public static final int url_index = 1;
    public static final int folder_index = 2;
    public static final int filePath_index = 3;
    public static final int fileName_index = 4;
    public static final int fraction_index = 5;
    public static final int totalSize_index = 6;
    public static final int currentSize_index = 7;
    public static final int status_index = 8;
    public static final int priority_index = 9;
    public static final int date_index = 10;
    /**
     * No constant covers position 11, so parseCursorToBeanByIndex never reads that column. Every
     * value here must match the table's column order.
     */
    public static final int content_id_index = 12;
    public static final int task_id_index = 13;
    public static final int cloud_id_index = 14;
    public static final int cloud_type_index = 15;
    public static final int catalog_type_index = 16;
    public static final int path_index = 17;
    public static final int content_desc_index = 18;
    public static final int target_name_index = 19;
    public static final int is_need_upload_index = 20;
    public static final int photo_type_index = 21;
    public static final int is_auto_index = 22;
    public static final int account_id_index = 23;
    public static final int cloud_name_index = 24;
    public static final int group_id_index = 25;
    public static final int dynamic_index = 26;
    public static final int result_code_get_url = 27;
    public static final int shot_time_index = 28;
    public static final int local_save_time_index = 29;
    public static final int latitude_index = 30;
    public static final int longitude_index = 31;
    public static final int extend1_index = 32;
    public static final int extend2_index = 33;
    public static final int extend3_index = 34;
    public static final int extend4_index = 35;
    public static final int thumb_url_index = 36;

    /**
     * 按列索引从游标解析 Progress
     */
    public Progress parseCursorToBeanByIndex(Cursor cursor) {
        // Reads each field at its fixed position instead of looking columns up by name. The cursor
        // must already be on a row, as the listing loops make sure after moveToNext.
        Progress progress = new Progress();
        progress.tag = cursor.getString(tag_index);
        progress.url = cursor.getString(url_index);
        progress.folder = cursor.getString(folder_index);
        progress.filePath = cursor.getString(filePath_index);
        progress.fileName = cursor.getString(fileName_index);
        progress.fraction = cursor.getFloat(fraction_index);
        progress.totalSize = cursor.getLong(totalSize_index);
        progress.currentSize = cursor.getLong(currentSize_index);
        progress.status = cursor.getInt(status_index);
        progress.priority = cursor.getInt(priority_index);
        progress.date = cursor.getLong(date_index);
        progress.contentId = cursor.getString(content_id_index);
        progress.taskId = cursor.getString(task_id_index);
        progress.cloudID = cursor.getString(cloud_id_index);
        progress.cloudType = cursor.getInt(cloud_type_index);
        progress.catalogType = cursor.getInt(catalog_type_index);
        progress.path = cursor.getString(path_index);
        progress.contentDesc = cursor.getString(content_desc_index);
        progress.targetName = cursor.getString(target_name_index);
        progress.photoType = cursor.getString(photo_type_index);
        progress.isNeedUpload = cursor.getString(is_need_upload_index);
        progress.accountID = cursor.getString(account_id_index);
        progress.isAuto = cursor.getInt(is_auto_index);
        progress.cloudName = cursor.getString(cloud_name_index);
        progress.thumbUrl = cursor.getString(thumb_url_index);

        progress.groupId = cursor.getString(group_id_index);
        progress.dynamic = cursor.getInt(dynamic_index);
        progress.resultCodeGetURl = cursor.getString(result_code_get_url);
        progress.shottime = cursor.getString(shot_time_index);
        progress.localSaveTime = cursor.getString(local_save_time_index);
        progress.latitude = cursor.getString(latitude_index);
        progress.longitude = cursor.getString(longitude_index);
        progress.extend1 = cursor.getString(extend1_index);
        progress.extend2 = cursor.getString(extend2_index);
        progress.extend3 = cursor.getString(extend3_index);
        progress.extend4 = cursor.getString(extend4_index);

        // resultCode is not read from a column of its own; it copies resultCodeGetURl.
        progress.resultCode = progress.resultCodeGetURl;

        return progress;
    }

}
