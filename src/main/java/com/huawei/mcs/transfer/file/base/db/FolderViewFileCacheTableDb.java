/*
 * Keeps a per-folder cache of file entries in the HiCloudSdkFileCache table, going through
 * UserDBUtils for every read and write. Each FolderViewFileCacheModel becomes one row:
 * ContentValues carry it into the table, and cursorToModel reads a row back, with bigthumbnailURL
 * stored in the Reserver1 column. Rows are grouped by parentCatalogID for listing, counting and
 * bulk deletion, and are keyed by contentID for single lookups, updates and deletes.
 * insertOrUpdate checks for an existing contentID before it picks update or insert. Failures are
 * caught and logged, then reported as -1, 0, null or an empty list, depending on the method.
 */
package com.huawei.mcs.transfer.file.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every method is static and passes the caller's Context straight to UserDBUtils,
 * so calls need no setup or ordering.
 */
public class FolderViewFileCacheTableDb {
    private static final String TAG = "folderViewFileCacheTableDb";

    /**
     * Accepts null so it can sit in a finally block after a query that threw before it returned a
     * cursor; only totalNumOfCatalog uses it, and the other queries close their cursors inline.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads the row the cursor currently points at and never moves the cursor, so the caller must
     * position it first. Every caller queries with a null projection, so all the named columns are
     * present.
     */
    private static FolderViewFileCacheModel cursorToModel(Cursor cursor) {
        FolderViewFileCacheModel folderViewFileCache = new FolderViewFileCacheModel();
        folderViewFileCache.contentID = cursor.getString(cursor.getColumnIndex("contentID"));
        folderViewFileCache.parentCatalogID = cursor
                .getString(cursor.getColumnIndex("parentCatalogID"));
        folderViewFileCache.contentName = cursor
                .getString(cursor.getColumnIndex("contentName"));
        folderViewFileCache.contentSort = cursor
                .getString(cursor.getColumnIndex("contentSort"));
        folderViewFileCache.contentSize = cursor
                .getInt(cursor.getColumnIndex("contentSize"));
        folderViewFileCache.contentType = cursor
                .getInt(cursor.getColumnIndex("contentType"));
        folderViewFileCache.thumbnailURL = cursor
                .getString(cursor.getColumnIndex("thumbnailURL"));
        // The big thumbnail URL lives in the Reserver1 column; insert and update write it to that
        // same column, so the three places must stay in step.
        folderViewFileCache.bigthumbnailURL = cursor
                .getString(cursor.getColumnIndex("Reserver1"));
        folderViewFileCache.updateTime = cursor
                .getString(cursor.getColumnIndex("updateTime"));
        folderViewFileCache.uploadTime = cursor
                .getString(cursor.getColumnIndex("uploadTime"));
        folderViewFileCache.digest = cursor
                .getString(cursor.getColumnIndex("digest"));
        folderViewFileCache.fileEtag = cursor
                .getString(cursor.getColumnIndex("fileEtag"));
        folderViewFileCache.fileVersion = cursor
                .getString(cursor.getColumnIndex("fileVersion"));
        folderViewFileCache.remoteFullpath = cursor
                .getString(cursor.getColumnIndex("remoteFullpath"));
        return folderViewFileCache;
    }

    /**
     * Clears every cached entry of one folder. It returns what UserDBUtils.delete reports, or -1
     * for a null folder id or when the delete throws.
     */
    public static int delete(Context context, String parentCatalogID) {
        if (parentCatalogID == null) {
            return -1;
        }
        int status = 0;
        try {
            String selection = "parentCatalogID =?";
            String[] selectionArgs = new String[]{parentCatalogID};
            status = UserDBUtils.delete(context, "HiCloudSdkFileCache",
                    selection, selectionArgs);
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFileCache delete Exception.", e);
            status = -1;
        }

        return status;
    }

    /**
     * Passes no selection and no arguments, so no row filter is applied to the table.
     */
    public static int deleteAll(Context context) {
        int status = 0;
        try {
            status = UserDBUtils.delete(context, "HiCloudSdkFileCache", null, null);
        } catch (Exception e) {
            Logger.e(TAG, "deleteAllFolderViewFileCache delete Exception.", e);
            status = -1;
        }
        return status;
    }

    /**
     * Issues one delete per model, matched on contentID, and ignores each result. A null list does
     * nothing, and a model whose contentID is null just gets -1 from deleteSingle and is skipped.
     */
    public static void deleteBatch(Context context, List<FolderViewFileCacheModel> listMultiFileCache) {

        if (null == listMultiFileCache) {
            return;
        }

        for (FolderViewFileCacheModel folderViewFileCache : listMultiFileCache) {
            deleteSingle(context, folderViewFileCache.contentID);
        }
    }

    /**
     * Same contract as delete, but matched on a single contentID instead of a parent folder.
     */
    public static int deleteSingle(Context context, String contentID) {
        if (contentID == null) {
            return -1;
        }
        int status = 0;
        try {
            String selection = "contentID =?";
            String[] selectionArgs = new String[]{contentID};
            status = UserDBUtils.delete(context, "HiCloudSdkFileCache",
                    selection, selectionArgs);
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFileCache delete Exception.", e);
            status = -1;
        }

        return status;

    }

    /**
     * Writes every field, nulls included, as a new row. It returns the value from
     * UserDBUtils.insert, -1 for a null model, and 0 both when no user account is configured and
     * when the insert throws, so a 0 cannot tell those two cases apart.
     */
    public static long insert(Context context, FolderViewFileCacheModel folderViewFileCache) {
        if (folderViewFileCache == null) {
            return -1;
        }
        long row = 0L;
        try {
            // Without a user_account entry in McsConfig, no database call is made and the method
            // falls through to return 0.
            Object account = McsConfig.get("user_account");
            if (account != null) {
                ContentValues cv = new ContentValues();
                cv.put("contentID", folderViewFileCache.contentID);
                cv.put("parentCatalogID", folderViewFileCache.parentCatalogID);
                cv.put("contentName", folderViewFileCache.contentName);
                cv.put("contentSort", folderViewFileCache.contentSort);
                // contentSize is boxed as a Long and contentType as an Integer; cursorToModel
                // reads both columns back with getInt.
                cv.put("contentSize", Long.valueOf(folderViewFileCache.contentSize));
                cv.put("contentType", Integer.valueOf(folderViewFileCache.contentType));
                cv.put("thumbnailURL", folderViewFileCache.thumbnailURL);
                cv.put("Reserver1", folderViewFileCache.bigthumbnailURL);
                cv.put("updateTime", folderViewFileCache.updateTime);
                cv.put("uploadTime", folderViewFileCache.uploadTime);
                cv.put("digest", folderViewFileCache.digest);
                cv.put("fileEtag", folderViewFileCache.fileEtag);
                cv.put("fileVersion", folderViewFileCache.fileVersion);
                cv.put("remoteFullpath", folderViewFileCache.remoteFullpath);

                row = UserDBUtils.insert(context, "HiCloudSdkFileCache", cv);
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFileCache insert Exception.", e);
            row = 0;
        }

        return row;
    }

    /**
     * Returns update's int result widened to long when the contentID row exists, or insert's
     * result otherwise. It returns 0 if no account is configured or the check throws, and -1 for a
     * null model. The account is checked here and again inside insert, while update does not check
     * it.
     */
    public static long insertOrUpdate(Context context, FolderViewFileCacheModel folderViewFileCache) {
        if (folderViewFileCache == null) {
            return -1;
        }
        long row = 0L;
        try {
            Object account = McsConfig.get("user_account");
            if (account != null) {
                // isExists reports true when its query fails, so a failed check leads to an update
                // rather than a duplicate insert. An empty or null contentID reports false and
                // goes to insert.
                if (isExists(context, folderViewFileCache.contentID)) {
                    return update(context, folderViewFileCache);
                } else {
                    return insert(context, folderViewFileCache);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFileCache insert Exception.", e);
            row = 0;
        }

        return row;
    }

    /**
     * Returns true only if a row matches, false for an empty id or no match. It also returns true,
     * through the fall-through return, when the query throws.
     */
    private static boolean isExists(Context context, String contentID) {
        if (TextUtils.isEmpty(contentID)) {
            return false;
        }
        Cursor cursor = null;
        try {
            String selection = "contentID =?";
            String[] selectionArgs = new String[]{contentID};
            cursor = UserDBUtils.query(context, "HiCloudSdkFileCache",
                    null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // a failed query counts as an existing record
        return true;
    }

    /**
     * Lists every cached entry under one folder in the chosen order. It returns an empty list when
     * nothing matches, and on an exception it returns whatever rows were already added.
     */
    public static List<FolderViewFileCacheModel> queryAllFileModel(Context context, String parentCatalogID, FileNode.Order order) {
        List<FolderViewFileCacheModel> listMultiFileCache = new ArrayList<FolderViewFileCacheModel>();
        // The default order is by contentSort ascending. It applies to a null order and to any
        // enum value without its own case below; for example, createdate_revers becomes
        // "uploadTime desc ".
        String orderStr = "contentSort asc ";
        if (order != null) {
            switch (order) {
                case name_revers:
                    orderStr = "contentSort desc ";
                    break;
                case createdate:
                    orderStr = "uploadTime asc ";
                    break;
                case createdate_revers:
                    orderStr = "uploadTime desc ";
                    break;
                case updatedate:
                    orderStr = "updateTime asc ";
                    break;
                case updatedate_revers:
                    orderStr = "updateTime desc ";
                    break;
                default:
                    break;
            }

        }
        Cursor cursor = null;
        try {
            String selection = "parentCatalogID =?";
            String[] selectionArgs = new String[]{parentCatalogID};
            cursor = UserDBUtils.query(context, "HiCloudSdkFileCache",
                    null, selection, selectionArgs, null, null, orderStr);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so it must be moved there first. The
                // loop then reads one row per step until isAfterLast, which keeps the rows in
                // query order.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FolderViewFileCacheModel folderViewFileCacheModel = cursorToModel(cursor);
                    listMultiFileCache.add(folderViewFileCacheModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMultiFileCache;
    }

    /**
     * Returns null for a null id, for no match, or when the query throws before a row is read. If
     * several rows share the contentID, the loop overwrites the result each time, so the last row
     * returned wins.
     */
    public static FolderViewFileCacheModel queryByContentId(Context context, String contentID) {
        if (contentID == null) {
            return null;
        }
        FolderViewFileCacheModel folderViewFileCacheModel = null;
        Cursor cursor = null;
        try {
            String selection = "contentID =?";
            String[] selectionArgs = new String[]{contentID};
            cursor = UserDBUtils.query(context, "HiCloudSdkFileCache",
                    null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    folderViewFileCacheModel = cursorToModel(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folderViewFileCacheModel;

    }

    /**
     * Pages the folder listing. It returns null, not an empty list, when the context or folder id
     * is null or when offsize or limit is negative. Otherwise it returns the rows of the requested
     * page in the chosen order.
     */
    public static List<FolderViewFileCacheModel> queryByIndex(Context context, String parentCatalogID, int offsize, int limit,
                                                              FileNode.Order order) {
        if (context == null || offsize < 0 || limit < 0 || parentCatalogID == null) {
            return null;
        }
        List<FolderViewFileCacheModel> listMultiFileCache = new ArrayList<FolderViewFileCacheModel>();
        // The order mapping is the same as in queryAllFileModel; here the trailing space matters,
        // because the limit clause is appended to this string.
        String orderStr = "contentSort asc ";
        if (order != null) {
            switch (order) {
                case name_revers:
                    orderStr = "contentSort desc ";
                    break;
                case createdate:
                    orderStr = "uploadTime asc ";
                    break;
                case createdate_revers:
                    orderStr = "uploadTime desc ";
                    break;
                case updatedate:
                    orderStr = "updateTime asc ";
                    break;
                case updatedate_revers:
                    orderStr = "updateTime desc ";
                    break;
                default:
                    break;
            }

        }
        Cursor cursor = null;
        // The LIMIT clause rides on the order-by text, so it lands at the end of the query. In
        // SQLite, "LIMIT a , b" skips a rows and returns b rows. For example, offsize 20 and limit
        // 10 with no order give "contentSort asc limit 20 , 10", which is rows 21 to 30. A limit
        // of 0 yields an empty list.
        orderStr = orderStr + "limit " + offsize + " , " + limit;
        try {
            String selection = "parentCatalogID =?";
            String[] selectionArgs = new String[]{parentCatalogID};
            cursor = UserDBUtils.query(context, "HiCloudSdkFileCache",
                    null, selection, selectionArgs, null, null, orderStr);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FolderViewFileCacheModel folderViewFileCacheModel = cursorToModel(cursor);
                    listMultiFileCache.add(folderViewFileCacheModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMultiFileCache;
    }

    /**
     * Looks up an entry by its remote path, ignoring case. It returns null for a null path, for no
     * match, or on an exception. The placeholder model is replaced whenever rows exist, and with
     * several matches the last row wins.
     */
    public static FolderViewFileCacheModel queryByRemotePath(Context context, String remotePath) {
        if (remotePath == null) {
            return null;
        }
        FolderViewFileCacheModel folderViewFileCacheModel = new FolderViewFileCacheModel();
        Cursor cursor = null;
        try {
            // Both sides go through upper() so the match ignores case. SQLite's built-in upper()
            // folds only ASCII letters, so other characters must match exactly.
            String selection = "upper(remoteFullpath) = upper(?)";
            String[] selectionArgs = new String[]{remotePath};
            cursor = UserDBUtils.query(context, "HiCloudSdkFileCache",
                    null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    folderViewFileCacheModel = cursorToModel(cursor);
                    cursor.moveToNext();

                }

            } else {
                return null;
            }

        } catch (Exception e) {
            Logger.e(TAG, "queryByTypeFolderViewFileCache query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folderViewFileCacheModel;
    }

    /**
     * Counts a folder's rows with a raw count(*) query through the SQL-string overload of
     * UserDBUtils.query. It yields 0 when the cursor is null, has no row, or the query throws.
     */
    public static int totalNumOfCatalog(Context context, String parentCatalogID) {
        String sql = "select count(*) from HiCloudSdkFileCache where parentCatalogID = ? ";

        Cursor cursor = null;

        int counts = 0;
        try {
            String[] selectionArgs = new String[]{parentCatalogID};
            cursor = UserDBUtils.query(context, sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                counts = cursor.getInt(0);

            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } finally {
            closeCursor(cursor);
        }

        return counts;
    }

    /**
     * Changes only the row with the model's contentID. It returns the value from
     * UserDBUtils.update, -1 for a null model, or -1 when the update throws.
     */
    public static int update(Context context, FolderViewFileCacheModel folderViewFileCache) {

        if (folderViewFileCache == null) {
            return -1;
        }
        int row = 0;
        try {
            ContentValues cv = new ContentValues();
            // Null or empty strings are left out of the ContentValues, so those columns keep their
            // stored values; a string field cannot be cleared through this method. contentID is
            // included too, but it equals the where argument, so it never changes the key.
            if (!TextUtils.isEmpty(folderViewFileCache.contentID)) {
                cv.put("contentID", folderViewFileCache.contentID);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.parentCatalogID)) {
                cv.put("parentCatalogID", folderViewFileCache.parentCatalogID);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.contentName)) {
                cv.put("contentName", folderViewFileCache.contentName);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.contentSort)) {
                cv.put("contentSort", folderViewFileCache.contentSort);
            }
            // The numeric fields are written unconditionally, so a model with a default 0 size or
            // type overwrites the stored values with 0.
            cv.put("contentSize", Long.valueOf(folderViewFileCache.contentSize));
            cv.put("contentType", Integer.valueOf(folderViewFileCache.contentType));
            if (!TextUtils.isEmpty(folderViewFileCache.thumbnailURL)) {
                cv.put("thumbnailURL", folderViewFileCache.thumbnailURL);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.bigthumbnailURL)) {
                cv.put("Reserver1", folderViewFileCache.bigthumbnailURL);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.updateTime)) {
                cv.put("updateTime", folderViewFileCache.updateTime);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.uploadTime)) {
                cv.put("uploadTime", folderViewFileCache.uploadTime);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.digest)) {
                cv.put("digest", folderViewFileCache.digest);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.fileEtag)) {
                cv.put("fileEtag", folderViewFileCache.fileEtag);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.fileVersion)) {
                cv.put("fileVersion", folderViewFileCache.fileVersion);
            }
            if (!TextUtils.isEmpty(folderViewFileCache.remoteFullpath)) {
                cv.put("remoteFullpath", folderViewFileCache.remoteFullpath);
            }

            // Matching on contentID is what lets insertOrUpdate route existing rows here instead
            // of inserting a second row for the same id.
            String where = "contentID =?";
            String[] whereArg = new String[]{folderViewFileCache.contentID};
            row = UserDBUtils.update(context, "HiCloudSdkFileCache", cv, where, whereArg);
        } catch (Exception e) {
            Logger.e(TAG, "updateFolderViewFileCache update Exception.", e);
            row = -1;
        }
        return row;
    }

}
