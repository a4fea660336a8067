/*
 * Keeps a SQLite table of local files known to the backup feature, one row per path, with the
 * owning root catalog ID, the modify time, a digest, an upload state (FileState values), a per-row
 * status and a file type. Static insert, update and delete methods write rows keyed by path, root
 * catalog ID or file type. Query methods read rows back and turn each cursor row into a
 * LocalFileInfo or FileBase through the private cursorTo* converters. Every method opens its
 * database through BaseTable and closes its cursors there. The manual-backup methods together
 * treat fileType 1 rows as a queue whose pending part is cleared by
 * cancelUnUploadFileOfManualBackup.
 */
package com.chinamobile.mcloud.client.logic.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.tep.utils.FileInfoUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class LocalFileTable extends BaseTable{
	private static final String TAG = "LocalFileTable";
	/**
	 * Column names shared by CREATE_SQL, ALL_COLUMNS and every selection string; _ID comes from
	 * BaseColumns.
	 */
	interface Column extends BaseColumns{
		public static final String  ROOT_CATALOG_ID="rootCatalogId";
		public static final String  LAST_MODIFY_TIME="lastModifyTime";
		public static final String  PATH="path";
		public static final String  DIGEST="digest";
		public static final String FILE_STATE="fileState";
		public static final String FILE_STATUS = "fileStatus";
		/**
		 * 备份文件类型字段
		 */
		public static final String FILE_TYPE="fileType";
	}
	
	
	public static final String TABLE_NAME = "local_file";
	
	/**
	 * FILE_STATE, FILE_STATUS and FILE_TYPE default to 0, so inserts that leave them out, such as
	 * the digest variant of insertLocalFile, store 0 for them; DIGEST has no default and stays
	 * null unless written.
	 */
	public static final String CREATE_SQL = 
			"create table " + TABLE_NAME +"(" +
			 Column._ID			+ " INTEGER primary key autoincrement," + //id
			 Column.ROOT_CATALOG_ID +" text," +//所属目录ID
			 Column.PATH 		 +" text," + //目录或者文件路径
			 Column.LAST_MODIFY_TIME   + " integer," + //修改时间
			 Column.FILE_STATE + 		   " integer default 0," + 
			 Column.FILE_STATUS + " integer default 0," +
			 Column.FILE_TYPE + " integer default 0," +
			 Column.DIGEST +" text)";
	
	/**
	 * Index on path, the column that most lookups, updates and deletes in this class select on.
	 */
	public static final String INDEX_SQL = "CREATE INDEX path_index ON "+TABLE_NAME+" ("+Column.PATH+") ;" ;
	
	/**
	 * The order here differs from the table order; this is harmless because the converters look
	 * each column up by name with getColumnIndex.
	 */
	public static final String[] ALL_COLUMNS = { 
			Column._ID,
			Column.ROOT_CATALOG_ID,
			Column.PATH,
			Column.LAST_MODIFY_TIME,
			Column.FILE_STATE,
			Column.DIGEST,
			Column.FILE_TYPE,
			Column.FILE_STATUS
			};
	
	/**
	 * 文件状态
	 */
	public interface FileState{
		/**未上传 **/
		public static final int UPLOAD_NOT=0;
		/**已经上传**/
		public static final int UPLOAD_SUCCESSED=1;
		/**上传过滤**/
		public static final int UPLOAD_FILTER = 2;
	}
	
	/**
	 *判断是否已经备份
	 * @param path
	 * @return
	 */
	public static boolean isBackup(final Context context,String path) {
		// A missing row or a failed query gives null here, which counts as not backed up.
		LocalFileInfo mLocalFileInfo = getLocalFile(context,path);
		return mLocalFileInfo != null &&  mLocalFileInfo.getFileState() == FileState.UPLOAD_SUCCESSED;
	}
	
	/**
	 *查询指定文件是否在本地文件库
	 * @param path
	 * @return
	 */
	public static LocalFileInfo getLocalFile(final Context context,String path) {
		// Passes -1 as uploadtype; the lookup below selects on path alone.
		return getLocalFile(context, path, -1);
	}
	
	/**
	 *查询指定文件是否在本地文件库
	 * @param path
	 * @return
	 */
	public static LocalFileInfo getLocalFile(final Context context,String path,int uploadtype) {
		SQLiteDatabase db = BaseTable.getReadableDatabase(context);
		String selection = Column.PATH+"=?";
		String selectionArgs[] = {path};
		Cursor cursor = null;
		try {
			if(db instanceof SQLiteDatabase){
				// The limit "1" returns at most one row, so if a path is stored more than once
				// only the first row the query yields is used.
				cursor = NBSSQLiteInstrumentation.query(db,TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null, "1");
			}else {
				cursor = db.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null, "1");
			}
			LocalFileInfo info=null;
			if (cursor != null && cursor.moveToFirst()) {	
				info = cursorToLocalDirInfo(cursor);
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			BaseTable.closeCursor(cursor);
		}
		// Reached only when the query or conversion threw, so an error and a missing row both give
		// null to the caller.
		return null;
	}
	
	/**
	 * 删除表中未上传并且是手动备份的文件列表
	 * @param context
	 * @return	删除的数量
	 */
	public static int cancelUnUploadFileOfManualBackup(final Context context){
		// Arguments are FILE_STATE 0 (UPLOAD_NOT) and FILE_TYPE 1, the value these manual-backup
		// methods filter on.
		String[] whereArgs={"0","1"};
		String whereSql = LocalFileTable.Column.FILE_STATE+"==? AND "+LocalFileTable.Column.FILE_TYPE+"=?";
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		int res = 0;
		if(db instanceof SQLiteDatabase){
			res = NBSSQLiteInstrumentation.delete(db, LocalFileTable.TABLE_NAME, whereSql, whereArgs);
		}else {
			res = db.delete(LocalFileTable.TABLE_NAME, whereSql, whereArgs);
		}
		// Second step: rows of type 1 already uploaded (state 1) are kept but get FILE_STATUS 1,
		// which drops them from getUnUploadManualBackupFiles because that query excludes state 1
		// with status 1.
		ContentValues cv = new ContentValues();
		cv.put(LocalFileTable.Column.FILE_STATUS, 1);
		String whereSql2 = LocalFileTable.Column.FILE_STATE+"==? AND "+LocalFileTable.Column.FILE_TYPE+"=?";
		String[] whereArgs2={"1","1"};
		if(db instanceof SQLiteDatabase){
			res += NBSSQLiteInstrumentation.update(db, LocalFileTable.TABLE_NAME, cv, whereSql2, whereArgs2);
		}else {
			res += db.update(LocalFileTable.TABLE_NAME, cv, whereSql2, whereArgs2);
		}
		// Sum of deleted and updated rows; for example 3 pending rows deleted plus 5 uploaded rows
		// marked gives 8.
		return res;
	}
	
	/**
	 * 获取所有未上传并且是手动备份的文件列表
	 * @param context
	 * @return
	 */
	public static List<FileBase> getUnUploadManualBackupFiles(final Context context){
		SQLiteDatabase db=BaseTable.getReadableDatabase(context);
		// Selects fileType 1 rows except those with both state 1 and status 1; a type 1 row in
		// state 2 (UPLOAD_FILTER) is still returned, even after a cancel.
		String[] whereArgs={"1","1","1"};
		//获取同时修改过状态的文件
		String whereSql = "("+LocalFileTable.Column.FILE_STATE+"!=? " + " OR "+LocalFileTable.Column.FILE_STATUS
				+ "!=?) AND "+LocalFileTable.Column.FILE_TYPE+"==?";
		Cursor cursor=null;
		List<FileBase> result=null;
		try{
			if (db instanceof SQLiteDatabase) {
				cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, ALL_COLUMNS, whereSql,
						whereArgs, null, null, null);
			} else {
				cursor = db.query(TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}
			// The list is created only after the query succeeds, so an exception thrown by the
			// query leaves result null and null is returned, while a query with no rows returns an
			// empty list.
			result=new ArrayList<FileBase>(1000);
			if(cursor!=null){
				if (cursor.moveToFirst()) {
					do {
						FileBase info=cursorToFileBase(cursor);
						result.add(info);
					}while (cursor.moveToNext());
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}finally{
			BaseTable.closeCursor(cursor);
		}
		return result;
	}

	/**
	 * 获取所有未上传并且是手动备份的文件的数量
	 * @param context
	 * @return
	 */
	public static int getUnUploadManualBackupFilesCount(final Context context){
		SQLiteDatabase db = BaseTable.getReadableDatabase(context);
		// Same selection as getUnUploadManualBackupFiles, so the count matches the size of that
		// list for the same table contents.
		String[] whereArgs = {"1","1","1"};
		String whereSql = "(" + LocalFileTable.Column.FILE_STATE + "!=? " + " OR " + LocalFileTable.Column.FILE_STATUS
				+ "!=?) AND " + LocalFileTable.Column.FILE_TYPE + "==?";
		Cursor cursor = null;
		try {
			if (db instanceof SQLiteDatabase) {
				cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, ALL_COLUMNS, whereSql,
						whereArgs, null, null, null);
			} else {
				cursor = db.query(TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}
			if (cursor == null) {
				return 0;
			}
			// Counts the matching rows without converting them; an exception also yields 0.
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BaseTable.closeCursor(cursor);
		}
		return 0;
	}

	
	/**
	 *已经上传·的文件
	 * @return
	 */
	public static List<FileBase> getUploadedFiles(Context context){
		SQLiteDatabase db=BaseTable.getReadableDatabase(context);
		// Selects only rows in state UPLOAD_SUCCESSED; the converter below drops rows whose file
		// is gone or is not an image or video.
		String[] whereArgs={FileState.UPLOAD_SUCCESSED+""};
		String whereSql=LocalFileTable.Column.FILE_STATE+"=?";
		Cursor cursor=null;
		List<FileBase> result=null;
		try{
			if(db instanceof SQLiteDatabase){
				cursor=NBSSQLiteInstrumentation.query(db,TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}else {
				cursor=db.query(TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}
			result =new ArrayList<FileBase>(1000);
			if(cursor!=null){
				if (cursor.moveToFirst()) {
					do {						
						// A null result means the row was skipped, so the list can be shorter than
						// the number of matching rows.
						FileBase info = cursorToExistedFileBase(cursor);
						if (info != null) {
							result.add(info);
						}
					}while (cursor.moveToNext());
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}finally{
			BaseTable.closeCursor(cursor);
		}
		return result;
	}
	/**
	 * 
	 * 根据文件夹ID 来获取（本地）所有文件夹列表
	 * @param catalogID
	 */
	public static List<LocalFileInfo> getListByRoot(final Context context,String catalogID){
		SQLiteDatabase db=BaseTable.getReadableDatabase(context);
		// Matches rows whose root catalog ID equals catalogID; as in the other list queries, an
		// exception in the query returns null rather than an empty list.
		String[] whereArgs={catalogID};
		String whereSql=Column.ROOT_CATALOG_ID+"=?";
		Cursor cursor=null;
		List<LocalFileInfo> result=null;
		try{
			if(db instanceof SQLiteDatabase){
				cursor=NBSSQLiteInstrumentation.query(db,TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}else {
				cursor=db.query(TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}
			result =new ArrayList<LocalFileInfo>(1000);
			if(cursor!=null){
				if (cursor.moveToFirst()) {
					do {
						LocalFileInfo info=cursorToLocalDirInfo(cursor);
						result.add(info);
					}while (cursor.moveToNext());
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}finally{
			BaseTable.closeCursor(cursor);
		}
		return result;
	}
	/**
	 *
	 * 根据文件夹ID 来获取（本地）所有文件夹列表 (value 放内存的)
	 *
	 */
	public static Map<String, LocalFileInfo> getAllToMap(final Context context, String catalogID){
		// Same selection as getListByRoot, but keyed by path for lookup during a scan.
		SQLiteDatabase db=BaseTable.getReadableDatabase(context);
		String[] whereArgs={catalogID};
		String whereSql=Column.ROOT_CATALOG_ID+"=?";
		Cursor cursor=null;
		Map<String, LocalFileInfo> result=null;
		try{
			if(db instanceof SQLiteDatabase){
				cursor=NBSSQLiteInstrumentation.query(db,TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);
			}else {
				cursor=db.query(TABLE_NAME, ALL_COLUMNS, whereSql, whereArgs, null, null, null);				
			}
			result =new HashMap<String, LocalFileInfo>();
			if(cursor!=null){
				if (cursor.moveToFirst()) {
					do {
						LocalFileInfo info=cursorToLocalDirInfo(cursor);
						// If a path appears in more than one row, the later row read from the
						// cursor replaces the earlier one in the map.
						result.put(info.getPath(), info);
					}while (cursor.moveToNext());
				}
			}
		}finally{
			// There is no catch here, so a query or conversion exception reaches the caller after
			// the cursor is closed.
			BaseTable.closeCursor(cursor);
		}
		return result;
	}
	/**
	 * Builds a LocalFileInfo from the current cursor row; FILE_TYPE is read into ALL_COLUMNS but
	 * not copied, so the returned object keeps whatever file type LocalFileInfo starts with.
	 */
	private static LocalFileInfo cursorToLocalDirInfo(Cursor cursor){
		long modifyTime=cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
		long nowTime = System.currentTimeMillis();
		// A stored time more than 1922065408 ms ahead of now is replaced by the current time.
		// Older stored times are kept as they are.
		if (modifyTime - nowTime > 1922065408L) {
			modifyTime = nowTime;
		}
		LocalFileInfo info=new LocalFileInfo();
		info.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
		info.setRootCatalogId(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
		info.setModifyTime(modifyTime);
		info.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
		info.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
		info.setFileState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
		info.setFileStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
		return info;
	}
	/**
	 * Builds a FileBase from the current row, using the same future-time clamp as
	 * cursorToLocalDirInfo.
	 */
	private static FileBase cursorToFileBase(Cursor cursor){
		long modifyTime=cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
		long nowTime = System.currentTimeMillis();
		// Same clamp as cursorToLocalDirInfo: values more than 1922065408 ms ahead of now become now.
		if (modifyTime - nowTime > 1922065408L) {
			modifyTime = nowTime;
		}
		FileBase info=new FileBase();
		info.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
		info.setLastModifyTime(modifyTime);
		info.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
		String digest=cursor.getString(cursor.getColumnIndex(Column.DIGEST));
		info.setDigest(digest);
		info.setState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
		info.setStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
		// The digest doubles as the FileBase id, so rows whose digest was never written (for
		// example those from insertLocalFiles) give a null id.
		info.setId(digest);
		return info;
	}
	
	/**
	 * Returns null when the stored path is empty, does not point to an existing regular file, or
	 * names neither an image nor a video; otherwise builds a FileBase marked as uploaded.
	 */
	private static FileBase cursorToExistedFileBase(Cursor cursor) {
		String filePath = cursor.getString(cursor.getColumnIndex(Column.PATH));
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		File f = new File(filePath);
		//文件不存在不处理
		if (!f.isFile() || !f.exists()) {
			return null;
		}
		//非图片和视频
		if (!FileUtil.isImageType(f.getName()) && !FileUtil.isVideoType(f.getName())) {
			return null;
		}
		long modifyTime = cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
		long nowTime = System.currentTimeMillis();
		if(modifyTime-nowTime > 1922065408 || modifyTime + 1922065408 < nowTime){
			modifyTime = nowTime;
		}
		FileBase info = new FileBase();
		info.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
		// The modify time comes from the file on disk, not from the stored column.
		info.setLastModifyTime(f.lastModified());
		info.setPath(filePath);
		String digest = cursor.getString(cursor.getColumnIndex(Column.DIGEST));
		info.setDigest(digest);
		// State is set to 1 (UPLOAD_SUCCESSED) directly, matching the state that getUploadedFiles
		// selects on.
		info.setState(1);
		info.setStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
		info.setId(digest);
		// Size and name are read from the file, so they reflect the file at read time.
		info.setSize(f.length());
		info.setName(f.getName());
		info.setUpload(true);
		
		return info;
	}
	/**
	 * Maps every writable column, including digest, file type and status, for
	 * insertLocalFile(Context, LocalFileInfo).
	 */
	private static ContentValues toContentValues(LocalFileInfo localDir){
		ContentValues cv=new ContentValues();
		cv.put(Column.ROOT_CATALOG_ID, localDir.getRootCatalogId());
		cv.put(Column.LAST_MODIFY_TIME, localDir.getModifyTime());
		cv.put(Column.PATH, localDir.getPath());
		cv.put(Column.DIGEST, localDir.getDigest());
		cv.put(Column.FILE_STATE, localDir.getFileState());
		cv.put(Column.FILE_TYPE,localDir.getFileType());
		cv.put(Column.FILE_STATUS,localDir.getFileStatus());
		return cv;
	}
	
	/**
	 * Returns the row ID from the insert; SQLiteDatabase.insert reports failure as -1.
	 */
	public static long insertLocalFile(Context context,LocalFileInfo localDir){
		ContentValues cv=toContentValues(localDir);
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		long id=0;
		if(db instanceof SQLiteDatabase){
			id=NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);
		}else {
			id=db.insert(TABLE_NAME,  null, cv);
		}
		return id;
	}
	
	/**
	 * Bulk insert in one transaction; null or empty input returns at once and null entries in the
	 * list are skipped.
	 */
	public static void insertLocalFiles(final Context context,ArrayList<LocalFileInfo> localDirList){
		if (localDirList==null||localDirList.isEmpty()) {
			return;
		}
		// Uses the application context to obtain the database.
		SQLiteDatabase db=BaseTable.getWritableDatabase(context.getApplicationContext());
		if(db==null){
			return;
		}
		db.beginTransaction();
		try{
			for(LocalFileInfo localDir:localDirList){
				if(localDir==null){
					continue;
				}
				// Digest is not written here, so these rows keep a null DIGEST until an update
				// method computes one.
				ContentValues values=new ContentValues();
				values.put(Column.ROOT_CATALOG_ID, localDir.getRootCatalogId());
				values.put(Column.LAST_MODIFY_TIME, localDir.getModifyTime());
				values.put(Column.PATH, localDir.getPath());
				values.put(Column.FILE_STATE, localDir.getFileState());
				values.put(Column.FILE_TYPE, localDir.getFileType());
				values.put(Column.FILE_STATUS, localDir.getFileStatus());
				if(db instanceof SQLiteDatabase){
					NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
				}else {
					db.insert(TABLE_NAME, null, values);
					
				}
			}
			// Reached only when every insert ran without throwing.
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			// If an exception was swallowed by the empty catch, setTransactionSuccessful was not
			// called and endTransaction rolls back every insert from this call; nothing is
			// reported to the caller.
			db.endTransaction();
		}
		
	}

	/**
	 *
	 * 根据文件夹ID删除相应的(本地)文件夹目录
	 */
	public static int deleteDirsByRootCatalogID(final Context context,String rootCatalogID){
		// Removes every row under the given root catalog ID and returns the number removed.
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		String where=Column.ROOT_CATALOG_ID+"=?";	
		String [] whereArgs={rootCatalogID};
		int res=0;
		if(db instanceof SQLiteDatabase){
			res = NBSSQLiteInstrumentation.delete(db, TABLE_NAME, where, whereArgs);
		}else {
			res = db.delete(TABLE_NAME, where, whereArgs);

		}
		return res;
	}
	
	/**
	 * 根据路径删除
	 * @param context
	 * @param path
	 * @return 删除的条数
	 */
	public static int deleteFileByPath(final Context context,final String path){
		// Deletes all rows with this path regardless of file type, unlike deleteFile which also
		// matches FILE_TYPE.
		String where = Column.PATH+"==?";
		String[] whereArgs = {path};
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		if(db instanceof SQLiteDatabase){
			return NBSSQLiteInstrumentation.delete(db, TABLE_NAME, where, whereArgs);
		}else {
			return db.delete(TABLE_NAME, where, whereArgs);
		}
	}
	
	public static int deleteFile(final Context context,final String path,final int type) {
		String where = Column.PATH + "==? AND "+LocalFileTable.Column.FILE_TYPE+"=?";
		// The type is passed as its decimal string, for example 1 becomes "1".
		String[] whereArgs = {path,type+""};
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		if(db instanceof SQLiteDatabase){
			return NBSSQLiteInstrumentation.delete(db, TABLE_NAME, where, whereArgs);
		}else {
			return db.delete(TABLE_NAME, where, whereArgs);
		}
	}
	/**
	 *删除指定目录的记录
	 * @param context
	 * @param dirId
	 */
	public static int deleteLocalDir(final Context context,String dirId){
		LogUtil.d(TAG, "deleteLocalDir start!");
		// The dirId argument is matched against the path column, not against _ID.
		String where=Column.PATH+"=?";
		String [] whereArgs={dirId};
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		if(db instanceof SQLiteDatabase){
			return NBSSQLiteInstrumentation.delete(db, TABLE_NAME, where, whereArgs);
		}else {
			return db.delete(TABLE_NAME, where, whereArgs);
		}
	}
	
	/**
	 *更新目录修改时间
	 * @param context
	 * @param path
	 * @param modifyTime
	 */
	public static int updateDirModifyTime(final Context context,String path,long modifyTime,int uploadStatus){
		String where=Column.PATH+"=?";
		String [] whereArgs={path};
		ContentValues cv=new ContentValues();
		cv.put(Column.LAST_MODIFY_TIME,modifyTime);
		// The digest is recomputed from the file at path each call, and FILE_STATE is set from
		// uploadStatus, so this changes more than the modify time.
		cv.put(Column.DIGEST, MD5.getMD5File(path));
		cv.put(Column.FILE_STATE,uploadStatus);
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		if(db instanceof SQLiteDatabase){
			return NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereArgs);
		}else {
			return db.update(TABLE_NAME, cv, where, whereArgs);
		}
	}
		
	/**
	 *更新文件状态及修改时间
	 * @param context
	 * @param path
	 * @param status
	 * @param fileStatus
	 */
	public static int updateFileState(final Context context,String path,int status,int fileStatus){
		String where=Column.PATH+"=?";
		String [] whereArgs={path};
		ContentValues cv=new ContentValues();
		// The stored modify time comes from the file's mtime, not from the caller.
		FileInfoUtil.FileInfo fileInfo=FileInfoUtil.getFileInfo(path);
		if (fileInfo==null) {
			// When no file info is available for the path, nothing is written and 0 rows are
			// reported.
			return 0;
		}
		cv.put(Column.FILE_STATE,status);
		cv.put(Column.FILE_STATUS,fileStatus);
		cv.put(Column.LAST_MODIFY_TIME, fileInfo.getMtime());
		// Digest is recomputed from the file at this path on each call.
		cv.put(Column.DIGEST, MD5.getMD5File(path));
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		if(db instanceof SQLiteDatabase){
			return NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereArgs);
		}else {
			return db.update(TABLE_NAME, cv, where, whereArgs);
		}
	}
	
	/**
	 * Matches both root catalog ID and path, so the same path under another root is not returned.
	 */
	public static LocalFileInfo getLocalFile(final Context context,String path,String rootcatalogId){
		SQLiteDatabase db=BaseTable.getReadableDatabase(context);
		String selection=Column.ROOT_CATALOG_ID+"=? and "+Column.PATH+"=?";
		String[] selectionArgs={rootcatalogId,path};
		Cursor cursor=null;
		try{
			if(db instanceof SQLiteDatabase){
				cursor=NBSSQLiteInstrumentation.query(db,TABLE_NAME,ALL_COLUMNS,selection,selectionArgs,null,null,null);
			}else {
				cursor=db.query(TABLE_NAME,ALL_COLUMNS,selection,selectionArgs,null,null,null);
			}
			LocalFileInfo info=null;
			if(cursor!=null){
				if(cursor.moveToFirst()){					
					info=cursorToLocalDirInfo(cursor);
				}
			}
			return info;
		}finally{
			BaseTable.closeCursor(cursor);
		}
	}
	
	
	
	/**
	 *更新文件修改时间
	 * @param context
	 * @param localFile
	 */
	public static int updateLocalFile(final Context context,LocalFileInfo localFile){
		// Updates only modify time, a recomputed digest and state; FILE_TYPE and FILE_STATUS keep
		// their stored values.
		String where=Column.PATH+"=?";
		String [] whereArgs={localFile.getPath()};
		ContentValues cv=new ContentValues();
		cv.put(Column.LAST_MODIFY_TIME,localFile.getModifyTime());
		cv.put(Column.DIGEST, MD5.getMD5File(localFile.getPath()));
		cv.put(Column.FILE_STATE, localFile.getFileState());
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		if(db instanceof SQLiteDatabase){
			return NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereArgs);
		}else {
			return db.update(TABLE_NAME, cv, where, whereArgs);
		}
	}
	
	/**
	 * Delegates with fileType 0 and fileStatus 0; as a synchronized static method it shares the
	 * class lock with the other two synchronized inserts.
	 */
	public static synchronized boolean insertLocalFile(Context context, String rootcatalogId, String path, int fileState, long lastModifyTime) {		
		return insertLocalFile(context, rootcatalogId, path, fileState, lastModifyTime, 0,0);
	}
	
	/**
	 * Digest is not written, so the new row has a null DIGEST; the class lock serializes only
	 * these synchronized inserts, not the unsynchronized methods.
	 */
	public synchronized static boolean insertLocalFile(Context context, String rootcatalogId, 
	        String path, int fileState, long lastModifyTime, int fileType, int fileStatus) {
		
		ContentValues values = new ContentValues();
		values.put(Column.ROOT_CATALOG_ID, rootcatalogId);
		values.put(Column.LAST_MODIFY_TIME, lastModifyTime);
		values.put(Column.PATH, path);
		values.put(Column.FILE_STATE, fileState);
		values.put(Column.FILE_TYPE, fileType);
		values.put(Column.FILE_STATUS, fileStatus);
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		long id=0;
		if(db instanceof SQLiteDatabase){
			id=NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}else {
			id=db.insert(TABLE_NAME, null, values);
		}
		// A non-positive row ID, such as -1 from a failed SQLiteDatabase.insert, becomes false.
		return id > 0;
	}
	public synchronized static boolean insertLocalFile(Context context,String rootcatalogId,String path,int fileState,String digest){
		// An empty root catalog ID rejects the insert before any file or database access.
		if(StringUtils.isEmpty(rootcatalogId)){
			LogUtil.d(TAG, "StringUtils.isEmpty(localDir.getRootCatalogId())");
			return false;
		}
		FileInfoUtil.FileInfo info=FileInfoUtil.getFileInfo(path);
		if (info==null) {
			return false;
		}
		ContentValues values=new ContentValues();
		values.put(Column.ROOT_CATALOG_ID, rootcatalogId);
		// Modify time is taken from the file's mtime; if no file info is found the method has
		// already returned false.
		values.put(Column.LAST_MODIFY_TIME, info.getMtime());
		values.put(Column.PATH, path);
		values.put(Column.FILE_STATE, fileState);
		// FILE_TYPE and FILE_STATUS are omitted, so the schema defaults of 0 apply.
		values.put(Column.DIGEST,digest);
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);
		long id=0;
		if(db instanceof SQLiteDatabase){
			id=NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}else {
			id=db.insert(TABLE_NAME, null, values);
		}
		return id>0;
	}
	/**
	 * 查找指定根目录以下数据库中已备份的文件和文件夹总个数
	 * @param context
	 * @param localdirID
	 * @return
	 */
	public static int getBackupedCount(Context context, String localdirID) {
		SQLiteDatabase  db = BaseTable.getReadableDatabase(context);
		// Counts rows under one root catalog ID whose state is UPLOAD_SUCCESSED.
		String selection = Column.ROOT_CATALOG_ID + "=? and "+ Column.FILE_STATE +"=?";
		String[] selectionArgs = {localdirID, FileState.UPLOAD_SUCCESSED+""};
		Cursor cursor = null;
		try {
			if(db instanceof SQLiteDatabase){
				// Only _ID is fetched because just the row count is needed; exceptions here are
				// not caught.
				cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, new String[] {Column._ID}, selection, selectionArgs, null, null, null);
			}else {
				cursor = db.query(TABLE_NAME, new String[] {Column._ID}, selection, selectionArgs, null, null, null);
			}
			if(cursor != null) {
				return cursor.getCount();
			}
		}finally {
			BaseTable.closeCursor(cursor);
		}
		return 0;
	}
	
	/**
	 * 查找所有备份的个数
	 * @param context
	 * @return
	 */
	public static int getHasBackupCount(Context context) {	    
	    // Passes state "1", the string form of UPLOAD_SUCCESSED, matching the text argument the
	    // selection uses.
	    return getBackupFileCountByState(context, FileState.UPLOAD_SUCCESSED+"");
	}

	
	/**
	 * 查找指定的文件数据库中的个数（文件夹+普通文件）
	 * @param context
	 * @return
	 */
	public static int getBackupFileCountByState(Context context, String state) {
		SQLiteDatabase  db = BaseTable.getReadableDatabase(context);
		// Counts rows in the given state across all root catalogs; an exception is printed and
		// yields 0.
		String selection = Column.FILE_STATE + "=?";
		String[] selectionArgs = {state};
		Cursor cursor = null;
		try {
			if(db instanceof SQLiteDatabase){
				cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, new String[] {Column._ID}, selection, selectionArgs, null, null, null);
			}else {
				cursor = db.query(TABLE_NAME, new String[] {Column._ID}, selection, selectionArgs, null, null, null);
			}
			if(cursor != null) {
				return cursor.getCount();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			BaseTable.closeCursor(cursor);
		}
		return 0;
	}

}
