/*
 * Reads and writes rows of the apps table, where each row maps an appid to a package name and a
 * token, through one shared instance built on AoeDbHelper. Every method is synchronized on that
 * instance, opens the database, runs one statement and closes the database before returning.
 * Exceptions are swallowed, so callers get a default instead: null from the finders, 0 from insert
 * and deleteByPkgName, and an empty list from queryAll. Rows are read into AppInfo2 by column
 * position, with appid, pkg_name and token at indices 1 to 3.
 */
package com.cmcc.aoe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public final class AppDao {
	private AoeDbHelper dbHelper;
	/**
	 * Lazy singleton; the context passed on the first call is the one used.
	 */
	private static AppDao instance;

	private AppDao(Context context) {
		dbHelper = AoeDbHelper.getInstance(context);
	}

	public synchronized static AppDao getInstance(Context context) {
		if (null == instance) {
			instance = new AppDao(context);
		}
		return instance;
	}

	/**
	 * With an empty where clause, SQLiteDatabase.delete removes every row of apps.
	 */
	public synchronized void deleteAll() {
		try {
			String[] whereArgs;
			String where;
			where = "";
			whereArgs = new String[] {};
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.delete("apps", where, whereArgs);
			}else{
				NBSSQLiteInstrumentation.delete(db,"apps", where, whereArgs);
			}
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the first row whose appid matches, or null when none matches or the query fails.
	 * appid has no unique constraint, so any duplicate rows are ignored.
	 */
	public synchronized AppInfo2 findByAppId(String appid) {
		String[] cols;
		AppInfo2 entity = null;
		String where;
		String[] whereArgs;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			cols = new String[] { "_id", "appid",
					"pkg_name", "token" };
			where = "appid=?";
			whereArgs = new String[] { appid };
			db = dbHelper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query("apps", cols, where, whereArgs, null,
						null, null);
			}else{
				cursor=NBSSQLiteInstrumentation.query(db,"apps", cols, where, whereArgs, null,
						null, null);
			}
			if (cursor.moveToFirst()) {
				entity = new AppInfo2();
				entity.appId = cursor.getString(1);
				entity.pkgName = cursor.getString(2);
				entity.token = cursor.getString(3);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		} finally {
			// After an exception the cursor and database may still be open, so they are closed
			// here. After a normal run both are already closed and these checks do nothing.
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * Returns how many rows were removed, which is 0 when none match or when the delete fails.
	 */
	public synchronized int deleteByPkgName(String pkgname) {
		int result = 0;
		try {
			String[] whereArgs;
			String where;
			where = "pkg_name=?";
			whereArgs = new String[] { pkgname };
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				result = db.delete("apps", where, whereArgs);
			}else{
				result = NBSSQLiteInstrumentation.delete(db,"apps", where, whereArgs);
			}
			db.close();

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same lookup as findByAppId but keyed on package name; the first match wins.
	 */
	public synchronized AppInfo2 findByPkgName(String pkgname) {
		AppInfo2 entity = null;
		try {
			String[] cols;
			String where;
			String[] whereArgs;
			SQLiteDatabase db;
			cols = new String[] { "_id", "appid",
					"pkg_name", "token" };
			where = "pkg_name=?";
			whereArgs = new String[] { pkgname };
			db = dbHelper.getReadableDatabase();
			Cursor cursor ;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query("apps", cols, where, whereArgs, null,
						null, null);
			}else{
				cursor =NBSSQLiteInstrumentation.query(db,"apps", cols, where, whereArgs, null,
						null, null);
			}
			if (cursor.moveToFirst()) {
				entity = new AppInfo2();
				entity.appId = cursor.getString(1);
				entity.pkgName = cursor.getString(2);
				entity.token = cursor.getString(3);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return entity;
	}

	/**
	 * Inserts without checking for an existing appid, so repeated calls add duplicate rows.
	 * Returns the new row id, or 0 if an exception is thrown.
	 */
	public synchronized long insert(AppInfo2 entity) {
		long rid = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("appid", entity.appId);
			values.put("pkg_name", entity.pkgName);
			values.put("token", entity.token);
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				rid = db.insert("apps", null, values);
			}else{
				rid = NBSSQLiteInstrumentation.insert(db,"apps", null, values);
			}
			db.close();
		} catch (Exception e) {
		}
		return rid;
	}

	/**
	 * Returns every row sorted by appid ascending. An empty table gives an empty list, because
	 * isAfterLast is already true after moveToFirst on an empty cursor.
	 */
	public synchronized List queryAll() {
		List<AppInfo2> entitys = new ArrayList();
		try {
			String[] cols;
			SQLiteDatabase db;
			Cursor cursor;
			cols = new String[] { "_id",  "appid",  "pkg_name",
					"token" };
			db = this.dbHelper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query("apps", cols, null, null, null,
						null, "appid asc");
			}else{
				cursor =NBSSQLiteInstrumentation.query(db,"apps", cols, null, null, null,
						null, "appid asc");
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AppInfo2 entity = new AppInfo2();

				entity.appId = cursor.getString(1);
				entity.pkgName = cursor.getString(2);
				entity.token = cursor.getString(3);

				entitys.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return entitys;
	}

	/**
	 * Overwrites the package and token of every row with this appid. If no row matches, nothing is
	 * written and no row is inserted.
	 */
	public synchronized void update(AppInfo2 entity) {
		try {
			String where = "appid=?";
			String[] whereArgs = { entity.appId };
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("appid", entity.appId);
			values.put("pkg_name", entity.pkgName);
			values.put("token", entity.token);
			if (!(db instanceof SQLiteDatabase)) {
				db.update("apps", values, where, whereArgs);
			}else{
				NBSSQLiteInstrumentation.update(db,"apps", values, where, whereArgs);
			}
			db.close();
		} catch (Exception e) {
		}
	}
}
