/*
 * Opens the fast-download SQLite database and, when the database is first created, builds one
 * table with an autoincrement id, a digest, a file name and a local path per row. The name,
 * version and schema names come from FastDownloadDBInfo. FastDownloadUtil keeps one instance and
 * runs all of its reads and writes through it.
 */
package com.chinamobile.mcloud.client.component.core.db.fastdownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class FastDownloadDB extends SQLiteOpenHelper {

	/**
	 * Uses the fixed database name and version with the default cursor factory (null).
	 */
	public FastDownloadDB(Context context) {
		this(context, FastDownloadDBInfo.DB_NAME, null, FastDownloadDBInfo.DB_VERSION);
	}

	public FastDownloadDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// A non-null db sends the create statement through NBSSQLiteInstrumentation, and both
		// branches run the same SQL.
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,"create table " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD
					+ "(" + FastDownloadDBInfo.ID + " INTEGER primary key autoincrement," + FastDownloadDBInfo.DIGEST
					+ " text," + FastDownloadDBInfo.FILE_NAME + " text," + FastDownloadDBInfo.LOCAL_PATH + " text)");
		} else {
			db.execSQL("create table " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD
					+ "(" + FastDownloadDBInfo.ID + " INTEGER primary key autoincrement," + FastDownloadDBInfo.DIGEST
					+ " text," + FastDownloadDBInfo.FILE_NAME + " text," + FastDownloadDBInfo.LOCAL_PATH + " text)");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
