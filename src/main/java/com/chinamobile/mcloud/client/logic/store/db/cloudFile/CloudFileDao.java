/*
 * Keeps a per-user local copy of the cloud file tree in the SQLite table cloudfileinfo and returns
 * it as CloudFileInfoModel objects for listing, counting, path building and sync. getInstance
 * keeps one instance per phone number, and its public methods synchronize on that instance. Each
 * method opens the helper's database, builds a selection and calls shared private helpers:
 * cursorToInfo and toContentValues map rows to models and back, queryCloudFileInfosWithTransaction
 * adds local download and upload paths to file rows, and queryCloudFileIdsRecurs collects a
 * folder's subtree for deletion. Server sync batches are written in one transaction that
 * stopSaveData can abandon, and per-catalog token pairs are kept in ConfigUtil settings rather
 * than in the table.
 */
package com.chinamobile.mcloud.client.logic.store.db.cloudFile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.model.CloudFileTokenBean;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.IDownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileFactory;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 云文件db操作
 */
@NBSInstrumented
public class CloudFileDao implements ICloudFileDao {
    /**
     * Log tag for every LogUtil call in this class.
     */
    private static final String TAG = "CloudFileDao";
    /**
     * Used for string resources, the pinyin helper, the user id setting, the safe box model and
     * the upload match; kept for the life of the instance.
     */
    private Context context;

    /**
     * Phone number this instance was built for; getInstance compares it to decide whether the
     * cached singleton can be reused.
     */
    private String msisdn;
    /**
     * Cancel flag for saveCloudFileInfos. stopSaveData is not synchronized, so it can set this
     * while a synchronized save holds the monitor; volatile makes the new value visible to the
     * save loop between items.
     */
    private volatile boolean isStop;
    /**
     * When set and its filterType is non-empty, contentType 5 queries add a name LIKE condition
     * built from that filter.
     */
    private DocumentFilterTypeObserver documentFilterTypeObserver;
    /**
     * When set, its getOrder() replaces the sortType argument in the paged list queries.
     */
    private FileManagerOrderObserver observer;

    /**
     * Per-user database helper obtained for msisdn in the constructor; every readable or writable
     * database comes from it.
     */
    private DBStoreHelper dbHelper;

    /**
     * Shared instance; replaced by getInstance when the phone number changes and cleared by
     * stopSaveData.
     */
    private static CloudFileDao mCloudFileDao;

    /**
     * Private so instances come only from getInstance; each new instance starts with isStop false,
     * so a save can run again after stopSaveData has dropped the old one.
     */
    private CloudFileDao(Context context, String msisdn) {
        this.context = context;
        this.msisdn = msisdn;

        isStop = false;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    /**
     * Tolerates a null or already closed cursor, so finally blocks can call it whether or not the
     * query ran.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 接收的共享
     *
     * @param context
     * @return
     */
    public static CloudFileInfoModel createReceiveShareCloudFileInfoModel(Context context) {
        // Builds an in-memory folder model that is never read from or written to the table; only
        // the name string and the recShare/sentShare pair differ from
        // createSentShareCloudFileInfoModel.
        CloudFileInfoModel fileInfo = new CloudFileInfoModel();
        fileInfo.setParentCatalogID("00019700101000000001");
        fileInfo.setFileID("00019700101000000067");
        fileInfo.setName(context.getString(R.string.receiver_share));
        fileInfo.setIsFolder(true);
        fileInfo.setIdPath("00019700101000000001");
        // Marks the model as a fixed directory, which the isfixeddir desc sort keys treat as a
        // top-ranked entry when such rows are stored.
        fileInfo.setFixedDir(1);
        // Stamped with the current time on every call, so two calls a few milliseconds apart give
        // different update times.
        fileInfo.setUpdateTime(System.currentTimeMillis());
        fileInfo.setRecShare(true);
        fileInfo.setSentShare(false);
        return fileInfo;
    }

    private CloudFileInfoModel createRootCloudFile() {
        // Synthetic root model returned by getParentCatalogInfo when the parent id contains the
        // root id; its fileID and parentCatalogID are the same value, so walking up from it goes
        // nowhere.
        CloudFileInfoModel pFile = new CloudFileInfoModel();
        pFile.setParentCatalogID("00019700101000000001");
        pFile.setFileID("00019700101000000001");
        pFile.setName(context.getString(R.string.root_catalog_name));
        // The root's localPath is "/" so callers joining paths start from the top.
        pFile.setLocalPath("/");

        return pFile;
    }

    /**
     * 发出的共享
     *
     * @param context
     * @return
     */
    public static CloudFileInfoModel createSentShareCloudFileInfoModel(Context context) {
        CloudFileInfoModel fileInfo = new CloudFileInfoModel();
        fileInfo.setParentCatalogID("00019700101000000001");
        fileInfo.setFileID("00019700101000000067");
        fileInfo.setName(context.getString(R.string.sent_share));
        fileInfo.setIsFolder(true);
        fileInfo.setIdPath("00019700101000000001");
        fileInfo.setFixedDir(1);
        fileInfo.setUpdateTime(System.currentTimeMillis());
        fileInfo.setRecShare(false);
        fileInfo.setSentShare(true);
        return fileInfo;
    }

    private CloudFileInfoModel cursorToInfo(Cursor cursor) {
        // Maps the current row to a model by column name, so it depends on the query projecting
        // every column read here; ICloudFileDao.ALL_COLUMNS is what the callers pass.
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();

        cloudFileInfoModel.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));
        cloudFileInfoModel.setFileID(cursor.getString(cursor.getColumnIndex("fileID")));
        cloudFileInfoModel.setName(cursor.getString(cursor.getColumnIndex("name")));
        cloudFileInfoModel.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        cloudFileInfoModel.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        cloudFileInfoModel.setbigThumbnailURL(cursor.getString(cursor.getColumnIndex("bigthumbnailURL")));
    	cloudFileInfoModel.setThumbnailURL(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
        cloudFileInfoModel.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
        // isFileFlag is stored as the text "0" for folders and "1" for files, the inverse encoding
        // of toContentValues.
        cloudFileInfoModel.setIsFolder(cursor.getString(cursor.getColumnIndex("isFileFlag")).equals("0"));
        cloudFileInfoModel.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
        cloudFileInfoModel.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        cloudFileInfoModel.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        cloudFileInfoModel.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        cloudFileInfoModel.setContentType(cursor.getInt(cursor.getColumnIndex("contenttype")));
        cloudFileInfoModel.setEtag(cursor.getLong(cursor.getColumnIndex("etag")));
        // "1" in etagchngflag means true; any other value gives false.
        cloudFileInfoModel.setEtagChangeFlag(cursor.getString(cursor.getColumnIndex("etagchngflag")).equals("1"));
        cloudFileInfoModel.setFixedDir(cursor.getInt(cursor.getColumnIndex("isfixeddir")));
        // The same isshared column feeds both the shared flag and the received-share flag.
        cloudFileInfoModel.setShared("1".equals(cursor.getString(cursor.getColumnIndex("isshared"))));
        cloudFileInfoModel.setRecShare("1".equals(cursor.getString(cursor.getColumnIndex("isshared"))));
        cloudFileInfoModel.setShareType(cursor.getInt(cursor.getColumnIndex("shareType")));
        
        cloudFileInfoModel.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
        cloudFileInfoModel.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
        cloudFileInfoModel.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
        cloudFileInfoModel.setTransferstate(cursor.getInt(cursor.getColumnIndex("transferstate")));
        cloudFileInfoModel.setSafeState(cursor.getInt(cursor.getColumnIndex("safestate")));
        cloudFileInfoModel.setCollectionFlag(cursor.getInt(cursor.getColumnIndex("collectionFlag")));

        return cloudFileInfoModel;
    }

    /**
     * Deletes all given ids with one DELETE statement; an empty or null list returns before any
     * SQL is built.
     */
    private void deleteByFileIds(SQLiteDatabase db, List<String> ids) {
        if (ids == null || ids.size() <= 0) {
            return;
        }

        StringBuffer sql = new StringBuffer();
        // Builds delete from cloudfileinfo where fileID in ( ... ), with each id written as a
        // double-quoted value.
        sql.append("delete from ").append("cloudfileinfo").append(" where ").append("fileID").append(" in ( ");

        for (String fileID : ids) {
            // escape quotes so an id cannot break out of the quoted value
            sql.append("\"").append(String.valueOf(fileID).replace("\"", "\"\"")).append("\", ");
        }

        // Every id above is followed by a comma, so a final empty quoted value closes the list;
        // for ids [a, b] the statement ends in ( "a", "b", "" ).
        sql.append("\"\"").append(" ) ");

        // db is typed SQLiteDatabase, so the instanceof test is true for any non-null db and the
        // NBSSQLiteInstrumentation branch runs; every database call below uses the same two-branch
        // pattern.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        }
        LogUtil.d(TAG, "delete files by ids, count :" + ids.size());
    }

    /**
     * Removes the download mark row whose id column equals the file id; called when none of its
     * recorded files exist on disk.
     */
    private void deleteDownloadFileById(String fileID, SQLiteDatabase db) {
        String[] whereArgs = new String[]{fileID};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("DownloadPath_TB", "id=?", whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(db, "DownloadPath_TB", "id=?", whereArgs);
        }
    }

    /**
     * Removes the upload mark row whose id column equals the file id; called when the recorded
     * local path no longer exists.
     */
    private void deleteUploadFileById(String fileID, SQLiteDatabase db) {
        String[] whereArgs = new String[]{fileID};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("UploadMarkDao", "id=?", whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(db, "UploadMarkDao", "id=?", whereArgs);
        }
    }

    /**
     * Returns the first row whose fileID equals the id exactly, with no user id prefixing, or null
     * when there is no row or the query throws.
     */
    private CloudFileInfoModel getCloudFileInfoById(String fileId, SQLiteDatabase db) {
        String[] selectionArgs = new String[]{fileId};
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToInfo(cursor);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    private String getDigestById(SQLiteDatabase db, String id) {
        String[] selectionArgs = new String[]{id};
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"digest"};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", columns, "fileID=?", selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", columns, "fileID=?", selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Reads columns 1 to 4 of the download mark by position, so it relies on the column order of
     * IDownloadPathDao.All_Column.
     */
    private DownloadFile getDownloadFile(String id, SQLiteDatabase db) {
        String[] selectionArgs = new String[]{id};
        Cursor cursor = null;
        DownloadFile file = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("DownloadPath_TB", IDownloadPathDao.All_Column, "id=?",
                        selectionArgs, null, null, null, "1");
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "DownloadPath_TB", IDownloadPathDao.All_Column, "id=?",
                        selectionArgs, null, null, null, "1");
            }
            if (cursor != null && cursor.moveToFirst()) {
                String downloadPath = cursor.getString(1);
                String digest = cursor.getString(2);
                String parentID = cursor.getString(3);
                String preDownloadPath = cursor.getString(4);
                // A mark is kept if either the final download or the preview file still exists; if
                // both are gone the stale row is deleted and null is returned.
                if (FileUtil.isFileExist(downloadPath) || FileUtil.isFileExist(preDownloadPath)) {
                    file = new DownloadFile();
                    file.setContentId(id);
                    file.setDigest(digest);
                    file.setDownloadPath(downloadPath);
                    file.setParentId(parentID);
                    file.setPreviewPath(preDownloadPath);
                } else {
                    deleteDownloadFileById(id, db);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return file;
    }

    /**
     * Adds the stored user id prefix unless the id already starts with it. With user id "U9",
     * "123" becomes "U9123" and "U9123" stays the same, so calling it twice is harmless.
     */
    private String getFullFileId(String fileId) {
        String fullID = getUserId();
        if (fileId.startsWith(fullID)) {
            return fileId;
        }
        return fullID + fileId;
    }

    /**
     * Returns the cached instance unless none exists or it was built for another phone number.
     * Switching from "A" to "B" creates a new instance, while callers that kept the old reference
     * still use the "A" database.
     */
    public static synchronized CloudFileDao getInstance(Context context, String msisdn) {
        if (mCloudFileDao == null || !msisdn.equals(mCloudFileDao.msisdn)) {
            mCloudFileDao = new CloudFileDao(context, msisdn);
        }

        return mCloudFileDao;
    }

    /**
     * Returns SQLite's "offset,count" limit form, where count is to - from. For from 20 and to 40
     * it returns "20,20", which is rows 20 to 39; from 5 and to 6 returns "5,1", which is one row.
     */
    private String getLimit(int from, int to) {
        String limit = "" + from + "," + (to - from);
        LogUtil.d(TAG, "limit = " + limit);
        return limit;
    }

    /**
     * Returns the lower-cased pinyin of the name as the sort key written to nameOrderKey, or null
     * if the conversion throws.
     */
    private String getNamePinYin(String fileName) {
        try {
            return PinyinUtils.getInstance(context).getPinyin(fileName).toLowerCase();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same check as getDownloadFile for upload marks: columns 0 to 4 are read by position, a
     * missing local file deletes the mark and null is returned. There is no try block here, so an
     * exception reaches the caller's catch.
     */
    private UploadFile getUploadFile(String fileID, SQLiteDatabase db) {
        UploadFile uploadMark = null;

        String[] selectionArgs = new String[]{fileID};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("UploadMarkDao", UploadMarkDao.All_Column, "id=?",
                    selectionArgs, null, null, null, "1");
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "UploadMarkDao", UploadMarkDao.All_Column, "id=?",
                    selectionArgs, null, null, null, "1");
        }
        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(0);
            String path = cursor.getString(1);
            long modifyTime = cursor.getLong(2);
            String digest = cursor.getString(3);
            String parentId = cursor.getString(4);
            if (FileUtil.isFileExist(path)) {
                uploadMark = new UploadFile();
                uploadMark.setId(id);
                uploadMark.setPath(path);
                uploadMark.setModifytime(modifyTime);
                uploadMark.setDigest(digest);
                uploadMark.setParentId(parentId);
            } else {
                deleteUploadFileById(fileID, db);
            }
        }
        closeCursor(cursor);
        return uploadMark;
    }

    private String getUserId() {
        return ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
    }

    /**
     * True when at least one row has this exact fileID; a null database gives false without a
     * query. The limit of "1" stops after the first match.
     */
    private boolean isExit(SQLiteDatabase db, String fileId) {
        if (db == null) {
            return false;
        }

        boolean res = false;

        String[] selectionArgs = new String[]{fileId};

        Cursor cursor = null;
        try {
            String[] columns = new String[]{"fileID"};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", columns, "fileID=?", selectionArgs, null, null, null, "1");
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", columns, "fileID=?", selectionArgs, null, null, null, "1");
            }
            if (cursor != null && cursor.moveToFirst()) {
                res = true;
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return res;
    }

    /**
     * Returns the ids of a subtree in post-order: each child's subtree comes first and the given
     * id is last. Children are found by parentCatalogID equal to the user-prefixed id. Folder A
     * holding file f and folder B with file g gives [f, g, B, A] if the cursor returns f before B.
     * A non-folder returns just [fileId].
     */
    private List<String> queryCloudFileIdsRecurs(String fileId, boolean isFolder, SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();

        if (isFolder) {
            Cursor cursor = null;
            String[] selectionArgs = new String[]{getFullFileId(fileId)};

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", ICloudFileDao.FILE_COLUMNS, "parentCatalogID = ? ", selectionArgs, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.FILE_COLUMNS, "parentCatalogID = ? ", selectionArgs, null, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The isFileFlag value decides whether to recurse: "0" marks a folder, so its
                    // children are queried in turn.
                    String pId = cursor.getString(cursor.getColumnIndex("isFileFlag"));
                    String itemFileId = cursor.getString(cursor.getColumnIndex("fileID"));

                    list.addAll(queryCloudFileIdsRecurs(itemFileId, pId.equals("0"), db));
                } while (cursor.moveToNext());
            }

            closeCursor(cursor);
        }

        list.add(fileId);

        return list;
    }

    /**
     * Runs the query on cloudfileinfo and, for each file row, adds local paths from the download
     * and upload mark tables. If an exception occurs partway, the rows gathered so far are
     * returned, never null.
     */
    private List<CloudFileInfoModel> queryCloudFileInfosWithTransaction(SQLiteDatabase db, String selection,
                                                                        String[] selectionArgs, String orderBy, String limit) {
        List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();

        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, selection, selectionArgs, null, null, orderBy, limit);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, selection, selectionArgs, null, null, orderBy, limit);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CloudFileInfoModel info = cursorToInfo(cursor);
                    // Only files are looked up in the mark tables; folder rows are returned as
                    // stored.
                    if (!info.isFolder()) {
                        DownloadFile downloadFile = getDownloadFile(info.getFileID(), db);
                        if (downloadFile != null) {
                            info.setDownloadPath(downloadFile.getDownloadPath());
                            info.setTempDownloadPath(downloadFile.getPreviewPath());
                        }
                        UploadFile uploadFile = getUploadFile(info.getFileID(), db);
                        if (uploadFile != null) {
                            info.setUploadPath(uploadFile.getPath());
                            // An existing upload mark replaces the row's stored localPath with the
                            // path the file was uploaded from.
                            info.setLocalPath(uploadFile.getPath());
                        }
                    }
                    infos.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return infos;
    }

    /**
     * Returns count(*) for the selection on cloudfileinfo, or 0 if no row comes back.
     */
    private int queryCount(SQLiteDatabase db, String selection, String[] selectionArgs) {
        int res = 0;

        String[] columns = new String[]{"count(*)"};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("cloudfileinfo", columns, selection, selectionArgs, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", columns, selection, selectionArgs, null, null, null);
        }
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                res = cursor.getInt(0);
                closeCursor(cursor);
            }
        }

        return res;
    }

    /**
     * Handles a moved entry by reading its current row. The row's parentCatalogID is cleared to an
     * empty string only when the incoming parent equals the stored one. Otherwise, or if no row
     * exists, nothing is written, and the incoming model's other fields are not stored here.
     */
    private void syncMoveFile(CloudFileInfoModel fileInfo, SQLiteDatabase db) {
        String[] selectionArgs = new String[]{fileInfo.getFileID()};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null);
        }
        CloudFileInfoModel old = null;
        if (cursor != null && cursor.moveToFirst()) {
            old = cursorToInfo(cursor);
        }
        closeCursor(cursor);

        if (old != null && fileInfo.getParentCatalogID().equals(old.getParentCatalogID())) {
            updateParentId(fileInfo.getFileID(), db, "");
        }
    }

    /**
     * Inverse of cursorToInfo: booleans become the text flags "0" and "1", and nameOrderKey is
     * derived from the name. No getDisk or syncToken columns are set, so an update through these
     * values leaves those columns as they are.
     */
    private ContentValues toContentValues(CloudFileInfoModel info) {
        ContentValues values = new ContentValues();

        values.put("parentCatalogID", info.getParentCatalogID());
        values.put("fileID", info.getFileID());
        values.put("name", info.getName());
        values.put("updateTime", info.getUpdateTime());
        values.put("uploadTime", info.getUploadTime());
        values.put("createTime", info.getCreateTime());
        values.put("size", info.getSize());
        values.put("bigthumbnailURL", info.getBigThumbnailURL());
        values.put("thumbnailURL", info.getThumbnailURL());
        values.put("digest", info.getDigest());
        values.put("localPath",info.getLocalPath());
        // Folders are written as "0" and files as "1", so ascending isFileFlag sorts folders first
        // in the list queries.
        values.put("isFileFlag", info.isFolder() ? "0" : "1");
        values.put("totalNum", info.getTotalNum());
        values.put("etag", info.getEtag());
        values.put("etagchngflag", info.isEtagChangeFlag() ? "1" : "0");
        values.put("isfixeddir", info.getFixedDir());
        values.put("contenttype", info.getContentType());
        values.put("isshared", info.isShared() ? "1" : "0");
        values.put("nameOrderKey", getNamePinYin(info.getName()));
        values.put("shareType", info.getShareType());
        values.put("presentHURL", info.getPresentHURL());
        values.put("presentLURL", info.getPresentLURL());
        values.put("presentURL", info.getPresentURL());
        values.put("transferstate", info.getTransferstate());
        values.put("safestate", info.getSafeState());
        values.put("collectionFlag", info.getCollectionFlag());

        return values;
    }

    /**
     * Sets only parentCatalogID on the row whose fileID matches exactly; the id is not prefixed.
     */
    private void updateParentId(String fileId, SQLiteDatabase db, String parentId) {
        ContentValues values = new ContentValues();
        values.put("parentCatalogID", parentId);

        String[] whereArgs = new String[]{fileId};

        if (!(db instanceof SQLiteDatabase)) {
            db.update("cloudfileinfo", values, "fileID=?", whereArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, "fileID=?", whereArgs);
        }
    }

    @Override
    public synchronized void deleteCloudFileInfo(String fileId, boolean isFolder) {
        // Deletes the entry and, for a folder, its whole subtree inside one transaction; an
        // exception is printed and the transaction ends without success, so nothing is removed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            deleteCloudFileInfo(fileId, isFolder, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized boolean deleteCloudFileInfos(String[] fileIds, String[] catalogIds) {
        boolean res = false;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            List<String> ids = new ArrayList<String>();
            if (fileIds != null && fileIds.length > 0) {
                for (String fileId : fileIds) {
                    // Passing false means no child query is made, so this only yields [fileId].
                    List<String> itemFileIds = queryCloudFileIdsRecurs(fileId, false, db);
                    if (itemFileIds != null && itemFileIds.size() > 0) {
                        ids.addAll(itemFileIds);
                    }
                }
            }

            if (catalogIds != null && catalogIds.length > 0) {
                for (String catalogId : catalogIds) {
                    List<String> itemFileIds = queryCloudFileIdsRecurs(catalogId, true, db);
                    if (itemFileIds != null && itemFileIds.size() > 0) {
                        ids.addAll(itemFileIds);
                    }
                }
            }

            deleteByFileIds(db, ids);

            db.setTransactionSuccessful();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return res;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel cloudFileInfoModel) {
        // Walks up from the model's parent until an id containing the root id is reached, then
        // reverses the list so the top-most ancestor comes first. For a file in C, where C is
        // inside B and B is at the root, the result is [B, C]. The root itself and the model are
        // not included.
        List<CloudFileInfoModel> models = new ArrayList<CloudFileInfoModel>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String parentID = cloudFileInfoModel.getParentCatalogID();

        // When the model has no parent id, its stored row supplies one; if that row is missing an
        // empty list is returned.
        if (StringUtils.isEmpty(parentID)) {
            CloudFileInfoModel tmp = getCloudFileInfoById(cloudFileInfoModel.getFileID(), db);
            if (tmp == null) {
                return models;
            }

            parentID = tmp.getParentCatalogID();
        }

        String[] selectionArgs = new String[]{parentID};
        while (!parentID.contains("00019700101000000001")) {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null, null);
            }
            // A missing ancestor row stops the walk, and the ancestors found so far are still
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                CloudFileInfoModel pFile = cursorToInfo(cursor);
                closeCursor(cursor);
                parentID = pFile.getParentCatalogID();
                selectionArgs = new String[]{parentID};

                models.add(pFile);
            } else {
                closeCursor(cursor);
                break;
            }
        }

        Collections.reverse(models);

        return models;
    }

    @Override
    public synchronized int getCatalogCount(String catalogId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "parentCatalogID=? and isFileFlag=?";
        String[] selectionArgs = new String[]{catalogId, String.valueOf(0)};

        int count = queryCount(db, selection, selectionArgs);
        return count;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCatalogList(String pCatalogId, int sortType) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "parentCatalogID=? and isFileFlag=?";
        String[] selectionArgs = new String[]{pCatalogId, String.valueOf(0)};
        String orderBy = null;

        if (sortType == 2) {
            orderBy = "nameOrderKey";
        } else if (sortType == 0) {
            orderBy = "updateTime desc";
        }

        List<CloudFileInfoModel> models = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, null);
        // Under the root, rows whose ids contain the four listed ids are moved to the front in
        // that listed order. Matching uses contains, so user-prefixed ids match.
        if (models != null && models.size() > 0 && pCatalogId.contains("00019700101000000001")) {
            String[] ids = new String[]{"00019700101000000043", "00019700101000000044", "00019700101000000228", "00019700101000000071"};
            int index = 0;
            for (String id : ids) {
                for (int i = 0; i < models.size(); i++) {
                    CloudFileInfoModel cloudFileInfoModel = models.get(i);
                    if (cloudFileInfoModel.getFileID().contains(id)) {
                        // Remove then insert at the running index keeps the pinned rows in array
                        // order. For [X, 44, Y, 43], id 43 is first moved to position 0 and then
                        // 44 to position 1, giving [43, 44, X, Y]. Ids that are absent are skipped
                        // and do not advance the index.
                        models.remove(cloudFileInfoModel);
                        models.add(index, cloudFileInfoModel);
                        index++;
                        break;
                    }
                }
            }
        }

        return models;
    }

    @Override
    public synchronized CloudFileInfoModel getCloudFileByIndex(String pCatalogId, int contentType, int sortType, int index) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String parentID = pCatalogId;

        if (!StringUtils.isEmpty(parentID)) {
            parentID = getFullFileId(parentID);
        }
        // For index 5 the limit is "5,1": skip five rows and take one.
        String limit = getLimit(index, index + 1);

        String selection = null;
        String[] selectionArgs = null;
        String orderBy = null;


        if (!StringUtils.isEmpty(parentID)) {
            selection = "parentCatalogID=? and contenttype=?";
            selectionArgs = new String[]{parentID, String.valueOf(contentType)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }

        if (sortType == 2) {
            // Each order starts with isFileFlag so folders ("0") come before files ("1"); sortType
            // 1 sorts by size with the pinyin key as a tie-breaker.
            orderBy = "isFileFlag, name COLLATE UNICODE";
        } else if (sortType == 0) {
            orderBy = "isFileFlag, updateTime desc";
        } else if (sortType == 1) {
            orderBy = "isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> models = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);

        if (models != null && models.size() > 0) {
            return models.get(0);
        } else {
            return null;
        }
    }

    @Override
    public synchronized int getCloudFileCount(String pCatalogId, int contentType) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = null;
        String[] selectionArgs = null;
        //设置父目录
        String parentID = getFullFileId(pCatalogId);


        // A negative type means "this type under the parent": -3 matches parentCatalogID and
        // contenttype 3. Zero means every child of the parent. The positive branches below have no
        // parent condition and count files from every catalog.
        if (contentType < 0) {
            selection = "parentCatalogID=? and contenttype=?";
            selectionArgs = new String[]{parentID, String.valueOf(-contentType)};
        } else if (contentType == 0) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{parentID};
        } else if (contentType == 13) {
            // Type 13 is a combined filter that matches files whose contenttype is 1 or 3.
            selection = "(contenttype=? or contenttype=? ) and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(3), String.valueOf(1)};
        } else if (contentType == 4) {//其他类型
            // Type 4 matches files whose contenttype is none of 1, 2, 3 or 5.
            selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(2), String.valueOf(3), String.valueOf(5), String.valueOf(1)};
        } else if (contentType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {//文档，需要用户过滤文件类型
            selection = "name like ? and contenttype=? and isFileFlag=?";
            String filterType = "%" + documentFilterTypeObserver.filterType() + "%";
            selectionArgs = new String[]{filterType, String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }

        int count = queryCount(db, selection, selectionArgs);

        LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + parentID);

        return count;
    }

    @Override
    public synchronized int getCloudFileCountByDir(String catalogId, int contentType) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = null;
        String[] selectionArgs = null;
        String parentID = getFullFileId(catalogId);

        if (contentType == 0) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{parentID};
        } else {
            selectionArgs = new String[]{parentID, String.valueOf(contentType), String.valueOf(1)};
            selection = "parentCatalogID=? and contenttype=? and isFileFlag=?";
        }

        int count = queryCount(db, selection, selectionArgs);
        LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + parentID);
        return count;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfos(String catalogId, int contentType, int sortType, int from, int to) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = null;
        String[] selectionArgs = null;
        String parentID = getFullFileId(catalogId);

        String orderBy = null;
        String limit = getLimit(from, to);

        if (contentType < 0) {
            selection = "parentCatalogID=? and contenttype=?";
            selectionArgs = new String[]{parentID, String.valueOf(-contentType)};
        } else if (contentType == 0) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{parentID};
        } else if (contentType == 13) {
            selection = "(contenttype=? or contenttype=? ) and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(3), String.valueOf(1)};
        } else if (contentType == 4) {//其他类型
            selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(2), String.valueOf(3), String.valueOf(5), String.valueOf(1)};
        } else if (contentType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {//文档，需要用户过滤文件类型
            selection = "name like ? and contenttype=? and isFileFlag=?";
            String filterType = "%" + documentFilterTypeObserver.filterType() + "%";
            selectionArgs = new String[]{filterType, String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }
        // The observer's order, when one is set, replaces the sortType argument, so the caller's
        // value is then ignored.
        if (observer != null) {
            sortType = observer.getOrder();
        }
        if (sortType == 2) {
            orderBy = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
        } else if (sortType == 0) {
            orderBy = "isfixeddir desc, isFileFlag, updateTime desc";
        } else if (sortType == 1) {
            orderBy = "isfixeddir desc, isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> models = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);
        // The pinning and safe box entry apply only to the first page of an unfiltered root
        // listing, so later pages are not shifted by the extra entry.
        if (contentType == 0 && from == 0 && models.size() > 0 && parentID.contains("00019700101000000001")) {
            String[] ids = new String[]{"00019700101000000043", "00019700101000000044"};
            int index = 0;
            for (String id : ids) {
                for (int i = 0; i < models.size(); i++) {
                    CloudFileInfoModel cloudFileInfoModel = models.get(i);
                    if (cloudFileInfoModel.getFileID().contains(id)) {
                        // Same reordering as getCatalogList, but only the first two of those ids
                        // are pinned.
                        models.remove(cloudFileInfoModel);
                        models.add(index, cloudFileInfoModel);
                        index++;
                        break;
                    }
                }
            }
            //添加安全箱的的虚拟模型，实现安全箱的点击效果
            models.add(0, FileFactory.createSafeBoxCloudFileInfoModel(context));
        }
        LogUtil.d(TAG, "getCloudFileInfos size = " + models.size());
        // Runs on the finished list, including the safe box model when it was added.
        FileCheckUtil.matchUploadBase(models, context);

        return models;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String catalogId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String parentID = getFullFileId(catalogId);
        String selection = "parentCatalogID=?";
        String[] selectionArgs = new String[]{parentID};
        String orderBy = "isFileFlag, name desc";

        return queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, null);
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByDate(String catalogId, int contentType, int sortType, long date, int from, int to) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        getFullFileId(catalogId);

        String selection = null;
        String[] selectionArgs = null;
        String orderBy = null;

        String starTime = date + "";
        // 86400000 ms is one day. For date 1000 the window is uploadTime > 1000 and < 86401000,
        // and both ends are excluded.
        String endTime = (date + 86400000L) + "";

        String limit = getLimit(from, to);

        if (contentType == 0) {
            // For type 0 every file in the window matches, because this method has no parent
            // filter.
            selection = "(uploadTime > ? and uploadTime < ? ) and isFileFlag=?";
            selectionArgs = new String[]{starTime, endTime, String.valueOf(1)};
        } else if (contentType == 13) {
            selection = "(contenttype=? or contenttype=? ) and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(3), String.valueOf(1), starTime, endTime};
        } else if (contentType == 4) {
            selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(2), String.valueOf(3), String.valueOf(5), String.valueOf(1), starTime, endTime};
        } else if (contentType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {//文档，需要用户过滤文件类型
            selection = "name like ? and contenttype=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            String filterType = "%" + documentFilterTypeObserver.filterType() + "%";
            selectionArgs = new String[]{filterType, String.valueOf(contentType), String.valueOf(1), starTime, endTime};
        } else {
            selection = "contenttype=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1), starTime, endTime};
        }
        if (observer != null) {
            sortType = observer.getOrder();
        }
        if (sortType == 2) {
            orderBy = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
        } else if (sortType == 0) {
            // The recency order here uses uploadTime, not the updateTime used by the other list
            // methods.
            orderBy = "isfixeddir desc, isFileFlag, uploadTime desc";
        } else if (sortType == 1) {
            orderBy = "isfixeddir desc, isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> models = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);
        LogUtil.d(TAG, "getCloudFileInfos size = " + models.size());


        FileCheckUtil.matchUploadBase(models, context);

        return models;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByDir(String catalogId, int contentType, int sortType, int from, int to) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = null;
        String[] selectionArgs = null;
        String parentID = getFullFileId(catalogId);

        String orderBy = null;
        String limit = getLimit(from, to);

        // There is no 13 branch here, so type 13 falls to the generic branch and looks for
        // contenttype 13.
        if (contentType == 0) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{parentID};
        } else if (contentType == 4) {//其他类型
            selection = "parentCatalogID=? and contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? and isFileFlag=?";
            selectionArgs = new String[]{parentID, String.valueOf(1), String.valueOf(2), String.valueOf(3), String.valueOf(5), String.valueOf(1)};
        } else if (contentType == 5 && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {//文档，需要用户过滤文件类型
            selection = "parentCatalogID=? and name like ? and contenttype=? and isFileFlag=?";
            String filterType = "%" + documentFilterTypeObserver.filterType() + "%";
            selectionArgs = new String[]{parentID, filterType, String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "parentCatalogID=? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{parentID, String.valueOf(contentType), String.valueOf(1)};
        }
        if (observer != null) {
            sortType = observer.getOrder();
        }
        if (sortType == 2) {
            orderBy = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
        } else if (sortType == 0) {
            orderBy = "isfixeddir desc, isFileFlag, updateTime desc";
        } else if (sortType == 1) {
            orderBy = "isfixeddir desc, isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> models = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);
        if (contentType == 0 && from == 0 && models.size() > 0 && parentID.contains("00019700101000000001")) {
            String[] ids = new String[]{"00019700101000000043", "00019700101000000044"};
            int index = 0;
            for (String id : ids) {
                for (int i = 0; i < models.size(); i++) {
                    CloudFileInfoModel cloudFileInfoModel = models.get(i);
                    if (cloudFileInfoModel.getFileID().contains(id)) {
                        models.remove(cloudFileInfoModel);
                        models.add(index, cloudFileInfoModel);
                        index++;
                        break;
                    }
                }
            }
        }
        LogUtil.d(TAG, "getCloudFileInfos size = " + models.size());


        FileCheckUtil.matchUploadBase(models, context);
        return models;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByFileName(String fileName) {
        List<CloudFileInfoModel> models = new ArrayList<CloudFileInfoModel>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "name=?";
        String[] selectionArgs = new String[]{fileName};

        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, selection, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CloudFileInfoModel info = cursorToInfo(cursor);
                    if (!info.isFolder()) {
                        models.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return models;
    }

    @Override
    public synchronized int getCountByCatalogId(String catalogId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String parentID = getFullFileId(catalogId);

        String selection = "parentCatalogID=?";
        String[] selectionArgs = new String[]{parentID};

        return queryCount(db, selection, selectionArgs);
    }

    @Override
    public synchronized int getFileCountByType(String pCatalogId, int contentType) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = null;
        String[] selectionArgs = null;
        String parentID = pCatalogId;

        if (!StringUtils.isEmpty(parentID)) {
            parentID = getFullFileId(parentID);
        }

        if (!StringUtils.isEmpty(parentID)) {
            selection = "parentCatalogID=? and contenttype=? ";
            selectionArgs = new String[]{parentID, String.valueOf(contentType)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }

        int count = queryCount(db, selection, selectionArgs);

        LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + parentID);

        return count;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getFoldersByFileName(String fileName) {
        List<CloudFileInfoModel> models = new ArrayList<CloudFileInfoModel>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "name=?";
        String[] selectionArgs = new String[]{fileName};

        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, selection, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CloudFileInfoModel info = cursorToInfo(cursor);
                    if (info.isFolder()) {
                        models.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return models;
    }

    @Override
    public synchronized int getGetDiskNodesCount(String parentId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "fileID=? and isFileFlag=?";
        String[] selectionArgs = new String[]{parentId, String.valueOf(0)};

        Cursor cursor = null;
        try {
            String[] columns = new String[]{"getDiskNodesCount"};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", columns, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", columns, selection, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("getDiskNodesCount"));
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return -1;
    }

    @Override
    public synchronized long getGetDiskTime(String parentId) {
        long time = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "fileID=? and isFileFlag=?";
        String[] selectionArgs = new String[]{parentId, String.valueOf(0)};

        Cursor cursor = null;
        try {
            String[] columns = new String[]{"getDiskUpdateTime"};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", columns, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", columns, selection, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("getDiskUpdateTime"));
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return time;
    }

    @Override
    public synchronized CloudFileInfoModel getParentCatalogInfo(String catalogId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        CloudFileInfoModel fileInfoModel = getCloudFileInfoById(catalogId, db);
        if (fileInfoModel == null) {
            return null;
        }

        return fileInfoModel.getParentCatalogID().contains("00019700101000000001") ?
                createRootCloudFile() :
                getCloudFileInfoById(fileInfoModel.getParentCatalogID(), db);
    }

    @Override
    public CloudFileTokenBean getTokenByCatalogId(String catalogId) {
        CloudFileTokenBean tokenBean = new CloudFileTokenBean();
        if (!TextUtils.isEmpty(catalogId)) {
            tokenBean.syncToken = ConfigUtil.getCatalogIDSynToken(CCloudApplication.getContext(), catalogId);
            tokenBean.snapshotToken = ConfigUtil.getCatalogIDSnapshotToken(CCloudApplication.getContext(), catalogId);
        }
        LogUtil.d(TAG, "get syncToken = " + tokenBean.syncToken + " snapshotToken = " + tokenBean.snapshotToken + " catalogId = " + catalogId);
        return tokenBean;
    }

    /**
     * Upsert of the refresh time and child count for one catalog. A new row carries only these
     * columns plus the folder flag and the catalog id. An existing row keeps its other columns, since an update
     * touches only the columns given. The existence check and the write do not run in a
     * transaction.
     */
    @Override
    public synchronized void insertOrUpdateGetDiskInfo(String parentId, int nodeCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String whereClause = "fileID=?";
        String[] whereArgs = new String[]{parentId};

        ContentValues values = new ContentValues();
        values.put("getDiskUpdateTime", System.currentTimeMillis());
        values.put("getDiskNodesCount", nodeCount);

        // The row is written as a folder so that getGetDiskNodesCount and getGetDiskTime, which
        // filter on isFileFlag "0", can find it later.
        values.put("isFileFlag", String.valueOf(0));
        values.put("fileID", parentId);

        Cursor cursor = null;
        boolean isExist = false;
        try {
            String[] columns = new String[]{"fileID"};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("cloudfileinfo", columns, whereClause, whereArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "cloudfileinfo", columns, whereClause, whereArgs, null, null, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        // The update rewrites isFileFlag to "0" even on an existing row, along with the time and
        // count.
        if (isExist) {
            if (!(db instanceof SQLiteDatabase)) {
                db.update("cloudfileinfo", values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, whereClause, whereArgs);
            }
        } else {
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("cloudfileinfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, "cloudfileinfo", null, values);
            }
        }

        LogUtil.w(TAG, "getDisk update time = " + parentId + " ; catalogId = " + parentId);
    }

    @Override
    public synchronized boolean isCloudFileInfoExite(String fileID) {
        if (fileID.contains("00019700101000000001")) {
            return true;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return isExit(db, getFullFileId(fileID));
    }

    @Override
    public synchronized void saveCloudFileInfo(CloudFileInfoModel fileInfo) {
        // Saves one sync item in its own transaction. A moved or tombstoned item is deleted along
        // with its subtree, while any other item is inserted or updated; an exception rolls the
        // step back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            // Unlike saveCloudFileInfos, a moved item is deleted here rather than passed to
            // syncMoveFile.
            if (fileInfo.getMoved() == 1 || fileInfo.getTombstoned() == 1) {
                deleteCloudFileInfo(fileInfo.getFileID(), fileInfo.isFolder(), db);
            } else {
                saveCloudFileInfo(fileInfo, db);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized boolean saveCloudFileInfos(List<CloudFileInfoModel> fileInfos) {
        // 这里需要保证执行顺序： 1、delete  2、move  3、edit
        // 实现比较复杂，所以分三步执行;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {

            // Items are sorted into three buckets first so that deletes, then moves, then edits
            // run in that order, whatever the input order.
            List<String> ids = new ArrayList<String>();
            List<CloudFileInfoModel> moveFiles = new ArrayList<CloudFileInfoModel>();
            List<CloudFileInfoModel> editFiles = new ArrayList<CloudFileInfoModel>();
            for (CloudFileInfoModel fileInfo : fileInfos) {
                // A stop between items ends sorting early; the checks below then skip the
                // remaining phases.
                if (isStop) {
                    break;
                }

                // A tombstone takes precedence over the moved flag; all ids of the item's subtree
                // are gathered and deleted together in one statement.
                if (fileInfo.getTombstoned() == 1) {
                    List<String> itemFileIds = queryCloudFileIdsRecurs(fileInfo.getFileID(),
                            fileInfo.isFolder(), db);
                    if (itemFileIds != null && itemFileIds.size() > 0) {
                        ids.addAll(itemFileIds);

                    }
                } else if (fileInfo.getMoved() == 1) {
                    moveFiles.add(fileInfo);
                } else {
                    editFiles.add(fileInfo);
                }
            }

            if (!isStop) {
                deleteByFileIds(db, ids);
            }

            for (CloudFileInfoModel fileInfoModel : moveFiles) {
                if (isStop) {
                    break;
                }

                syncMoveFile(fileInfoModel, db);
            }

            for (CloudFileInfoModel fileInfo : editFiles) {
                if (isStop) {
                    break;
                }
                saveCloudFileInfo(fileInfo, db);
            }

            // If stopSaveData ran at any point, the transaction is not marked successful, so
            // endTransaction rolls back every write of this call and false is returned.
            if (!isStop) {
                db.setTransactionSuccessful();
            }
            // Returning inside try still runs the finally block, so the transaction is always
            // ended; an exception leads to the false at the end.
            return !isStop;
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }

        return false;
    }

    @Override
    public void setDocumentFilterTypeObserver(DocumentFilterTypeObserver observer) {
        this.documentFilterTypeObserver = observer;
    }

    @Override
    public void setFileManagerOrderObserver(FileManagerOrderObserver observer) {
        this.observer = observer;
    }

    @Override
    public void stopSaveData() {
        isStop = true;
        synchronized (CloudFileDao.class) {
            mCloudFileDao = null;
        }
    }

    @Override
    public synchronized void updateAllSyncToken(long version) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String whereClause = "isFileFlag=?";
        String[] whereArgs = new String[]{String.valueOf(0)};

        ContentValues values = new ContentValues();
        values.put("syncToken", version);

        db.beginTransaction();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.update("cloudfileinfo", values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, whereClause, whereArgs);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        LogUtil.d(TAG, "update all token : syncToken = " + version);
    }

    @Override
    public synchronized void updateCatalogToken(String catalogId, CloudFileTokenBean tokenBean) {
        if (tokenBean == null || TextUtils.isEmpty(catalogId)) {
            LogUtil.e(TAG, "tokenBean==null || TextUtils.isEmpty(catalogId)");
            return;
        }
        ConfigUtil.setCatalogIDSynToken(CCloudApplication.getContext(), catalogId, tokenBean.syncToken);
        ConfigUtil.setCatalogIDSnapshotToken(CCloudApplication.getContext(), catalogId, tokenBean.snapshotToken);
        LogUtil.d(TAG, "update syncToken = " + tokenBean.syncToken + "; snapshotToken = " + tokenBean.snapshotToken + " ; catalogId = 00019700101000000001");
    }

    @Override
    public synchronized void updateName(String fileID, String name) {
        if (StringUtils.isEmpty(fileID)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] whereArgs = new String[]{fileID};

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("nameOrderKey", getNamePinYin(name));

        if (!(db instanceof SQLiteDatabase)) {
            db.update("cloudfileinfo", values, "fileID=?", whereArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, "fileID=?", whereArgs);
        }
    }

    @Override
    public synchronized void updateShareType(String[] fileIds, int shareType) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shareType", shareType);

        db.beginTransaction();
        try {
            for (String fileId : fileIds) {
                String[] whereArgs = new String[]{fileId};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("cloudfileinfo", values, "fileID=?", whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, "fileID=?", whereArgs);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized boolean updateParentId(List<String> fileIds, String parentId) {
        boolean res = false;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("parentCatalogID", parentId);

        db.beginTransaction();
        try {
            for (String fileId : fileIds) {
                String[] whereArgs = new String[]{fileId};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("cloudfileinfo", values, "fileID=?", whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, "fileID=?", whereArgs);
                }
            }

            db.setTransactionSuccessful();
            res = true;
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }

        return res;
    }

    @Override
    public synchronized CloudFileInfoModel getCloudFileInfoById(String catalogId) {
        CloudFileInfoModel fileInfoModel = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            fileInfoModel = getCloudFileInfoById(catalogId, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return fileInfoModel;
    }

    /**
     * Shared by the public delete and save paths so that they delete the same subtree.
     */
    private void deleteCloudFileInfo(String fileId, boolean isFolder, SQLiteDatabase db) {
        List<String> ids = queryCloudFileIdsRecurs(fileId, isFolder, db);

        deleteByFileIds(db, ids);
    }

    /**
     * Upserts by exact fileID: an insert when no row exists and otherwise an update of every
     * mapped column. The check and the write are atomic only when the caller has opened a
     * transaction.
     */
    private void saveCloudFileInfo(CloudFileInfoModel info, SQLiteDatabase db) {
        ContentValues values = toContentValues(info);

        if (!isExit(db, info.getFileID())) {
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("cloudfileinfo", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, "cloudfileinfo", null, values);
            }
        } else {
            String[] whereArgs = new String[]{info.getFileID()};
            if (!(db instanceof SQLiteDatabase)) {
                db.update("cloudfileinfo", values, "fileID=?", whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, "cloudfileinfo", values, "fileID=?", whereArgs);
            }
        }
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCatalogList(String catalogId, int sortBy, int from, int to) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "parentCatalogID=? and isFileFlag=?";
        String[] selectionArgs = new String[]{catalogId, String.valueOf(0)};
        String orderBy = null;
        String limit = getLimit(from, to);

        if (sortBy == 2) {
            orderBy = "nameOrderKey";
        } else if (sortBy == 0) {
            orderBy = "updateTime desc";
        }

        return queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);
    }
}
