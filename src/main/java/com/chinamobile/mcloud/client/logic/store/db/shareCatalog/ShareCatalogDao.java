/*
 * Caches catalog entries for one share parent catalog in the sharecatalog table and reads them
 * back as CloudFileInfoModel objects. saveShareCatalogs deletes the rows for a share parent id and
 * then inserts the given list, converting each model through toContentValues. getShareCatalogs
 * maps the folder rows for that id through cursorToInfo. When none are cached, it reads folder
 * rows from the received share file table instead, using the same projection and mapper.
 * getInstance keeps one static instance and builds a new one whenever a different msisdn is
 * passed.
 */
package com.chinamobile.mcloud.client.logic.store.db.shareCatalog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.IShareFileDao;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * The public read and save methods are synchronized on the instance, so calls on the same DAO
 * never interleave. A DAO rebuilt by getInstance has its own lock.
 */
@NBSInstrumented
public class ShareCatalogDao implements  IShareCatalogDao{

    private static final String TAG = "ShareCatalogDao";
    private DBStoreHelper dbHelper;
    /**
     * The shared instance returned by getInstance. It is replaced, not reset, when the msisdn
     * changes.
     */
    private static ShareCatalogDao mShareCatalogDao;
    private Context context;
    /**
     * Compared in getInstance to decide whether the cached instance can be reused.
     */
    private String msisdn;

    /**
     * The helper is looked up with this msisdn, so the database used depends on the account id
     * passed in.
     */
    public ShareCatalogDao(Context context, String msisdn) {
        this.context = context;
        this.msisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(this.context, this.msisdn);
    }
    /**
     * Tolerates null, so it can be called on whatever the query returned.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Maps the cursor's current row. It returns null as soon as fileID is null or empty, before
     * any other column is read. Every column read here must be in the cursor's projection, which
     * holds for ALL_COLUMNS_SHARECATALOG.
     */
    private CloudFileInfoModel cursorToInfo(Cursor cursor) {
        CloudFileInfoModel fileInfo = new CloudFileInfoModel();
        fileInfo.setFileID(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.FILE_ID)));

        if (StringUtils.isEmpty(fileInfo.getFileID())) {
            return null;
        }

        fileInfo.setParentCatalogID(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.PARENT_CATALOG_ID)));
        fileInfo.setName(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.NAME)));
        fileInfo.setSize(cursor.getLong(cursor
                .getColumnIndex(ShareCatalogColumn.SIZE)));
        fileInfo.setLocalPath(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.LOCAL_PATH)));
        fileInfo.setbigThumbnailURL(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.BIG_THUMBNAIL_URL)));
        fileInfo.setThumbnailURL(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.THUMBNAIL_URL)));
        fileInfo.setDigest(cursor.getString(cursor
                .getColumnIndex(ShareCatalogColumn.DIGEST)));
        // "0" means folder, the inverse of the encoding in toContentValues. The stored value must
        // be non-null, because equals is called on it.
        fileInfo.setIsFolder(cursor
                .getString(cursor
                        .getColumnIndex(ShareCatalogColumn.IS_FILE_FLAG))
                .equals("0"));

        fileInfo.setTotalNum(cursor.getInt(cursor
                .getColumnIndex(ShareCatalogColumn.TOTAL_NUM)));
        fileInfo.setUpdateTime((cursor.getLong(cursor
                .getColumnIndex(ShareCatalogColumn.UPDATE_TIME))));
        fileInfo.setContentType(cursor.getInt(cursor
                .getColumnIndex(ShareCatalogColumn.CONTENT_TYPE)));
        fileInfo.setEtag(cursor.getLong(cursor
                .getColumnIndex(ShareCatalogColumn.ETAG)));
        // Only "1" sets the flag. Any other non-null value clears it.
        fileInfo.setEtagChangeFlag(cursor
                .getString(cursor
                        .getColumnIndex(ShareCatalogColumn.ETAG_CHANGE_FLAG))
                .equals("1"));
        fileInfo.setFixedDir(cursor.getInt(cursor
                .getColumnIndex(ShareCatalogColumn.FIXED_DIR)));
        // "1".equals turns a null column into false instead of failing.
        String tmpIsShared = cursor.getString(cursor.getColumnIndex(ShareCatalogColumn.ISSHARED));
        fileInfo.setShared("1".equals(tmpIsShared));
        fileInfo.setShareType(cursor.getInt(cursor.getColumnIndex(ShareCatalogColumn.SHARETYPE)));
        fileInfo.setRole(cursor.getInt(cursor.getColumnIndex(ShareCatalogColumn.ROLE)));
        // getShareCatalogs overwrites this path with one built from parentPath.
        fileInfo.setIdPath(cursor.getString(cursor.getColumnIndex(ShareCatalogColumn.PATH)));
        // Every model produced by this mapper is marked as a received share, whichever table it
        // came from.
        fileInfo.setRecShare(true);
        return fileInfo;
    }
    /**
     * msisdn must be non-null, because equals is called on it. Example: calls with "A", then "A"
     * again, return the same object. A later call with "B" builds a new DAO and helper, and the
     * "A" instance is dropped.
     */
    public static IShareCatalogDao getInstance(Context context, String msisdn){
        if(null == mShareCatalogDao || !msisdn.equals(mShareCatalogDao.msisdn)){
            mShareCatalogDao = new ShareCatalogDao(context, msisdn);
        }
        return mShareCatalogDao;
    }
    /**
     * Writes each field in the encoding cursorToInfo reads back: folder as "0", and etag-change
     * and shared as "1" or "0". SHARE_PARENT_CATALOG_ID is not set here; saveShareCatalogs adds
     * it.
     */
    private ContentValues toContentValues(CloudFileInfoModel fileInfo) {
        ContentValues cv = new ContentValues();
        cv.put(ShareCatalogColumn.PARENT_CATALOG_ID,
                fileInfo.getParentCatalogID());
        cv.put(ShareCatalogColumn.FILE_ID, fileInfo.getFileID());
        cv.put(ShareCatalogColumn.NAME, fileInfo.getName());
        cv.put(ShareCatalogColumn.UPDATE_TIME, fileInfo.getUpdateTime());
        cv.put(ShareCatalogColumn.SIZE, fileInfo.getSize());
        cv.put(ShareCatalogColumn.BIG_THUMBNAIL_URL, fileInfo.getBigThumbnailURL());
        cv.put(ShareCatalogColumn.THUMBNAIL_URL, fileInfo.getThumbnailURL());
        cv.put(ShareCatalogColumn.DIGEST, fileInfo.getDigest());
        cv.put(ShareCatalogColumn.LOCAL_PATH, fileInfo.getLocalPath());
        cv.put(ShareCatalogColumn.IS_FILE_FLAG, fileInfo.isFolder() ? "0" : "1");
        cv.put(ShareCatalogColumn.TOTAL_NUM, fileInfo.getTotalNum());
        cv.put(ShareCatalogColumn.ETAG, fileInfo.getEtag());
        cv.put(ShareCatalogColumn.ETAG_CHANGE_FLAG, fileInfo.isEtagChangeFlag() ? "1" : "0");
        cv.put(ShareCatalogColumn.FIXED_DIR, fileInfo.getFixedDir());
        cv.put(ShareCatalogColumn.CONTENT_TYPE, fileInfo.getContentType());
        cv.put(ShareCatalogColumn.ISSHARED, fileInfo.isShared() ? "1" : "0");
        cv.put(ShareCatalogColumn.SHARETYPE, fileInfo.getShareType());
        cv.put(ShareCatalogColumn.ROLE, fileInfo.getRole());
        cv.put(ShareCatalogColumn.PATH, fileInfo.getIdPath());
        return cv;
    }


    /**
     * Never returns null. The list is empty when neither table has matching folder rows.
     */
    @Override
    public synchronized List<CloudFileInfoModel> getShareCatalogs(String shareParentCatalogID,String parentPath) {
        Cursor cur;
        List<CloudFileInfoModel> listInfo = new ArrayList<CloudFileInfoModel>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // IS_FILE_FLAG "0" limits the result to folders under the given share parent id.
        String selection = ShareCatalogColumn.IS_FILE_FLAG +"=?"+" and " +ShareCatalogColumn.SHARE_PARENT_CATALOG_ID+"=?";
        String[] selectionArgs = new String[]{"0",shareParentCatalogID};

        // a non-null database always goes through the instrumented call
        if (!(db instanceof SQLiteDatabase)) {
            cur = db.query(
                        IShareCatalogDao.SHARE_CATALOG_TABLE_NAME,
                        IShareCatalogDao.ALL_COLUMNS_SHARECATALOG,
                        selection, selectionArgs, null, null, null, null);
        } else {
            cur = NBSSQLiteInstrumentation.query(db,
                        IShareCatalogDao.SHARE_CATALOG_TABLE_NAME,
                        IShareCatalogDao.ALL_COLUMNS_SHARECATALOG,
                        selection, selectionArgs, null, null, null, null);
        }

        if (cur != null && cur.moveToFirst()) {
            do {
                CloudFileInfoModel info = cursorToInfo(cur);
                if (info != null && !StringUtils.isEmpty(info.getFileID())) {
                    // Example: parentPath "/root/a" and fileID "F1" give the id path "/root/a/F1".
                    info.setIdPath(parentPath+"/"+info.getFileID());
                    listInfo.add(info);
                }
            } while (cur.moveToNext());
        }
        closeCursor(cur);

        // nothing cached yet: fall back to the received share file table
        if (listInfo.size()==0){
            Cursor curShare;
            // Fallback rows must also have IS_FIRST_SHARE "0", be folders, and sit under the same
            // share parent id.
            String shareSelection = IShareFileDao.ShareFileColumn.IS_FIRST_SHARE +"=?"+" and " +IShareFileDao.ShareFileColumn.IS_FILE_FLAG +"=?"+" and " +IShareFileDao.ShareFileColumn.SHARE_PARENT_CATALOG_ID+"=?";
            String[] shareSelectionArgs = new String[]{"0","0",shareParentCatalogID};
            if (!(db instanceof SQLiteDatabase)) {
                // This reads the received share file table with the sharecatalog projection. It
                // works only because every projected column name also exists there.
                curShare = db.query(IShareFileDao.RECEIVE_SHARE_FILE_TABLE_NAME,
                        IShareCatalogDao.ALL_COLUMNS_SHARECATALOG,
                        shareSelection, shareSelectionArgs, null, null, null, null);
            } else {
                curShare = NBSSQLiteInstrumentation.query(db, IShareFileDao.RECEIVE_SHARE_FILE_TABLE_NAME,
                        IShareCatalogDao.ALL_COLUMNS_SHARECATALOG,
                        shareSelection, shareSelectionArgs, null, null, null, null);
            }
            if (curShare != null && curShare.moveToFirst()) {
                do {
                    CloudFileInfoModel info = cursorToInfo(curShare);
                    if (info != null && !StringUtils.isEmpty(info.getFileID())) {
                        info.setIdPath(parentPath+"/"+info.getFileID());
                        listInfo.add(info);
                    }
                } while (curShare.moveToNext());
            }
            closeCursor(curShare);
        }

        // Fallback rows are not written back into sharecatalog, so each read with an empty cache
        // queries the share file table again.
        return listInfo;

    }

    /**
     * Delete-then-insert gives replace semantics for one share parent id. An empty list just
     * clears that id's rows, after which getShareCatalogs falls back to the share file table.
     */
    @Override
    public synchronized void saveShareCatalogs(List<CloudFileInfoModel> listInfo, String shareParentCatalogID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String[] whereArgs = new String[] { shareParentCatalogID };
        if (!(db instanceof SQLiteDatabase)) {
            db.delete(SHARE_CATALOG_TABLE_NAME,
                    ShareCatalogColumn.SHARE_PARENT_CATALOG_ID + "=?",
                    whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete(db, SHARE_CATALOG_TABLE_NAME,
                    ShareCatalogColumn.SHARE_PARENT_CATALOG_ID + "=?",
                    whereArgs);
        }

        ContentValues cv;
        for (CloudFileInfoModel info : listInfo) {
            cv = toContentValues(info);
            // Tags each row with the parent id; without this, getShareCatalogs, which filters on
            // this column, would never find the rows.
            cv.put(ShareCatalogColumn.SHARE_PARENT_CATALOG_ID, shareParentCatalogID);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(SHARE_CATALOG_TABLE_NAME, null, cv);
            } else {
                NBSSQLiteInstrumentation.insert(db, SHARE_CATALOG_TABLE_NAME, null, cv);
            }
        }

    }
}
