/*
 * Performs insert, update, delete and query on the log table, fetching the database through
 * LogDataBaseHelper.getDatabase on every call, so init must be called first. getContentValues
 * turns entities into column values for inserts and updates, and queryList maps cursor rows back
 * into LogEntity objects. Each database call goes through NBSSQLiteInstrumentation when the handle
 * is a SQLiteDatabase.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.log.mode.LogSqlKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LogDatabaseManager {

	/**
	 * Created lazily in getInstance without locking; the manager holds no state of its own.
	 */
	private static LogDatabaseManager instance;

	public static LogDatabaseManager getInstance() {
		if (instance == null)
			instance = new LogDatabaseManager();
		return instance;
	}

	/**
	 * Must run before any other call here, since every method reaches the database through
	 * LogDataBaseHelper.
	 */
	public static void init(Context context) {
		LogDataBaseHelper.init(context);
	}


	/**
	 * 插入一条记录
	 */
	public void insert(LogEntity entity) {
		// getContentValues omits id, so SQLite assigns a fresh key; a null entity yields null
		// values.
		ContentValues contentValues = getContentValues(entity);
		SQLiteDatabase sqLiteDatabase = LogDataBaseHelper.getDatabase();
		String table_name = LogSqlKey.table_name;
		if(!(sqLiteDatabase instanceof SQLiteDatabase)){
            sqLiteDatabase.insert(table_name, null, contentValues);
        }else{
            NBSSQLiteInstrumentation.insert(sqLiteDatabase,table_name, null, contentValues);
        }
	}
	
	/**
	 * Writes only module, operation and error code with status 0; mode_name, erro_msg and reserve
	 * stay NULL.
	 */
	public void insert(String mode_type,String operate_type,String erro_code) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(LogSqlKey.mode_type, mode_type);
		contentValues.put(LogSqlKey.operate_type, operate_type);
		contentValues.put(LogSqlKey.erro_code, erro_code);
		contentValues.put(LogSqlKey.status, 0);
		SQLiteDatabase sqLiteDatabase = LogDataBaseHelper.getDatabase();
		String table_name = LogSqlKey.table_name;
		if(!(sqLiteDatabase instanceof SQLiteDatabase)){
            sqLiteDatabase.insert(table_name, null, contentValues);
        }else{
            NBSSQLiteInstrumentation.insert(sqLiteDatabase,table_name, null, contentValues);
        }
	}
	
	/**
	 * Converts each code to its decimal string, e.g. (3, 1, 500) stores "3", "1" and "500".
	 */
	public void insert(int mode_type,int operate_type,int erro_code) {
		insert(String.valueOf(mode_type),String.valueOf(operate_type),String.valueOf(erro_code));
	}

	/**
	 * Returns the number of rows changed, as reported by the update call.
	 */
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase sqLiteDatabase = LogDataBaseHelper.getDatabase();
		String table_name = LogSqlKey.table_name;
		return !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.update(table_name, values, whereClause, whereArgs):NBSSQLiteInstrumentation.update(sqLiteDatabase,table_name, values, whereClause, whereArgs);
	}
	/**
	 * Writes every column except id from the entity, including nulls, so unset fields overwrite
	 * stored values.
	 */
	public int updateByEntity(LogEntity entity,String whereClause, String[] whereArgs) {
		ContentValues values = getContentValues(entity);
		return update(values, whereClause, whereArgs);
	}



	/**
	 * A null whereClause deletes every row, which deleteAll relies on.
	 */
	public void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase sqLiteDatabase = LogDataBaseHelper.getDatabase();
		String table_name = LogSqlKey.table_name;
		if(!(sqLiteDatabase instanceof SQLiteDatabase)){
            sqLiteDatabase.delete(table_name, whereClause, whereArgs);
        }else{
            NBSSQLiteInstrumentation.delete(sqLiteDatabase,table_name, whereClause, whereArgs);
        }
	}
	
	public void deleteAll(){
		delete(null,null);
	}
	public void deleteById(String id) {
		delete(LogSqlKey.id + "=?", new String[] { id });
	}
	
	/**
	 * The status string is bound as an argument, e.g. "0" removes rows written by the
	 * three-argument insert.
	 */
	public void deletedByStatus(String status) {
		delete(LogSqlKey.status + "=?", new String[] { status });
	}
	/**
	 * 查询		 
	 */
	public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having,
                        String orderBy){
		SQLiteDatabase sqLiteDatabase = LogDataBaseHelper.getDatabase();
		String table_name = LogSqlKey.table_name;
		// Returns an open cursor that the caller must close, as queryList does.
		return !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.query(table_name,  projection,  selection,  selectionArgs,  groupBy,  having, orderBy):
                                                        NBSSQLiteInstrumentation.query(sqLiteDatabase,table_name,  projection,  selection,  selectionArgs,  groupBy,  having, orderBy);
	}
	/**
	 * 查询列表		 
	 */
	public List<LogEntity> queryList(String selection, String[] selectionArgs) {
		List<LogEntity> list = new ArrayList<LogEntity>();
		// Null projection reads all columns, and null selection reads all rows.
		Cursor cursor = query(null, selection, selectionArgs, null, null, null);
		// A null cursor or an empty result skips the loop and returns an empty list.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.moveToFirst();
			do {
				/* 从数据库中获取字段属性值 */
				int idIndex = cursor.getColumnIndex(LogSqlKey.id);
				int error_codeIndex = cursor.getColumnIndex(LogSqlKey.erro_code);
				int error_msgIndex = cursor.getColumnIndex(LogSqlKey.erro_msg);
				int operate_typeIndex = cursor.getColumnIndex(LogSqlKey.operate_type);
				int reserveIndex = cursor.getColumnIndex(LogSqlKey.reserve);
				int mode_nameIndex = cursor.getColumnIndex(LogSqlKey.mode_name);
				int mode_typeIndex = cursor.getColumnIndex(LogSqlKey.mode_type);
				int statusIndex = cursor.getColumnIndex(LogSqlKey.status);
				LogEntity logEntity = new LogEntity();
				logEntity.setId(cursor.getInt(idIndex));
				logEntity.setErro_msg(cursor.getString(error_msgIndex));
				logEntity.setErro_code(cursor.getString(error_codeIndex));
				logEntity.setOperate_type(cursor.getString(operate_typeIndex));
				logEntity.setMode_name(cursor.getString(mode_nameIndex));
				logEntity.setMode_type(cursor.getString(mode_typeIndex));
				logEntity.setStatus(cursor.getInt(statusIndex));
				logEntity.setReserve(cursor.getString(reserveIndex));
				list.add(logEntity);
			} while (cursor.moveToNext());
		}
		// Closing after the loop releases the cursor once every row has been mapped.
		if (cursor != null)
			cursor.close();
		
		return list;
		
	}

	


    /**
     * 赋值
     */
    private ContentValues getContentValues(LogEntity entity){
        // Returns null for a null entity, and the caller passes that straight to insert or update.
        if (entity != null) {
            ContentValues values = new ContentValues();
            values.put(LogSqlKey.erro_code, entity.getErro_code());
            values.put(LogSqlKey.erro_msg, entity.getErro_msg());
            values.put(LogSqlKey.operate_type, entity.getOperate_type());
            values.put(LogSqlKey.reserve, entity.getReserve());
            values.put(LogSqlKey.mode_name, entity.getMode_name());
            values.put(LogSqlKey.mode_type, entity.getMode_type());
            // status is always written, so an entity that was never given a status stores 0.
            values.put(LogSqlKey.status, entity.getStatus());
            return values;
        } else {
            return null;
        }
    }

	
	
	
	
}
