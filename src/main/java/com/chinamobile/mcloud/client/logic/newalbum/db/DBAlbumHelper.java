/*
 * Opens a per-account SQLite database that caches album file rows, and shares one helper through a
 * reference count. getInstance returns the static helper, building a new one when none exists or
 * when the account differs, and counts each call. closeDb lowers that count and closes and drops
 * the helper only when the count reaches zero, so each getInstance call must be matched by one
 * closeDb call. When the database is first created, onCreate runs the table and index SQL defined
 * in IAlbumNewDao.
 */
package com.chinamobile.mcloud.client.logic.newalbum.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建及更新相册数据库
 */
@NBSInstrumented
public class DBAlbumHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBAlbumHelper";
	private static final String DB_NAME = "ALBUM_NEW_DB";
	/**
	 * With version 1 and an empty onUpgrade, raising this number would bring no schema change to
	 * databases already on the device.
	 */
	private static int DB_VERSION = 1;

	private static DBAlbumHelper dbHelper;

	/**
	 * Counts getInstance calls not yet matched by closeDb; it is shared across accounts and is not
	 * reset when a new helper replaces the old one.
	 */
	private static AtomicInteger mOpenCounter = new AtomicInteger();

	/**
	 * Account the shared helper was opened for; getInstance compares it to decide whether the
	 * cached helper can be reused.
	 */
	private String msisdn;




	@SuppressLint("NewApi")
	private DBAlbumHelper(Context context,String account) {
		// The file name is the fixed prefix plus the account, so account "abc" opens
		// "ALBUM_NEW_DBabc" and each account keeps its own file.
		super(context, DB_NAME+account, null, DB_VERSION);
		this.msisdn = account;
	}

	/**
	 * Helpers built here leave msisdn null and are never stored in dbHelper, so getInstance does
	 * not reuse them.
	 */
	public DBAlbumHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static synchronized void closeDb(){
		if (dbHelper != null){
			if(mOpenCounter.decrementAndGet()==0){
				dbHelper.close();
				dbHelper = null;
			}
		}

	}

	public static synchronized DBAlbumHelper getInstance(Context context,String account) {
		if (dbHelper == null || !account.equals(dbHelper.msisdn)) {
			if(dbHelper!=null){
				// closeDb only lowers the count here; the old helper is closed only if that brings
				// the count to zero, and the new helper replaces it either way.
				closeDb();
			}
			dbHelper = new DBAlbumHelper(context,account);
		}
		mOpenCounter.incrementAndGet();
		return dbHelper;
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the table before the two indexes, because each CREATE INDEX names columns of
	 * albumnewinfo and would fail if the table did not exist yet.
	 */
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d(TAG, "db create.......");
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL(IAlbumNewDao.CREATE_TABLE);
		}else {
			NBSSQLiteInstrumentation.execSQL(db, IAlbumNewDao.CREATE_TABLE);
		}
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL(IAlbumNewDao.CREATE_FILE_INDEX);
		}else {
			NBSSQLiteInstrumentation.execSQL(db, IAlbumNewDao.CREATE_FILE_INDEX);
		}
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL(IAlbumNewDao.CREATE_FOLDER_INDEX);
		}else {
			NBSSQLiteInstrumentation.execSQL(db, IAlbumNewDao.CREATE_FOLDER_INDEX);
		}
	}

}
