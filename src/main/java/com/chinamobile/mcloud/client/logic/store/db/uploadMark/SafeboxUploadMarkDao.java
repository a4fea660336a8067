/*
 * Keeps per-account marks of safebox uploads in its own SQLite table, reached through the
 * account's DBStoreHelper, to decide whether a local file was already uploaded. The static field
 * caches one instance per msisdn, and the public methods synchronize on it, which covers the
 * unsynchronized private helpers. Each save stores a full row under the file id plus a short row
 * under the local path. Path lookups drive the upload check, and id lookups serve single-mark
 * reads. Lookups prune marks whose local file has vanished, deleting all rows that share that
 * path.
 */
package com.chinamobile.mcloud.client.logic.store.db.uploadMark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@NBSInstrumented
public class SafeboxUploadMarkDao implements IUploadMarkDao
{
    
    private static final String TAG = "SafeboxUploadMarkDao";
    
    /**
     * Holds the dao of the last msisdn passed to getInstance. A different msisdn creates a fresh
     * instance in its place.
     */
    private static SafeboxUploadMarkDao uploadMarkDao;
    private DBStoreHelper dbHelper;
    
    private Context context;
    private String msisdn;
    
    public static final String _tableName = "SafeboxUploadMarkDao";
    
    /**
     * _id is the primary key, so a file id or a path can each key only one row. That is why
     * saveUploadFile deletes both keys before inserting.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + _tableName + " (" + Column._id + " Text PRIMARY KEY," + Column._path + " Text," + Column._modifytime
        + " INTEGER," + Column._digest + " Text," + Column._parentId + " Text," + Column._taskType + " INTEGER" + ")";
    
    /**
     * Cursor reads depend on this order: index 0 is id, 1 path, 2 modifytime, 3 digest, 4 parentId
     * and 5 taskType.
     */
    public static final String[] All_Column = {Column._id, Column._path, Column._modifytime, Column._digest, Column._parentId, Column._taskType};
    
    private SafeboxUploadMarkDao(Context context, String msisdn)
    {
        this.context = context;
        this.msisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }
    
    /**
     * Reuses the cached dao while msisdn matches; msisdn must not be null once a dao is cached. An
     * Activity is replaced by its application context so the long-lived static reference holds no
     * Activity.
     */
    public static IUploadMarkDao getInstance(Context context, String msisdn)
    {
        if (null == SafeboxUploadMarkDao.uploadMarkDao || !msisdn.equals(SafeboxUploadMarkDao.uploadMarkDao.msisdn))
        {
            Context c = context;
            if (c instanceof Activity)
            {
                c = context.getApplicationContext();
            }
            SafeboxUploadMarkDao.uploadMarkDao = new SafeboxUploadMarkDao(c, msisdn);
        }
        
        return SafeboxUploadMarkDao.uploadMarkDao;
    }
    
    private void closeCursor(Cursor cursor)
    {
        if (null != cursor)
        {
            cursor.close();
        }
    }
    
    /**
     * Deletes by primary key. Callers pass either a file id or a local path, because
     * saveUploadFile uses both as keys.
     */
    private void deleteById(String id, SQLiteDatabase db)
    {
        String whereClause = Column._id + "=?";
        String[] whereArgs = new String[] {id};
        if (!(db instanceof SQLiteDatabase))
        {
            db.delete(_tableName, whereClause, whereArgs);
        }
        else
        {
            NBSSQLiteInstrumentation.delete(db, _tableName, whereClause, whereArgs);
        }
    }
    
    /**
     * Deletes all rows carrying this path, which means both the id-keyed and path-keyed marks of
     * an upload.
     */
    private void deleteByFilePath(String path, SQLiteDatabase db)
    {
        String whereClause = Column._path + "=?";
        String[] whereArgs = new String[] {path};
        if (!(db instanceof SQLiteDatabase))
        {
            db.delete(_tableName, whereClause, whereArgs);
        }
        else
        {
            NBSSQLiteInstrumentation.delete(db, _tableName, whereClause, whereArgs);
        }
    }
    
    @Override
    public synchronized UploadFile getUploadFileById(String id)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        UploadFile uf = getUploadFile(id, db);
        if (null != uf)
        {
            String realPath = uf.getPath();
            File file = new File(realPath);
            if (file.exists())
            {
                LogUtil.d(TAG, "localPath = " + realPath);
                return uf;
            }
            else
            {
                deleteByFilePath(realPath, db);
            }
        }
        return null;
    }
    
    /**
     * Primary-key query, so it finds zero or one row; null means no mark under this id.
     */
    private UploadFile getUploadFile(String id, SQLiteDatabase db)
    {
        UploadFile uploadFile = null;
        Cursor cursor = null;
        String selection = Column._id + "=?";
        String[] selectionArgs = new String[] {id};
        String[] columns = All_Column;
        if (!(db instanceof SQLiteDatabase))
        {
            cursor = db.query(_tableName, columns, selection, selectionArgs, null, null, null);
        }
        else
        {
            cursor = NBSSQLiteInstrumentation.query(db, _tableName, columns, selection, selectionArgs, null, null, null);
        }
        if (cursor != null && cursor.moveToFirst())
        {
            uploadFile = new UploadFile();
            String cid = cursor.getString(0);
            String path = cursor.getString(1);
            long modifytime = cursor.getLong(2);
            String digest = cursor.getString(3);
            String parentId = cursor.getString(4);
            int taskType = cursor.getInt(5);
            uploadFile.setId(cid);
            uploadFile.setPath(path);
            uploadFile.setModifytime(modifytime);
            uploadFile.setDigest(digest);
            uploadFile.setParentId(parentId);
            uploadFile.setTaskType(taskType);
        }
        closeCursor(cursor);
        return uploadFile;
    }
    
    /**
     * Builds a map from id column to mark over the whole table. Each save contributes two entries,
     * one under its file id and one under its path.
     */
    private Map<String, UploadFile> getUploadFiles(SQLiteDatabase db)
    {
        Map<String, UploadFile> map = new HashMap<String, UploadFile>();
        String selection = null;
        String[] selectionArgs = null;
        String[] columns = All_Column;
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase))
        {
            cursor = db.query(_tableName, columns, selection, selectionArgs, null, null, null);
        }
        else
        {
            cursor = NBSSQLiteInstrumentation.query(db, _tableName, columns, selection, selectionArgs, null, null, null);
        }
        
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                UploadFile uploadFile = new UploadFile();
                String cid = cursor.getString(0);
                String path = cursor.getString(1);
                long modifytime = cursor.getLong(2);
                String digest = cursor.getString(3);
                String parentId = cursor.getString(4);
                int taskType = cursor.getInt(5);
                uploadFile.setId(cid);
                uploadFile.setPath(path);
                uploadFile.setModifytime(modifytime);
                uploadFile.setDigest(digest);
                uploadFile.setParentId(parentId);
                uploadFile.setTaskType(taskType);
                map.put(cid, uploadFile);
            }
            while (cursor.moveToNext());
            
        }
        
        closeCursor(cursor);
        return map;
    }
    
    /**
     * Writes the two marks of one upload. The first row carries all fields under the file id. The
     * second is keyed by the path and holds only path and modify time, with digest, parentId and
     * taskType left null. A null taskType reads back as 0 through getInt.
     */
    private void saveUploadFile(UploadFile uploadFile)
    {
        
        ContentValues values = new ContentValues();
        values.put(Column._id, uploadFile.getId());
        values.put(Column._path, uploadFile.getPath());
        values.put(Column._modifytime, uploadFile.getModifytime());
        values.put(Column._digest, uploadFile.getDigest());
        values.put(Column._parentId, uploadFile.getParentId());
        values.put(Column._taskType, uploadFile.getTaskType());
        
        // Second mark keyed by the local path
        ContentValues values1 = new ContentValues();
        values1.put(Column._id, uploadFile.getPath());
        values1.put(Column._path, uploadFile.getPath());
        values1.put(Column._modifytime, uploadFile.getModifytime());
        
        SQLiteDatabase db;
        if (null == dbHelper)
        {
            dbHelper = DBStoreHelper.getInstance(context, msisdn);
        }
        db = dbHelper.getWritableDatabase();
        
        // Clearing both keys first is required. Otherwise an insert whose key already exists fails
        // on the primary key, and the old mark with its old modify time survives.
        deleteById(uploadFile.getId(), db);
        deleteById(uploadFile.getPath(), db);
        if (!(db instanceof SQLiteDatabase))
        {
            db.insert(_tableName, null, values);
        }
        else
        {
            NBSSQLiteInstrumentation.insert(db, _tableName, null, values);
        }
        
        if (!(db instanceof SQLiteDatabase))
        {
            db.insert(_tableName, null, values1);
        }
        else
        {
            NBSSQLiteInstrumentation.insert(db, _tableName, null, values1);
        }
        
    }
    
    @Override
    public synchronized boolean isUpload(String fp)
    {
        UploadFile uploadFile = getUploadFile(fp);
        if (uploadFile != null)
        {
            long lastModified = new File(fp).lastModified();
            if (lastModified == uploadFile.getModifytime())
            {
                return true;
            }
        }
        else
        {
            SafeBoxTransferTaskManager transferTaskManager = SafeBoxTransferTaskManager.getInstance(context);
            if (transferTaskManager.isSucessUploadTask(fp))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public synchronized void saveUploadMark(UploadFile uploadFile)
    {
        saveUploadFile(uploadFile);
    }
    
    @Override
    public synchronized void deleteById(String id)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        deleteById(id, db);
        
    }
    
    /**
     * Selects by the path column. The two rows of one save share that path, and sorting by
     * modifytime descending returns a row with the highest stored time.
     */
    private UploadFile getUploadFile(String local)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        UploadFile uploadFile = null;
        Cursor cursor = null;
        String selection = Column._path + "=?";
        String[] selectionArgs = new String[] {local};
        String[] columns = All_Column;
        if (!(db instanceof SQLiteDatabase))
        {
            cursor = db.query(_tableName, columns, selection, selectionArgs, null, null, Column._modifytime + " desc");
        }
        else
        {
            cursor =
                NBSSQLiteInstrumentation.query(db, _tableName, columns, selection, selectionArgs, null, null, Column._modifytime + " desc");
        }
        
        if (cursor != null && cursor.moveToFirst())
        {
            uploadFile = new UploadFile();
            String cid = cursor.getString(0);
            String path = cursor.getString(1);
            long modifytime = cursor.getLong(2);
            String digest = cursor.getString(3);
            int taskType = cursor.getInt(5);
            uploadFile.setId(cid);
            uploadFile.setPath(path);
            uploadFile.setModifytime(modifytime);
            uploadFile.setDigest(digest);
            uploadFile.setTaskType(taskType);
        }
        closeCursor(cursor);
        return uploadFile;
    }
    
    @Override
    public synchronized Map<String, UploadFile> getUploadFiles()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Map<String, UploadFile> uploadFiles = getUploadFiles(db);
        Iterator<Map.Entry<String, UploadFile>> it = uploadFiles.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, UploadFile> entry = it.next();
            UploadFile uploadFile = entry.getValue();
            String path = uploadFile.getPath();
            File file = new File(path);
            if (!file.exists())
            {
                it.remove();
                deleteByFilePath(path, db);
            }
        }
        return uploadFiles;
    }
}
