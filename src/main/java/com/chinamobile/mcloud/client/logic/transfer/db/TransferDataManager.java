/*
 * Keeps a local SQLite table of transfer tasks. It holds automatic backup rows (isauto 1, file
 * type 1 or 3) and manual records (isauto 0) that map a local path to an id path and an optional
 * source path. Auto rows are written by addAutoTask, updated by local path with updateAutoTask,
 * and read back as unfinished BackupTask objects by load. Manual rows come from addIdPathRecord or
 * addPicQuality and are read by queryTransferTask or deleted by removePicQuality. Queries bind
 * text values, so they rely on the text column types created in onCreate.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.client.logic.backup.auto.BackupTask;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TransferDataManager extends SQLiteOpenHelper {
	
	public static final int BATCH_DATABASE_VERSION = 1;
	public static final String TRANSFER_TABLE_NAME = "t_transfer_task";
	public static final String TRANSFER_DATABASE_NAME = "transferManager.db";
	public static final String TASK_ID = "taskId";
	public static final String TASK_TYPE = "taskType";
	public static final String CONTENT_ID = "contentId";
	public static final String LOCAL_PATH = "local_path";
	public static final String SHARE_PATH = "share_path";
	public static final String SOURCE_PATH = "source_path";
	public static final String DIGEST = "digest";
	public static final String FILE_TYPE = "file_type";
	public static final String ISAUTO = "isauto";
	public static final String FINISH = "finish";
	public static final String SUCCESS = "sucess";
	public static final String PROGRESS = "progress";
	public static final String FROMS = "FROMS";

	public TransferDataManager(Context context) {
		this(context, TRANSFER_DATABASE_NAME, null, BATCH_DATABASE_VERSION);
	}
	
	public TransferDataManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is declared text, so integers put by the insert methods are
		// stored as text such as "1". This is why the where clauses bind String.valueOf values.
		NBSSQLiteInstrumentation.execSQL(db, "create table "
				+ TRANSFER_TABLE_NAME + "(" 
				+ "_id INTEGER primary key,"
				+ TASK_ID + " text,"
				+ TASK_TYPE + " text,"
				+ ISAUTO + " text,"
				+ CONTENT_ID + " text,"
				+ LOCAL_PATH + " text,"
				+ DIGEST + " text,"
				+ FILE_TYPE + " text,"
				+ SOURCE_PATH + " text,"
				+ SHARE_PATH + " text,"
				+ FINISH + " text,"
				+ SUCCESS + " text,"
				+ PROGRESS + " text" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 添加自动备份任务
	 * @param localPath		任务路径
	 */
	public void addAutoTask(String localPath, String contentID) {
		
		ContentValues contentValues = new ContentValues();
		// A new auto row starts with task type 2 and finish, success and progress at 0. Its
		// content id stays null until updateAutoTask writes one.
		contentValues.put(TASK_TYPE, 2);
		contentValues.put(LOCAL_PATH, localPath);
		contentValues.put(ISAUTO, 1);
		// photo content id maps to file type 1, everything else to 3
		contentValues.put(FILE_TYPE, "00019700101000000043".equals(contentID)?1:3);
		contentValues.put(FINISH, 0);
		contentValues.put(SUCCESS, 0);
		contentValues.put(PROGRESS, 0);
		SQLiteDatabase sdb = getWritableDatabase();
		NBSSQLiteInstrumentation.insert(sdb,TRANSFER_TABLE_NAME, null, contentValues);
	}
	
	/**
	 * 删除自动备份相对应的所有任务（无论是否成功）
	 */
	public void clearAutoTask(String contentId){
		// Deletes every auto row of the matching file type, finished or not; manual rows with
		// isauto 0 are kept.
		int type = "00019700101000000043".equals(contentId)?1:3;
		SQLiteDatabase sdb = getWritableDatabase();
		final String where = FILE_TYPE + " = ? "
				+ " AND " + ISAUTO + " = ? ";
		String[] selectionArgs = new String[]{String.valueOf(type), String.valueOf(1)};
		NBSSQLiteInstrumentation.delete(sdb,TRANSFER_TABLE_NAME, where, selectionArgs);
	}

	/**
	 * 批量添加自动备份任务
	 */
	public void addAutoTask(List<String> paths, String contentId) {
		// Replaces all auto rows of one file type with the given paths, so calling it twice with
		// the same list leaves one row per path.
		SQLiteDatabase sdb = null;
		try {
			sdb = getWritableDatabase();
			// The transaction makes the delete and all inserts one unit. A failure part way, such
			// as a null paths list, ends it without success and rolls the delete back.
			sdb.beginTransaction();
			final int fileType = "00019700101000000043".equals(contentId)?1:3;
			final String where = FILE_TYPE + " = ? "
					+ " AND " + ISAUTO + " = ? ";
			String[] selectionArgs = new String[]{String.valueOf(fileType), String.valueOf(1)};
			NBSSQLiteInstrumentation.delete(sdb, TRANSFER_TABLE_NAME, where, selectionArgs);
			// Positional placeholders fill the seven columns in the order of bindArgs below: type
			// 2, path, isauto "1", file type, then finish, success and progress "0".
			final String sql = String.format("INSERT INTO %1$s(%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s) VALUES(?,?,?,?,?,?,?) ",
					TRANSFER_TABLE_NAME, TASK_TYPE, LOCAL_PATH, ISAUTO, FILE_TYPE, FINISH, SUCCESS, PROGRESS);
			for (String localPath : paths) {

				String[] bindArgs = new String[]{String.valueOf(2),
						localPath,
						"1",
						String.valueOf(fileType),
						"0",
						"0",
						"0"};
				NBSSQLiteInstrumentation.execSQL(sdb,sql, bindArgs);
			}
			// Without this call, endTransaction below would roll back both the delete and the
			// inserts.
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				try {
					sdb.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Unlike the other methods, this one closes the database after use.
					sdb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes state back to the auto row or rows whose local path matches; file type is not in the
	 * where clause, so a path present under both types is updated in both.
	 */
	public void updateAutoTask(BackupTask task) {
		ContentValues cv = new ContentValues();
		//auto task 
		cv.put(FINISH, task.isFinish()?1:0);
		cv.put(SUCCESS, task.isSucess()?1:0);
		cv.put(PROGRESS, task.getProgress());
		cv.put(CONTENT_ID, task.getContentId());
		
		SQLiteDatabase sdb = getWritableDatabase();
		
		final String where = LOCAL_PATH + " = ? "
				+ " AND " + ISAUTO + " = ? ";

		String[] whereArgs = new String[]{task.getLocatPath(), String.valueOf(1)};
		NBSSQLiteInstrumentation.update(sdb, TRANSFER_TABLE_NAME, cv, where, whereArgs);
	}

	/**
	 * Creates a manual row (isauto 0) that links a local path to an id path with the caller's file
	 * type; finish, success and progress stay null.
	 */
	public void addIdPathRecord(String localPath, int filePicType, String idPath) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(TASK_TYPE, 2);
		contentValues.put(LOCAL_PATH, localPath);
		contentValues.put(ISAUTO, 0);
		contentValues.put(FILE_TYPE, filePicType);
		contentValues.put(SHARE_PATH, idPath);
		SQLiteDatabase sdb = getWritableDatabase();
		NBSSQLiteInstrumentation.insert(sdb,TRANSFER_TABLE_NAME, null, contentValues);
	}

	public void addPicQuality(String localPath, String prepath, String idpath) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(TASK_TYPE, 2);
		// The row is keyed by prepath, with the caller's localPath kept as the source path. A
		// later queryTransferTask(prepath) therefore reports compress quality 1 and returns
		// localPath as the pre path.
		contentValues.put(LOCAL_PATH, prepath);
		contentValues.put(ISAUTO, 0);
		contentValues.put(SOURCE_PATH, localPath);
		contentValues.put(FILE_TYPE, 1);
		contentValues.put(SHARE_PATH, idpath);
		SQLiteDatabase sdb = getWritableDatabase();
		NBSSQLiteInstrumentation.insert(sdb,TRANSFER_TABLE_NAME, null, contentValues);
	}
	
	/**
	 * Deletes all manual rows with this local path, including those added by addIdPathRecord, and
	 * leaves auto rows alone.
	 */
	public void removePicQuality(String localPath){
		SQLiteDatabase sdb = getWritableDatabase();		
		final String where = LOCAL_PATH + " = ? "
				+ " AND " + ISAUTO + " = ? ";
		
		String[] whereArgs = new String[]{localPath, String.valueOf(0)};
		NBSSQLiteInstrumentation.delete(sdb, TRANSFER_TABLE_NAME, where, whereArgs);
	}

	public List<BackupTask> load(String contentId) {
		int type = "00019700101000000043".equals(contentId)?1:3;
		List<BackupTask> eList = new ArrayList<BackupTask>();
		Cursor c = null;
		try {
			SQLiteDatabase sdb = getReadableDatabase();
			final String where = FILE_TYPE + " = ? "
					+ " AND " + ISAUTO + " = ? "
					+" AND "+ SUCCESS+" = ? ";
			// For example, the fixed content id binds ("1","1","0"), which selects unsuccessful
			// auto rows of file type 1, whether finished or not.
			String[] selectionArgs = new String[]{String.valueOf(type), String.valueOf(1), String.valueOf(0)};
			String sql = "SELECT * FROM " + TRANSFER_TABLE_NAME + " WHERE ";
			sql += where;
			c = NBSSQLiteInstrumentation.rawQuery(sdb,sql, selectionArgs);
			if(c != null && c.getCount() > 0){

				while (c.moveToNext()) {
					BackupTask entity = new BackupTask();
					entity.setLocatPath(c.getString(c.getColumnIndex(LOCAL_PATH)));
					entity.setContentId(c.getString(c.getColumnIndex(CONTENT_ID)));
					// Progress is stored as text and converted to float by the cursor.
					entity.setProgress(c.getFloat(c.getColumnIndex(PROGRESS)));
					entity.setSucess(c.getInt(c.getColumnIndex(SUCCESS))==1);
					entity.setFinish(c.getInt(c.getColumnIndex(FINISH))==1);
					entity.setType(2);
					entity.setAuto(true);
					eList.add(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) c.close();
		}
		return eList;
	}
	
	public Base queryTransferTask(String localPath)
	{
		Cursor c = null;
		Base manual = null;
		try {
			SQLiteDatabase sdb = getReadableDatabase();
			String sql = "SELECT * FROM " + TRANSFER_TABLE_NAME + " WHERE ";
			final String where = LOCAL_PATH + " = ? "
					+ " and " + ISAUTO + " = ? ";
			sql += where;
			String[] selectionArgs = new String[]{localPath, String.valueOf(0)};
			c = NBSSQLiteInstrumentation.rawQuery(sdb,sql, selectionArgs);
			// Only the first matching manual row is used; if there is none, the method returns
			// null.
			if(c != null && c.moveToNext() && c.getCount() > 0){

				String path = c.getString(c.getColumnIndex(LOCAL_PATH));
				String preCompressPath = c.getString(c.getColumnIndex(SOURCE_PATH));
				manual = TransferUtils.convertFile2Base(new File(path));
				// A row written by addIdPathRecord has no source path and gets 0.
				manual.setCompressQuality(StringUtils.isEmpty(preCompressPath)?0:1); //0表示原图，1标识压缩
				manual.setLocalPath(path);
				manual.setPrePath(preCompressPath);
				manual.setIdPath(c.getString(c.getColumnIndex(SHARE_PATH)));



			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) c.close();
		}
		return manual;
	}
}
