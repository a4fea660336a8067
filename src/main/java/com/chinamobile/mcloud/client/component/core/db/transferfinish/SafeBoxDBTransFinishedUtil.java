/*
 * Stores and reads finished-transfer records in the db_transfer_finished table, with each row tied
 * to a user by finish_user and to a task kind by finish_type. insert writes one row stamped with
 * the current time and then posts the task through MessageCenter. The delete methods remove rows
 * that match on name, user and type. The count, list and lookup methods read rows back, and the
 * list methods rebuild TransNode/FileNode-backed TransferTaskInfo objects marked as finished.
 * Query failures are logged or printed and become 0, an empty or partial list, null or false
 * instead of propagating. Every method is static, and the only state they share is the database
 * reached through DBUtils.
 */
package com.chinamobile.mcloud.client.component.core.db.transferfinish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.component.core.db.DBUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险箱传输完成记录的数据库操作工具类（db_transfer_finished 表）
 */
@NBSInstrumented
public final class SafeBoxDBTransFinishedUtil{

    /**
     * Log tag passed to the LogUtil calls in the delete and count methods.
     */
    private static final String TAG = "SafeBoxDBTransFinishedUtil";

    /**
     * Tolerates a null cursor and skips an already closed one, so finally blocks can call it even
     * when the query threw before the cursor was assigned.
     */
    private static void closeCursor(Cursor cursor){
        if(cursor!=null && !cursor.isClosed()){
            cursor.close();
        }
    }

    /**
     * 按文件名删除传输完成记录
     * */
    public static void deleteTaskByName(Context context, String fileName, String userId, String fileType ){
        // An empty name or user returns without touching the database; fileType is not checked and
        // is bound as given.
        if(StringUtils.isEmpty(fileName) || StringUtils.isEmpty(userId)){
            return ;
        }
        // All three values must match, so "a.jpg", "u1", "5" removes every row with exactly that
        // name, user and type, including duplicates.
        DBUtils.delete(context, "db_transfer_finished", "finish_name =? "
                        + " and " + "finish_user" + " = ? "
                        + " and " + "finish_type" + " = ? "
                , new String[]{fileName,userId,fileType});
    }

    /**
     * Deletes one row set per list item inside a single transaction; a null or empty list, or an
     * empty user, returns before the database is opened.
     */
    public static void deleteTasks(Context context, String userId,List<TransferTaskInfo> list) {
        if (null==list || list.isEmpty() || StringUtils.isEmpty(userId) ) {
            return;
        }

        String whereClause = "finish_name =? "
                + " and " + "finish_user" + " = ? "
                + " and " + "finish_type" + " = ? ";

        // The database handle comes straight from DBUtils so that all the per-item deletes below
        // run on one connection within one transaction.
        SQLiteDatabase sqliteDatabase = DBUtils.getSQLiteDatabase();
        // 开启事务
        sqliteDatabase.beginTransaction();
        try {
            for (TransferTaskInfo el : list) {
                // The int task type becomes text through concatenation (5 becomes "5") because
                // selection arguments are bound as strings.
                String[] whereArgs = new String[]{el.getFileName(), userId, "" + el.getTaskType()};
                // The first branch routes the delete through the NBS instrumentation wrapper and
                // the second calls the database directly; both use the same table, clause and
                // arguments.
                if (sqliteDatabase instanceof SQLiteDatabase){
                    NBSSQLiteInstrumentation.delete(sqliteDatabase, "db_transfer_finished",
                            whereClause, whereArgs);
                } else {
                    sqliteDatabase.delete("db_transfer_finished", whereClause, whereArgs);
                }

            }
            // Marked successful only after every item is processed; if any delete throws, the
            // catch logs it and endTransaction rolls back the whole batch.
            sqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteTasks Exception.", e);
        } finally {
            // Placed in finally so every beginTransaction above is paired with an end, whether the
            // loop succeeded or threw.
            sqliteDatabase.endTransaction();
        }
    }

    /**
     * Counts a user's rows whose finish_type is 5; being a synchronized static method, it locks on
     * the class together with getFinishCount.
     */
    public synchronized static int getDownloadFinishCount(Context context,String userId) {
        int count = 0;
        try {
            String sql = "select count(1) as counts from " + "db_transfer_finished"
                    + " where " + "finish_user" + " = ? "
                    + "and ("
                    + "finish_type" + " = ?)";
            // The type 5 is bound as the string "5" to match the second placeholder.
            String[] selectionArgs = new String[]{userId, String.valueOf(5)};
            Cursor cursor = null;
            try {
                cursor = DBUtils.query(context, sql, selectionArgs);
                // count(1) yields one row even when nothing matches, so a missing cursor or a
                // failed query is what leaves count at 0.
                if (null != cursor && cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getFinishCount Exception.", e);
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Pages through a user's type-5 rows, newest first; for example limit 20 and offset 40 return
     * the 41st to 60th most recent records.
     */
    public static ArrayList<TransferTaskInfo> getDownloadFinishList(Context context,String userId, int offset, int limit){
        ArrayList<TransferTaskInfo> list = new ArrayList<TransferTaskInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ").append(" from ").append("db_transfer_finished").append(" where ")
                    .append("finish_user").append(" = ?").append(" and ").append("finish_type").append(" = ?");
            sql.append(" order by ").append("finish_time").append(" desc");
            sql.append(" limit ? offset ?");
            // Argument order must follow the placeholders: user, type, limit, then offset, even
            // though offset precedes limit in the signature.
            cursor = DBUtils.query(context, sql.toString(), new String[] { userId,String.valueOf(5), String.valueOf(limit), String.valueOf(offset)});
            // Only the SQL text with its placeholders is logged, not the bound values.
            LogUtil.d(TAG,"safebox transfer finish get list sql:"+sql.toString());
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    TransNode transNode = new TransNode();
                    FileNode fileNode = new FileNode();
                    int taskType = cursor.getInt(cursor.getColumnIndexOrThrow("finish_type"));

                    // Because the query filters on type 5, every row read here takes this branch;
                    // other types would leave transNode.type unset.
                    if (taskType == 5) {
                        transNode.type = TransNode.Type.safeBoxDownload;
                    }
                    transNode.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_task_id"));
                    fileNode.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId"));
                    fileNode.name = cursor.getString(cursor.getColumnIndexOrThrow("finish_name"));
                    transNode.localPath = cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path"));
                    fileNode.size = cursor.getLong(cursor.getColumnIndexOrThrow("finish_size"));
                    fileNode.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url"));
                    transNode.file = fileNode;
                    TransferTaskInfo item = new TransferTaskInfo(transNode);
                    // Download URL, thumbnail path, time, file type and parent id are set on the
                    // base object after construction, since the constructor only receives
                    // transNode.
                    item.getBase().setDownUrl(cursor.getString(cursor.getColumnIndexOrThrow("finish_down_url")));
                    item.getBase().setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_path")));
                    item.getBase().setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("finish_time")));
                    item.getBase().setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("finish_file_type")));
                    item.getBase().setParentCatalogId(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
                    // Flags the item as a completed record rather than a running transfer.
                    item.setFinished(true);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception mid-iteration stops the loop, but the items already added are kept and
            // returned.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Same count as getDownloadFinishCount, but the caller supplies the type as a string, for
     * example "6".
     */
    public synchronized static int getFinishCount(Context context,String userId,String fileType) {
        int count = 0;
        try {
            String sql = "select count(1) as counts from " + "db_transfer_finished"
                    + " where " + "finish_user" + " = ? "
                    + "and "
                    + "finish_type" + " = ? ";
            String[] selectionArgs = new String[]{userId, fileType};
            Cursor cursor = null;
            try {
                cursor = DBUtils.query(context, sql, selectionArgs);
                if (null != cursor && cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getFinishCount Exception.", e);
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns every row for the user and type, newest first by finish_time, with no paging.
     */
    public static ArrayList<TransferTaskInfo> getFinishList(Context context,String userId,String type) {
        ArrayList<TransferTaskInfo> list = new ArrayList<TransferTaskInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ").append(" from ").append("db_transfer_finished").append(" where ")
                    .append("finish_user").append(" = ?").append(" and ").append("finish_type").append(" = ?");
            sql.append(" order by ").append("finish_time").append(" desc");
            cursor = DBUtils.query(context, sql.toString(), new String[] { userId,type});
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    TransNode transNode = new TransNode();
                    FileNode fileNode = new FileNode();
                    int taskType = cursor.getInt(cursor.getColumnIndexOrThrow("finish_type"));

                    // Maps the stored type to a transfer kind: 2 upload, 1 download, 5
                    // safeBoxDownload, 6 safeBoxUpload; any other value, such as 3, becomes
                    // downloadURL.
                    if(taskType == 2){
                        transNode.type = TransNode.Type.upload;
                    }else if(taskType == 1){
                        transNode.type = TransNode.Type.download;
                    }else if(taskType == 5){
                        transNode.type = TransNode.Type.safeBoxDownload;
                    }else if(taskType == 6){
                        transNode.type = TransNode.Type.safeBoxUpload;
                    }else{
                        transNode.type = TransNode.Type.downloadURL;
                    }

                    transNode.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_task_id"));
                    fileNode.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId"));
                    fileNode.name = cursor.getString(cursor.getColumnIndexOrThrow("finish_name"));
                    transNode.localPath = cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path"));
                    fileNode.size = cursor.getLong(cursor.getColumnIndexOrThrow("finish_size"));
                    fileNode.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url"));
                    // Unlike getDownloadFinishList, the parent id is also placed on the FileNode,
                    // as well as on the base object below.
                    fileNode.parentID = cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid"));
                    transNode.file = fileNode;
                    TransferTaskInfo item = new TransferTaskInfo(transNode);
                    item.getBase().setDownUrl(cursor.getString(cursor.getColumnIndexOrThrow("finish_down_url")));
                    item.getBase().setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_path")));
                    item.getBase().setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("finish_time")));
                    item.getBase().setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("finish_file_type")));
                    item.getBase().setParentCatalogId(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
                    item.setFinished(true);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Looks up a record by content id, user and type and returns null when no row matches or the
     * query fails; only the first matching row is used.
     */
    public static CloudFileInfoModel getTaskInfoById(Context context, String userId, String contentId,int taskType){
        Cursor cursor = null;
        CloudFileInfoModel cloudFileInfoModel = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ").append(" from ").append("db_transfer_finished").append(" where ")
                    .append("finish_user").append(" = ?").append(" and ")
                    .append("finish_contentId").append(" = ?")
                    .append(" and ")
                    .append("finish_type").append(" = ?");

            cursor = DBUtils.query(context,sql.toString(),new String[] { userId,contentId,String.valueOf(taskType)});
            if (null != cursor && cursor.moveToFirst()) {
                cloudFileInfoModel = new CloudFileInfoModel();
                cloudFileInfoModel.setFileID(cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId")));
                cloudFileInfoModel.setName(cursor.getString(cursor.getColumnIndexOrThrow("finish_name")));
                cloudFileInfoModel.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
                cloudFileInfoModel.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("finish_size")));
                cloudFileInfoModel.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url")));
                cloudFileInfoModel.setParentCatalogID(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
                // The upload path is filled from the same finish_loc_path column as the local
                // path.
                cloudFileInfoModel.setUploadPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfoModel;
    }

    /**
     * Writes one finished record for the user and returns false only when info is null; otherwise
     * it returns true after the insert call.
     */
    public static boolean insert(Context mContext, TransferTaskInfo info,
                                 String userId) {
        if (info == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("finish_task_id", info.getTaskId());
        values.put("finish_contentId", info.getContentId());
        values.put("finish_name", info.getFileName());
        // The type is stored from an int but compared in the queries above through string
        // arguments such as "5".
        values.put("finish_type", info.getTaskType());
        values.put("finish_user", userId);
        values.put("finish_thumb_url",
                info.getThumbnailUrl());
        values.put("finish_down_url",
                info.getBase().getDownUrl());
        values.put("finish_thumb_path",
                info.getBase().getThumbnailPath());
        values.put("finish_loc_path", info.getLocalPath());
        values.put("finish_size", info.getFileSize());
        // finish_time is the moment of this insert, not the time of the transfer itself; it drives
        // the descending order of the list queries and is read back as the last-modify time.
        values.put("finish_time", System.currentTimeMillis());
        values.put("finish_file_type", info.getFileType());
        values.put("finish_parentid", info.getParentCatalogId());
        DBUtils.insert(mContext, "db_transfer_finished", values);
        // The message is posted after the insert call and carries the same task object as its
        // payload.
        MessageCenter.getInstance().sendMessage(1073741865,info);
        return true;
    }

    /**
     * True when at least one row matches user, name and type; all columns are selected, but only
     * whether a first row exists is checked.
     */
    @Deprecated
    public static boolean isTaskExist(Context mContext, String userId, String fileName, String type) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();

            sql.append("select * ").append(" from ").append("db_transfer_finished").append(" where ")
                    .append("finish_user").append(" = ?")
                    .append(" and ").append("finish_name").append(" = ?")
                    .append(" and ").append("finish_type").append(" = ?");
            cursor = DBUtils.query(mContext, sql.toString(), new String[] { userId, fileName, type });
            if (null != cursor && cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            // A failed query is printed and reported as false, the same result as no match.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return isExist;
    }

}
