/*
 * Records which local files have been uploaded for one account, in a SQLite table keyed by id.
 * saveUploadMark writes two rows per upload: one keyed by the cloud file id with full details, and
 * one keyed by the local path holding only the path and modify time. isUpload looks up the newest
 * row for a path and compares its stored modify time with the file's current lastModified, falling
 * back to TransferTaskManager when they differ. Reading by id, or reading all rows, prunes marks
 * whose local file is gone, deleting every row for that path. Public operations are synchronized
 * on the single cached instance.
 */
package com.chinamobile.mcloud.client.logic.store.db.uploadMark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地文件上传到云端上传标记
 *
 */
@NBSInstrumented
public class UploadMarkDao implements IUploadMarkDao {
	/**
	 * Helper for the current msisdn's database; saveUploadFile fetches it again if it is null.
	 */
	private  DBStoreHelper dbHelper;

	/**
	 * Single cached instance, replaced whenever getInstance is called with a different msisdn.
	 */
	private static UploadMarkDao uploadMarkDao;

	private Context context;

	private String msisdn;

	private static final String TAG = "UploadMarkDao";

	public static final String _tableName = "UploadMarkDao";

	/**
	 * Because id is the primary key, inserting an existing id would conflict, which is why
	 * saveUploadFile deletes before inserting.
	 */
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + _tableName + " ("
					+ "id"+ " Text PRIMARY KEY,"
					+ "path" + " Text,"
					+ "modifytime"+ " INTEGER,"
					+ "digest" + " Text,"
					+ "parentId"+ " Text,"
					+ "tasktype"+ " INTEGER"
					+")";
	/**
	 * Readers take cursor values by position, so this order (id=0 … tasktype=5) must match the
	 * index used in each getString/getLong/getInt call.
	 */
	public static final String [] All_Column=
			new String [] {"id","path","modifytime","digest","parentId","tasktype"};


	/**
	 * Index on path, the column filtered by deleteByFilePath and by the path lookup in
	 * getUploadFile(String).
	 */
	public static final String INDEX_SQL = "CREATE INDEX path_index ON" + " " + _tableName + " "
			+ "(" + "path"+ ")" + " ;" ;

	private UploadMarkDao(Context context,String msisdn){
		this.context = context;
		this.msisdn = msisdn;
		dbHelper = DBStoreHelper.getInstance(context, msisdn);
	}

	/**
	 * msisdn must not be null once an instance exists, because it is compared with equals; an
	 * Activity context is swapped for the application context so the long-lived instance does not
	 * hold the Activity.
	 */
	public static UploadMarkDao getInstance(Context context, String msisdn) {
		if (uploadMarkDao == null || !msisdn.equals(uploadMarkDao.msisdn)) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			uploadMarkDao = new UploadMarkDao(context,msisdn);
		}
		return uploadMarkDao;
	}

	/**
	 * Removes every row with this path, which covers both the id-keyed row and the path-keyed row
	 * written by saveUploadFile.
	 */
	private void deleteByFilePath(String localFile,SQLiteDatabase db) {
		String strWhereClause = "path=?";
		String[] whereArgs = new String[] { localFile };
		// The instanceof test holds for any non-null db, so the instrumented delete is the one
		// used.
		if(db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.delete(db, _tableName, strWhereClause, whereArgs);
		}else {
			db.delete(_tableName,strWhereClause,whereArgs);
		}
	}

	/**
	 * 根据id删除上传的记录
	 * @param fileId
	 * @param db
	 */
	private void deleteById(String fileId,SQLiteDatabase db) {
		String strWhereClause = "id=?";
		String[] whereArgs = new String[] { fileId };
		if(db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.delete(db, _tableName, strWhereClause, whereArgs);
		}else {
			db.delete(_tableName,strWhereClause,whereArgs);
		}
	}

	/**
	 * Returns null for a null or empty id without querying; otherwise at most one row can match,
	 * since id is the primary key.
	 */
	private UploadFile getUploadFile(String fileId,SQLiteDatabase db) {
		if (TextUtils.isEmpty(fileId)) {
			return null;
		}
		String strWhereClause = "id=?";
		String[] whereArgs = new String[] { fileId };
		Cursor cursor;
		if(db instanceof SQLiteDatabase){
			cursor = NBSSQLiteInstrumentation.query(db, _tableName, All_Column, strWhereClause, whereArgs, null, null, null);
		}else {
			cursor = db.query(_tableName, All_Column, strWhereClause, whereArgs, null, null, null);
		}
		UploadFile uploadFile = null;
		if (cursor != null && cursor.moveToFirst()) {
			uploadFile = new UploadFile();
			String id = cursor.getString(0);
			String localFile = cursor.getString(1);
			long modifyTime = cursor.getLong(2);
			String digest = cursor.getString(3);
			String parentid = cursor.getString(4);
			int tasktype = cursor.getInt(5);
			uploadFile.setId(id);
			uploadFile.setPath(localFile);
			uploadFile.setModifytime(modifyTime);
			uploadFile.setDigest(digest);
			uploadFile.setParentId(parentid);
			uploadFile.setTaskType(tasktype);
		}
		closeCursor(cursor);
		return uploadFile;
	}

	/**
	 * Loads every row into a map keyed by id, so path-keyed rows appear too, with id equal to
	 * their path.
	 */
	private Map<String, UploadFile> getUploadFiles(SQLiteDatabase db) {
		Map<String, UploadFile> uploadFileMap = new HashMap<String,UploadFile>();

		Cursor cursor;
		if(db instanceof SQLiteDatabase){
			cursor = NBSSQLiteInstrumentation.query(db, _tableName, All_Column, null, null, null, null, null);
		}else {
			cursor = db.query(_tableName, All_Column, null, null, null, null, null);
		}
		if (cursor != null && cursor.moveToFirst()) {
			do {
				UploadFile uploadFile = new UploadFile();
				String id = cursor.getString(0);
				String localFile = cursor.getString(1);
				long modifyTime = cursor.getLong(2);
				String digest = cursor.getString(3);
				String parentid = cursor.getString(4);
				int tasktype = cursor.getInt(5);

				uploadFile.setId(id);
				uploadFile.setPath(localFile);
				uploadFile.setModifytime(modifyTime);
				uploadFile.setDigest(digest);
				uploadFile.setParentId(parentid);
				uploadFile.setTaskType(tasktype);
				uploadFileMap.put(id,uploadFile);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);

		return uploadFileMap;
	}

	/**
	 * Example: id "F1", path "/sdcard/a.jpg", time 1000 gives rows ("F1", "/sdcard/a.jpg", 1000,
	 * digest, parentId, tasktype) and ("/sdcard/a.jpg", "/sdcard/a.jpg", 1000) with the other
	 * three columns empty.
	 */
	private void saveUploadFile(UploadFile uploadFile) {
		ContentValues values = new ContentValues();
		values.put("id",uploadFile.getId());
		values.put("path", uploadFile.getPath());
		values.put("modifytime", uploadFile.getModifytime());
		values.put("digest", uploadFile.getDigest());
		values.put("parentId", uploadFile.getParentId());
		values.put("tasktype",uploadFile.getTaskType());

		ContentValues valuesModifyTime = new ContentValues();
		valuesModifyTime.put("id", uploadFile.getPath());
		valuesModifyTime.put("path", uploadFile.getPath());
		valuesModifyTime.put("modifytime", uploadFile.getModifytime());

		if(dbHelper == null){
			dbHelper = DBStoreHelper.getInstance(context,msisdn);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//删除记录防止重复插入
		deleteById(uploadFile.getId(),db);
		// 删除以本地路径为id的记录
		deleteById(uploadFile.getPath(), db);

		// Both deleteById calls above run first, so neither this insert nor the next can hit a
		// primary-key conflict with an earlier mark.
		if(db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.insert(db, _tableName, null, values);
		}else {
			db.insert(_tableName,null, values);
		}

		// 插两条，一条id=fileId,一条id=localPath
		if(db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.insert(db, _tableName, null, valuesModifyTime);
		}else {
			db.insert(_tableName, null, valuesModifyTime);
		}
	}

	/**
	 * 通过文件id获取上传记录
	 * @param fileId 文件id
	 * @return
	 */
	@Override
	public synchronized UploadFile getUploadFileById(String fileId) {
		// If the mark's local file no longer exists, all rows for that path are deleted and null
		// is returned instead of the stale mark.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		UploadFile uploadFile = getUploadFile(fileId,db);
		if (uploadFile != null) {
			String localPath = uploadFile.getPath();
			File localFile = new File(localPath);
			if (localFile.exists()) {
            	LogUtil.d(TAG, "localPath = " + localPath);
            } else {
            	deleteByFilePath(localPath,db);
    			return null;
            }
		}
		return uploadFile;
	}

	@Override
	public synchronized boolean isUpload(String fileId) {
		// fileId is used here as a local path, both in the path lookup and in new File(fileId).
		// Example: stored 1000 and lastModified 1000 gives true; lastModified 1200 (or 0 for a
		// missing file) sends the check to TransferTaskManager.
		boolean isUpload = false;
		UploadFile uploadFile = getUploadFile(fileId);
		if(uploadFile != null){
			long localModifyTime = new File(fileId).lastModified();//图片本地修改的最后时间
			long uploadModifyTime = uploadFile.getModifytime();//上传时的时间
			isUpload = localModifyTime == uploadModifyTime;
		}
		if(!isUpload){
			return TransferTaskManager.getInstance(context).isSucessUploadTask(fileId, 2);
		}
		return true;
	}

	@Override
	public synchronized void saveUploadMark(UploadFile uploadFile) {
		saveUploadFile(uploadFile);
	}

	@Override
	public synchronized void deleteById(String fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		deleteById(fileId,db);
	}

	/**
	 * Matches on the path column, not id, and takes the single row with the largest modifytime;
	 * parentId is left unset on the result.
	 */
	private UploadFile getUploadFile(String fileId) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		UploadFile uploadFile=null;
		String selection = "path=?";
		String[] selectionArgs = new String[] {fileId};

		Cursor cursor;
		if(db instanceof SQLiteDatabase){
			cursor = NBSSQLiteInstrumentation.query(db, _tableName, All_Column, selection, selectionArgs, null, null, "modifytime desc","1");
		}else {
			cursor = db.query(_tableName, All_Column, selection, selectionArgs,null, null, "modifytime desc","1");
		}
		if(cursor != null&&cursor.moveToFirst()){
			uploadFile=new UploadFile();
			String id = cursor.getString(0);
			String localPath=cursor.getString(1);
			long modifytime=cursor.getLong(2);
			String digest=cursor.getString(3);
			int tasktype = cursor.getInt(5);
			uploadFile.setId(id);
			uploadFile.setPath(localPath);
			uploadFile.setModifytime(modifytime);
			uploadFile.setDigest(digest);
			uploadFile.setTaskType(tasktype);
		}
		closeCursor(cursor);
		return uploadFile;
	}

	@Override
	public synchronized Map<String,UploadFile> getUploadFiles() {
		// Drops entries whose local file is missing from both the returned map and the table; a
		// second entry for the same path fails the same exists check when it is reached.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Map<String,UploadFile> uploadFileMap = getUploadFiles(db);
		Iterator<Map.Entry<String, UploadFile>> it = uploadFileMap.entrySet().iterator();
		Map.Entry<String, UploadFile> entry = null;
		while (it.hasNext()) {
			entry = it.next();
			String localPath = entry.getValue().getPath();
			File localFile = new File(localPath);
			if(!localFile.exists()){
				// Removing through the iterator is required; removing from the map directly during
				// iteration would throw ConcurrentModificationException.
				it.remove();
				deleteByFilePath(localPath,db);
			}
		}

		return uploadFileMap;
	}


	/**
	 * Null-tolerant, because both query paths may yield a null cursor, which the callers already
	 * check.
	 */
	private void closeCursor(Cursor cursor){
		if(cursor != null){
			cursor.close();
		}
	}

}
