/*
 * Keeps a table for each account number that maps a content id to the local download path, digest,
 * parent id and preview path of a file. One cached instance is shared until a different msisdn is
 * requested, and every database call uses the DBSubHelper for that msisdn. Reads double as
 * cleanup: looking up a record whose download and preview files are both gone deletes it and
 * reports nothing found. Saving looks the record up first, then updates it or inserts a new one.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class SubDownloadPathDao implements ISubDownloadPathDao {

    private static final String TAG = "DownloadPathDao";
    /**
     * Single cached instance; it is replaced whenever getInstance is called with another msisdn.
     */
    private static SubDownloadPathDao mDownloadPathDao;
    private Context context;

    private DBSubHelper dbHelper;
    private String msisdn;

    private SubDownloadPathDao(Context context, String msisdn) {
        super();
        this.context = context;
        this.msisdn = msisdn;
        dbHelper = DBSubHelper.getInstance(context, msisdn);

    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the cached DAO when its msisdn equals the argument, otherwise builds and caches a
     * new one, so switching accounts switches databases; msisdn must be non-null once an instance
     * is cached, since equals is called on it.
     */
    public static SubDownloadPathDao getInstance(Context context, String msisdn) {
        if (mDownloadPathDao == null || !msisdn.equals(mDownloadPathDao.msisdn)) {
            mDownloadPathDao = new SubDownloadPathDao(context, msisdn);
        }
        return mDownloadPathDao;
    }

    /**
     * Updates only the columns whose new values are non-null, each with its own UPDATE on the row
     * whose id equals the content id. digest and parentId are left unchanged, and a file with both
     * paths null changes nothing but is still logged.
     */
    private void updataDownloadFile(DownloadFile dfile, SQLiteDatabase db) {
        String catalogId = dfile.getContentId();
        String[] whereArgs = {catalogId};
        if (dfile.getDownloadPath() != null) {
            ContentValues values = new ContentValues();
            values.put("path", dfile.getDownloadPath());

            // For any non-null database the instanceof test holds, so the write goes through
            // NBSSQLiteInstrumentation.update with the same arguments.
            if (!(db instanceof SQLiteDatabase)) {
                db.update("DownloadPath_TB", values, "id=?", whereArgs);
            }else {
                NBSSQLiteInstrumentation.update(db, "DownloadPath_TB", values, "id=?", whereArgs);
            }
        }

        if (dfile.getPreviewPath() != null) {
            ContentValues values = new ContentValues();
            values.put("preview_path", dfile.getPreviewPath());
            if (!(db instanceof SQLiteDatabase)) {
                db.update("DownloadPath_TB", values, "id=?", whereArgs);
            }else {
                NBSSQLiteInstrumentation.update(db, "DownloadPath_TB", values, "id=?", whereArgs);
            }
        }
        LogUtil.d(TAG, "update table = DownloadPath_TB ; catalogId = " + dfile.getContentId());

    }

    /**
     * Public entry that deletes using the writable database; it is synchronized like the other
     * public methods, so it cannot interleave with a save or lookup on this instance.
     */
    @Override
    public synchronized void deleteById(String contentId) {
        deleteById(contentId, dbHelper.getWritableDatabase());

    }

    /**
     * Returns the stored record for a content id, or null when there is none, when both of its
     * files are missing (the row is then deleted), or when the query throws.
     */
    @Override
    public synchronized DownloadFile getDownloadFile(String contentId) {
        DownloadFile dfile = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String sql = "id=?";
        String[] selectionArgs = {contentId};

        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("DownloadPath_TB", ISubDownloadPathDao.All_Column, sql,
                        selectionArgs, null, null, null);
            }else {
                cursor = NBSSQLiteInstrumentation.query(db, "DownloadPath_TB", ISubDownloadPathDao.All_Column, sql,
                        selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                String catalogId = contentId;
                // Columns are read by position, so ISubDownloadPathDao.All_Column must list path,
                // digest, parentId and preview_path at indexes 1 to 4; the content id comes from
                // the argument, not the row.
                String downloadPath = cursor.getString(1);
                String digest = cursor.getString(2);
                String parentId = cursor.getString(3);
                String previewPath = cursor.getString(4);
                // 下载文件和预览文件都不存在时删除该记录
                if (!FileUtil.isFileExist(downloadPath) && !FileUtil.isFileExist(previewPath)) {
                    deleteById(contentId, db);
                } else {
                    dfile = new DownloadFile();
                    dfile.setContentId(catalogId);
                    dfile.setDigest(digest);
                    dfile.setDownloadPath(downloadPath);
                    dfile.setParentId(parentId);
                    dfile.setPreviewPath(previewPath);
                }


            }
            closeCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dfile;
    }

    @Override
    public synchronized void saveDownloadFile(DownloadFile dfile) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // This lookup may itself delete a stale row, in which case the save falls through to an
        // insert and writes the record afresh. The nested synchronized call re-enters the same
        // monitor without blocking.
        DownloadFile file = getDownloadFile(dfile.getContentId());
        if (file != null) {
            updataDownloadFile(dfile, db);
        } else {
            ContentValues values = new ContentValues();
            values.put("id", dfile.getContentId());
            values.put("path", dfile.getDownloadPath());
            values.put("digest", dfile.getDigest());
            values.put("parentId", dfile.getParentId());
            values.put("preview_path", dfile.getPreviewPath());

            LogUtil.d(TAG, dfile.toString());
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("DownloadPath_TB", null, values);
            }else {
                NBSSQLiteInstrumentation.insert(db, "DownloadPath_TB", null, values);
            }
        }

    }

    /**
     * 根据ID删除下载路径记录
     *
     * @param contentId
     */
    private void deleteById(String contentId, SQLiteDatabase db) {
        String whereClause = "id=?";
        String[] whereArgs = {contentId};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("DownloadPath_TB", whereClause, whereArgs);
        }else {
            NBSSQLiteInstrumentation.delete(db, "DownloadPath_TB", whereClause, whereArgs);
        }

    }

}
