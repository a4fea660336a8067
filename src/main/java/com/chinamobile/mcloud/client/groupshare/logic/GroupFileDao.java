/*
 * Caches group share file listings in the SQLite table group_file_list_cache_table, one row per
 * file or folder keyed by group_id, the parent catalogId and fileId. A per-msisdn singleton holds
 * the DBStoreHelper, and every public method is synchronized, so calls through one instance run
 * one at a time. Rows are written from CloudFileInfoModel by toContentValues and read back by
 * cursorToGroupFile. These two must agree on column names and on isFileFlag using "0" for folders.
 * Deleting folders walks the cached catalog tree recursively and collects every descendant fileId
 * before running one batched delete.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GroupFileDao {
    private final String TAG = GroupFileDao.class.getSimpleName();

    private DBStoreHelper dbHelper;
    /**
     * Shared instance. getInstance replaces it whenever a different msisdn is requested, so only
     * one account's DAO is live at a time.
     */
    private static GroupFileDao mCloudFileDao;

    /**
     * Account the instance was built for. getInstance compares against it to decide whether to
     * reuse the instance.
     */
    private String msisdn;

    private GroupFileDao(Context context, String msisdn) {
        this.msisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    /**
     * Tolerates null because the results of db.query are checked for null before they are used.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Maps the current cursor row to a new model. The cursor must already be on a row and must
     * include every column named here, otherwise getColumnIndex returns -1 and the getter fails.
     * Only a stored "0" in isFileFlag yields a folder; "1", null or any other value yields a file.
     */
    private CloudFileInfoModel cursorToGroupFile(Cursor cursor) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setFileID(cursor.getString(cursor.getColumnIndex("fileId")));
        model.setParentCatalogID(cursor.getString(cursor.getColumnIndex("catalogId")));
        model.setName(cursor.getString(cursor.getColumnIndex("name")));
        model.setModifier(cursor.getString(cursor.getColumnIndex("modifier")));
        model.setModifierNickName(cursor.getString(cursor.getColumnIndex("modifierNickName")));
        model.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
        model.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        model.setUploadPath(cursor.getString(cursor.getColumnIndex("uploadTime")));
        model.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        model.setbigThumbnailURL(cursor.getString(cursor.getColumnIndex("bigthumbnailURL")));
        model.setThumbnailURL(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
        model.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
        model.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        model.setIsFolder("0".equals(cursor.getString(cursor.getColumnIndex("isFileFlag"))) ? true : false);
        model.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
        model.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
        model.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
        model.setTransferstate(cursor.getInt(cursor.getColumnIndex("transferstate")));
        model.setIsHide(cursor.getInt(cursor.getColumnIndex("ishide")));
        return model;
    }

    /**
     * Removes the cached direct children of one catalog in one group, and is used by
     * saveGroupFileFromCatalog before a full resync. Deeper descendants, stored under the child
     * folder ids, are left in place.
     */
    private void deleteCurrentCatalogAllGroupFile(SQLiteDatabase db, String groupId, String catalogId) {
        LogUtil.i(TAG, "run deleteCurrentCatalogAllGroupFile()................... ");
        db.delete("group_file_list_cache_table", "group_id=? and catalogId=?",
                new String[]{groupId, catalogId});
    }

    /**
     * Builds one DELETE with a placeholder per id, so the ids are bound as arguments rather than
     * concatenated into the SQL. For groupId g and ids [a, b], the args are [g, a, b] and the list
     * reads in ( ?, ?, "" ). A null or empty list does nothing.
     */
    private void exeDelGroupFilesSQL(SQLiteDatabase db, String groupId, List<String> delIds) {
        if (null != delIds && delIds.size() > 0) {
            StringBuffer delete_sql = new StringBuffer();
            List<Object> bindArgs = new ArrayList<Object>();
            delete_sql.append("delete from ").append("group_file_list_cache_table").append(" where ")
                    .append("group_id").append(" = ").append("?")
                    .append(" and ").append("fileId").append(" in ")
                    .append(" ( ");
            bindArgs.add(groupId);
            for (String delId : delIds) {
                delete_sql.append("?, ");
                bindArgs.add(delId);
            }
            // The final literal follows the last "?, " so the IN list never ends in a bare comma.
            delete_sql.append("\"\"").append(" ) ");
            db.execSQL(delete_sql.toString(), bindArgs.toArray());
            LogUtil.i(TAG, delete_sql.toString() + "..");
        }
    }

    /**
     * Returns the cached instance if its msisdn matches, otherwise builds a new one bound to that
     * account's DBStoreHelper. For example, calling with A, then B, then B creates two instances
     * and returns the second one twice.
     */
    public static GroupFileDao getInstance(Context context, String msisdn) {
        if (mCloudFileDao == null) {
            mCloudFileDao = new GroupFileDao(context, msisdn);
        } else {
            if (!msisdn.equals(mCloudFileDao.msisdn)) {
                mCloudFileDao = new GroupFileDao(context, msisdn);
            }
        }
        return mCloudFileDao;
    }

    /**
     * Depth-first collection of every fileId below catalogId. Each child id is added, and a
     * folder's id is followed by all ids beneath it, found by querying rows whose catalogId is
     * that folder's id. If folder F holds file x and subfolder S, and S holds y, the result for F
     * contains x, S and y, with y right after S.
     */
    private List<String> queryCloudFileIdsRecurs(String groupId, String catalogId, SQLiteDatabase db) {
        List<String> sourceIds = new ArrayList<String>();
        Cursor cursor = db.query("group_file_list_cache_table", null,
                "group_id=? and catalogId=?", new String[]{groupId, catalogId}, null, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    CloudFileInfoModel cloudFileInfoModel = cursorToGroupFile(cursor);
                    if (cloudFileInfoModel.isFolder()) {
                        sourceIds.add(cloudFileInfoModel.getFileID());
                        // 递归
                        sourceIds.addAll(queryCloudFileIdsRecurs(groupId, cloudFileInfoModel.getFileID(), db));
                    } else {
                        sourceIds.add(cloudFileInfoModel.getFileID());
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return sourceIds;
    }

    /**
     * Inverse of cursorToGroupFile. The parent catalog comes from the caller, not from the model,
     * so rows are filed under the catalog being saved.
     */
    private ContentValues toContentValues(String groupId, String catalogId, CloudFileInfoModel model) {
        ContentValues cv = new ContentValues();
        cv.put("group_id", groupId);
        cv.put("catalogId", catalogId);
        cv.put("fileId", model.getFileID());
        cv.put("name", model.getName());
        cv.put("modifier", model.getModifier());
        cv.put("modifierNickName", model.getModifierNickName());
        cv.put("contentType", model.getContentType());
        cv.put("updateTime", model.getUpdateTime());
        cv.put("uploadTime", model.getUpdateTime());
        cv.put("size", model.getSize());
        cv.put("bigthumbnailURL", model.getBigThumbnailURL());
        cv.put("thumbnailURL", model.getThumbnailURL());
        cv.put("digest", model.getDigest());
        cv.put("localPath", model.getLocalPath());
        // The folder flag is stored as text, "0" for a folder and "1" for a file, matching the
        // read side.
        cv.put("isFileFlag", model.isFolder() ? "0" : "1");
        cv.put("presentHURL", model.getPresentHURL());
        cv.put("presentLURL", model.getPresentLURL());
        cv.put("presentURL", model.getPresentURL());
        cv.put("transferstate", model.getTransferstate());
        cv.put("ishide", model.getIsHide());
        return cv;
    }

    /**
     * Clears every cached row for the group across all its catalogs. The deleted row count is only
     * logged.
     */
    public synchronized void deleteCurrentGroupAllGroupFile(String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int batchDeleteNum = db.delete("group_file_list_cache_table", "group_id=?", new String[]{groupId});
        LogUtil.i(TAG, "deleteAllGroupFile：" + batchDeleteNum);
    }

    /**
     * Gathers the plain file ids plus each folder id and its cached descendants, then deletes them
     * all in one statement. Descendants must be resolved before deleting, because the recursive
     * lookup reads the very rows being removed. Null lists count as empty, and if both are empty
     * nothing is deleted.
     */
    public synchronized void deleteGroupFileByIds(String groupId, List<String> fileIds, List<String> folderIds) {
        LogUtil.i(TAG, "run deleteGroupFileByIds()................... ");
        List<String> delIdList = new ArrayList<String>();
        if (null != fileIds && fileIds.size() > 0) {
            delIdList.addAll(fileIds);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only reads happen between begin and end, so ending the transaction commits or rolls back
        // nothing. The delete below runs after it.
        db.beginTransaction();
        if (null != folderIds && folderIds.size() > 0) {
            for (String folderId : folderIds) {
                delIdList.add(folderId);
                delIdList.addAll(queryCloudFileIdsRecurs(groupId, folderId, db));
            }
        }
        db.endTransaction();

        LogUtil.i(TAG, "delIdListSize:" + delIdList.size());
        exeDelGroupFilesSQL(db, groupId, delIdList);
    }

    /**
     * Splits the models by isFolder, so folders get recursive cleanup and plain files are removed
     * by id alone. groupfiles must not be null.
     */
    public synchronized void deleteGroupFiles(String groupId, List<CloudFileInfoModel> groupfiles) {
        LogUtil.i(TAG, "run deleteGroupFiles()................... ");
        List<String> fileIds = new ArrayList<String>();
        List<String> folderIds = new ArrayList<String>();
        for (CloudFileInfoModel cloudFileInfoModel : groupfiles) {
            if (cloudFileInfoModel.isFolder()) {
                folderIds.add(cloudFileInfoModel.getFileID());
            } else {
                fileIds.add(cloudFileInfoModel.getFileID());
            }
        }

        deleteGroupFileByIds(groupId, fileIds, folderIds);
    }

    /**
     * Counts the direct children of one catalog with count(*). Returns 0 when the cursor is null
     * or empty.
     */
    public synchronized int getCurrentCatalogFileCount(String groupId, String catalogId) {
        LogUtil.i(TAG, "run getCurrentCatalogFileCount()................... ");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("group_file_list_cache_table", new String[]{"count(*)"},
                "group_id=? and catalogId=?", new String[]{groupId, catalogId}, "", "", "");

        if (null != cursor && cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            closeCursor(cursor);
            return count;
        }
        closeCursor(cursor);
        return 0;
    }

    /**
     * Looks up one row by group and fileId and returns null when it is absent. If several rows
     * share that pair, the first one in query order is returned.
     */
    public synchronized CloudFileInfoModel readGroupFile(String groupId, String fileId) {
        LogUtil.i(TAG, "run readGroupFile()................... ");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("group_file_list_cache_table", null,
                "group_id=? and fileId=?", new String[]{groupId, fileId}, "", "", "", null);

        if (null != cursor && cursor.moveToFirst()) {
            CloudFileInfoModel model = cursorToGroupFile(cursor);
            closeCursor(cursor);
            return model;
        }
        closeCursor(cursor);
        return null;
    }

    /**
     * Reads the direct children of a catalog. Returns an empty list when nothing matches, and null
     * if mapping any row throws.
     */
    public synchronized List<CloudFileInfoModel> readGroupFileListFromCatalog(String groupId, String catalogId, int page_index, int page_size) {
        LogUtil.i(TAG, "run readGroupFileListFromCatalog()................... ");
        List<CloudFileInfoModel> groupfiles = new ArrayList<CloudFileInfoModel>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String limitString = null;
        // With page_size above zero, the LIMIT clause is "offset,count", where offset is
        // page_index - 1 rows. Page 1 with size 20 gives "0,20". Page 3 with size 20 gives "2,20",
        // which starts at the third row. A page_size of 0 or less reads all rows.
        if (page_size > 0) {
            limitString = String.valueOf(page_index - 1) + "," + String.valueOf(page_size);
        }

        Cursor cursor = db.query("group_file_list_cache_table", null,
                "group_id=? and catalogId=?", new String[]{groupId, catalogId}, "", "", "", limitString);

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        groupfiles.add(cursorToGroupFile(cursor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeCursor(cursor);
                        return null;
                    }
                } while (cursor.moveToNext());
            }
        }

        closeCursor(cursor);
        return groupfiles;
    }

    /**
     * Inserts each child under parentCatalogID. With isSync, the catalog's existing children are
     * deleted first, so the cache mirrors the new list. Without it, rows are appended to what is
     * already there. The inserts are not grouped in a transaction, and db.insert returns -1 for a
     * row it could not add, which is only logged.
     */
    public synchronized void saveGroupFileFromCatalog(String groupId, String parentCatalogID, List<CloudFileInfoModel> childCatalogList,
                                                      boolean isSync) {
        LogUtil.i(TAG, "run saveGroupFileFromCatalog()................... ");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (isSync) {
            deleteCurrentCatalogAllGroupFile(db, groupId, parentCatalogID);
        }

        for (int i = 0; i < childCatalogList.size(); i++) {
            CloudFileInfoModel model = childCatalogList.get(i);
            ContentValues insertCV = toContentValues(groupId, parentCatalogID, model);
            LogUtil.i(TAG, insertCV + "");

            long rowid = db.insert("group_file_list_cache_table", "", insertCV);
            LogUtil.e(TAG, rowid + "........");
        }
    }
}
