/*
 * Gives static access to the mission SQLite database through one lazily created DBMissionHelper
 * that all methods share. Each operation first builds the helper from
 * CCloudApplication.getContext() if it is null; the Context parameter is not read. It then opens a
 * writable or readable database and sends the call either to SQLiteDatabase or through
 * NBSSQLiteInstrumentation. closeDb closes the helper and clears it, so the next operation opens
 * the database again. The list insert writes all rows in one transaction.
 */
package com.chinamobile.mcloud.client.logic.mission.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

@NBSInstrumented
public final class DBMission {
	/**
	 * Null until first use, and null again after closeDb.
	 */
	private static DBMissionHelper helper;

	private DBMission() {
	}

	public static void closeDb(){
		SQLiteOpenHelper openHelper = helper;
		if(openHelper!=null){
			openHelper.close();
			// Clearing the field makes the next operation build a new helper instead of using a
			// closed one.
			helper = null;
		}
	}

	/**
	 * 删除数据
	 */
	public static int delete(Context context, String tableName, String whereClause, String[] whereArgs) {
		if (helper == null) {
			helper = new DBMissionHelper(CCloudApplication.getContext());
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// db is a non-null SQLiteDatabase, so the instanceof test is true and the NBS wrapper
		// branch runs; every dispatch in this class follows the same pattern.
		return !(db instanceof SQLiteDatabase)?db.delete(tableName, whereClause, whereArgs): NBSSQLiteInstrumentation.delete(db, tableName, whereClause, whereArgs);
	}

	/**
	 * 插入
	 *
	 */
	public static long insert(Context context, String tableName, ContentValues values) {
		if (helper == null) {
			helper = new DBMissionHelper(CCloudApplication.getContext());
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return !(db instanceof SQLiteDatabase)?db.insert(tableName, null, values): NBSSQLiteInstrumentation.insert(db, tableName, null, values);
	}

	/**
	 * 查询
	 */
	public static Cursor query(Context context, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		if (helper == null) {
			helper = new DBMissionHelper(CCloudApplication.getContext());
		}
		// Uses the readable database. The caller owns the returned Cursor and must close it.
		SQLiteDatabase db = helper.getReadableDatabase();
		return !(db instanceof SQLiteDatabase)?db.query(tableName, columns, selection, selectionArgs, groupBy,
				having, orderBy): NBSSQLiteInstrumentation.query(db, tableName, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 * 更新
	 */
	public static int update(Context context, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		if (helper == null) {
			helper = new DBMissionHelper(CCloudApplication.getContext());
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return !(db instanceof SQLiteDatabase)?db.update(tableName, values, whereClause, whereArgs): NBSSQLiteInstrumentation.update(db, tableName, values, whereClause, whereArgs);
	}

	/**
	 * 批量插入
	 */
	public static int insert(Context context, String tableName, List<ContentValues> list) {
		if (helper == null) {
			helper = new DBMissionHelper(CCloudApplication.getContext());
		}
		// A null or empty list returns 0 before the database is opened, though the helper may
		// already have been created.
		if (null == list || list.isEmpty()) {
			return 0;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// Stays -1 if an insert throws. In that case setTransactionSuccessful is skipped and
		// endTransaction rolls back every row.
		int ret = -1;
		boolean allInserted = true;
		try {
			// All rows share one transaction, so they become visible together when endTransaction
			// commits.
			db.beginTransaction();
			for (ContentValues cv : list) {
				long rowId;
				if(!(db instanceof SQLiteDatabase)){
					rowId = db.insert(tableName, null, cv);
				}else{
					rowId = NBSSQLiteInstrumentation.insert(db, tableName, null, cv);
				}
				// A row that fails is skipped; the others are still committed, and -1 is returned.
				if (rowId == -1) {
					allInserted = false;
				}
			}
			// 事务提交
			db.setTransactionSuccessful();
			// 1 only when every row received a row id. For example, three rows with the second
			// failing give -1.
			ret = allInserted ? 1 : -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after an exception as well, so the transaction is always closed.
			db.endTransaction();
		}
		return ret;
	}
}
