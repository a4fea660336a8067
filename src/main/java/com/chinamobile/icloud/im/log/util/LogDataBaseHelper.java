/*
 * Opens the SQLite file icloud_cache_log.db and creates the single log table the first time it is
 * opened. init stores one helper built on the application context, and getDatabase hands out a
 * writable database from that helper, so init must run before any database call.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.icloud.im.log.mode.LogSqlKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class LogDataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Set by init and returned by getInstance; null until init runs.
	 */
	private static LogDataBaseHelper instance;
	private static SQLiteDatabase mDatabase;
	private static final String DATA_LOG_NAME = "icloud_cache_log.db";
	private static final int TABLE_VERSION = 1;


	private LogDataBaseHelper(Context context) {
		super(context, DATA_LOG_NAME, null, TABLE_VERSION);
	}

	public LogDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Synchronized so concurrent callers share one open path; when mDatabase is null it opens a
	 * writable database from the singleton, which requires init to have run.
	 */
	public synchronized static SQLiteDatabase getDatabase() {
		if (null != mDatabase)
			return mDatabase;
		else
			return getInstance().getWritableDatabase();
	}

	public static LogDataBaseHelper getInstance() {
		return instance;
	}

	/**
	 * Uses the application context; once the helper exists, later calls are ignored.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new LogDataBaseHelper(context.getApplicationContext());
	}

	/**
	 * Column names come from LogSqlKey; id autoincrements and status is the only other integer
	 * column.
	 */
	private String createDatabase = "CREATE TABLE " + LogSqlKey.table_name
			+ " (" // 表名
			+ LogSqlKey.id + " INTEGER PRIMARY KEY autoincrement," // id
			+ LogSqlKey.mode_type + " TEXT," // 模块编码
			+ LogSqlKey.mode_name + " TEXT," // 模块名称
			+ LogSqlKey.operate_type + " TEXT," // 操作类型
			+ LogSqlKey.erro_msg + " TEXT," 
			+ LogSqlKey.erro_code + " TEXT," 
			+ LogSqlKey.reserve + " TEXT," // 保留
			+ LogSqlKey.status + " INTEGER" 
			+ " )";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A non-null database always takes the instrumented branch.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(createDatabase);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, createDatabase);
		}
	}

	/**
	 * Empty body: TABLE_VERSION is 1, so no migration steps run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}



}
