/*
 * Static helpers that run queries, inserts, updates, deletes, batch operations and raw SQL against
 * the current user's SQLite database. Each operation reads the user ID from McsConfig, asks
 * DBOpenManager for that user's UserDBOpenHelper, opens the database and routes the call through
 * NBSSQLiteInstrumentation. The batch methods put all their statements in one transaction, so an
 * exception part way through leaves nothing written. Each helper that is looked up is also stored
 * in the shared mOpenHelper field. The standalone beginTransaction reads that field, so another
 * method must run first for the intended user.
 */
package com.huawei.mcs.transfer.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserDBUtils {
	// 成员变量
	public final static String DB_NAME_USER = "sdkUser";
	public final static String DB_NAME_SUFFIX = ".db";
	public final static int DB_VERSION = 9;
	private static final String TAG = "UserDBUtils";

	/**
	 * Shared by every caller and thread. It holds the helper from the most recent lookup,
	 * including null when none was found, and only beginTransaction reads it.
	 */
	private static UserDBOpenHelper mOpenHelper;

	/**
	 * 执行原始SQL查询
	 * 
	 * @param ctx
	 * @param table
	 * @param columns
	 * @return
	 */
	public static Cursor query(Context ctx, String table, String[] columns) {
		// The helper is looked up again on each call, so after the configured user account
		// changes, the next operation reaches that user's database.
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		// Failures return null instead of throwing, so callers must check the cursor before using
		// it.
		if (helper == null) {
			Logger.e(TAG, "query(), mOpenHelper is null");
			return null;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "query:" + e.toString());
			return null;
		}
		// 查询获得游标
		if(!(db instanceof SQLiteDatabase)){
			return db.rawQuery(table, columns);
		}else{
			// Any non-null database passes the instanceof test, so this instrumented call is the
			// one that runs. Here table is the complete SQL text and columns are its bind
			// arguments, e.g. "SELECT * FROM t WHERE id=?" with {"5"}.
			return NBSSQLiteInstrumentation.rawQuery(db, table, columns);
		}

	}

	/**
	 * 往 数据库添加字段
	 * 
	 * @param ctx
	 * @param table
	 * @param values
	 * @return
	 */
	public static long insert(Context ctx, String table, ContentValues values) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		// Returns the new row ID, or -1 when no helper is found or the database cannot be opened.
		if (helper == null) {
			Logger.e(TAG, "insert(), mOpenHelper is null");
			return -1;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "insert:" + e.toString());
			return -1;
		}
		
		if (!(db instanceof SQLiteDatabase)){
			return db.insert(table, null, values);
		}else{
			return NBSSQLiteInstrumentation.insert(db, table, null, values);
		}
	}

	/**
	 * 查询数据库
	 * 
	 * @param ctx
	 * @param tabName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public static Cursor query(Context ctx, String tabName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "query(), mOpenHelper is null");
			return null;
		}

		// 得到一个可读的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			// This overload opens the database for reading, while the overload with a limit opens
			// it for writing.
			db = helper.getReadableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "query:" + e.toString());
			return null;
		}
		
		// 查询获得游标
		if (!(db instanceof SQLiteDatabase)){
			return db.query(tabName, columns, selection, selectionArgs, groupBy,
				having, orderBy);
		}else{
			return NBSSQLiteInstrumentation.query(db, tabName, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		}
	}

	/**
	 * 查询数据库
	 * 
	 * @param ctx
	 * @param tabName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public static Cursor query(Context ctx, String tabName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "query(), mOpenHelper is null");
			return null;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "query:" + e.toString());
			return null;
		}
		// 查询获得游标
		if(!(db instanceof SQLiteDatabase)){
			return db.query(tabName, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
		}else{
			// limit is the text of a LIMIT clause, such as "10", or "20,10" for ten rows after
			// skipping twenty.
			return NBSSQLiteInstrumentation.query(db, tabName, columns, selection, selectionArgs, groupBy,
					having, orderBy, limit);
		}
	}

	/**
	 * 更新字段
	 * 
	 * @param ctx
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public static int update(Context ctx, String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		// Returns the number of rows changed, or -1 when the helper or the database is
		// unavailable, so callers can tell a failure from 0 matches.
		if (helper == null) {
			Logger.e(TAG, "update(), mOpenHelper is null");
			return -1;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "update:" + e.toString());
			return -1;
		}
		if (!(db instanceof SQLiteDatabase)){
			return db.update(table, values, whereClause, whereArgs);
		}else{
			return NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
		}

	}

	/**
	 * The context is not used. The user is whatever McsConfig holds under "user_account", and that
	 * value picks the per-user helper in every method here.
	 */
	public static String getUserID(Context context) {
		return McsConfig.get("user_account");
	}

	/**
	 * 使用事务批量更新
	 * 
	 * @param ctx
	 * @param table
	 * @param list
	 * @return
	 */
	public static long updateBatch(Context ctx, String table,
			ArrayList<ContentValues> list) {
		// A null or empty list returns -1, the same value as a failure.
		if ((list == null) || list.isEmpty()) {
			return -1;
		}

		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "delete(), mOpenHelper is null");
			return -1;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "delete:" + e.toString());
			return -1;
		}

		if (db == null) {
			return -1;
		}

		try {
			db.beginTransaction();
			for (ContentValues values : list) {
				String transID = values.getAsString("transID");

				// A row with a non-empty transID updates the existing row that has that ID, and
				// its transID is written back unchanged; a row without one is inserted as a new
				// row.
				if (!StringUtil.isNullOrEmpty(transID)) {
					String[] whereArgs = { transID };// 在更新的时候也需要参数
					if (!(db instanceof SQLiteDatabase)){
						db.update(table, values, "transID=?", whereArgs);
					}else{
						NBSSQLiteInstrumentation.update(db, table, values, "transID=?", whereArgs);
					}
				} else {
					if (!(db instanceof SQLiteDatabase)){
						db.insert(table, null, values);
					}else{
						NBSSQLiteInstrumentation.insert(db, table, null, values);
					}
				}
			}
			// Reached only when no row threw. On an exception this is skipped, so endTransaction
			// in finally rolls the whole batch back before -1 is returned.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e(TAG, e);
			return -1;
		} finally {
			db.endTransaction();
		}

		// 0 means the transaction committed; it is not a row count.
		return 0;
	}

	/**
	 * 删除
	 * 
	 * @param ctx
	 * @param table
	 * @param keyName
	 * @param strKey
	 * @return
	 */
	public static int delete(Context ctx, String table, String keyName,
			String[] strKey) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "delete(), mOpenHelper is null");
			return -1;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "delete:" + e.toString());
			return -1;
		}
		// 删除
		if (!(db instanceof SQLiteDatabase)){
			return db.delete(table, keyName, strKey);
		}else{
			return NBSSQLiteInstrumentation.delete(db, table, keyName, strKey);
		}
	}

	/**
	 * 批量删除
	 * 
	 * @param ctx
	 * @param tableName
	 * @param keyTransID
	 * @param transIDs
	 * @return
	 */
	public static int batchDeleteByIds(Context ctx, String tableName,
			String keyTransID, String[] transIDs) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "delete(), mOpenHelper is null");
			return -1;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "delete:" + e.toString());
			return -1;
		}

		if (db == null) {
			return -1;
		}

		int styleCount = 0;
		try {
			db.beginTransaction();
			// keyTransID is a where clause with one placeholder, run once for each ID inside a
			// single transaction.
			for (String id : transIDs) {
				String[] whereArgs = { id };
				if(!(db instanceof SQLiteDatabase)){
					db.delete(tableName, keyTransID, whereArgs);
				}else{
					NBSSQLiteInstrumentation.delete(db, tableName, keyTransID, whereArgs);
				}
				// Counts statements run, not rows removed: three IDs give 3 even if none matched.
				// An exception resets the count to 0, and the rollback undoes the earlier deletes.
				styleCount++;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e(TAG, e);
			styleCount = 0;
		} finally {
			db.endTransaction();
		}

		return styleCount;

	}

	/**
	 * 批量更新任务是否允许使用移动网络
	 * 
	 * @param ctx
	 * @param nodes
	 * @param isAllow
	 */
	public static void updateTask4gAllowUseSql(Context ctx,
			List<TransNode> nodes, boolean isAllow) {
		if (nodes != null && nodes.size() > 0) {
			UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
			mOpenHelper = helper;

			if (helper == null) {
				Logger.e(TAG, "update(), mOpenHelper is null");
				return;
			}

			long first = System.currentTimeMillis();
			SQLiteStatement stat = null;
			StringBuilder strBuil = new StringBuilder();
			// isAllow goes into the SQL as the quoted text 'true' or 'false', so the statement
			// compiles once and only transID is bound for each node.
			strBuil.append("UPDATE ").append("HiCloudSdkTransList")
					.append(" SET ").append("Reserver2").append("=")
					.append("'").append(String.valueOf(isAllow)).append("'")
					.append(" WHERE ").append("transID=?");

			// Opened outside the try, so an SQLiteException here reaches the caller instead of
			// being logged.
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.beginTransaction();
				stat = db.compileStatement(strBuil.toString());

				for (TransNode node : nodes) {
					stat.bindString(1, node.id);
					stat.executeUpdateDelete();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(TAG, "update:" + e.toString());
			} finally {
				// Ending without setTransactionSuccessful rolls back, so an exception on any node
				// undoes the updates to all nodes. The method returns nothing, so callers cannot
				// see that this happened.
				if (db != null) {
					db.endTransaction();
				}
				if (stat != null) {
					stat.close();
				}
			}

			long last = System.currentTimeMillis();

			// nodes.size() is at least 1 here, so there is no division by zero. The division is
			// integer, so 25 ms over 10 nodes logs an average of 2.
			Log.d(TAG, "used time: " + (last - first) + ", average item: "
					+ (last - first) / nodes.size());
		}
	}

	/**
	 * 批量更新任务状态
	 * 
	 * @param ctx
	 * @param nodes
	 * @param state
	 */
	public static void updateUseSql(Context ctx, ArrayList<TransNode> nodes,
			int state) {
		if (nodes != null && nodes.size() > 0) {
			UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
			mOpenHelper = helper;

			if (helper == null) {
				Logger.e(TAG, "update(), mOpenHelper is null");
				return;
			}

			long first = System.currentTimeMillis();
			SQLiteStatement stat = null;
			StringBuilder strBuil = new StringBuilder();
			// state is appended as a number: 3 gives "UPDATE HiCloudSdkTransList SET state=3 WHERE
			// transID=?", so one compiled statement serves all nodes.
			strBuil.append("UPDATE ").append("HiCloudSdkTransList")
					.append(" SET ").append("state").append("=").append(state)
					.append(" WHERE ").append("transID=?");

			SQLiteDatabase db = null;
			try {
				// Opened inside the try, so an open failure is logged like any other error and db
				// stays null, which finally checks before ending a transaction.
				db = helper.getWritableDatabase();
				db.beginTransaction();
				stat = db.compileStatement(strBuil.toString());

				for (TransNode node : nodes) {
					stat.bindString(1, node.id);
					stat.executeUpdateDelete();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(TAG, "update:" + e.toString());
			} finally {
				if (db != null) {
					db.endTransaction();
				}
				if (stat != null) {
					stat.close();
				}
			}

			long last = System.currentTimeMillis();

			Log.d(TAG, "used time: " + (last - first) + ", average item: "
					+ (last - first) / nodes.size());
		}
	}

	/**
	 * 批量更新任务状态及是否允许使用移动网络
	 * 
	 * @param ctx
	 * @param nodes
	 */
	public static void updateUseSql(Context ctx, ArrayList<TransNode> nodes) {
		if (nodes != null && nodes.size() > 0) {
			UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
			mOpenHelper = helper;

			if (helper == null) {
				Logger.e(TAG, "update(), mOpenHelper is null");
				return;
			}

			long first = System.currentTimeMillis();
			SQLiteStatement stat = null;
			StringBuilder strBuil = new StringBuilder();
			// Three placeholders are bound for each node, in order: state, Reserver2, then
			// transID.
			strBuil.append("UPDATE ").append("HiCloudSdkTransList")
					.append(" SET ").append("state").append("=?,")
					.append("Reserver2").append("=?").append(" WHERE ")
					.append("transID=?");

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.beginTransaction();
				stat = db.compileStatement(strBuil.toString());

				for (TransNode node : nodes) {
					// The int from TransBeanUtil and the boolean isAllowCellular are bound as
					// text, so 2 and false become "2" and "false". This matches the 'true'/'false'
					// text that updateTask4gAllowUseSql writes into Reserver2.
					stat.bindString(1, String.valueOf(TransBeanUtil.convertTransState2Int(node)));
					stat.bindString(2, String.valueOf(node.isAllowCellular));
					stat.bindString(3, node.id);
					stat.executeUpdateDelete();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(TAG, "update:" + e.toString());
			} finally {
				if (db != null) {
					db.endTransaction();
				}
				if (stat != null) {
					stat.close();
				}
			}

			long last = System.currentTimeMillis();

			Log.d(TAG, "used time: " + (last - first) + ", average item: "
					+ (last - first) / nodes.size());
		}
	}

	/**
	 * 批量插入
	 * 
	 * @param ctx
	 * @param table
	 * @param list
	 * @return
	 */
	public static long insertBatch(Context ctx, String table,
			ArrayList<ContentValues> list) {

		// Unlike updateBatch, there is no empty-list check: an empty list commits an empty
		// transaction and returns 0.
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "insert(), mOpenHelper is null");
			return -1;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "insert:" + e.toString());
			return -1;
		}

		if (db == null) {
			return -1;
		}

		try {
			db.beginTransaction();
			// A null list throws here inside the try. The exception is logged and -1 is returned.
			for (ContentValues values : list) {
				if (!(db instanceof SQLiteDatabase)){
					db.insert(table, null, values);
				}else{
					NBSSQLiteInstrumentation.insert(db, table, null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e(TAG, e);
			return -1;
		} finally {
			db.endTransaction();
		}

		// 0 means the transaction committed; the row IDs of the individual inserts are discarded.
		return 0;
	}

	/**
	 * 开启事务
	 * 
	 * @return
	 */
	public static SQLiteDatabase beginTransaction() {
		// Uses the helper stored by the latest lookup instead of resolving the user again. It
		// needs an earlier call that found a helper, because with a null mOpenHelper this line
		// throws.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		// The caller owns the open transaction and must end it with endTransaction on the same
		// thread, after setTransactionSuccessful if the work should be kept.
		return db;
	}

	/**
	 * 使数据库支持事务 提交事务
	 */
	public static void setTransactionSuccessful(SQLiteDatabase db) {
		// Only marks the transaction for commit; the commit itself happens in endTransaction.
		db.setTransactionSuccessful();
	}

	/**
	 * 关闭事务
	 */
	public static void endTransaction(SQLiteDatabase db) {
		// Commits if setTransactionSuccessful was called for this transaction, and rolls back
		// otherwise.
		db.endTransaction(); // 关闭事务
	}

	public static void closeDB(Context ctx) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "closeDB(), mOpenHelper is null");
			return;
		}

		// getWritableDatabase opens the database first if it is not open, then the handle is
		// closed. An open failure here is not caught.
		helper.getWritableDatabase().close();
	}

	/**
	 * 执行SQL语句
	 * @param ctx
	 * @param sql
	 */
	public static void execSQL(Context ctx,String sql) {
		UserDBOpenHelper helper = DBOpenManager.getUserDb(ctx, getUserID(ctx));
		mOpenHelper = helper;

		if (helper == null) {
			Logger.e(TAG, "execSQL(), mOpenHelper is null");
			return;
		}

		// 得到一个可写的SQLiteDatabase 对象
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.e(TAG, "execSQL:" + e.toString());
			return;
		}
		if (!(db instanceof SQLiteDatabase)){
			db.execSQL(sql);
		}else{
			// sql runs as given, with no bind arguments, and must be a single statement that
			// returns no rows. Errors from execSQL itself are not caught and reach the caller.
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

}
