/*
 * Opens and versions a per-account SQLite database for subscription data. The file name is
 * "SUB_DB" followed by the msisdn. getInstance keeps one shared helper and closes and replaces it
 * when a different msisdn is requested. A new file gets every table and then the indexes from
 * onCreate. An older file goes through onUpgrade, which calls the matching upgradeVersionN method
 * by reflection for each version step, and those steps reuse addIndex, updatePubAcc and
 * updatePubFileInfo. Every statement passes through the same branch: a SQLiteDatabase goes to
 * NBSSQLiteInstrumentation.execSQL, and anything else goes to db.execSQL.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 订阅的数据库描述的操作类
 *
 */
@NBSInstrumented
public class DBSubHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBSubHelper";
	
	/**
	 * Prefix of the database file name; the msisdn is appended, so msisdn "123" gives "SUB_DB123"
	 * and each account has its own file.
	 */
	private static final String DB_NAME = "SUB_DB";
	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it to N makes onUpgrade look for a method
	 * named upgradeVersionN, and onCreate has to produce the same schema for fresh installs.
	 */
	private static final int DB_VERSION = 5;
	
	/**
	 * Shared instance, read and replaced only under the class lock held by getInstance and
	 * closeDb; it belongs to at most one msisdn at a time.
	 */
	private static DBSubHelper dbHelper = null;
	/**
	 * Account this helper was opened for; getInstance compares it to decide whether the shared
	 * helper can be reused. It stays null for helpers built with the public constructor.
	 */
	private String msisdn;
	
	/**
	 * Plain SQLiteOpenHelper constructor; an instance made this way is not stored in the shared
	 * field and sets no msisdn.
	 */
	public DBSubHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Builds the per-account helper. On API 11 and up it opens the writable database at once, so
	 * onCreate or onUpgrade runs inside this constructor, and then turns on write-ahead logging.
	 * Below API 11 the database is not opened here.
	 */
	@SuppressLint("NewApi")
	private DBSubHelper(Context context, String thisMsisdn) {
		this(context, DB_NAME + thisMsisdn, null, DB_VERSION);
		this.msisdn = thisMsisdn;
		if (Build.VERSION.SDK_INT >= 11) {
			getWritableDatabase().enableWriteAheadLogging();
		}
	}

	/**
	 * Closes the shared helper and clears the field, so the next getInstance call builds a new
	 * one; it does nothing when no helper is held.
	 */
	public static synchronized void closeDb(){
		if(dbHelper != null){
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	/**
	 * Returns the shared helper for thisMsisdn, reusing it only when it was built for an equal
	 * msisdn. thisMsisdn must not be null because equals is called on it. Switching from account A
	 * to B closes A's helper before B's is created, so a database obtained earlier from A's helper
	 * is closed.
	 */
	public static synchronized DBSubHelper getInstance(Context context, String thisMsisdn) {
		if(dbHelper == null || !thisMsisdn.equals(dbHelper.msisdn)){
			if(dbHelper != null){
				dbHelper.close();
			}
			dbHelper = new DBSubHelper(context, thisMsisdn);
		}
		return dbHelper;
	}

	/**
	 * Creates four indexes: pubacc on catalogID, modrecord on pubAccount, sharefileinfo on the
	 * pair isfirstshare and shareparentCatalogID, and sharefileinfo on fileID. The statements have
	 * no "if not exists", so the tables must exist and the indexes must not; it runs at the end of
	 * onCreate and as the version 4 step.
	 */
	private void addIndex( SQLiteDatabase db ){
		String indexpubaccsql = "create index index_pubacc_"
                + "catalogID" + " on " + "pubacc" + "( " + "catalogID" + ") ";
		// Because the parameter is typed SQLiteDatabase, this test is always true for a non-null
		// db, so the instrumented call is the branch taken; the same pattern repeats for every
		// statement in this class.
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(indexpubaccsql);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,indexpubaccsql);
		}
		
		String indexmodsql = "create index index_modrecord_"
                + "pubAccount" + " on " + "modrecord" + "( " + "pubAccount" + ") ";
		
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(indexmodsql);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,indexmodsql);
		}
		
		String indexpushsql = "create index index_sharefileinfo_"
				+ "share" + " on " + "sharefileinfo" + "( " + "isfirstshare,shareparentCatalogID" + ") ";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(indexpushsql);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,indexpushsql);
		}
		
		String indexpushsql2 = "create index index_sharefileinfo_"
				+ "fileID" + " on " + "sharefileinfo" + "( " + "fileID" + ") ";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(indexpushsql2);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,indexpushsql2);
		}
	}
	
	/**
	 * Builds the whole version 5 schema in one pass: download-path, sharefileinfo, readflaginfo,
	 * pubacc, modrecord and subItem tables, then the indexes. A fresh database never passes
	 * through onUpgrade, so every column an upgradeVersionN step adds must also appear here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d(TAG, "db create.......");
		String subSql2 = ISubDownloadPathDao.CREATE_TABLE;
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql2);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql2);
		}
		// Already holds the eight pricing columns, productId through discountEndTime, that
		// updatePubFileInfo adds on upgrade; discount defaults to 100.
		String subSql3 = "create table sharefileinfo(_id INTEGER primary key autoincrement,"
				+ "objId text,sharer text,parentCatalogID text,shareparentCatalogID text,fileID text,name text,updateTime integer,size integer,"
				+ "bigthumbnailURL text,thumbnailURL text,digest text,localPath text,isFileFlag text,totalNum integer,isfixeddir integer,etag integer,"
				+ "etagchngflag text,isshared text,contenttype integer,isfirstshare text,shareType integer,presentHURL text,presentLURL text,"
				+ "presentURL text,transferstate integer,role integer,path text,productId text,origDispPrice text,"
				+ "payed integer,origRealPrice integer,discount integer default 100,discountDesc text,discountBeginTime text,discountEndTime text"
				+ ")";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql3);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql3);
		}
		String subSql4 = "create table readflaginfo(_id INTEGER primary key autoincrement,"
				+ "fileID text,isfirstshare text,isread text)";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql4);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql4);
		}
		// Matches IPubAccDao.CREATE_TABLE column for column, including lastfolder and the pricing
		// columns. onCreate does not read that constant, so a column change has to be made in
		// both.
		String subSql5 = "create table pubacc(_id INTEGER primary key autoincrement,"
				+ "pubaccount text,name text,descrition text,status integer,suffix_url text,catalogID text,path text,sharelevel integer,"
				+ "recommflag integer,cntlabel text,logo_b text,logo_s text,agreeflag integer,subflag integer,fansnum integer,twodimcode text,"
				+ "hide text,provcode integer,readstuts integer,lastfolder text,"
				+ "productId text,origDispPrice text,payed integer,origRealPrice integer,discount integer default 100,discountDesc text,discountBeginTime text,discountEndTime text"
				+ ")";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql5);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql5);
		}
		// Same statement as in upgradeVersion3; modrecord has no _id column.
		String subSql6 = "create table if not exists modrecord(recordId text,folderId text,folderName text,modTime integer,"
				+ "withThumbItems text,noThumbItems text,"
				+ "pubAccount text,writeTime integer,updateFlag integer,"
				+ "path text"
				+ ")";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql6);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql6);
		}
		String subSql7 = ISubItemDao.CREATE_TABLE;
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql7);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql7);
		}
		// Indexes come last because each one refers to a table created above.
		addIndex(db);
	}

	
	/**
	 * Prefix of the reflective step methods; the target version is appended, giving names such as
	 * upgradeVersion3.
	 */
	private static final String UPGRADE_METHOD_NAME = "upgradeVersion";
	/**
	 * Runs one step for each version after oldVersion up to newVersion. For example, oldVersion 2
	 * and newVersion 5 call upgradeVersion3, upgradeVersion4 and upgradeVersion5 in that order. A
	 * step that is missing or throws is logged and the loop moves on. Since nothing is rethrown,
	 * SQLiteOpenHelper still records newVersion even when a step's changes were not applied.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(LogUtil.isInfoEnabled()){
			LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
		}

		// Returns without running any step when newVersion is not larger than oldVersion.
		if(newVersion <= oldVersion){
			if(LogUtil.isInfoEnabled()){
				LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
			}
			return;
		}
		
		Method method;
		String methodName;
		
		// Every step method must take exactly one SQLiteDatabase parameter to be found with this
		// signature.
		Class<?>[] parameTypes = { SQLiteDatabase.class };
		
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			if(LogUtil.isInfoEnabled()){
				LogUtil.i(TAG, "---> upgradeVersion=" + i);
			}
			
			try {
				methodName = UPGRADE_METHOD_NAME + i;
				// getDeclaredMethod searches only the methods declared on the runtime class
				// itself, not inherited ones, so the step methods must be declared on the class of
				// this instance.
				method = this.getClass().getDeclaredMethod(methodName, parameTypes);
				if(LogUtil.isInfoEnabled()){
					LogUtil.i(TAG, "execute method=" + method.getName());
				}
				// Anything the step method throws, such as a SQL error from an ALTER TABLE,
				// arrives wrapped in the InvocationTargetException caught below.
				method.invoke(this, db);
			} catch (SecurityException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);
			} catch (NoSuchMethodException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);
			} catch (IllegalArgumentException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);
			} catch (InvocationTargetException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);
			}
		}
		
		if(LogUtil.isInfoEnabled()){
			LogUtil.i(TAG, "---> upgrade finish!");
		}
	}
	
	
	/**
	 * 升级到2
	 * @param db
	 */
	protected void upgradeVersion2(SQLiteDatabase db) {
		// The download-path SQL uses "if not exists", so this step does nothing when the table is
		// already present.
		String subSql2 = ISubDownloadPathDao.CREATE_TABLE;
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(subSql2);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,subSql2);
		}
	}
	
	/**
	 * 升级到3
	 * @param db
	 */
	protected void upgradeVersion3(SQLiteDatabase db) {
		// Creates modrecord for databases older than version 3, then adds the lastfolder column to
		// pubacc.
		String createModTableSql = "create table if not exists modrecord(recordId text,folderId text,folderName text,modTime integer,"
				+ "withThumbItems text,noThumbItems text,"
				+ "pubAccount text,writeTime integer,updateFlag integer,"
				+ "path text"
				+ ")";
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(createModTableSql);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,createModTableSql);
		}

		// SQLite adds one column per ALTER TABLE statement, and the statement fails when pubacc
		// already has lastfolder.
		StringBuilder sql = new StringBuilder();
		sql.append("alter table ");
		sql.append("pubacc");
		sql.append(" add column ");
		sql.append("lastfolder");
		sql.append(" text;");
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(sql.toString());
		}else {
			NBSSQLiteInstrumentation.execSQL(db,sql.toString());
		}
	}
	
	/**
	 * 升级到4
	 * @param db
	 */
	protected void upgradeVersion4(SQLiteDatabase db) {
		// Runs after step 3 within the same onUpgrade loop, so modrecord exists by the time its
		// index is created.
		addIndex(db);
	}
	
	/**
	 * 升级到5
	 * @param db
	 */
	protected void upgradeVersion5(SQLiteDatabase db) {
		// 升级产品包相关
		updatePubAcc(db);
		// The pricing columns are added to pubacc and then to sharefileinfo before the new subItem
		// table is created.
		updatePubFileInfo(db);
		
		// subItem is new in version 5, and onCreate creates it too, so fresh and upgraded
		// databases end with the same table. Its SQL has no "if not exists".
		String sql = ISubItemDao.CREATE_TABLE;
		if( !(db instanceof SQLiteDatabase) ){
			db.execSQL(sql);
		}else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
	}

	/**
	 * Adds the eight pricing columns to pubacc with one ALTER TABLE each, because SQLite's ADD
	 * COLUMN takes a single column. The builder is emptied with delete(0, length) before each
	 * following statement. Rows already in the table get NULL in the new columns, except discount.
	 */
	private void updatePubAcc(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("productId");
		sb.append(" text;");
		String sql = sb.toString();
		// Computed once and reused by every statement below.
		boolean isSQLite = db instanceof SQLiteDatabase;
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("origDispPrice");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("payed");
		sb.append(" integer;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("origRealPrice");
		sb.append(" integer;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("discount");
		// SQLite fills this default of 100 into rows already in the table, not only into later
		// inserts that omit discount.
		sb.append(" integer default 100;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("discountDesc");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("discountBeginTime");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append(IPubAccDao.TABLE_NAME);
		sb.append(" add column ");
		sb.append("discountEndTime");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * Adds the same eight columns, in the same order as updatePubAcc, to sharefileinfo; the result
	 * must equal the sharefileinfo columns that onCreate writes.
	 */
	private void updatePubFileInfo(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("productId");
		sb.append(" text;");
		String sql = sb.toString();
		boolean isSQLite = db instanceof SQLiteDatabase;
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("origDispPrice");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("payed");
		sb.append(" integer;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("origRealPrice");
		sb.append(" integer;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discount");
		sb.append(" integer default 100;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discountDesc");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sb.delete(0, sb.length());

		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discountBeginTime");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
		sb.delete(0, sb.length());

		// Last column of the version 5 set; any further sharefileinfo column needs a new
		// upgradeVersion step and the matching change in onCreate.
		sb.append("alter table ");
		sb.append("sharefileinfo");
		sb.append(" add column ");
		sb.append("discountEndTime");
		sb.append(" text;");
		sql = sb.toString();
		if (!isSQLite) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}
}
