/*
 * Keeps a per-user table that maps a content id to that item's local download path, digest, parent
 * id, preview path and task type. Reads check the disk: a row is returned only when its download
 * path or preview path names an existing file. Rows whose files are both gone are deleted on the
 * spot, so every read also prunes stale entries. saveDownloadFile reuses that read to choose
 * between updating and inserting. Public methods are synchronized on the single instance, and each
 * call takes its handle from the DBStoreHelper for the current msisdn.
 */
package com.chinamobile.mcloud.client.logic.store.db.downloadMark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class DownloadPathDao implements IDownloadPathDao
{

    private static final String TAG = "DownloadPathDao";

    private DBStoreHelper dbHelper;

    private static DownloadPathDao mDownloadPathDao;

    /**
     * Remembered so getInstance can tell when the user number changes and a new instance, tied to
     * that user's database, is needed.
     */
    private String msisdn;

    private DownloadPathDao(Context context, String msisdn)
    {
        this.msisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    private void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * Returns the cached instance while msisdn matches and rebuilds it otherwise. An Activity
     * context is first swapped for its application context, so the long-lived instance does not
     * keep the Activity.
     */
    public static DownloadPathDao getInstance(Context context, String msisdn)
    {
        if (null == mDownloadPathDao || !msisdn.equals(mDownloadPathDao.msisdn))
        {
            if(context instanceof Activity){
                context = context.getApplicationContext();
            }
            mDownloadPathDao = new DownloadPathDao(context, msisdn);
        }
        return mDownloadPathDao;
    }

    /**
     * Updates only path and preview_path, each in its own statement and only when the new value is
     * non-null. Digest, parentId and taskType of an existing row are never changed here. For
     * example, a file with a path but a null preview path rewrites just the path column.
     */
    private void updataDownloadFile(DownloadFile file, SQLiteDatabase sqLiteDatabase)
    {
        ContentValues values = null;
        String[] whereArgs = new String[]
                {file.getContentId()};
        if (file.getDownloadPath() != null)
        {
            values = new ContentValues();
            values.put(Column._path, file.getDownloadPath());
            if (sqLiteDatabase instanceof SQLiteDatabase)
            {
                NBSSQLiteInstrumentation.update(sqLiteDatabase, IDownloadPathDao._tableName, values,
                        IDownloadPathDao.Column._id + "=?", whereArgs);
            }
            else
            {
                sqLiteDatabase.update(IDownloadPathDao._tableName, values, IDownloadPathDao.Column._id + "=?",
                        whereArgs);
            }

        }
        if (file.getPreviewPath() != null)
        {
            values = new ContentValues();
            values.put(Column._preview_path, file.getPreviewPath());
            if (sqLiteDatabase instanceof SQLiteDatabase)
            {
                NBSSQLiteInstrumentation.update(sqLiteDatabase, IDownloadPathDao._tableName,
                        values, IDownloadPathDao.Column._id + "=?", whereArgs);
            }
            else
            {
                sqLiteDatabase.update(IDownloadPathDao._tableName, values, IDownloadPathDao.Column._id + "=?",
                        whereArgs);
            }
        }
        LogUtil.d(TAG, "update table = DownloadPath_TB ; catalogId = " + file.getContentId());
    }

    @Override
    public synchronized void deleteById(String id)
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // The public entry takes its own writable handle and hands it to the private overload that
        // does the delete.
        deleteById(id, sqLiteDatabase);
    }

    @Override
    public synchronized DownloadFile getDownloadFile(String contentId)
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        DownloadFile file = null;
        Cursor cursor = null;
        String[] whereArgs = new String[]
                {contentId};
        try
        {
            cursor =
                    sqLiteDatabase instanceof SQLiteDatabase
                            ? NBSSQLiteInstrumentation.query(sqLiteDatabase, IDownloadPathDao._tableName,
                            IDownloadPathDao.All_Column, "id=?", whereArgs, null, null, null)
                            : sqLiteDatabase.query(IDownloadPathDao._tableName, IDownloadPathDao.All_Column, "id=?",
                            whereArgs, null, null, null);
            // Columns are read by position, which relies on the order of All_Column: 0 id, 1 path,
            // 2 digest, 3 parentId, 4 preview_path, 5 tasktype.
            if (cursor != null && cursor.moveToFirst())
            {
                String path = cursor.getString(1);
                String digest = cursor.getString(2);
                String parentId = cursor.getString(3);
                String previewPath = cursor.getString(4);
                int tasktype = cursor.getInt(5);
                // If neither the download file nor the preview file exists, the row is removed and
                // null is returned, the same result as an unknown id.
                if (FileUtil.isFileExist(path) || FileUtil.isFileExist(previewPath))
                {
                    file = new DownloadFile();
                    file.setContentId(contentId);
                    file.setDigest(digest);
                    file.setDownloadPath(path);
                    file.setParentId(parentId);
                    file.setPreviewPath(previewPath);
                    file.setTaskType(tasktype);
                }
                else
                {
                    deleteById(contentId, sqLiteDatabase);
                }
            }
            closeCursor(cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public synchronized DownloadFile getDownloadFileByPath(String path)
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        DownloadFile file = null;
        Cursor cursor = null;
        String[] whereArgs = new String[]
                {path};
        try
        {
            cursor =
                    sqLiteDatabase instanceof SQLiteDatabase
                            ? NBSSQLiteInstrumentation.query(sqLiteDatabase, IDownloadPathDao._tableName,
                            IDownloadPathDao.All_Column, IDownloadPathDao.Column._path + "=?", whereArgs, null, null, null)
                            : sqLiteDatabase.query(IDownloadPathDao._tableName, IDownloadPathDao.All_Column,
                            IDownloadPathDao.Column._path + "=?", whereArgs, null, null, null);
            // The lookup is by the path column. The path argument itself becomes the result's
            // download path and is used in the existence check, in place of column 1.
            if (cursor != null && cursor.moveToFirst())
            {
                String contentId = cursor.getString(0);
                String digest = cursor.getString(2);
                String parentId = cursor.getString(3);
                String previewPath = cursor.getString(4);
                int tasktype = cursor.getInt(5);
                if (FileUtil.isFileExist(path) || FileUtil.isFileExist(previewPath))
                {
                    file = new DownloadFile();
                    file.setContentId(contentId);
                    file.setDigest(digest);
                    file.setDownloadPath(path);
                    file.setParentId(parentId);
                    file.setPreviewPath(previewPath);
                    file.setTaskType(tasktype);
                }
                else
                {
                    deleteById(contentId, sqLiteDatabase);
                }
            }
            closeCursor(cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public synchronized Map<String, DownloadFile> getDownloadFiles()
    {
        Map<String, DownloadFile> files = new HashMap<String, DownloadFile>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try
        {
            cursor =
                    sqLiteDatabase instanceof SQLiteDatabase
                            ? NBSSQLiteInstrumentation.query(sqLiteDatabase, IDownloadPathDao._tableName,
                            IDownloadPathDao.All_Column, null, null, null, null, null)
                            : sqLiteDatabase.query(IDownloadPathDao._tableName, IDownloadPathDao.All_Column, null, null,
                            null, null, null);
            // Builds a map keyed by content id; since id is the primary key, each key appears
            // once. Stale rows are deleted while the cursor is still open over the same table.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    String contentId = cursor.getString(0);
                    String path = cursor.getString(1);
                    String digest = cursor.getString(2);
                    String parentId = cursor.getString(3);
                    String previewPath = cursor.getString(4);
                    int tasktype = cursor.getInt(5);
                    if (FileUtil.isFileExist(path) || FileUtil.isFileExist(previewPath))
                    {
                        DownloadFile file = new DownloadFile();
                        file.setContentId(contentId);
                        file.setDigest(digest);
                        file.setDownloadPath(path);
                        file.setParentId(parentId);
                        file.setPreviewPath(previewPath);
                        file.setTaskType(tasktype);
                        files.put(contentId, file);
                    }
                    else
                    {
                        deleteById(contentId, sqLiteDatabase);
                    }
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return files;
    }

    @Override
    public synchronized void saveDownloadFile(DownloadFile file)
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        // Reuses getDownloadFile, which may delete a stale row. If the stored files are gone, the
        // old row is removed and null comes back, so the insert branch below runs without clashing
        // on the id primary key. The nested synchronized call is allowed because this thread
        // already holds the lock.
        DownloadFile _file = getDownloadFile(file.getContentId());

        if (_file != null)
        {
            updataDownloadFile(file, sqLiteDatabase);
        }
        else
        {
            // A new row stores every field, so a null path or preview path is written as SQL NULL.
            ContentValues values = new ContentValues();

            values.put(Column._id, file.getContentId());
            values.put(Column._path, file.getDownloadPath());
            values.put(Column._digest, file.getDigest());
            values.put(Column._parentId, file.getParentId());
            values.put(Column._preview_path, file.getPreviewPath());
            values.put(Column._taskType, file.getTaskType());

            LogUtil.d(TAG, file.toString());

            if (sqLiteDatabase instanceof SQLiteDatabase){
                NBSSQLiteInstrumentation.insert(sqLiteDatabase, IDownloadPathDao._tableName, null, values);
            }else {
                sqLiteDatabase.insert(IDownloadPathDao._tableName, null, values);
            }
        }
    }

    /**
     * Shared by the public deleteById and the read methods, so pruning inside a read uses the
     * handle that read already holds.
     */
    private void deleteById(String contentId, SQLiteDatabase sqLiteDatabase)
    {
        String[] whereArgs = new String[]
                {contentId};

        if (sqLiteDatabase instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.delete(sqLiteDatabase, IDownloadPathDao._tableName, IDownloadPathDao.Column._id + "=?",
                    whereArgs);
        }else{
            sqLiteDatabase.delete(IDownloadPathDao._tableName, IDownloadPathDao.Column._id + "=?", whereArgs);
        }

    }
}
