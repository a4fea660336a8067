/*
 * Opens the SQLite database aoi.db at schema version 3 through one shared helper. It creates the
 * apps, aoi_msg, tasks, versions and msgid tables when the file is first made. A version increase
 * runs onUpgrade, which drops every table under both older uppercase and current names and
 * rebuilds the schema through onCreate, so stored rows do not survive an upgrade. For a non-null
 * database every statement is routed through NBSSQLiteInstrumentation.execSQL.
 */
package com.cmcc.aoe.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class AoeDbHelper extends SQLiteOpenHelper {

	/**
	 * Process-wide singleton, created once under the class lock.
	 */
	private static AoeDbHelper instance;
	private Context context;

	private AoeDbHelper(Context context) {
		// Raising this version number makes the framework call onUpgrade on existing databases,
		// which wipes all stored data.
		super(context, "aoi.db", null,
				3);
		this.context = context;
	}

	/**
	 * The first caller's context decides the instance. Its application context is kept so the
	 * helper never holds an Activity alive, and contexts passed later are ignored.
	 */
	public static AoeDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (AoeDbHelper.class) {
				if (instance == null) {
					instance = new AoeDbHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// For any non-null db this test is false, so each CREATE goes through the instrumentation
		// call.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid text, pkg_name text, token text );");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid text, pkg_name text, token text );");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE aoi_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid text, type text, cont  BLOB, msgid text, taskid text, push_type text, push_property text, msg_seq text );");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE aoi_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid text, type text, cont  BLOB, msgid text, taskid text, push_type text, push_property text, msg_seq text );");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid text,type text, cont text,pkg_name text, timeout text, temp1 text, temp2 text );");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT,appid text,type text, cont text,pkg_name text, timeout text, temp1 text, temp2 text );");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE versions (_id INTEGER PRIMARY KEY AUTOINCREMENT,version text, pkg_name text, appid text, service_name text,add_time text, temp1 text, temp2 text );");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE versions (_id INTEGER PRIMARY KEY AUTOINCREMENT,version text, pkg_name text, appid text, service_name text,add_time text, temp1 text, temp2 text );");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE msgid (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid text, receive_time text );");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE msgid (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid text, receive_time text );");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.showTestInfo("AoeDbHelper", ">>>>>>>>>>>>>>>>>>>>>>>>>onUpgrade>>>>>>>>>>>>>");
		// SQLite matches table names case-insensitively, and IF EXISTS makes a missing table a
		// no-op, so each drop succeeds whether or not the table is present.
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "APPS");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "APPS");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "TASK");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "TASK");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "DATARECEIVER");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "DATARECEIVER");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "VERSIONS");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "VERSIONS");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "aoi_msg");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "aoi_msg");
		}

		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "apps");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "apps");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "tasks");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "tasks");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "versions");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "versions");
		}
		if (!(db instanceof SQLiteDatabase)) {
		db.execSQL("DROP TABLE IF EXISTS " + "msgid");
		}else{
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "msgid");
		}

		// Rebuilds the full schema with empty tables. The drops above must cover every table
		// onCreate makes, or its CREATE TABLE would fail on a table that still exists.
		onCreate(db);
	}


}
