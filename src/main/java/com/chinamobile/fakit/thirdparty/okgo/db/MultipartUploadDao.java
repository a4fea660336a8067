/*
 * Keeps one database row per uploaded part of a multipart upload in the "multipart_upload" table,
 * converting models to rows and back through MultipartUploadTaskInfo. A single instance is created
 * lazily and shared by all callers. Rows are found or removed by taskID, by account, or by
 * fileTag. One part is identified by the account, fileTag and partNumber triple, and both update
 * paths use that triple as their match key. The batch update takes the inherited lock and runs
 * every per-row update inside one transaction, so the batch is applied as a whole or not at all.
 */
package com.chinamobile.fakit.thirdparty.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.chinamobile.mcloud.transfer.db.info.MultipartUploadTaskInfo;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

@NBSInstrumented
public class MultipartUploadDao extends BaseDao<HiCloudSdkUploadStepTaskModel> {

    public static MultipartUploadDao getInstance() {
        return MultipartUploadDaoHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees that happens once even with concurrent callers.
     */
    private static class MultipartUploadDaoHolder {
        private static final MultipartUploadDao instance = new MultipartUploadDao();
    }

    private MultipartUploadDao() {
        super(new DBHelper());
    }

    public boolean clear() {
        return deleteAll();
    }

    @Override
    public ContentValues getContentValues(HiCloudSdkUploadStepTaskModel model) {
        return MultipartUploadTaskInfo.buildContentValues(model);
    }

    @Override
    public HiCloudSdkUploadStepTaskModel parseCursorToBean(Cursor cursor) {
        return MultipartUploadTaskInfo.parseBackupCursorToBean(cursor);
    }

    @Override
    public String getTableName() {
        return "multipart_upload";
    }

    @Override
    public void unInit() {

    }

    public void delete(String taskID) {
        delete("taskID=?", new String[]{taskID});
    }

    @Override
    public boolean deleteAll(String account) {
        return delete("account=?", new String[]{account});
    }

    /**
     * 清除掉该次备份掉任务
     * @param fileTag
     */
    public void deleteAllByParentTaskID(String fileTag) {
        // Removes every part row carrying this fileTag, whatever its account or taskID.
        delete("fileTag=?", new String[]{fileTag});
    }

    public HiCloudSdkUploadStepTaskModel get(String taskId) {
        return queryOne("taskID=?", new String[]{taskId});
    }

    /**
     * Matches on account, fileTag and partNumber rather than taskID, so every one of those three
     * fields on the model must already equal the stored row's values.
     */
    public boolean update(HiCloudSdkUploadStepTaskModel model) {
        return update(model,
                "account=? and fileTag=? and partNumber=?",
                new String[]{model.account, model.fileTag,model.partNumber});
    }

    public List<HiCloudSdkUploadStepTaskModel> getAll() {
        return query(null, null, null, null, null, null, null);
    }
    /**
     * Applies no filter on status and returns every part of the fileTag for the account.
     * partNumber is cast to an integer before sorting so parts come back in numeric order, e.g. 2
     * before 10, instead of text order, where "10" sorts ahead of "2".
     */
    public List<HiCloudSdkUploadStepTaskModel> getFinishedByParentTaskId(String parentTaskId,String account) {
        return query(null,
                "account=? and fileTag=? ",
                new String[]{account,parentTaskId}, null, null, "CAST(partNumber AS INT) " + " ASC", null);
    }

    @Override
    public boolean updateAll(List<HiCloudSdkUploadStepTaskModel> data) {
        long startTime = System.currentTimeMillis();
        lock.lock();
        try {
            // All updates share one transaction. If any update throws, setTransactionSuccessful is
            // skipped, so endTransaction in the finally block rolls back every row and the method
            // returns false.
            database.beginTransaction();
            for (HiCloudSdkUploadStepTaskModel bean : data) {
                ContentValues contentValues = MultipartUploadTaskInfo.buildContentValues(bean);
                String tableName = getTableName();
                // Uses the same key as update(model). A part with no matching row is not inserted;
                // its update simply affects zero rows.
                String whereClause = "account=? and fileTag=? and partNumber=? ";
                String[] whereArgs = new String[]{bean.account, bean.fileTag,bean.partNumber};
                SQLiteDatabase database = this.database;
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.update(database, tableName, contentValues, whereClause, whereArgs);
                } else {
                    database.update(tableName, contentValues, whereClause, whereArgs);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        } finally {
            database.endTransaction();
            lock.unlock();
            OkLogger.v(TAG, System.currentTimeMillis() - startTime + " updateContentValues");
        }
        return true;
    }

}
