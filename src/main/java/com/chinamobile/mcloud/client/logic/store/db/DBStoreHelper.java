/*
 * Keeps one SQLite database per account name and builds or migrates its schema. getInstance caches
 * a single helper for the latest name and closes the previous one when the name changes. The
 * private constructor opens the database at once, so SQLiteOpenHelper runs onCreate for a new
 * file, or onUpgrade for an older stored version, while the class lock is still held. onCreate
 * writes the whole current schema in one pass. onUpgrade instead walks each version after the
 * stored one and calls the matching upgradeVersionN method by reflection. Every statement goes
 * through a two-way branch that hands any non-null database to NBSSQLiteInstrumentation.execSQL.
 */
package com.chinamobile.mcloud.client.logic.store.db;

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
 * 存储在本地的数据
 *
 */
@NBSInstrumented
public class DBStoreHelper extends SQLiteOpenHelper {
	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	private static final String TAG = "DBStoreHelper";
	/**
	 * Prefix of the database file name. The constructor appends the account name, so name "abc"
	 * opens the file "STORE_DBabc" and each name gets a file of its own.
	 */
	private static final String DB_NAME = "STORE_DB";
	/**
	 * Schema version written into each file. SQLiteOpenHelper compares it with the stored version
	 * to pick onCreate or onUpgrade, and onUpgrade then looks up upgradeVersionN for each N up to
	 * this value. Raising it to 25 therefore needs an upgradeVersion25 method, or that step only
	 * logs a NoSuchMethodException. It also needs the same change in onCreate for new files.
	 */
	private static final int DB_VERSION = 24;
	/**
	 * 升级时的处理过程的方法名
	 */
	private static final String UPGRADE_METHOD_NAME = "upgradeVersion";
	/**
	 * At most one helper is cached at a time, and it belongs to the account in msisdn. Reads and
	 * writes of this field are synchronized on the class.
	 */
	private static DBStoreHelper dbHelper;
	/**
	 * Account name this helper was opened with. getInstance compares it with the requested name to
	 * decide whether the cached helper can be reused. The public constructor leaves it null.
	 */
	private String msisdn;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            依据登陆帐号表名称
	 */
	@SuppressLint("NewApi")
	private DBStoreHelper(Context context, String name) {
		// The file name is DB_NAME followed by the account name, the version is fixed at
		// DB_VERSION, and no cursor factory is used.
		super(context, DB_NAME + name, null, DB_VERSION);
		msisdn = name;

		// 提升读写效率（在独立的表空间中实现数据库插入、更新和删除操作）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// getWritableDatabase opens or creates the file here, so onCreate or onUpgrade
			// finishes before the constructor returns. Write-ahead logging exists only from
			// Honeycomb on, hence the version check; it lets reads go on while a write is in
			// progress.
			getWritableDatabase().enableWriteAheadLogging();
		}

	}

	/**
	 * Builds a helper with any name, factory and version, outside the cache. msisdn stays null,
	 * the database is not opened here, and getInstance never returns or closes such an instance.
	 * It still uses this class's onCreate and onUpgrade, so a version other than DB_VERSION
	 * changes which upgrade steps run.
	 */
	public DBStoreHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 关闭数据库连接
	 */
	synchronized public static void closeDb() {
		// When nothing is cached this does nothing. Otherwise the database handles taken from the
		// cached helper are closed for every caller that shares it.
		if (null != dbHelper) {
			dbHelper.close();
			// Clearing the field makes the next getInstance build and open a new helper instead of
			// handing back the closed one.
			dbHelper = null;
		}
	}

	/**
	 * 实例化
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            依据登陆帐号表名称
	 * @return
	 */
	synchronized public static DBStoreHelper getInstance(Context context, String name) {
		// The helper is rebuilt when nothing is cached or the requested name differs from the
		// cached one. For example, with "abc" cached, a request for "xyz" closes STORE_DBabc and
		// opens STORE_DBxyz. Once a helper is cached, name must be non-null, since equals is
		// called on it.
		if (null == dbHelper || !name.equals(dbHelper.msisdn)) {
			if (dbHelper != null) {
				// The old account's database is closed before the switch, so handles that earlier
				// callers took from it stop working.
				dbHelper.close();
			}
			// Construction opens the database, so schema creation or upgrade runs inside this
			// synchronized method and other callers wait until it ends.
			dbHelper = new DBStoreHelper(context, name);
		}
		// Repeated calls with the same name return this same instance without touching the
		// database.
		return dbHelper;
	}

	/**
	 * Runs only when the file has no schema yet. It builds every table at its latest shape in one
	 * pass instead of replaying the upgrade steps, so its result should equal what upgradeVersion5
	 * through upgradeVersion24 produce on an older file. Each of the three indexes is created
	 * right after its table, because CREATE INDEX needs the table to exist. Several statements
	 * lack IF NOT EXISTS and would throw on an existing table; that does not arise here, because
	 * SQLiteOpenHelper calls this only on a database with no stored version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		LogUtil.d(TAG, "db create.......");

		String sql = "";
		// Each of the first three tables gets a new StringBuffer. Appending to the old one would
		// join two CREATE statements into one string.
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ");
		buf.append("UploadMarkDao");
		buf.append(" (");
		// id is the text primary key, so a second insert with the same id conflicts unless the
		// caller replaces the row.
		buf.append("id").append(" Text PRIMARY KEY,");
		buf.append("path").append(" Text,");
		buf.append("modifytime").append(" INTEGER,");
		buf.append("digest").append(" Text,");
		buf.append("parentId").append(" Text,");
		buf.append("tasktype").append(" INTEGER");
		buf.append(")");

		sql = buf.toString();

		// Because db is declared as SQLiteDatabase, this test is true for any non-null db, so the
		// statement runs through NBSSQLiteInstrumentation.execSQL. The same branch wraps every
		// statement below and in each upgrade step.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		// path_index covers lookups on UploadMarkDao by path. It has no IF NOT EXISTS, so it
		// depends on running once, against the table just created.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE INDEX path_index ON UploadMarkDao (path) ;");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX path_index ON UploadMarkDao (path) ;");
		}

		// GroupShareUploadMarkDao repeats UploadMarkDao's six columns exactly but gets no path
		// index.
		buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ");
		buf.append("GroupShareUploadMarkDao");
		buf.append(" (");
		buf.append("id").append(" Text PRIMARY KEY,");
		buf.append("path").append(" Text,");
		buf.append("modifytime").append(" INTEGER,");
		buf.append("digest").append(" Text,");
		buf.append("parentId").append(" Text,");
		buf.append("tasktype").append(" INTEGER");
		buf.append(")");

		sql = buf.toString();

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		// SafeboxUploadMarkDao is a third table with the same six columns, also without an index.
		buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ");
		buf.append("SafeboxUploadMarkDao");
		buf.append(" (");
		buf.append("id").append(" Text PRIMARY KEY,");
		buf.append("path").append(" Text,");
		buf.append("modifytime").append(" INTEGER,");
		buf.append("digest").append(" Text,");
		buf.append("parentId").append(" Text,");
		buf.append("tasktype").append(" INTEGER");
		buf.append(")");

		sql = buf.toString();

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		// DownloadPath_TB keeps id, path, digest, parentId and tasktype from the upload tables,
		// has no modifytime, and adds preview_path.
		sql = "CREATE TABLE IF NOT EXISTS "
				+ "DownloadPath_TB"
				+ " (" + "id" + " Text PRIMARY KEY,"
				+ "path" + " Text,"
				+ "digest" + " Text,"
				+ "parentId" + " Text,"
				+ "preview_path" + " Text,"
				+ "tasktype" + " Integer"
				+ ")";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		// cloudfileinfo is created with its full column set. That includes getDiskUpdateTime and
		// getDiskNodesCount from upgradeVersion10, safestate and snapshotToken from
		// upgradeVersion15, and uploadTime and createTime from upgradeVersion16. _id is the
		// autoincrement key, so the schema does not make fileID unique. Rows inserted without
		// getDiskNodesCount read -1 for it.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table cloudfileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "nameOrderKey text,"
					+ "syncToken integer,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "getDiskUpdateTime integer,"
					+ "safestate integer,"
					+ "snapshotToken integer,"
					+ "getDiskNodesCount integer default -1,"
					+ "uploadTime integer,"
					+ "collectionFlag integer,"
					+ "createTime text" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table cloudfileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "nameOrderKey text,"
					+ "syncToken integer,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "getDiskUpdateTime integer,"
					+ "safestate integer,"
					+ "snapshotToken integer,"
					+ "getDiskNodesCount integer default -1,"
					+ "uploadTime integer,"
					+ "collectionFlag integer,"
					+ "createTime text" + ")");
		}

		// The two cloudfileinfo indexes, on fileID and on parentCatalogID, are the ones
		// upgradeVersion14 adds to older files.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE INDEX idx_cloudfileinfo_fileid"
					+ " ON cloudfileinfo (fileID)");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX idx_cloudfileinfo_fileid"
					+ " ON cloudfileinfo (fileID)");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE INDEX idx_cloudfileinfo_folderid"
					+ " ON cloudfileinfo (parentCatalogID)");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX idx_cloudfileinfo_folderid"
					+ " ON cloudfileinfo (parentCatalogID)");
		}
		// eventInfo has an autoincrement _id, so nothing in the schema stops two rows with the
		// same eventID.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table eventInfo("
					+ "_id INTEGER primary key autoincrement," + "eventID text," + "eventOwner text," + "eventType integer,"
					+ "spaceContext integer," + "spaceOwner text," + "space text," + "spaceName text,"
					+ "operator text," + "objectName text," + "subObjects text," + "clientType text,"
					+ "extInfo text,"
					+ "oprTime text," + "status integer," + "objectNum integer," + "relativeEventID text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table eventInfo("
					+ "_id INTEGER primary key autoincrement," + "eventID text," + "eventOwner text," + "eventType integer,"
					+ "spaceContext integer," + "spaceOwner text," + "space text," + "spaceName text,"
					+ "operator text," + "objectName text," + "subObjects text," + "clientType text,"
					+ "extInfo text,"
					+ "oprTime text," + "status integer," + "objectNum integer," + "relativeEventID text"
					+ ")");
		}
		// timeFilterEventInfo has exactly the same columns as eventInfo, in a separate table.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table timeFilterEventInfo("
					+ "_id INTEGER primary key autoincrement," + "eventID text," + "eventOwner text," + "eventType integer,"
					+ "spaceContext integer," + "spaceOwner text," + "space text," + "spaceName text,"
					+ "operator text," + "objectName text," + "subObjects text," + "clientType text,"
					+ "extInfo text,"
					+ "oprTime text," + "status integer," + "objectNum integer," + "relativeEventID text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table timeFilterEventInfo("
					+ "_id INTEGER primary key autoincrement," + "eventID text," + "eventOwner text," + "eventType integer,"
					+ "spaceContext integer," + "spaceOwner text," + "space text," + "spaceName text,"
					+ "operator text," + "objectName text," + "subObjects text," + "clientType text,"
					+ "extInfo text,"
					+ "oprTime text," + "status integer," + "objectNum integer," + "relativeEventID text"
					+ ")");
		}

		// 共享文件表
		if (!(db instanceof SQLiteDatabase)) {
			// Reuses most cloudfileinfo columns and adds the share fields objId, sharer,
			// shareparentCatalogID, shareTime, isfirstshare, role and path.
			db.execSQL("create table sharefileinfo("

					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table sharefileinfo("

					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		}

		// sent_share_file has the sharefileinfo columns plus share_to. upgradeVersion16 creates it
		// with the same statement for older files.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table sent_share_file("

					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "share_to text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table sent_share_file("

					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "share_to text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		}

		// 是否读取共享文件标记表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table readflaginfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "fileID text,"
					+ "isfirstshare text,"
					+ "isread text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table readflaginfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "fileID text,"
					+ "isfirstshare text,"
					+ "isread text"
					+ ")");
		}

		// sharecatalog is the sharefileinfo layout without objId, sharer, shareTime, isfirstshare,
		// the three present URLs, transferstate and safestate.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table sharecatalog("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "shareType integer,"
					+ "role integer,"
					+ "path text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table sharecatalog("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "shareType integer,"
					+ "role integer,"
					+ "path text"
					+ ")");
		}

		// Inserts that leave out discount store 100. The other pubacc columns have no default and
		// read back as NULL.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table pubacc("
					+ "_id INTEGER primary key autoincrement,"
					+ "pubaccount text,"
					+ "name text," + "descrition text," + "status integer," + "suffix_url text," + "catalogID text," // pubaccount root catalog id
					+ "path text," + "sharelevel integer," + "recommflag integer," + "cntlabel text," + "logo_b text," + "logo_s text," + "agreeflag integer,"
					+ "subflag integer," + "fansnum integer," + "twodimcode text," + "hide text," + "provcode integer," + "readstuts integer,"
					+ "lastfolder text,"
					+ "productId text,"
					+ "origDispPrice text," // 资费档次标题
					+ "payed integer,"
					+ "origRealPrice integer," // 原价
					+ "discount integer default 100," // 折扣
					+ "discountDesc text," // 折扣描述
					+ "discountBeginTime text," // 折扣开始日期
					+ "discountEndTime text" // 折扣结束日期
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table pubacc("
					+ "_id INTEGER primary key autoincrement,"
					+ "pubaccount text,"
					+ "name text," + "descrition text," + "status integer," + "suffix_url text," + "catalogID text," // pubaccount root catalog id
					+ "path text," + "sharelevel integer," + "recommflag integer," + "cntlabel text," + "logo_b text," + "logo_s text," + "agreeflag integer,"
					+ "subflag integer," + "fansnum integer," + "twodimcode text," + "hide text," + "provcode integer," + "readstuts integer,"
					+ "lastfolder text,"
					+ "productId text,"
					+ "origDispPrice text," // 资费档次标题
					+ "payed integer,"
					+ "origRealPrice integer," // 原价
					+ "discount integer default 100," // 折扣
					+ "discountDesc text," // 折扣描述
					+ "discountBeginTime text," // 折扣开始日期
					+ "discountEndTime text" + ")");
		}
		// isFileFlag is integer here but text in cloudfileinfo and the share tables.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table newContents("
					+ " _id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "contentID text,"
					+ "state integer,"
					+ "isFileFlag integer "
					+ ")"
					);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table newContents("
					+ " _id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "contentID text,"
					+ "state integer,"
					+ "isFileFlag integer "
					+ ")"
					);
		}

		// Every CloudPaymentRecord field, including size, price and the dates, is text. Ordering
		// on them therefore compares strings, so "10" sorts before "9".
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table CloudPaymentRecord("
					+ "_id INTEGER primary key autoincrement,"
					+ "id text,"
					+ "type text,"
					+ "size text,"
					+ "description text,"
					+ "startDate text,"
					+ "endDate text,"
					+ "isWarn text,"
					+ "price text,"
					+ "buyDate text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table CloudPaymentRecord("
					+ "_id INTEGER primary key autoincrement,"
					+ "id text,"
					+ "type text,"
					+ "size text,"
					+ "description text,"
					+ "startDate text,"
					+ "endDate text,"
					+ "isWarn text,"
					+ "price text,"
					+ "buyDate text"
					+ ")");
		}

		// homepageinfo is keyed by the real-valued date column, so two inserts with the same date
		// value conflict.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table homepageinfo("
					+ "date double primary key," + "path text" // 随机图片

					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table homepageinfo("
					+ "date double primary key," + "path text" // 随机图片

					+ ")");

		}

		// This table and the two group list tables below use IF NOT EXISTS, like the statements in
		// upgradeVersion18, 19 and 21.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table if not exists "
					+ "personal_album_table_name"
					+ "("
					+ "_id  INTEGER primary key autoincrement,"
					+ "tagID text,"
					+ "tagName text,"
					+ "descInfo text,"
					+ "createTime text,"
					+ "updateTime text,"
					+ "coverId text,"
					+ "bigThumbnailURL text,"
					+ "thumbnailURL text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table if not exists "
					+ "personal_album_table_name"
					+ "("
					+ "_id  INTEGER primary key autoincrement,"
					+ "tagID text,"
					+ "tagName text,"
					+ "descInfo text,"
					+ "createTime text,"
					+ "updateTime text,"
					+ "coverId text,"
					+ "bigThumbnailURL text,"
					+ "thumbnailURL text"
					+ ")");
		}
		// group_list_cache_table keeps the whole group as a json string next to the separate group
		// fields.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "group_list_cache_table"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS "
					+ "group_list_cache_table"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		}
		// group_file_list_cache_table stores every field as text, including size and the times,
		// and carries ishide. upgradeVersion20 and upgradeVersion24 recreate it in exactly this
		// shape.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		}

		// group_list_version_two_table_name has the same columns as group_list_cache_table, in a
		// separate table.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "

					+ "group_list_version_two_table_name"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS "
					+ "group_list_version_two_table_name"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		}

	}

	/**
	 * Called by SQLiteOpenHelper when the stored version is below DB_VERSION. It applies one step
	 * per version in ascending order: going from stored version 20 to 24 calls upgradeVersion21,
	 * 22, 23 and 24, each on the same db. A step that throws, or a version that has no method
	 * (such as 6 when starting from 5), is logged and the loop moves to the next version. The
	 * method then returns normally, and SQLiteOpenHelper records newVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
		}
		// An equal or lower target version runs no steps.
		if (newVersion <= oldVersion) {
			if (LogUtil.isInfoEnabled()) {
				LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
			}
			return;
		}

		// Every upgrade step takes exactly one SQLiteDatabase parameter; a method named
		// upgradeVersionN with any other signature is not found.
		Class<?>[] paramTypes = {SQLiteDatabase.class};

		// 依次调用每个版本对应的 upgradeVersionN 方法
		for (int i = oldVersion + 1; i <= newVersion; i++) {

			if (LogUtil.isInfoEnabled()) {
				LogUtil.i(TAG, "---> upgradeVersion=" + i);
			}

			// The try covers a single version, so one failing step does not stop the later ones.
			try {
				// The name is the prefix plus the version, e.g. i = 17 gives upgradeVersion17.
				// getDeclaredMethod searches the runtime class's own methods, protected ones
				// included, and throws NoSuchMethodException for a number that has no step.
				Method method = this.getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + i, paramTypes);

				if (LogUtil.isInfoEnabled()) {
					LogUtil.i(TAG, "execute method=" + method.getName());
				}

				// invoke wraps any exception thrown inside the step, such as an SQL error, in
				// InvocationTargetException. Statements after the failing one in that step do not
				// run.
				method.invoke(this, db);
			} catch (SecurityException e) {
				// Every failure kind is handled the same way: it is logged with the exception,
				// then the next version is tried.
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
		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> upgrade finish!");
		}
	}

	/*-------------------------------------- 数据库升级处理方法 begin --------------------------------------*/

	protected void upgradeVersion10(SQLiteDatabase db) {

		// Adds two cloudfileinfo columns, one ALTER statement each. Because getDiskNodesCount has
		// default -1, rows already in the table read -1 for it, while getDiskUpdateTime reads
		// NULL.
		StringBuilder builder = new StringBuilder();

		String sql = null;

		builder.append("alter table ");
		builder.append("cloudfileinfo");
		builder.append(" add column ");
		builder.append("getDiskUpdateTime");
		builder.append(" integer ");
		sql = builder.toString();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		// The statement is logged after it runs, so one that throws never reaches its log line.
		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> exeSQL:" + builder.toString());
		}

		// A new builder keeps the second ALTER text apart from the first.
		builder = new StringBuilder();
		builder.append("alter table ");
		builder.append("cloudfileinfo");
		builder.append(" add column ");
		builder.append("getDiskNodesCount");
		builder.append(" integer default -1");
		sql = builder.toString();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> exeSQL:" + builder.toString());
		}

	}

	/**
	 * Creates pubacc with the same column list and defaults as onCreate.
	 */
	protected void upgradeVersion11(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table pubacc("
					+ "_id INTEGER primary key autoincrement,"
					+ "pubaccount text,"
					+ "name text," + "descrition text," + "status integer," + "suffix_url text," + "catalogID text," // pubaccount root catalog id
					+ "path text," + "sharelevel integer," + "recommflag integer," + "cntlabel text," + "logo_b text," + "logo_s text," + "agreeflag integer,"
					+ "subflag integer," + "fansnum integer," + "twodimcode text," + "hide text," + "provcode integer," + "readstuts integer,"
					+ "lastfolder text,"
					+ "productId text,"
					+ "origDispPrice text," // 资费档次标题
					+ "payed integer,"
					+ "origRealPrice integer," // 原价
					+ "discount integer default 100," // 折扣
					+ "discountDesc text," // 折扣描述
					+ "discountBeginTime text," // 折扣开始日期
					+ "discountEndTime text" // 折扣结束日期
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table pubacc("
					+ "_id INTEGER primary key autoincrement,"
					+ "pubaccount text,"
					+ "name text," + "descrition text," + "status integer," + "suffix_url text," + "catalogID text," // pubaccount root catalog id
					+ "path text," + "sharelevel integer," + "recommflag integer," + "cntlabel text," + "logo_b text," + "logo_s text," + "agreeflag integer,"
					+ "subflag integer," + "fansnum integer," + "twodimcode text," + "hide text," + "provcode integer," + "readstuts integer,"
					+ "lastfolder text,"
					+ "productId text,"
					+ "origDispPrice text," // 资费档次标题
					+ "payed integer,"
					+ "origRealPrice integer," // 原价
					+ "discount integer default 100," // 折扣
					+ "discountDesc text," // 折扣描述
					+ "discountBeginTime text," // 折扣开始日期
					+ "discountEndTime text" + ")");
		}
	}

	/**
	 * Adds the newContents table with the columns onCreate gives it.
	 */
	protected void upgradeVersion12(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table newContents("
					+ " _id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "contentID text,"
					+ "state integer,"
					+ "isFileFlag integer "
					+ ")"
					);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table newContents("
					+ " _id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "contentID text,"
					+ "state integer,"
					+ "isFileFlag integer "
					+ ")"
					);
		}
	}

	protected void upgradeVersion13(SQLiteDatabase db) {
		String sql = "alter table "
				+ "pubacc" + " add column "
				+ "twodimcode" + " text ,"
				+ "provcode" + " integer ,"
				+ "hide" + " text ,"
				+ "readstuts" + " integer ";

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * Adds the fileID and parentCatalogID indexes to cloudfileinfo, so lookups by file or by
	 * folder need not scan the table; onCreate builds the same two.
	 */
	protected void upgradeVersion14(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE INDEX idx_cloudfileinfo_fileid"
					+ " ON cloudfileinfo (fileID)");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX idx_cloudfileinfo_fileid"
					+ " ON cloudfileinfo (fileID)");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE INDEX idx_cloudfileinfo_folderid"
					+ " ON cloudfileinfo (parentCatalogID)");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX idx_cloudfileinfo_folderid"
					+ " ON cloudfileinfo (parentCatalogID)");
		}
	}

	/**
	 * Adds safestate to both cloudfileinfo and sharefileinfo, then snapshotToken to cloudfileinfo.
	 * Existing rows read NULL for all three until written.
	 */
	protected void upgradeVersion15(SQLiteDatabase db) {
		// safeState字段

		String safestateSql = "alter table "
				+ "cloudfileinfo" + " add column "
				+ "safestate" + " integer ";

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(safestateSql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, safestateSql);
		}

		String sharedSafeStateSql = "alter table "
				+ "sharefileinfo" + " add column "
				+ "safestate" + " integer ";

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sharedSafeStateSql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sharedSafeStateSql);
		}
		// 快照代次
		String snapshootTokenSql = "alter table "
				+ "cloudfileinfo" + " add column "
				+ "snapshotToken" + " integer ";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(snapshootTokenSql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, snapshootTokenSql);
		}

	}

	/**
	 * Creates sent_share_file and homepageinfo, adds uploadTime and createTime to cloudfileinfo,
	 * and finally deletes every cloudfileinfo row while keeping the table and its new columns.
	 */
	protected void upgradeVersion16(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table sent_share_file("

					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "share_to text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table sent_share_file("

					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "share_to text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		}
		// homepageinfo is created in this same step, and no later step alters it.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table homepageinfo("
					+ "date double primary key," + "path text" // 随机图片

					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table homepageinfo("
					+ "date double primary key," + "path text" // 随机图片

					+ ")");
		}
		// uploadTime is added as integer and createTime as text, the same types onCreate uses for
		// these columns.
		String uploadtime = "alter table "
				+ "cloudfileinfo" + " add column "
				+ "uploadTime" + " integer ";
		String createtime = "alter table "
				+ "cloudfileinfo" + " add column "
				+ "createTime" + " text ";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(uploadtime);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, uploadtime);
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(createtime);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, createtime);
		}
		// The delete comes after both ALTER statements, so if either one throws, the existing rows
		// are kept.
		if (!(db instanceof SQLiteDatabase)) {
			// 升级清除之前某个版本的服务器数据
			db.execSQL("delete from cloudfileinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "delete from cloudfileinfo");
		}
	}

	protected void upgradeVersion17(SQLiteDatabase db) {

		// The delete runs before the ALTER below, so sharefileinfo is emptied even if that ALTER
		// throws.
		if (!(db instanceof SQLiteDatabase)) {
			// 升级清除之前自己共享的版本的服务器数据
			db.execSQL("delete from sharefileinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "delete from sharefileinfo");
		}
		String sharetime = "alter table "
				+ "sharefileinfo" + " add column "
				+ "shareTime" + " text ";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sharetime);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sharetime);
		}

	}

	/**
	 * Creates personal_album_table_name only when absent, so on a file that already has it this
	 * step changes nothing.
	 */
	protected void upgradeVersion18(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table if not exists "
					+ "personal_album_table_name"
					+ "("
					+ "_id  INTEGER primary key autoincrement,"
					+ "tagID text,"
					+ "tagName text,"
					+ "descInfo text,"
					+ "createTime text,"
					+ "updateTime text,"
					+ "coverId text,"
					+ "bigThumbnailURL text,"
					+ "thumbnailURL text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table if not exists "
					+ "personal_album_table_name"
					+ "("
					+ "_id  INTEGER primary key autoincrement,"
					+ "tagID text,"
					+ "tagName text,"
					+ "descInfo text,"
					+ "createTime text,"
					+ "updateTime text,"
					+ "coverId text,"
					+ "bigThumbnailURL text,"
					+ "thumbnailURL text"
					+ ")");
		}
	}

	/**
	 * Creates the group list and group file tables, then drops and recreates the four upload and
	 * download tables. Each of those four comes back empty, with the column list onCreate uses.
	 */
	protected void upgradeVersion19(SQLiteDatabase db) {
		
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "group_list_cache_table"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS "
					+ "group_list_cache_table"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		}
		// IF EXISTS lets each drop run whether or not earlier steps created the table; the rows it
		// held are discarded.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS UploadMarkDao");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS UploadMarkDao");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS GroupShareUploadMarkDao");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS GroupShareUploadMarkDao");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS SafeboxUploadMarkDao");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS SafeboxUploadMarkDao");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS DownloadPath_TB");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS DownloadPath_TB");
		}
		// Because the drops ran first, these IF NOT EXISTS creates always build new tables.
		// path_index is not recreated in this step; upgradeVersion22 adds it.
		String sql = "";
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ");
		buf.append("UploadMarkDao");
		buf.append(" (");
		buf.append("id").append(" Text PRIMARY KEY,");
		buf.append("path").append(" Text,");
		buf.append("modifytime").append(" INTEGER,");
		buf.append("digest").append(" Text,");
		buf.append("parentId").append(" Text,");
		buf.append("tasktype").append(" INTEGER");
		buf.append(")");

		sql = buf.toString();

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ");
		buf.append("GroupShareUploadMarkDao");
		buf.append(" (");
		buf.append("id").append(" Text PRIMARY KEY,");
		buf.append("path").append(" Text,");
		buf.append("modifytime").append(" INTEGER,");
		buf.append("digest").append(" Text,");
		buf.append("parentId").append(" Text,");
		buf.append("tasktype").append(" INTEGER");
		buf.append(")");

		sql = buf.toString();

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ");
		buf.append("SafeboxUploadMarkDao");
		buf.append(" (");
		buf.append("id").append(" Text PRIMARY KEY,");
		buf.append("path").append(" Text,");
		buf.append("modifytime").append(" INTEGER,");
		buf.append("digest").append(" Text,");
		buf.append("parentId").append(" Text,");
		buf.append("tasktype").append(" INTEGER");
		buf.append(")");

		sql = buf.toString();

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		// DownloadPath_TB comes back with preview_path, as upgradeVersion5 and upgradeVersion9
		// gave it on older files.
		sql = "CREATE TABLE IF NOT EXISTS "
				+ "DownloadPath_TB"
				+ " (" + "id" + " Text PRIMARY KEY,"
				+ "path" + " Text,"
				+ "digest" + " Text,"
				+ "parentId" + " Text,"
				+ "preview_path" + " Text,"
				+ "tasktype" + " Integer"
				+ ")";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * Drops and recreates group_file_list_cache_table, discarding its cached rows. The drop uses
	 * IF EXISTS, so it also runs when the table is absent.
	 */
	protected void upgradeVersion20(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS group_file_list_cache_table");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS group_file_list_cache_table");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		}
	}

	/**
	 * Same drop-then-create pattern for group_list_version_two_table_name. On files that never had
	 * the table, the drop does nothing and the create builds it.
	 */
	protected void upgradeVersion21(SQLiteDatabase db) {

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS group_list_version_two_table_name");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS group_list_version_two_table_name");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "

					+ "group_list_version_two_table_name"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS "
					+ "group_list_version_two_table_name"
					+ "(" + "_id  INTEGER primary key autoincrement,"
					+ "groupID text,"
					+ "groupName text,"
					+ "createTime text,"
					+ "lastUpdateTime text,"
					+ "headUrl text,"
					+ "account_name text,"
					+ "json text"
					+ ")");
		}
	}

	/**
	 * Adds path_index on UploadMarkDao, which upgradeVersion19 rebuilt without an index.
	 */
	protected void upgradeVersion22(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE INDEX path_index ON UploadMarkDao (path) ;");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "CREATE INDEX path_index ON UploadMarkDao (path) ;");
		}
	}

	/**
	 * Drops cloudfileinfo with all its rows and recreates it with the full column list from
	 * onCreate, so columns added by earlier ALTER steps now appear in onCreate's order.
	 */
	protected void upgradeVersion23(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS cloudfileinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS cloudfileinfo");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table cloudfileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "nameOrderKey text,"
					+ "syncToken integer,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "getDiskUpdateTime integer,"
					+ "safestate integer,"
					+ "snapshotToken integer,"
					+ "getDiskNodesCount integer default -1,"
					+ "uploadTime integer,"
					+ "collectionFlag integer,"
					+ "createTime text" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table cloudfileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "nameOrderKey text,"
					+ "syncToken integer,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "getDiskUpdateTime integer,"
					+ "safestate integer,"
					+ "snapshotToken integer,"
					+ "getDiskNodesCount integer default -1,"
					+ "uploadTime integer,"
					+ "collectionFlag integer,"
					+ "createTime text" + ")");
		}

	}

	/**
	 * Another rebuild of group_file_list_cache_table with an unchanged column list, so its visible
	 * effect is emptying the cached rows.
	 */
	protected void upgradeVersion24(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS group_file_list_cache_table");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS group_file_list_cache_table");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table group_file_list_cache_table("
					+ "_id INTEGER primary key autoincrement,"
					+ "group_id text,"
					+ "catalogId text,"
					+ "fileId text,"
					+ "name text,"
					+ "modifier text,"
					+ "modifierNickName text,"
					+ "contentType text,"
					+ "updateTime text,"
					+ "uploadTime text,"
					+ "size text,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate text,"
					+ "ishide text"
					+ ")");
		}
	}
	
	/**
	 * Lowest-numbered step that exists; a start below version 4 first logs NoSuchMethodException
	 * for each number without a step. Its place after upgradeVersion24 has no effect on the order,
	 * because onUpgrade picks steps by number. It drops and rebuilds DownloadPath_TB and
	 * eventInfo, so their rows are lost, and DownloadPath_TB already comes back with preview_path.
	 */
	protected void upgradeVersion5(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS " + "DownloadPath_TB");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "DownloadPath_TB");
		}

		// eventInfo comes back with the same columns it has in onCreate.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS " + "eventInfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "eventInfo");
		}
		String sql;

		sql = "CREATE TABLE IF NOT EXISTS "
				+ "DownloadPath_TB"
				+ " (" + "id" + " Text PRIMARY KEY,"
				+ "path" + " Text,"
				+ "digest" + " Text,"
				+ "parentId" + " Text,"
				+ "preview_path" + " Text,"
				+ "tasktype" + " Integer"
				+ ")";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table eventInfo("
					+ "_id INTEGER primary key autoincrement," + "eventID text," + "eventOwner text," + "eventType integer," + "spaceContext integer,"
					+ "spaceOwner text," + "space text," + "spaceName text," + "operator text," + "objectName text," + "subObjects text," + "clientType text,"
					+ "extInfo text," + "oprTime text," + "status integer," + "objectNum integer," + "relativeEventID text" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table eventInfo("
					+ "_id INTEGER primary key autoincrement," + "eventID text," + "eventOwner text," + "eventType integer," + "spaceContext integer,"
					+ "spaceOwner text," + "space text," + "spaceName text," + "operator text," + "objectName text," + "subObjects text," + "clientType text,"
					+ "extInfo text," + "oprTime text," + "status integer," + "objectNum integer," + "relativeEventID text" + ")");
		}
	}

	/**
	 * Drops sharefileinfo, readflaginfo and cloudfileinfo, then recreates all three. Cached file
	 * rows and share read flags are lost, and cloudfileinfo and sharefileinfo return with the
	 * column lists onCreate uses.
	 */
	protected void upgradeVersion7(SQLiteDatabase db) {

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS sharefileinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS sharefileinfo");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS readflaginfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS readflaginfo");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS cloudfileinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS cloudfileinfo");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table cloudfileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "nameOrderKey text,"
					+ "syncToken integer,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "getDiskUpdateTime integer,"
					+ "safestate integer,"
					+ "snapshotToken integer,"
					+ "getDiskNodesCount integer default -1,"
					+ "uploadTime integer,"
					+ "collectionFlag integer,"
					+ "createTime text" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table cloudfileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "nameOrderKey text,"
					+ "syncToken integer,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "getDiskUpdateTime integer,"
					+ "safestate integer,"
					+ "snapshotToken integer,"
					+ "getDiskNodesCount integer default -1,"
					+ "uploadTime integer,"
					+ "collectionFlag integer,"
					+ "createTime text" + ")");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table sharefileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table sharefileinfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "objId text,"
					+ "sharer text,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "shareTime integer,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "isfirstshare text,"
					+ "shareType integer,"
					+ "presentHURL text,"
					+ "presentLURL text,"
					+ "presentURL text,"
					+ "transferstate integer,"
					+ "role integer,"
					+ "path text,"
					+ "safestate integer" + ")");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table readflaginfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "fileID text,"
					+ "isfirstshare text,"
					+ "isread text" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table readflaginfo("
					+ "_id INTEGER primary key autoincrement,"
					+ "fileID text,"
					+ "isfirstshare text,"
					+ "isread text" + ")");
		}
	}

	/**
	 * Adds the sharecatalog table with the columns onCreate gives it.
	 */
	protected void upgradeVersion8(SQLiteDatabase db) {

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table sharecatalog("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "shareType integer,"
					+ "role integer,"
					+ "path text" + ")");
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "create table sharecatalog("
					+ "_id INTEGER primary key autoincrement,"
					+ "parentCatalogID text,"
					+ "shareparentCatalogID text,"
					+ "fileID text,"
					+ "name text,"
					+ "updateTime integer,"
					+ "size integer,"
					+ "bigthumbnailURL text,"
					+ "thumbnailURL text,"
					+ "digest text,"
					+ "localPath text,"
					+ "isFileFlag text,"
					+ "totalNum integer,"
					+ "isfixeddir integer,"
					+ "etag integer,"
					+ "etagchngflag text,"
					+ "isshared text,"
					+ "contenttype integer,"
					+ "shareType integer,"
					+ "role integer,"
					+ "path text" + ")");
		}
	}

	/**
	 * Adds preview_path to DownloadPath_TB. Unlike upgradeVersion10, this step logs the statement
	 * before running it, so the log shows it even when it throws.
	 */
	protected void upgradeVersion9(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("alter table ");
		builder.append("DownloadPath_TB");
		builder.append(" add column ");
		builder.append("preview_path");
		builder.append(" text");
		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> exeSQL:" + builder.toString());
		}
		String sql = builder.toString();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/*-------------------------------------- 数据库升级处理方法 end --------------------------------------*/

}
