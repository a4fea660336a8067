/*
 * Stores and reads cloud-share records in the per-account SQLite database opened through
 * DBStoreHelper, using the sharefileinfo, readflaginfo and sent_share_file tables. Rows in
 * sharefileinfo carry isfirstshare "1" for top-level share entries, which are grouped by
 * shareType, and "0" for entries listed inside a shared catalog, which are keyed by
 * shareparentCatalogID. Save methods can first delete the matching group, then insert one row per
 * item. Read methods page through rows with getLimit and rebuild CloudFileInfoModel objects. They
 * then attach the read flag and, through setLoadPath, any still-valid local upload and download
 * paths. setLoadPath can also delete upload or download marks whose local file is gone or whose
 * digest no longer matches. Each database call goes through NBSSQLiteInstrumentation when the
 * handle is a SQLiteDatabase, and is made directly otherwise.
 */
package com.chinamobile.mcloud.client.logic.store.db.shareFile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.IDownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 云共享文件数据类
 */
@NBSInstrumented
public class ShareFileDao implements IShareFileDao {
    /**
     * Log tag used by every LogUtil call in this class.
     */
    private final static String TAG = "ShareFileDao";
    /**
     * Helper for the account named by msisdn; every method opens its writable database through it.
     */
    private DBStoreHelper dbHelper;
    /**
     * Account key; getInstance compares it with the requested one to decide whether the cached
     * instance still fits.
     */
    private String msisdn;
    /**
     * Context handed to DBStoreHelper; getInstance replaces an Activity with its application
     * context before it gets here.
     */
    private Context context;

    /**
     * Process-wide cached instance, replaced whenever getInstance is asked for a different msisdn.
     */
    private static ShareFileDao mShareFileDao;

    /**
     * Builds a DAO bound to one account's database; getInstance caches the result so callers share
     * it.
     */
    public ShareFileDao(Context context, String msisdn) {
        this.context = context;
        this.msisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(this.context, this.msisdn);
    }

    /**
     * Returns the cached DAO, creating a new one when none exists or the account changes. For
     * example, calls with "A" and then "B" yield two different instances, and a later call with
     * "B" reuses the second. A null msisdn throws on equals once an instance exists. The method is
     * synchronized so two threads cannot build competing instances.
     */
    public static synchronized ShareFileDao getInstance(Context context, String msisdn) {
        if (mShareFileDao == null || !msisdn.equals(mShareFileDao.msisdn)) {
            // Keeps the long-lived singleton from holding a reference to an Activity.
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            mShareFileDao = new ShareFileDao(context, msisdn);
        }
        return mShareFileDao;
    }

    /**
     * Null-safe close used after the cursor reads below.
     */
    private void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Marks one file ID as read. Being synchronized keeps the check-then-insert in the private
     * overload from interleaving with other synchronized calls on this instance.
     */
    @Override
    public synchronized void markReadFlag(String fileID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        markReadFlag(fileID, database);
    }

    /**
     * Inserts a readflaginfo row only when isRead finds none, so repeated calls for the same ID
     * add a single row through this path. Callers pass an open database so that batch marking
     * reuses one handle.
     */
    private void markReadFlag(String fileID, SQLiteDatabase database) {
        boolean isread = isRead(fileID, database);
        if (!isread) {
            ContentValues values = new ContentValues();
            values.put("fileID", fileID);
            values.put("isread", "1");
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("readflaginfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "readflaginfo", null, values);
            }
        }
    }

    /**
     * With deleteFirst, every isfirstshare "1" row is removed whatever its shareType. Each item is
     * then inserted with isfirstshare forced to "1".
     */
    @Override
    public void saveShareFileInfos(List<ShareFileInfo> infos, boolean deleteFirst) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (deleteFirst) {
            String where = "isfirstshare=?  ";
            String[] whereArgs = new String[]{"1"};
            if (!(database instanceof SQLiteDatabase)) {
                database.delete("sharefileinfo", where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(database, "sharefileinfo", where, whereArgs);
            }
        }
        // An empty list inserts nothing, so with deleteFirst the top-level list ends up empty.
        for (ShareFileInfo info : infos) {
            ContentValues values = toShareContentValues(false, info);
            values.put("isfirstshare", "1");
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("sharefileinfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "sharefileinfo", null, values);
            }
        }
    }

    /**
     * Works like the two-argument save, but the delete clears only top-level rows of the given
     * shareType, so stored lists of other types survive.
     */
    @Override
    public synchronized void saveShareFileInfos(List<ShareFileInfo> infos, int shareType, boolean deleteFirst) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (deleteFirst) {
            String where = "isfirstshare=? and shareType = ? ";
            // shareType is bound as text, so 3 becomes "3".
            String[] whereArgs = new String[]{"1", shareType + ""};
            if (!(database instanceof SQLiteDatabase)) {
                database.delete("sharefileinfo", where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(database, "sharefileinfo", where, whereArgs);
            }
        }
        for (ShareFileInfo info : infos) {
            ContentValues values = toShareContentValues(false, info);
            values.put("isfirstshare", "1");
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("sharefileinfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "sharefileinfo", null, values);
            }
        }
    }

    /**
     * Counts top-level rows of one shareType through queryCount; the result is 0 when none match.
     */
    @Override
    public synchronized int getShareFileCount(int shareType) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String where = "isfirstshare=? and shareType = ? ";
        String[] whereArgs = new String[]{"1", shareType + ""};

        int count = queryCount(database, where, whereArgs);

        LogUtil.d(TAG, "getShareFileCount = " + count);

        return count;
    }

    /**
     * Reads one page of top-level rows for a shareType. start and end are 1-based inclusive
     * positions that getLimit turns into an SQL LIMIT, so start 21 and end 40 give "20,20". No
     * ORDER BY is passed, so rows come back in whatever order SQLite returns them.
     */
    @Override
    public synchronized List<ShareFileInfo> getShareFileInfos(int start, int end, int shareType) {
        List<ShareFileInfo> infos = new ArrayList<ShareFileInfo>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sLimit = getLimit(start, end);
        String where = "isfirstshare=? and shareType = ?";
        String[] whereArgs = new String[]{"1", shareType + ""};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null,
                    sLimit);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null,
                    sLimit);
        }
        if (c != null && c.moveToFirst()) {
            do {
                // cursorToShareInfo leaves the file info null when the row has no fileID. Such
                // items are still added to the list, so callers may receive a ShareFileInfo
                // without a model.
                ShareFileInfo info = cursorToShareInfo(false, c);
                CloudFileInfoModel model = info.getFileInfo();
                if (model != null && !StringUtils.isEmpty(model.getFileID())) {
                    // The read flag and local paths are looked up per row on the same handle,
                    // costing extra queries for each row.
                    model.setReaded(isRead(model.getFileID(), database));
                    setLoadPath(model, database);
                }
                infos.add(info);
            } while (c.moveToNext());
        }
        closeCursor(c);
        return infos;
    }

    /**
     * Returns top-level rows whose shareType is 5 or 6. The second argument is used as an
     * inclusive end position, like end in getShareFileInfos.
     */
    @Override
    public synchronized List<ShareFileInfo> getOfficialFileInfos(int start, int limit) {
        List<ShareFileInfo> infos = new ArrayList<ShareFileInfo>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // A negative start gives a null limit, which returns every matching row. Otherwise, for
        // example, start 1 and limit 10 give "0,10".
        String sLimit = start >= 0 ? getLimit(start, limit) : null;
        String where = "isfirstshare=? and (shareType = ? or shareType = ? )";
        String[] whereArgs = new String[]{"1", 5 + "", 6 + ""};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null,
                    sLimit);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null,
                    sLimit);
        }
        if (c != null && c.moveToFirst()) {
            do {
                ShareFileInfo info = cursorToShareInfo(false, c);
                CloudFileInfoModel model = info.getFileInfo();
                if (model != null && !StringUtils.isEmpty(model.getFileID())) {
                    model.setReaded(isRead(model.getFileID(), database));
                    setLoadPath(model, database);
                }
                infos.add(info);
            } while (c.moveToNext());
        }
        closeCursor(c);
        return infos;

    }

    /**
     * Public read-flag check, synchronized around the private overload.
     */
    @Override
    public synchronized boolean isRead(String fileID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return isRead(fileID, database);
    }

    /**
     * Returns true when readflaginfo holds at least one row for the ID. moveToLast succeeds on any
     * non-empty cursor, so duplicate rows still give true.
     */
    private boolean isRead(String fileID, SQLiteDatabase database) {
        boolean isred = false;
        String where = "fileID=?";
        String[] whereArgs = new String[]{fileID};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("readflaginfo", READFLAG_COLUMNS, where, whereArgs, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "readflaginfo", READFLAG_COLUMNS, where, whereArgs, null, null, null);
        }
        if (c != null && c.moveToLast()) {
            isred = true;
        }
        closeCursor(c);
        return isred;
    }

    /**
     * Stores one entry inside a shared catalog. An existing isfirstshare "0" row with the same
     * fileID is deleted first, so the entry is replaced rather than duplicated. Top-level rows
     * with that fileID are left untouched.
     */
    @Override
    public synchronized void saveCloudFileInfo(CloudFileInfoModel model, String parentID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // 删除旧数据
        String where = "isfirstshare=? and fileID=?";
        String[] whereArgs = new String[]{"0", model.getFileID()};
        if (!(database instanceof SQLiteDatabase)) {
            database.delete("sharefileinfo", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(database, "sharefileinfo", where, whereArgs);
        }

        ContentValues values = toContentValues(model);
        values.put("isfirstshare", "0");
        // shareparentCatalogID is the grouping key that getCaCoFileInfos and getCaCoFileCount
        // later filter on.
        values.put("shareparentCatalogID", parentID);
        if (!(database instanceof SQLiteDatabase)) {
            database.insert("sharefileinfo", null, values);
        } else {
            NBSSQLiteInstrumentation.insert(database, "sharefileinfo", null, values);
        }
    }

    /**
     * Saves the listing of one shared catalog. With deleteFirst, the rows previously stored under
     * parentID are cleared before inserting; with it false, the new rows are added to the existing
     * ones.
     */
    @Override
    public synchronized void saveShareCaCoInfos(List<CloudFileInfoModel> infos, boolean deleteFirst, String parentID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (deleteFirst) {
            String where = "isfirstshare=? and shareparentCatalogID=?";
            String[] whereArgs = new String[]{"0", parentID};
            if (!(database instanceof SQLiteDatabase)) {
                database.delete("sharefileinfo", where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(database, "sharefileinfo", where, whereArgs);
            }
        }
        for (CloudFileInfoModel info : infos) {
            ContentValues values = toContentValues(info);
            values.put("isfirstshare", "0");
            values.put("shareparentCatalogID", parentID);
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("sharefileinfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "sharefileinfo", null, values);
            }
        }
    }

    /**
     * Number of catalog entries stored under parentID, matched through shareparentCatalogID.
     */
    @Override
    public synchronized int getCaCoFileCount(String parentID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "isfirstshare=? and shareparentCatalogID=?";
        String[] whereArgs = new String[]{"0", parentID};
        int iCursor = queryCount(database, where, whereArgs);
        int count = 0;
        count = iCursor;
        return count;
    }

    /**
     * Unlike the overload above, this filters on the parentCatalogID column copied from the model,
     * and the caller chooses the isfirstshare value, such as "0" or "1".
     */
    @Override
    public int getCaCoFileCount(String parentID, String isfirstshare) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "isfirstshare=? and parentCatalogID=?";
        String[] whereArgs = new String[]{isfirstshare, parentID};
        int iCursor = queryCount(database, where, whereArgs);
        int count = 0;
        count = iCursor;
        return count;
    }

    /**
     * Counts top-level rows with shareType 5 or 6, the same set that getOfficialFileInfos pages
     * through.
     */
    @Override
    public synchronized int getOfficailShareCount() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "isfirstshare=? and ( shareType = ? or shareType = ? )";
        String[] whereArgs = new String[]{"1", 5 + "", 6 + ""};
        int iCursor = queryCount(database, where, whereArgs);
        int count = 0;
        count = iCursor;

        LogUtil.d(TAG, "getOfficailShareFileCount = " + count);

        return count;
    }

    /**
     * Refreshes the top-level rows of shareType 5 and 6 together. Inserted items get isfirstshare
     * "1" and keep whatever shareType their model carries.
     */
    @Override
    public void saveOffShareFileInfos(List<ShareFileInfo> infos, boolean deleteFirst) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (deleteFirst) {
            // SQL AND binds tighter than OR, so the shareType test is grouped. This matches only
            // rows with isfirstshare 1 and shareType 5 or 6.
            String where = "isfirstshare=? and (shareType = ?  or shareType = ? )";
            String[] whereArgs = new String[]{"1", 5 + "", 6 + ""};
            if (!(database instanceof SQLiteDatabase)) {
                database.delete("sharefileinfo", where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(database, "sharefileinfo", where, whereArgs);
            }
        }
        for (ShareFileInfo info : infos) {
            ContentValues values = toShareContentValues(false, info);
            values.put("isfirstshare", "1");
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("sharefileinfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "sharefileinfo", null, values);
            }
        }
    }

    /**
     * Removes the top-level entries named in the two arrays. IDs may be paths, and only the part
     * after the last '/' is used, so "a/b/c1" becomes "c1". Catalog IDs are also followed down
     * through nested catalogs by deleteShare.
     */
    @Override
    public synchronized void deleteShareFileInfo(String[] contentList, String[] catalogList) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (contentList != null && contentList.length > 0) {
            for (String contentID : contentList) {
                if (contentID.contains("/")) {
                    contentID = contentID.substring(contentID.lastIndexOf("/") + 1);
                }
                // isfirst true targets the isfirstshare "1" row for this ID.
                deleteShare(contentID, false, true, database);
            }
        }
        if (catalogList != null && catalogList.length > 0) {
            for (String catalogID : catalogList) {
                if (catalogID.contains("/")) {
                    catalogID = catalogID.substring(catalogID.lastIndexOf("/") + 1);
                }
                deleteShare(catalogID, true, true, database);
            }
        }
    }

    /**
     * For a catalog, first recurses into the stored child rows and deletes them as non-top-level
     * entries, then deletes the row for id itself using the given isfirst. For a plain file, only
     * its own row is removed. The recursion depth follows the nesting stored in the table.
     */
    private void deleteShare(String id, boolean isFolder, boolean isfirst, SQLiteDatabase database) {
        if (isFolder) {//文件夹
            // getCloudFileInfosByCatalogId returns only rows with isFileFlag "0", so each child
            // visited here is itself a catalog.
            List<CloudFileInfoModel> infos = getCloudFileInfosByCatalogId(id, database);
            if (infos != null && infos.size() > 0) {
                for (CloudFileInfoModel model : infos) {
                    // Children are always deleted with isfirst false, because the catalog-listing
                    // saves store them with isfirstshare "0".
                    deleteShare(model.getFileID(), model.isFolder(), false, database);
                }
            }
            deleteCloudFileInfo(id, isfirst, database);
        } else {//文档
            deleteCloudFileInfo(id, isfirst, database);
        }
    }

    /**
     * Loads the stored rows under a catalog whose isFileFlag is "0", which cursorToInfo maps to
     * folders. Any isfirstshare value matches.
     */
    private List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String id, SQLiteDatabase database) {
        List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();
        String where = "shareparentCatalogID=? and isFileFlag=?";
        String[] whereArgs = new String[]{id, "0"};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null, null);
        }
        if (c != null && c.moveToFirst()) {
            do {
                CloudFileInfoModel model = cursorToInfo(c);
                infos.add(model);
            } while (c.moveToNext());
        }
        closeCursor(c);
        return infos;
    }

    /**
     * Uses the same ID trimming and recursion as deleteShareFileInfo. The difference is that it
     * deletes entries stored inside catalogs (isfirstshare "0") instead of top-level ones.
     */
    @Override
    public synchronized void deleteCaCoFileInfo(String[] contentList, String[] catalogList) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (contentList != null && contentList.length > 0) {
            for (String contentID : contentList) {
                if (contentID.contains("/")) {
                    contentID = contentID.substring(contentID.lastIndexOf("/") + 1);
                }
                deleteShare(contentID, false, false, database);
            }
        }
        if (catalogList != null && catalogList.length > 0) {
            for (String catalogID : catalogList) {
                if (catalogID.contains("/")) {
                    catalogID = catalogID.substring(catalogID.lastIndexOf("/") + 1);
                }
                deleteShare(catalogID, true, false, database);
            }
        }
    }

    /**
     * Deletes the sharefileinfo row that matches both the ID and the isfirstshare value derived
     * from isfirst. It then runs the same filter against readflaginfo.
     */
    private void deleteCloudFileInfo(String id, boolean isfirst, SQLiteDatabase db) {
        String where = "fileID=? and isfirstshare=?";
        String[] whereArgs = new String[]{id, isfirst ? "1" : "0"};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("sharefileinfo", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(db, "sharefileinfo", where, whereArgs);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("readflaginfo", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(db, "readflaginfo", where, whereArgs);
        }
        LogUtil.d(TAG, "delete:" + id);
    }

    /**
     * Clears every read flag for the ID, so isRead returns false until markReadFlag is called
     * again.
     */
    @Override
    public synchronized void deleteMark(String cloudid) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "fileID=?";
        String[] whereArgs = new String[]{cloudid};
        if (!(database instanceof SQLiteDatabase)) {
            database.delete("readflaginfo", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(database, "readflaginfo", where, whereArgs);
        }
    }

    /**
     * Reads one page of a catalog's listing. The ordering puts isFileFlag "0" (folders) before "1"
     * (files), with the newest updateTime first within each group. start and limit are 1-based
     * inclusive positions passed to getLimit.
     */
    @Override
    public synchronized List<CloudFileInfoModel> getCaCoFileInfos(int start, int limit, String parentID) {
        List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sLimit = getLimit(start, limit);
        String where = "isfirstshare=? and shareparentCatalogID=?";
        String[] whereArgs = new String[]{"0", parentID};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null,
                    "isFileFlag, updateTime desc", sLimit);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null,
                    "isFileFlag, updateTime desc", sLimit);
        }

        if (c != null && c.moveToFirst()) {
            do {
                CloudFileInfoModel model = cursorToInfo(c);
                // Unlike the top-level reads, there is no fileID check here, so rows with an empty
                // ID still get a read-flag and path lookup.
                model.setReaded(isRead(model.getFileID(), database));
                setLoadPath(model, database);
                infos.add(model);
            } while (c.moveToNext());
        }
        closeCursor(c);

        return infos;
    }

    /**
     * Returns every row under parentCatalogID with the given isfirstshare, with no LIMIT, so start
     * and limit have no effect. The query sorts by isFileFlag and then by name descending, and the
     * list is reversed afterwards. As a result, files ("1") come before folders ("0") and names
     * run ascending within each group. For example, folders X and Y with files a and b are queried
     * as Y, X, b, a and returned as a, b, X, Y.
     */
    @Override
    public List<CloudFileInfoModel> getCaCoFileInfosByTimeline(int start, int limit, String parentID, String isfirstshare) {
        List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "isfirstshare=? and parentCatalogID=?";
        String[] whereArgs = new String[]{isfirstshare, parentID};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null,
                    "isFileFlag, name desc", null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null,
                    "isFileFlag, name desc", null);
        }
        if (c != null && c.moveToFirst()) {
            do {
                CloudFileInfoModel model = cursorToInfo(c);
                model.setReaded(isRead(model.getFileID(), database));
                setLoadPath(model, database);
                infos.add(model);
            } while (c.moveToNext());
        }
        closeCursor(c);
        // This reversal is what turns the descending name sort into ascending and moves files
        // ahead of folders; removing it changes both.
        Collections.reverse(infos);
        return infos;
    }

    /**
     * 设置上传、下载路径
     *
     * @param model
     */
    private void setLoadPath(CloudFileInfoModel model, SQLiteDatabase database) {
        // Folders get no local paths; only files are looked up in the download and upload mark
        // tables.
        if (!model.isFolder()) {
            // getDownloadFile deletes a stale download mark, so this read can write to the
            // database.
            DownloadFile dloadFile = getDownloadFile(model.getFileID(), database, model.getDigest());
            if (dloadFile != null) {
                model.setDownloadPath(dloadFile.getDownloadPath());
                model.setTempDownloadPath(dloadFile.getPreviewPath());
            }

            // On a missing file or a digest mismatch, getUploadFile deletes the upload mark and
            // returns null, leaving the upload path unset.
            UploadFile uploadFile = getUploadFile(model.getFileID(), database, model.getDigest());
            if (uploadFile != null) {
                model.setUploadPath(uploadFile.getPath());
            }
        }
    }

    /**
     * 获取上传文件
     *
     * @param id
     * @param database
     */
    private UploadFile getUploadFile(String id, SQLiteDatabase database, String digest) {

        String where = "id=?";
        String[] whereArgs = new String[]{id};

        Cursor c = null;
        UploadFile uploadFile = null;
        try {
            if (!(database instanceof SQLiteDatabase)) {
                c = database.query("UploadMarkDao", UploadMarkDao.All_Column, where, whereArgs, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query(database, "UploadMarkDao", UploadMarkDao.All_Column, where, whereArgs, null, null, null);
            }
            // Only the first matching row is used. Columns are read by position, so positions 0 to
            // 4 of UploadMarkDao.All_Column must keep the order assigned below: id, path, modify
            // time, digest and parent ID.
            if (c != null && c.moveToFirst()) {
                String uid = c.getString(0);
                String path = c.getString(1);
                long modifyTime = c.getLong(2);
                String udigest = c.getString(3);
                String dirId = c.getString(4);

                // The mark is kept only when the local file exists and its stored digest equals
                // the model's; otherwise it is deleted. A null model digest throws here, and the
                // catch then yields null without deleting anything.
                if (FileUtil.isFileExist(path) && digest.equals(udigest)) {
                    uploadFile = new UploadFile();
                    uploadFile.setId(uid);
                    uploadFile.setDigest(udigest);
                    uploadFile.setModifytime(modifyTime);
                    uploadFile.setParentId(dirId);
                    uploadFile.setPath(path);
                } else {
                    deleteUploadFileById(id, database);
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs after the swallowed exception too, so the cursor is closed even when null is
            // returned because of a failure.
            closeCursor(c);
        }

        return uploadFile;

    }

    /**
     * 删除本地上传信息
     *
     * @param database
     */
    private void deleteUploadFileById(String id, SQLiteDatabase database) {
        // Removes the upload mark for this ID from the UploadMarkDao table, which is the same
        // table getUploadFile reads.
        String where = "id=?";
        String[] whereArgs = new String[]{id};

        if (!(database instanceof SQLiteDatabase)) {
            database.delete("UploadMarkDao", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(database, "UploadMarkDao", where, whereArgs);
        }
    }

    /**
     * 删除本地下载信息
     *
     * @param id
     * @param database
     */
    private void deleteDownloadFileById(String id, SQLiteDatabase database) {
        // Removes the download mark for this ID from DownloadPath_TB, the table getDownloadFile
        // reads.
        String where = "id=?";
        String[] whereArgs = new String[]{id};
        if (!(database instanceof SQLiteDatabase)) {
            database.delete("DownloadPath_TB", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(database, "DownloadPath_TB", where, whereArgs);
        }
    }

    /**
     * 获取下载文件，本地文件不存在或摘要不符时删除下载信息
     */
    private DownloadFile getDownloadFile(String fileID, SQLiteDatabase database, String digest) {
        DownloadFile downloadFile = null;

        String where = "id=?";
        String[] whereArgs = new String[]{fileID};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("DownloadPath_TB", IDownloadPathDao.All_Column, where, whereArgs, null, null,
                    null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "DownloadPath_TB", IDownloadPathDao.All_Column, where, whereArgs, null, null,
                    null);
        }
        // Only the first matching row is used. Positions 1 to 4 of IDownloadPathDao.All_Column are
        // read as download path, digest, parent ID and preview path.
        if (c != null && c.moveToFirst()) {
            String contentId = fileID;
            String downloadPath = c.getString(1);
            String digest2 = c.getString(2);
            String parentId = c.getString(3);
            String previewPath = c.getString(4);
            // The mark survives if either the full download or the preview file still exists and
            // the digest matches; a null model digest skips the digest check. For example, a
            // missing download with an existing preview and equal digests keeps the mark.
            if ((FileUtil.isFileExist(downloadPath) || FileUtil.isFileExist(previewPath))
                    && (digest == null || digest.equals(digest2))) {
                downloadFile = new DownloadFile();
                downloadFile.setContentId(contentId);
                downloadFile.setDigest(digest2);
                downloadFile.setDownloadPath(downloadPath);
                downloadFile.setParentId(parentId);
                downloadFile.setPreviewPath(previewPath);
            } else {
                deleteDownloadFileById(fileID, database);
            }
        }
        closeCursor(c);
        return downloadFile;
    }

    /**
     * Returns top-level folder rows (isFileFlag "0") whose role is 0, 1, 3 or 8. Each one gets its
     * read flag and an id path built from a fixed prefix plus its fileID. Local paths are not
     * attached here.
     */
    @Override
    public synchronized List<CloudFileInfoModel> getShareCatalogs() {
        List<CloudFileInfoModel> folders = new ArrayList<CloudFileInfoModel>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "isfirstshare=? and isFileFlag=? and (role=? or role=? or role=? or role=?)";
        String[] whereArgs = new String[]{"1", "0", "0", "1", "3", "8"};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null);
        }
        if (c != null && c.moveToFirst()) {
            do {
                ShareFileInfo info = cursorToShareInfo(false, c);
                CloudFileInfoModel model = info.getFileInfo();
                if (model != null && !StringUtils.isEmpty(model.getFileID())) {
                    model.setReaded(isRead(model.getFileID(), database));
                    // Replaces the stored path column value for every folder returned.
                    model.setIdPath("00019700101000000001/" + model.getFileID());
                    folders.add(model);
                }
            } while (c.moveToNext());
        }
        closeCursor(c);
        return folders;

    }

    /**
     * Returns the first sharefileinfo row with this fileID, whether top-level or not, or null when
     * none exists. The read flag and local paths are not filled in.
     */
    @Override
    public synchronized CloudFileInfoModel getCloudFileInfoById(String fileID) {
        String where = "fileID=?";
        String[] whereArgs = new String[]{fileID};
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHARECACO, where, whereArgs, null, null, null);
        }
        CloudFileInfoModel model = null;
        if (c != null && c.moveToFirst()) {
            model = cursorToInfo(c);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return model;
    }


    /**
     * Returns true when a row with the fixed fileID below exists in sharefileinfo, at any
     * isfirstshare level.
     */
    @Override
    public synchronized Boolean isExist() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String where = "fileID=? ";
        String[] whereArgs = new String[]{"1234567890123"};
        int iCursor = queryCount(database, where, whereArgs);
        int officialShareCatalogCount = iCursor;
        LogUtil.d(TAG, "official share catalog " + (officialShareCatalogCount > 0));
        return officialShareCatalogCount > 0;
    }

    /**
     * Runs count(*) over sharefileinfo with the given filter and returns 0 when no cursor row is
     * available.
     */
    private int queryCount(SQLiteDatabase database, String where, String[] whereArgs) {
        Cursor countCursor = null;
        if (!(database instanceof SQLiteDatabase)) {
            countCursor = database.query("sharefileinfo", new String[]{"count(*)"}, where, whereArgs, null, null, null);
        } else {
            countCursor = NBSSQLiteInstrumentation.query(database, "sharefileinfo", new String[]{"count(*)"}, where, whereArgs, null, null, null);
        }
        int iCursor = 0;
        if (countCursor != null && countCursor.moveToFirst()) {
            iCursor = countCursor.getInt(0);
            closeCursor(countCursor);
        }
        return iCursor;
    }

    /**
     * Returns the largest updateTime among rows with shareType 5 or 6, at any isfirstshare level,
     * or 0 when there are none. Sorting descending and taking the first row gives the maximum.
     */
    @Override
    public synchronized long getLastUpdateTime() {

        long lastUpdateTime = 0;

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String where = "shareType = ? or shareType = ? ";
        String[] whereArgs = new String[]{5 + "", 6 + ""};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", new String[]{"updateTime"}, where, whereArgs, null, null, "updateTime desc ");
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", new String[]{"updateTime"}, where, whereArgs, null, null, "updateTime desc ");
        }
        if (c != null && c.moveToFirst()) {
            // The column is looked up by name, although the projection holds only updateTime.
            lastUpdateTime = c.getLong(c.getColumnIndex("updateTime"));
        }
        closeCursor(c);
        return lastUpdateTime;
    }

    /**
     * Looks up rows with the same fixed fileID that isExist checks. It returns the model from the
     * last such row, with the read flag and local paths attached. The result is null when nothing
     * matches or when the last row has no fileID.
     */
    @Override
    public CloudFileInfoModel getOfficailShareFileCatalog() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "fileID=?";
        String[] whereArgs = new String[]{"1234567890123"};
        Cursor c = null;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sharefileinfo", ALL_COLUMNS_SHAREFILE, where, whereArgs, null, null, null);
        }
        CloudFileInfoModel model = null;
        if (c != null && c.moveToFirst()) {
            do {
                ShareFileInfo info = cursorToShareInfo(false, c);
                model = info.getFileInfo();
                if (model != null && !StringUtils.isEmpty(model.getFileID())) {
                    model.setReaded(isRead(model.getFileID(), database));
                    setLoadPath(model, database);
                }
            } while (c.moveToNext());
        }
        closeCursor(c);
        return model;
    }

    /**
     * Deletes every sharefileinfo row with that same fixed fileID; matching read flags in
     * readflaginfo are kept.
     */
    @Override
    public synchronized void deleteOfficailFile() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "fileID=? ";

        String[] whereArgs = new String[]{"1234567890123"};

        if (!(database instanceof SQLiteDatabase)) {
            database.delete("sharefileinfo", where, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(database, "sharefileinfo", where, whereArgs);
        }
    }


    /**
     * Rewrites the sent-share table. deleteFirst clears all of sent_share_file, and a null list
     * returns only after that clear, so passing true with null empties the table. Rows are built
     * by toShareContentValues with isSend true, which adds share_to and writes no isfirstshare.
     */
    @Override
    public void saveSentShareFileInfoList(List<ShareFileInfo> infos, boolean deleteFirst) {
        LogUtil.i(TAG, "saveSentShareFileInfoList save count: " + (infos == null ? 0 : infos.size()));
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (deleteFirst) {
            if (!(database instanceof SQLiteDatabase)) {
                database.delete("sent_share_file", null, null);
            } else {
                NBSSQLiteInstrumentation.delete(database, "sent_share_file", null, null);
            }
        }
        if (infos == null) {
            return;
        }
        for (ShareFileInfo info : infos) {
            ContentValues values = toShareContentValues(true, info);
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("sent_share_file", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "sent_share_file", null, values);
            }
        }
    }

    /**
     * 获取分页的sql的limit内容
     */
    private String getLimit(int start, int limit) {
        // Turns 1-based inclusive positions into the SQLite "offset,count" form. Start 1 and end
        // 20 give "0,20"; start 21 and end 40 give "20,20"; an end one below start gives a count
        // of 0.
        String sLimit = (start - 1) + "," + (limit - start + 1);
        LogUtil.d(TAG, "limit = " + sLimit);
        return sLimit;
    }

    /**
     * Marks every ID in both arrays as read, trimming each to the part after its last '/'. Both
     * arrays are handled the same way, with the catalogs first.
     */
    @Override
    public synchronized void markReadFlag(String[] catalogList, String[] contentList) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (catalogList != null && catalogList.length > 0) {
            for (String shareID : catalogList) {
                if (shareID.contains("/")) {
                    shareID = shareID.substring(shareID.lastIndexOf("/") + 1);
                }
                markReadFlag(shareID, database);
            }
        }
        if (contentList != null && contentList.length > 0) {
            for (String catalogID : contentList) {
                if (catalogID.contains("/")) {
                    catalogID = catalogID.substring(catalogID.lastIndexOf("/") + 1);
                }
                markReadFlag(catalogID, database);
            }

        }
    }

    /**
     * Reads one page of sent shares into a FilesCloud. It holds the models, each row's objId in
     * the same order, the total row count, and isfresh set when start is 1. Null is returned when
     * opening the database or running the query throws. Before local paths are attached, each
     * model is marked read, sent and not received.
     */
    @Override
    @Nullable
    public FilesCloud getSentShareFileInfoList(int start, int end) {
        LogUtil.i(TAG, "getSentShareFileInfoList");
        List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();
        List<String> objs = new ArrayList<String>();
        final SQLiteDatabase database;
        final Cursor c;
        try {
            database = dbHelper.getWritableDatabase();
            String sLimit = getLimit(start, end);
            if (!(database instanceof SQLiteDatabase)) {
                c = database.query("sent_share_file", ALL_COLUMNS_SENT_SHAREFILE, null, null, null, null, null, sLimit);
            } else {
                c = NBSSQLiteInstrumentation.query(database, "sent_share_file", ALL_COLUMNS_SENT_SHAREFILE, null, null, null, null, null, sLimit);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getSentShareFileInfoList query error", e);
            return null;
        }
        if (c != null && c.moveToFirst()) {
            do {
                ShareFileInfo info = cursorToShareInfo(true, c);
                CloudFileInfoModel model = info.getFileInfo();
                if (model != null && !StringUtils.isEmpty(model.getFileID())) {
                    model.setReaded(true);
                    model.setRecShare(false);
                    model.setSentShare(true);
                    setLoadPath(model, database);
                }
                objs.add(info.getObjId());
                // model can be null here when the row has no fileID. Both the objId and the null
                // are still added, which keeps the two lists aligned by position.
                infos.add(model);
            } while (c.moveToNext());
        }
        closeCursor(c);
        LogUtil.i(TAG, "getSentShareFileInfoList result count: " + infos.size());
        FilesCloud filesCloud = new FilesCloud();
        filesCloud.setCloudFiles(infos);
        filesCloud.setRspInfos(objs);

        // The total comes from a separate count over the whole table, so it usually differs from
        // the page size.
        filesCloud.setTotalNum(this.getSentShareFileCount());
        filesCloud.setIsfresh(start == 1);
        return filesCloud;
    }

    /**
     * Counts all rows in sent_share_file; the result is 0 when the cursor yields no row.
     */
    private synchronized int getSentShareFileCount() {
        final SQLiteDatabase database;
        final Cursor c;
        database = dbHelper.getWritableDatabase();
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("sent_share_file", new String[]{"count(*)"}, null, null, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(database, "sent_share_file", new String[]{"count(*)"}, null, null, null, null, null);
        }
        int count = 0;
        if (c != null && c.moveToFirst()) {
            count = c.getInt(0);
            closeCursor(c);
        }
        LogUtil.i(TAG, "getSentShareFileCount: " + count);
        return count;
    }

    /**
     * Wraps one row as a ShareFileInfo. objId is always read, while the model and its sharer are
     * attached only when the row has a non-empty fileID. isSend selects the sent-share mapper,
     * which also reads share_to.
     */
    private ShareFileInfo cursorToShareInfo(Boolean isSend, Cursor c) {
        ShareFileInfo info = new ShareFileInfo();
        info.setObjId(c.getString(c.getColumnIndex("objId")));
        CloudFileInfoModel model = isSend ? cursorToSendShareInfo(c) : cursorToInfo(c);
        if (!StringUtils.isEmpty(model.getFileID())) {
            model.setSharer(c.getString(c.getColumnIndex("sharer")));
            info.setFileInfo(model);
        }
        return info;
    }

    /**
     * Maps a sharefileinfo row to a model by column name. A row with an empty fileID returns a
     * model holding only that ID, which cursorToShareInfo then drops. isFileFlag "0" means folder
     * and "1" means file, matching toContentValues.
     */
    private CloudFileInfoModel cursorToInfo(Cursor c) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setFileID(c.getString(c.getColumnIndex("fileID")));
        if (StringUtils.isEmpty(model.getFileID())) {
            return model;
        }
        model.setParentCatalogID(c.getString(c.getColumnIndex("parentCatalogID")));
        model.setName(c.getString(c.getColumnIndex("name")));
        model.setSize(c.getLong(c.getColumnIndex("size")));
        model.setLocalPath(c.getString(c.getColumnIndex("localPath")));
        model.setbigThumbnailURL(c.getString(c.getColumnIndex("bigthumbnailURL")));
        model.setThumbnailURL(c.getString(c.getColumnIndex("thumbnailURL")));
        model.setDigest(c.getString(c.getColumnIndex("digest")));
        model.setIsFolder(c.getString(c.getColumnIndex("isFileFlag")).equals("0"));
        model.setTotalNum(c.getInt(c.getColumnIndex("totalNum")));
        model.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
        model.setShareTime(c.getLong(c.getColumnIndex("shareTime")));
        model.setContentType(c.getInt(c.getColumnIndex("contenttype")));
        model.setEtag(c.getLong(c.getColumnIndex("etag")));
        model.setEtagChangeFlag(c.getString(c.getColumnIndex("etagchngflag")).equals("1"));
        model.setFixedDir(c.getInt(c.getColumnIndex("isfixeddir")));
        model.setShared("1".equals(c.getString(c.getColumnIndex("isshared"))));

        model.setShareType(c.getInt(c.getColumnIndex("shareType")));

        model.setPresentHURL(c.getString(c.getColumnIndex("presentHURL")));
        model.setPresentLURL(c.getString(c.getColumnIndex("presentLURL")));
        model.setPresentURL(c.getString(c.getColumnIndex("presentURL")));
        model.setTransferstate(c.getInt(c.getColumnIndex("transferstate")));
        model.setRole(c.getInt(c.getColumnIndex("role")));
        model.setIdPath(c.getString(c.getColumnIndex("path")));

        //标识所有云共享分享的文件来源
        model.setRecShare(true);
        model.setSafeState(c.getInt(c.getColumnIndex("safestate")));
        return model;
    }

    /**
     * Performs the same mapping as cursorToInfo, plus share_to, for sent_share_file rows. The
     * model still gets setRecShare(true), which getSentShareFileInfoList then overrides to false.
     */
    private CloudFileInfoModel cursorToSendShareInfo(Cursor c) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setFileID(c.getString(c.getColumnIndex("fileID")));
        if (StringUtils.isEmpty(model.getFileID())) {
            return model;
        }
        model.setParentCatalogID(c.getString(c.getColumnIndex("parentCatalogID")));
        model.setName(c.getString(c.getColumnIndex("name")));
        model.setSize(c.getLong(c.getColumnIndex("size")));
        model.setLocalPath(c.getString(c.getColumnIndex("localPath")));
        model.setbigThumbnailURL(c.getString(c.getColumnIndex("bigthumbnailURL")));
        model.setThumbnailURL(c.getString(c.getColumnIndex("thumbnailURL")));
        model.setDigest(c.getString(c.getColumnIndex("digest")));
        model.setIsFolder(c.getString(c.getColumnIndex("isFileFlag")).equals("0"));
        model.setTotalNum(c.getInt(c.getColumnIndex("totalNum")));
        model.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
        model.setShareTime(c.getLong(c.getColumnIndex("shareTime")));
        model.setContentType(c.getInt(c.getColumnIndex("contenttype")));
        model.setEtag(c.getLong(c.getColumnIndex("etag")));
        model.setEtagChangeFlag(c.getString(c.getColumnIndex("etagchngflag")).equals("1"));
        model.setFixedDir(c.getInt(c.getColumnIndex("isfixeddir")));
        model.setShared("1".equals(c.getString(c.getColumnIndex("isshared"))));
        model.setShareTo(c.getString(c.getColumnIndex("share_to")));
        model.setShareType(c.getInt(c.getColumnIndex("shareType")));
        model.setPresentHURL(c.getString(c.getColumnIndex("presentHURL")));
        model.setPresentLURL(c.getString(c.getColumnIndex("presentLURL")));
        model.setPresentURL(c.getString(c.getColumnIndex("presentURL")));
        model.setTransferstate(c.getInt(c.getColumnIndex("transferstate")));
        model.setRole(c.getInt(c.getColumnIndex("role")));
        model.setIdPath(c.getString(c.getColumnIndex("path")));

        //标识所有云共享分享的文件来源
        model.setRecShare(true);
        model.setSafeState(c.getInt(c.getColumnIndex("safestate")));
        return model;
    }

    /**
     * Builds the values for a sharefileinfo row from a model. Booleans are stored as "1" or "0"
     * strings, with isFileFlag inverted so folders store "0". Callers add isfirstshare and, for
     * catalog listings, shareparentCatalogID.
     */
    private ContentValues toContentValues(CloudFileInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("parentCatalogID", model.getParentCatalogID());
        values.put("fileID", model.getFileID());
        values.put("name", model.getName());
        values.put("updateTime", model.getUpdateTime());
        values.put("shareTime", model.getShareTime());
        values.put("size", model.getSize());
        values.put("bigthumbnailURL", model.getBigThumbnailURL());
        values.put("thumbnailURL", model.getThumbnailURL());
        values.put("digest", model.getDigest());
        values.put("localPath", model.getLocalPath());
        // Must stay in step with cursorToInfo, which reads "0" back as a folder.
        values.put("isFileFlag", model.isFolder() ? "0" : "1");
        values.put("totalNum", model.getTotalNum());
        values.put("etag", model.getEtag());
        values.put("etagchngflag", model.isEtagChangeFlag() ? "1" : "0");
        values.put("isfixeddir", model.getFixedDir());
        values.put("contenttype", model.getContentType());
        values.put("isshared", model.isShared() ? "1" : "0");

        values.put("shareType", model.getShareType());
        values.put("presentHURL", model.getPresentHURL());
        values.put("presentLURL", model.getPresentLURL());
        values.put("presentURL", model.getPresentURL());
        values.put("transferstate", model.getTransferstate());
        values.put("role", model.getRole());
        values.put("path", model.getIdPath());
        values.put("safestate", model.getSafeState());

        return values;
    }

    /**
     * Same columns as toContentValues plus share_to, used for rows in sent_share_file.
     */
    private ContentValues toSendShareConentValues(CloudFileInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("parentCatalogID", model.getParentCatalogID());
        values.put("fileID", model.getFileID());
        values.put("name", model.getName());
        values.put("updateTime", model.getUpdateTime());
        values.put("shareTime", model.getShareTime());
        values.put("size", model.getSize());
        values.put("bigthumbnailURL", model.getBigThumbnailURL());
        values.put("thumbnailURL", model.getThumbnailURL());
        values.put("digest", model.getDigest());
        values.put("localPath", model.getLocalPath());
        values.put("isFileFlag", model.isFolder() ? "0" : "1");
        values.put("totalNum", model.getTotalNum());
        values.put("etag", model.getEtag());
        values.put("etagchngflag", model.isEtagChangeFlag() ? "1" : "0");
        values.put("isfixeddir", model.getFixedDir());
        values.put("contenttype", model.getContentType());
        values.put("isshared", model.isShared() ? "1" : "0");
        values.put("share_to", model.getShareTo());
        values.put("shareType", model.getShareType());
        values.put("presentHURL", model.getPresentHURL());
        values.put("presentLURL", model.getPresentLURL());
        values.put("presentURL", model.getPresentURL());
        values.put("transferstate", model.getTransferstate());
        values.put("role", model.getRole());
        values.put("path", model.getIdPath());
        values.put("safestate", model.getSafeState());
        return values;
    }

    /**
     * Chooses the mapper by isSend, adds sharer, and always adds objId. With a null model only
     * objId is written, so the row has no fileID and reads back without a model.
     */
    private ContentValues toShareContentValues(Boolean isSend, ShareFileInfo info) {
        ContentValues values;
        CloudFileInfoModel model = info.getFileInfo();
        if (model != null) {
            values = isSend ? toSendShareConentValues(model) : toContentValues(model);
            values.put("sharer", model.getSharer());
        } else {
            values = new ContentValues();
        }
        values.put("objId", info.getObjId());
        return values;
    }

}
