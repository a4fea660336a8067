/*
 * Stores upload progress records in the "upload" table through one lazily created shared instance,
 * converting between Progress objects and rows. Simple lookups and deletes go through the
 * inherited query, update and delete helpers, keyed by tag, status, groupId or path. The
 * account-scoped listings run raw SQL under the inherited lock inside a transaction and read each
 * row by fixed column position with parseCursorToBeanByIndex. Account filters match a row when its
 * accountId equals the first value or its extend2 equals the second. Rows with status 5 are split
 * from the rest by the finished and uploading queries. updateAll applies many records keyed by tag
 * in one transaction.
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
public class UploadManager extends BaseDao<Progress> {

    /**
     * Fixed column positions used by parseCursorToBeanByIndex on "select *" cursors. They must
     * follow the table's column order, so adding, removing or reordering a column means
     * renumbering these constants.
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

    public static final int result_code_get_url_index = 27;
    public static final int shot_time_index = 28;
    public static final int local_save_time_index = 29;
    public static final int latitude_index = 30;
    public static final int longitude_index = 31;
    public static final int extend1_index = 32;
    public static final int extend2_index = 33;
    public static final int extend3_index = 34;
    public static final int extend4_index = 35;
    public static final int thumb_url_index = 36;

    public static UploadManager getInstance() {
        return UploadManagerHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guarantees that happens once even when several threads call at the same time.
     */
    private static class UploadManagerHolder {
        private static final UploadManager instance = new UploadManager();
    }

    private UploadManager() {
        super(new DBHelper());
    }

    public boolean clear() {
        return deleteAll();
    }

    @Override
    public ContentValues getContentValues(Progress progress) {
        return Progress.buildContentValues(progress);
    }

    @Override
    public Progress parseCursorToBean(Cursor cursor) {
        return Progress.parseCursorToBean(cursor);
    }

    @Override
    public String getTableName() {
        return "upload";
    }

    @Override
    public void unInit() {

    }

    public void delete(String tag) {
        delete("tag=?", new String[]{tag});
    }
    public void delete(int status) {
        // The status is bound as text, e.g. 3 becomes "3".
        delete("status=?", new String[]{"" + status});
    }
    public boolean deleteAllExceptionFinishAndLoading(String accountID,String deviceID){
        // Deletes rows owned by the account or by the extend2 value whose status is neither 5 nor
        // 2. The parentheses keep the OR from absorbing the status test, so a row with status 5
        // survives even when its accountId matches.
        return delete("( accountId=? or extend2=? )and status not in(?,?)", new String[]{accountID, deviceID, "5", "2"});
    }

    public Progress get(String tag) {
        return queryOne("tag=?", new String[]{tag});
    }

    public boolean update(Progress progress) {
        return update(progress, "tag=?", new String[]{progress.tag});
    }
    public boolean update(ContentValues contentValues, String tag) {
        return update(contentValues, "tag=?", new String[]{tag});
    }

    public List<Progress> getAll() {
        return query(null, null, null, null, null, null, null);
    }

    public List<Progress> getUploading() {
        // Covers every account: any row whose status is not 5.
        return query(null, "status not in(?)", new String[]{"5"}, null, null, null, null);
    }

    public List<Progress> getFinished() {
        // Newest first by date.
        return query(null, "status=?", new String[]{"5"}, null, null, "date DESC", null);
    }

    /**
     * Only the groupId of the given progress is used as the filter.
     */
    public List<Progress> getGroupIDTask(Progress progress) {
        return query(null, "groupId=?", new String[]{progress.groupId}, null, null, "date DESC", null);
    }
    /**
     * Besides excluding status 5 and matching the account or extend2, this drops rows whose isAuto
     * is "1". A row whose isAuto is NULL is also dropped, because comparing NULL with != yields
     * NULL rather than true.
     */
    public List<Progress> getUploadingExceptionPause(String accountID,String extend2) {
        return query(null, "status not in(?) and ( accountId" +
                        "=? or extend2=? ) and isAuto!=?",
                new String[]{"5", accountID,extend2,"1"}, null, null, null, null);
    }

    public List<Progress> getAllUploading(String accountID,String deviceid) {
        // The lock is taken before the try block, so the unlock in the finally block always
        // releases a lock that is actually held.
        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The read runs inside a transaction. Marking it successful after the loop lets
            // endTransaction finish without a rollback.
            database.beginTransaction();
            //匹配当前账号或extend2的数据
            String sqlStr = "select * from " + getTableName() + " where "
                    + "status not in( 5 )"
                    +" and ( accountId = ? or extend2=? )";
            // String.valueOf turns a null id into the text "null", so a null argument matches only
            // rows holding that literal text instead of failing at binding.
            String[] selectionArgs = new String[]{String.valueOf(accountID), String.valueOf(deviceid)};
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:"+sqlStr);
            SQLiteDatabase database = this.database;
            if(database instanceof SQLiteDatabase){
                cursor = NBSSQLiteInstrumentation.rawQuery(database,sqlStr,selectionArgs);
            }else{
                cursor = database.rawQuery(sqlStr,selectionArgs);
            }
            // If reading fails partway, the exception is only logged, so the rows parsed so far
            // are still returned; any failure before the loop returns an empty list.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            if (database != null) {
                database.endTransaction();
            }
            lock.unlock();
            LogUtilsFile.v(TAG,System.currentTimeMillis()-startTime + " query");
        }
        return list;
    }

    /**
     * Uses the same SQL and flow as getAllUploading; here the second value is bound to extend2.
     */
    public List<Progress> getUploading(String accountID,String extend2) {
        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            //匹配当前账号或extend2的数据
            String sqlStr = "select * from " + getTableName() + " where "
                    + "status not in( 5 )"
                    +" and ( accountId = ? or extend2=? )";
            String[] selectionArgs = new String[]{String.valueOf(accountID), String.valueOf(extend2)};
            LogUtilsFile.i(TAG, "getAllUploading:sqlStr:"+sqlStr);
            SQLiteDatabase database = this.database;
            if(database instanceof SQLiteDatabase){
                cursor = NBSSQLiteInstrumentation.rawQuery(database,sqlStr,selectionArgs);
            }else{
                cursor = database.rawQuery(sqlStr,selectionArgs);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            if (database != null) {
                database.endTransaction();
            }
            lock.unlock();
            LogUtilsFile.v(TAG,System.currentTimeMillis()-startTime + " query");
        }
        return list;
    }

    /**
     * Goes through the inherited query helper, while getFinishedBySql builds the equivalent SQL by
     * hand. Both return status 5 rows for the account or extend2, newest date first.
     */
    public List<Progress> getFinished(String accountID, String extend2) {
       return query(null, "status = ? and ( accountId=? or extend2=? )", new String[]{"5", accountID, extend2}, null, null, "date DESC", null);
    }
    public List<Progress> getFinishedBySql(String accountId,String deviceId){

        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Uses the same transaction, lock and partial-result handling as getAllUploading, with
            // status 5 and the date ordering written directly into the SQL text.
            database.beginTransaction();
            //匹配当前账号或extend2的数据
            String sqlStr = "select * from " + getTableName() + " where "
                    + "status = 5 "
                    +" and ( accountId = ? or extend2=? ) order by date desc";
            String[] selectionArgs = new String[]{String.valueOf(accountId), String.valueOf(deviceId)};
            LogUtilsFile.i(TAG, "getFinishedBySql:sqlStr:"+sqlStr);
            SQLiteDatabase database = this.database;
            if(database instanceof SQLiteDatabase){
                cursor = NBSSQLiteInstrumentation.rawQuery(database,sqlStr,selectionArgs);
            }else{
                cursor = database.rawQuery(sqlStr,selectionArgs);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            if (database != null) {
                database.endTransaction();
            }
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - startTime + " query");
        }
        return list;
    }

    /**
     * Filters on the path column, not filePath.
     */
    public List<Progress> getListByPath(String filePath) {
        return query(null, "path=?", new String[]{filePath}, null, null, "date DESC", null);
    }
    /**获取正在上传或因网络异常中断的任务**/
    public List<Progress> getUploadingExceptionWithNetError(String accountId,String deviceId){
        // A row qualifies if its resultCodeGetURl is one of the two listed codes or its status is
        // neither 5 nor 4. In both cases it must also have isAuto other than '1' and match the
        // account or extend2. For example, a row with status 5 but code 00009999 is still
        // returned.
        lock.lock();
        long startTime = System.currentTimeMillis();
        List<Progress> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            //匹配当前账号或extend2的数据
            String sqlStr = "select * from " + getTableName() + " where "
                    + "(resultCodeGetURl in('00009999', '00009998') or "
                    +"status not in( 5 , 4 )"
                    + ")  and isAuto != '1' and "
                    +"( accountId = ? or extend2=?)";
            String[] selectionArgs = new String[]{String.valueOf(accountId), String.valueOf(deviceId)};
            LogUtilsFile.i(TAG, "getUploadingExceptionPauseAndError:sqlStr:"+sqlStr);
            SQLiteDatabase database = this.database;
            if(database instanceof SQLiteDatabase){
                cursor = NBSSQLiteInstrumentation.rawQuery(database,sqlStr,selectionArgs);
            }else{
                cursor = database.rawQuery(sqlStr,selectionArgs);
            }
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBeanByIndex(cursor));
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            if (database != null) {
                database.endTransaction();
            }
            lock.unlock();
            LogUtilsFile.v(TAG, System.currentTimeMillis() - startTime + " query");
        }
        return list;
    }
    /**
     * Reads by column position rather than by name, so it is only correct for cursors produced by
     * "select *" on this table.
     */
    public Progress parseCursorToBeanByIndex(Cursor cursor){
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
        progress.resultCodeGetURl= cursor.getString(result_code_get_url_index);
        progress.shottime = cursor.getString(shot_time_index);
        progress.localSaveTime = cursor.getString(local_save_time_index);
        progress.latitude = cursor.getString(latitude_index);
        progress.longitude = cursor.getString(longitude_index);
        progress.extend1 = cursor.getString(extend1_index);
        progress.extend2 = cursor.getString(extend2_index);
        progress.extend3 = cursor.getString(extend3_index);
        progress.extend4 = cursor.getString(extend4_index);
        // resultCode is not read from its own column; it is copied from resultCodeGetURl so both
        // fields hold the same value.
        progress.resultCode = progress.resultCodeGetURl;
        return progress;
    }

    @Override
    public boolean updateAll(List<Progress> data) {
        long startTime = System.currentTimeMillis();
        lock.lock();
        try {
            // One transaction covers the whole batch. If any update throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back all rows, and false
            // is returned.
            database.beginTransaction();
            for (Progress bean : data) {
                // Builds values with buildUpdateContentValuesForUpload, a different builder from
                // the buildContentValues used by getContentValues.
                ContentValues contentValues = Progress.buildUpdateContentValuesForUpload(bean);
                String tableName = getTableName();
                // Records are matched only by tag. A record with no stored row changes nothing and
                // is not inserted.
                String whereClause = "tag= ?";
                String[] whereArgs = new String[]{bean.tag};
                SQLiteDatabase database = this.database;
                if(database instanceof SQLiteDatabase){
                    NBSSQLiteInstrumentation.update(database,tableName,contentValues,whereClause,whereArgs);
                }else{
                    database.update(tableName, contentValues, whereClause, whereArgs);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            lock.unlock();
            OkLogger.v(TAG, System.currentTimeMillis() - startTime + " updateContentValues");
        }
        return true;
    }
}
