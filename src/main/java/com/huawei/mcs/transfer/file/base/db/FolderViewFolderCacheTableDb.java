/*
 * Keeps a local SQLite cache of folder rows in the HiCloudSdkFolderCache table and offers static
 * insert, update, query and delete helpers over it. Each row is keyed by catalogID and linked to
 * its parent through parentCatalogID. Every call goes through UserDBUtils with the caller's
 * Context, and rows are mapped to and from FolderViewFolderCacheModel, with
 * cursorToFolderViewFolderCache doing the read side. Recursive deletion walks the tree by listing
 * children with queryByParentCatalogId and calls FolderViewFileCacheTableDb.delete for each folder
 * it visits. Most methods catch exceptions, log them and return -1, 0, null or an empty list
 * instead of throwing.
 */
package com.huawei.mcs.transfer.file.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFolderCacheModel;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no instance state, so each call runs its own query or write
 * through UserDBUtils.
 */
public class FolderViewFolderCacheTableDb {

    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "FolderViewFolderCacheTableDb";

    /**
     * Null-tolerant close used by totalNumOfCatalog; the other query methods close their cursors
     * inline.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Copies one row into a new model by looking up each column by name, so the cursor must
     * already sit on a valid row, and the caller keeps ownership of the cursor and must close it.
     * If a column is missing from the result, getColumnIndex gives -1 and the getter throws, which
     * every caller catches. The column names read here match the ones insert writes.
     */
    private static FolderViewFolderCacheModel cursorToFolderViewFolderCache(Cursor cursor) {
        FolderViewFolderCacheModel item = new FolderViewFolderCacheModel();
        item.catalogID = cursor.getString(cursor.getColumnIndex("catalogID"));
        item.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        item.sysFlag = cursor.getInt(cursor.getColumnIndex("sysFlag"));
        item.catalogName = cursor.getString(cursor.getColumnIndex("catalogName"));
        item.catalogSort = cursor.getString(cursor.getColumnIndex("catalogSort"));
        item.catalogType = cursor.getInt(cursor.getColumnIndex("catalogType"));
        item.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        item.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        item.catalogLevel = cursor.getInt(cursor.getColumnIndex("catalogLevel"));
        item.dirEtag = cursor.getString(cursor.getColumnIndex("dirEtag"));
        item.syncToken = cursor.getString(cursor.getColumnIndex("syncToken"));
        item.localUpdateTime = cursor.getString(cursor.getColumnIndex("localUpdateTime"));
        item.dirEtagOld = cursor.getString(cursor.getColumnIndex("dirEtagOld"));
        item.remoteFullpath = cursor.getString(cursor.getColumnIndex("remoteFullpath"));
        return item;
    }

    /**
     * 删除某一指定目录及其所有子目录的本地信息
     */
    public static int deleteAllByCatalogId(Context context, String catalogId) {
        // A null id stops the walk before any delete is issued.
        if (catalogId == null) {
            return -1;
        }

        // Deletion is depth-first post-order: the folder's file cache goes first, then each child
        // subtree, then the folder's own row. For A holding B holding C, the order is files of A,
        // files of B, files of C, row C, row B, row A.
        try {
            // 删除文件缓存
            FolderViewFileCacheTableDb.delete(context, catalogId);

            // 删除文件夹
            // 首先查询子目录
            List<FolderViewFolderCacheModel> mList = queryByParentCatalogId(context, catalogId);
            // queryByIndex returns null for a null context, so this check keeps the loop from
            // running in that case; an empty list simply skips ahead to deleting this folder's
            // row.
            if (mList != null) {
                for (FolderViewFolderCacheModel model : mList) {
                    // 递归删除
                    if (model.catalogID != null) {
                        // Children with a null catalogID are skipped; their rows are not removed
                        // by this walk.
                        deleteAllByCatalogId(context, model.catalogID);
                    }
                }
            }

            deleteByCatalogId(context, catalogId);

        } catch (Exception e) {
            // An exception in any step stops the steps after it, so part of the subtree may
            // already be gone when this is logged.
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return -1;
    }

    /**
     * 批量删除
     */
    public static void deleteBatch(Context context, List<FolderViewFolderCacheModel> list) {
        // A null list is ignored. Each element is deleted with its whole subtree in turn, and a
        // failure on one element is logged inside deleteAllByCatalogId without stopping the rest.
        if (list == null) {
            return;
        }
        for (FolderViewFolderCacheModel model : list) {
            deleteAllByCatalogId(context, model.catalogID);
        }
    }

    /**
     * 删除单条目录的本地信息
     */
    public static int deleteByCatalogId(Context context, String catalogId) {

        if (catalogId == null) {
            return -1;
        }

        try {
            String[] selectionArgs = {catalogId};
            // Removes only the row whose catalogID matches; child rows and the file cache are left
            // as they are, unlike deleteAllByCatalogId. The result is what UserDBUtils.delete
            // returns, or -1 when the id is null or the call throws.
            return UserDBUtils.delete(context,
                    "HiCloudSdkFolderCache",
                    "catalogID =?",
                    selectionArgs);

        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return -1;
    }

    /**
     * 通过父目录Id删除改目录下所有数据
     */
    public static int deleteByParentCID(Context context, String parentCatalogID) {
        if (parentCatalogID == null) {
            return -1;
        }

        try {

            String[] selectionArgs = {parentCatalogID};
            // Removes the direct children of the given folder in one statement; grandchildren and
            // file cache entries are not touched.
            return UserDBUtils.delete(context, "HiCloudSdkFolderCache", "parentCatalogID =?",
                    selectionArgs);
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return -1;
    }

    /**
     * 按sysFlag删除目录
     */
    public static int deleteBySysFlag(Context context, int sysFlag) {

        try {
            // The int is bound as its decimal text, because selection arguments are strings; for
            // sysFlag 1 the argument is "1". No null check is needed since the parameter is a
            // primitive.
            String[] selectionArgs = {String.valueOf(sysFlag)};
            // where 子句
            String whereClause = "sysFlag =?";
            return UserDBUtils.delete(context,
                    "HiCloudSdkFolderCache",
                    whereClause,
                    selectionArgs);

        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFolderCache delete Exception.", e);
        }

        return -1;
    }

    /**
     * Resets syncToken and localUpdateTime to "0" on every cached folder, leaving ids, names and
     * tree links in place. A null context is logged and nothing is changed. The results of both
     * updates are ignored.
     */
    public static void initFolderCacheTable(Context context) {

        if (context == null) {
            Logger.e(TAG, "initFolderCacheTable context is null");
            return;
        }

        String allsynctoken = "0";
        updateAllSyncToken(context, allsynctoken);
        String localUpdateTime = "0";
        updateAllLocalUpdateTime(context, localUpdateTime);

    }

    /**
     * 插入目录
     */
    public static long insert(Context context, FolderViewFolderCacheModel model) {

        if (model == null) {
            return -1;
        }

        try {

            // Returns 0, not -1, when no user_account value is configured, and nothing is written;
            // an exception also ends in 0.
            if (McsConfig.get("user_account") == null) {
                return 0;
            }
            // All fourteen columns are written, including null strings, so the column set stays in
            // step with cursorToFolderViewFolderCache.
            ContentValues values = new ContentValues();
            values.put("catalogID", model.catalogID);
            values.put("parentCatalogID", model.parentCatalogID);
            values.put("sysFlag", model.sysFlag);
            values.put("catalogName", model.catalogName);
            values.put("catalogSort", model.catalogSort);
            values.put("catalogType", model.catalogType);
            values.put("updateTime", model.updateTime);
            values.put("createTime", model.createTime);
            values.put("catalogLevel", model.catalogLevel);
            values.put("dirEtag", model.dirEtag);
            values.put("syncToken", model.syncToken);
            values.put("localUpdateTime", model.localUpdateTime);
            values.put("dirEtagOld", model.dirEtagOld);
            values.put("remoteFullpath", model.remoteFullpath);
            // No existence check is made here; insertOrUpdate is the path to use when a row with
            // the same catalogID may already be present.
            return UserDBUtils.insert(context, "HiCloudSdkFolderCache", values);

        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFolderCache insert Exception.", e);
        }
        return 0;
    }

    /**
     * 插入或者更新
     */
    public static long insertOrUpdate(Context context, FolderViewFolderCacheModel model) {
        if (model == null) {
            return -1;
        }

        try {

            // Checked here as well as in insert, so the update branch is also skipped when no
            // account is set.
            if (McsConfig.get("user_account") == null) {
                return 0;
            }

            // Chooses update when a row with this catalogID is found and insert otherwise. Because
            // isExists reports true when its query throws, a failing lookup leads to an update,
            // which matches no row if none exists. An empty catalogID always goes to insert.
            if (isExists(context, model.catalogID)) {
                return update(context, model);
            } else {
                return insert(context, model);
            }

        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFolderCache insert Exception.", e);
        }
        return 0;
    }

    /**
     * 查询父目录下的所有子目录
     */
    public static List<FolderViewFolderCacheModel> queryAllFolderModel(Context context, String parentCatalogID, FileNode.Order order) {
        List<FolderViewFolderCacheModel> mList = new ArrayList<FolderViewFolderCacheModel>();

        // The default order puts higher sysFlag values first, then names from A to Z. Every other
        // case only swaps the second sort key. A null order or a value not listed keeps the
        // default.
        String orderby = "sysFlag desc, catalogName asc ";
        if (order != null) {
            switch (order) {
                case createdate:
                    orderby = "sysFlag desc, createTime asc ";
                    break;
                case name_revers:
                    orderby = "sysFlag desc, catalogName desc ";
                    break;
                case updatedate:
                    orderby = "sysFlag desc, updateTime asc ";
                    break;
                case createdate_revers:
                    orderby = "sysFlag desc, createTime desc ";
                    break;
                case updatedate_revers:
                    orderby = "sysFlag desc, updateTime desc ";
                    break;
                default:
                    break;
            }
        }

        Cursor cursor = null;

        try {
            // Returns every direct child with no paging. The list is empty, never null, when
            // nothing matches or the query fails.
            cursor = UserDBUtils.query(context, "HiCloudSdkFolderCache", null,
                    "parentCatalogID =?", new String[]{parentCatalogID}, null, null, orderby);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mList.add(cursorToFolderViewFolderCache(cursor));
                    cursor.moveToNext();
                }
                // Closing here and clearing the variable keeps the finally block from closing the
                // cursor a second time. The finally block still closes it when mapping throws
                // part-way.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderModel query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mList;
    }

    /**
     * 通过目录ID查询该目录的详细情况
     */
    public static FolderViewFolderCacheModel queryByCatalogId(Context context, String catalogId) {

        // A null context or an empty id returns null without a query, the same result as when no
        // row matches. If several rows share the catalogID, the first row the cursor yields is
        // returned.
        if (context == null || TextUtils.isEmpty(catalogId)) {
            return null;
        }

        Cursor cursor = null;
        FolderViewFolderCacheModel model = null;
        try {
            String[] selectionArgs = {catalogId};
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFolderCache",
                    null,
                    "catalogID =?",
                    selectionArgs,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                model = cursorToFolderViewFolderCache(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 查询指定页的目录
     */
    public static List<FolderViewFolderCacheModel> queryByIndex(Context context, String parentCatalogID, int startIndex, int count) {

        // Invalid input returns null rather than an empty list, so callers must check for null.
        // Unlike the five-argument overload, a count of 0 is accepted here.
        if (context == null || parentCatalogID == null || startIndex < 0 || count < 0) {
            Logger.e(TAG, "context or parentCatalogID == null");
            return null;
        }
        List<FolderViewFolderCacheModel> mList = new ArrayList<FolderViewFolderCacheModel>();
        Cursor cursor = null;
        // Lower sysFlag values come first here, then names from A to Z, which is the reverse
        // sysFlag direction of queryAllFolderModel.
        String string = "sysFlag asc, catalogName asc";
        String limit = "";
        // The limit clause is added only when count is above 0. A count of 0 adds no limit and
        // returns every child, which queryByParentCatalogId relies on. For example, count 10 and
        // startIndex 20 add " limit 10 offset 20", which returns rows 21 to 30. The leading space
        // keeps it apart from "catalogName asc".
        if (startIndex >= 0 && count > 0) {
            limit = " limit " + String.valueOf(count) + " offset " + String.valueOf(startIndex);
        }
        string += limit;

        try {
            String[] selectionArgs = {parentCatalogID};
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFolderCache",
                    null,
                    "parentCatalogID =?",
                    selectionArgs,
                    null, null, string);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mList.add(cursorToFolderViewFolderCache(cursor));
                    cursor.moveToNext();
                }
                // Same early close as in queryAllFolderModel, so the finally block does not close
                // the cursor again.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mList;
    }

    /**
     * 查询该目录下的所有子目录信息
     */
    public static List<FolderViewFolderCacheModel> queryByParentCatalogId(Context context, String parentCatalogID) {
        // Start 0 with count 0 adds no limit clause, so this returns all direct children of the
        // folder, or null when context or parentCatalogID is null.
        return queryByIndex(context, parentCatalogID, 0, 0);
    }

    public static FolderViewFolderCacheModel queryByRemoteFilePath(Context context, String remotePath) {

        if (context == null || TextUtils.isEmpty(remotePath)) {
            return null;
        }

        Cursor cursor = null;
        FolderViewFolderCacheModel model = null;

        try {
            String[] selectionArgs = {remotePath};
            // Both sides are upper-cased in SQL, so a stored path and a given path that differ
            // only in letter case still match. The first matching row is returned.
            String where = "upper(remoteFullpath) = upper(?)";
            cursor = UserDBUtils.query(context, "HiCloudSdkFolderCache", null, where, selectionArgs, null, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                model = cursorToFolderViewFolderCache(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 获取该目录下的子目录总个数
     */
    public static int totalNumOfCatalog(Context context, String catalogId) {
        Cursor cursor = null;
        // Counts direct children only, not the whole subtree.
        String sql = "select count(*) from HiCloudSdkFolderCache where parentCatalogID = ? ";
        int totalNum = 0;
        try {
            cursor = UserDBUtils.query(context, sql, new String[]{catalogId});
            // moveToFirst is false when the query yields no row, leaving the count at 0. A failed
            // query also gives 0, so the two cases look the same to callers.
            if (cursor != null && cursor.moveToFirst()) {
                totalNum = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex.toString());
        } finally {
            closeCursor(cursor);
        }
        return totalNum;
    }

    /**
     * 更新目录的相关信息
     */
    public static int update(Context context, FolderViewFolderCacheModel model) {

        if (model == null) {
            return -1;
        }
        try {

            ContentValues values = new ContentValues();
            // String fields that are null or empty are left out of the values, so the stored
            // column keeps its old value. A model carrying only catalogID and a new catalogName
            // changes the name plus the three int columns. An update therefore cannot clear a
            // string column.
            if (!TextUtils.isEmpty(model.catalogID)) {
                values.put("catalogID", model.catalogID);
            }
            if (!TextUtils.isEmpty(model.parentCatalogID)) {
                values.put("parentCatalogID", model.parentCatalogID);
            }
            // The int columns sysFlag, catalogType and catalogLevel are always written, so
            // whatever values the model holds overwrite the stored ones, even if the caller never
            // set them.
            values.put("sysFlag", model.sysFlag);
            if (!TextUtils.isEmpty(model.catalogName)) {
                values.put("catalogName", model.catalogName);
            }
            if (!TextUtils.isEmpty(model.catalogSort)) {
                values.put("catalogSort", model.catalogSort);
            }
            values.put("catalogType", model.catalogType);
            if (!TextUtils.isEmpty(model.updateTime)) {
                values.put("updateTime", model.updateTime);
            }
            if (!TextUtils.isEmpty(model.createTime)) {
                values.put("createTime", model.createTime);
            }
            values.put("catalogLevel", model.catalogLevel);
            if (!TextUtils.isEmpty(model.dirEtag)) {
                values.put("dirEtag", model.dirEtag);
            }
            if (!TextUtils.isEmpty(model.syncToken)) {
                values.put("syncToken", model.syncToken);
            }
            if (!TextUtils.isEmpty(model.localUpdateTime)) {
                values.put("localUpdateTime", model.localUpdateTime);
            }
            if (!TextUtils.isEmpty(model.dirEtagOld)) {
                values.put("dirEtagOld", model.dirEtagOld);
            }
            if (!TextUtils.isEmpty(model.remoteFullpath)) {
                values.put("remoteFullpath", model.remoteFullpath);
            }
            // The row is matched by the model's catalogID, so this update cannot move a row to a
            // new id; the catalogID in the values only rewrites the same id.
            String[] selectionArgs = {model.catalogID};
            return UserDBUtils.update(context,
                    "HiCloudSdkFolderCache",
                    values,
                    "catalogID =?",
                    selectionArgs);

        } catch (Exception e) {
            Logger.e(TAG, "updateFolderViewFolderCache update Exception.", e);
        }
        return -1;
    }

    public static int updateAllLocalUpdateTime(Context context, String lastUpdateTime) {
        if (lastUpdateTime == null) {
            return -1;
        }
        try {

            ContentValues values = new ContentValues();
            values.put("localUpdateTime", lastUpdateTime);
            // The where clause and its arguments are null, so the given value is written into
            // localUpdateTime on every row; initFolderCacheTable uses it with "0".
            return UserDBUtils.update(context,
                    "HiCloudSdkFolderCache",
                    values, null,
                    null);

        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }
        return -1;
    }

    public static int updateAllSyncToken(Context context, String sync) {

        if (sync == null) {
            return -1;
        }
        try {

            ContentValues values = new ContentValues();
            values.put("syncToken", sync);
            // Like updateAllLocalUpdateTime, this has a null where clause, so every row gets the
            // same syncToken.
            return UserDBUtils.update(context,
                    "HiCloudSdkFolderCache",
                    values,
                    null,
                    null);

        } catch (Exception e) {
            Logger.e(TAG, "updateAllSyncToken update Exception.", e);
        }
        return -1;
    }

    public static int updateLocalUpdateTime(Context context, String id, String lastUpdateTime) {

        if (lastUpdateTime == null || id == null) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            // catalogID is written with the same id the where clause matches, so the key stays
            // unchanged and only localUpdateTime really changes.
            values.put("catalogID", id);
            values.put("localUpdateTime", lastUpdateTime);
            String[] selectionArgs = {id};
            return UserDBUtils.update(context,
                    "HiCloudSdkFolderCache",
                    values,
                    "catalogID =?",
                    selectionArgs);

        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }
        return -1;
    }

    public static int updateRemotePath(Context context, String dirId, String path) {

        if (path == null || dirId == null) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("catalogID", dirId);
            // Sets remoteFullpath, the column queryByRemoteFilePath searches, for this one folder;
            // child rows keep their stored paths.
            values.put("remoteFullpath", path);
            String[] selectionArgs = {dirId};
            return UserDBUtils.update(context,
                    "HiCloudSdkFolderCache",
                    values,
                    "catalogID =?",
                    selectionArgs);

        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }
        return -1;
    }

    public static int updateSyncToken(Context context, String id, String sync) {

        // This is the per-folder counterpart of updateAllSyncToken. Both arguments must be
        // non-null, or -1 is returned without touching the table.
        if (sync == null || id == null) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("catalogID", id);
            values.put("syncToken", sync);

            String[] selectionArgs = {id};
            return UserDBUtils.update(context,
                    "HiCloudSdkFolderCache",
                    values,
                    "catalogID =?",
                    selectionArgs);

        } catch (Exception e) {
            Logger.e(TAG, "updateLocalUpdateTime update Exception.", e);
        }
        return -1;
    }

    /**
     * 按指定排序查询指定页的目录
     */
    public static List<FolderViewFolderCacheModel> queryByIndex(Context context, String parentCatalogID, int startIndex, int count,
                                                                FileNode.Order order) {
        // Here count must be above 0; a count of 0 returns null instead of meaning no limit as in
        // the four-argument overload.
        if (context == null || parentCatalogID == null || startIndex < 0 || count <= 0) {
            Logger.e(TAG, "queryByIndex, context or parentCatalogID == null");
            return null;
        }

        String orderby = "sysFlag desc, catalogName asc ";
        if (order != null) {
            switch (order) {
                case createdate:
                    orderby = "sysFlag desc, createTime asc ";
                    break;
                case name_revers:
                    orderby = "sysFlag desc, catalogName desc ";
                    break;
                case updatedate:
                    orderby = "sysFlag desc, updateTime asc ";
                    break;
                case createdate_revers:
                    orderby = "sysFlag desc, createTime desc ";
                    break;
                case updatedate_revers:
                    orderby = "sysFlag desc, updateTime desc ";
                    break;
                default:
                    break;
            }
        }

        // SQLite reads "limit a , b" as offset a and at most b rows, so startIndex 20 and count 10
        // give rows 21 to 30. The trailing space in each order string keeps the clause apart from
        // the sort column.
        String limit = "limit " + startIndex + " , " + count;
        orderby += limit;

        List<FolderViewFolderCacheModel> mList = new ArrayList<FolderViewFolderCacheModel>();
        Cursor cursor = null;
        try {
            String[] selectionArgs = {parentCatalogID};
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFolderCache",
                    null,
                    "parentCatalogID =?",
                    selectionArgs,
                    null, null, orderby);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mList.add(cursorToFolderViewFolderCache(cursor));
                    cursor.moveToNext();
                }
                // Same early close as in queryAllFolderModel, so the finally block does not close
                // the cursor twice.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByIndex query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mList;
    }

    /**
     * 目录是否已存在；查询异常时按已存在处理
     */
    private static boolean isExists(Context context, String catalogId) {
        // An empty or null id counts as not present, which sends insertOrUpdate to insert.
        if (TextUtils.isEmpty(catalogId)) {
            return false;
        }

        Cursor cursor = null;
        try {
            String[] selectionArgs = {catalogId};
            cursor = UserDBUtils.query(context,
                    "HiCloudSdkFolderCache",
                    null,
                    "catalogID =?",
                    selectionArgs,
                    null,
                    null,
                    null);

            // Any matching row is enough; the row's content is not read.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
