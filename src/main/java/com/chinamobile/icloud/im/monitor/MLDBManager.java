/*
 * Stores monitoring log entries as JSON strings in a local SQLite table and reads them back for
 * upload. A lazily created singleton opens one writable database through the inner DBHelper. That
 * table has an autoincrement _id, user_id, a whitelist flag, the log JSON and five extra columns
 * that inserts leave null. Rows are added one at a time, read back as a JSONArray of parsed
 * objects (all rows or the newest N by _id), and deleted by user, by flag, by the newest N or all
 * at once. Several methods wrap their work in a transaction that is marked successful only when no
 * exception is thrown.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MLDBManager {
    private static final String M_LOG_DB_NAME = "icloud_backup_log.db";
    /**
     * Raising this makes DBHelper.onUpgrade drop and recreate the table, losing every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String KEY_ID = "_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ISWHITELIST = "log_isWhiteList";
    public static final String KEY_LOGDATA = "log_data";
    public static final String KEY_EXTRA_ONE = "extra_one";
    public static final String KEY_EXTRA_TWO = "extra_two";
    public static final String KEY_EXTRA_THREE = "extra_three";
    public static final String KEY_EXTRA_FOUR = "extra_four";
    public static final String KEY_EXTRA_FIVE = "extra_five";
    private static final String DATABASE_TABLE = "M_LOG_TABLE";
    /**
     * Created on the first getInstance call; the Context passed then is kept, and Context
     * arguments of later calls are ignored.
     */
    private static MLDBManager mInstance = null;
    private DBHelper mHelper;
    private SQLiteDatabase mDb;
    private Context mContext;

    /**
     * Opening the writable database here means the first getInstance call also creates the file
     * and table.
     */
    private MLDBManager(Context context) {
        this.mContext = null;
        this.mContext = context;
        this.mHelper = new DBHelper(this.mContext);
        this.mDb = this.mHelper.getWritableDatabase();
    }

    public Uri getDatabaseUri() {
        return Uri.parse("content://" + this.mContext.getDatabasePath(M_LOG_DB_NAME).getAbsolutePath());
    }

    public static MLDBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MLDBManager(context);
        }
        return mInstance;
    }

    /**
     * @param userId      用户ID
     * @param isWhiteList 黑白名单标记
     * @param logData     相应日志消息json字符串
     */
    public void addLogData(String userId, String isWhiteList, String logData) {
        // Null or empty logData returns before the transaction starts, so no row is written.
        if (TextUtils.isEmpty(logData)) {
            return;
        }
        this.mDb.beginTransaction();
        try {
            if (logData.indexOf("{") == -1) {
                JSONObject jsonObject = new JSONObject(logData);
                logData = NBSJSONObjectInstrumentation.toString(jsonObject);
            }
            // Column order is _id, user_id, log_isWhiteList, log_data and five extras; null for
            // _id lets AUTOINCREMENT assign it.
            NBSSQLiteInstrumentation.execSQL(this.mDb, "INSERT INTO M_LOG_TABLE VALUES(null,?,?,?,null,null,null,null,null)",
                    new Object[]{userId, isWhiteList, logData});
            this.mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.mDb.endTransaction();
        }
    }

    /**
     * 删除最新的若干条日志消息
     */
    public void deleteLogDataByNum(int number) {
        // Orders by _id descending, so with number 3 and ids 1 to 10 the rows 8, 9 and 10 are
        // removed. A negative number means no limit in SQLite, which deletes every row.
        NBSSQLiteInstrumentation.delete(this.mDb, "M_LOG_TABLE", "_id in(select _id from M_LOG_TABLE order by _id desc limit " + number + ")", null);
    }

    /**
     * 根据userdId删除相应日志消息
     */
    public void deleteLogDataByUserId(String userId) {
        NBSSQLiteInstrumentation.delete(this.mDb, "M_LOG_TABLE", "user_id=?", new String[]{userId});
    }

    /**
     * 根据黑白名单状态表示删除相应日志消息
     */
    public void deleteLogDataByIsWhiteList(boolean isWhiteList) {
        mDb.beginTransaction();
        try {
            // The flag is compared as text, so true matches rows stored with Y and false rows
            // stored with N; rows holding any other value are never deleted here.
            NBSSQLiteInstrumentation.delete(this.mDb, DATABASE_TABLE, "log_isWhiteList=?", isWhiteList ? new String[]{"Y"} : new String[]{"N"});
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 删除所有日志消息
     */
    public void deleteLogAllData() {
        NBSSQLiteInstrumentation.delete(this.mDb, DATABASE_TABLE, null, null);
    }

    /**
     * Each loop pass overwrites logData, so the result is the log_data of the last row the cursor
     * yields for the user. It is the empty string when nothing matches or an error occurs.
     */
    public String getLogDataByUserId(String userId) {
        String logData = "";
        mDb.beginTransaction();
        try {
            Cursor cursor = NBSSQLiteInstrumentation.query(this.mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA},
                    "user_id=?", new String[]{userId}, null, null, null);
            while (cursor.moveToNext()) {
                logData = cursor.getString(cursor
                        .getColumnIndex(KEY_LOGDATA));
            }
            cursor.close();
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logData;
    }

    /**
     * Filters on the stored flag text, such as the Y or N used by deleteLogDataByIsWhiteList, and
     * returns only the last matching row's log_data.
     */
    public String getLogDataByIsWhiteList(String isWhite) {
        String logData = "";
        mDb.beginTransaction();
        try {
            Cursor cursor = NBSSQLiteInstrumentation.query(this.mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA},
                    "log_isWhiteList=?", new String[]{isWhite}, null, null, null);
            while (cursor.moveToNext()) {
                logData = cursor.getString(cursor
                        .getColumnIndex(KEY_LOGDATA));
            }
            cursor.close();
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logData;
    }

    /**
     * Each non-empty log_data is parsed into a JSONObject. A row that fails to parse throws into
     * the catch and ends the loop, so the array keeps only the entries read before it, in cursor
     * order.
     */
    public JSONArray getLogAllData() {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        mDb.beginTransaction();
        try {
            cursor = NBSSQLiteInstrumentation.query(this.mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA}, null, null,
                    null, null, null);
            int count = cursor.getCount();
            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor
                        .getColumnIndex(KEY_LOGDATA));
                if (!TextUtils.isEmpty(logData)) {
                    JSONObject js = new JSONObject(logData);
                    jsonArray.put(js);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return jsonArray;
    }

    /**
     * Limit and descending _id give the newest number rows, newest first. A number of 0 returns an
     * empty array, and a negative number removes the limit in SQLite.
     */
    public JSONArray getTopNumLogData(int number) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        mDb.beginTransaction();
        try {
            String topNum = number + "";
            cursor = NBSSQLiteInstrumentation.query(this.mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA}, null, null,
                    null, null, KEY_ID + " desc", topNum);
            int count = cursor.getCount();
            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor
                        .getColumnIndex(KEY_LOGDATA));
                if (!TextUtils.isEmpty(logData)) {
                    JSONObject js = new JSONObject(logData);
                    jsonArray.put(js);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return jsonArray;
    }

    /**
     * Counts every row with a full query; the result is true only for strictly more than maxNum
     * rows, so maxNum 100 with exactly 100 rows gives false.
     */
    public boolean isExceedMaxNum(int maxNum) {
        Cursor cursor = NBSSQLiteInstrumentation.query(this.mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA}, null, null,
                null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > maxNum;
    }

    /**
     * Opens icloud_backup_log.db at DATABASE_VERSION; the outer constructor uses the one-argument
     * form.
     */
    @NBSInstrumented
    public class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context) {
            super(context, M_LOG_DB_NAME, null, DATABASE_VERSION);
        }

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * IF NOT EXISTS lets this statement run again without failing when the table already
         * exists.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sql_buffer = new StringBuffer();
            sql_buffer.append("CREATE TABLE IF NOT EXISTS [" + DATABASE_TABLE + "] (");
            sql_buffer.append("[" + KEY_ID + "] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            sql_buffer.append("[" + KEY_USER_ID + "] TEXT,");
            sql_buffer.append("[" + KEY_ISWHITELIST + "] TEXT,");
            sql_buffer.append("[" + KEY_LOGDATA + "] TEXT,");
            sql_buffer.append("[" + KEY_EXTRA_ONE + "] TEXT,");
            sql_buffer.append("[" + KEY_EXTRA_TWO + "] TEXT,");
            sql_buffer.append("[" + KEY_EXTRA_THREE + "] TEXT,");
            sql_buffer.append("[" + KEY_EXTRA_FOUR + "] TEXT,");
            sql_buffer.append("[" + KEY_EXTRA_FIVE + "] TEXT)");
            NBSSQLiteInstrumentation.execSQL(db, sql_buffer.toString());
        }

        /**
         * Any version change drops M_LOG_TABLE and rebuilds it empty rather than migrating its
         * rows.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

        }
    }
}
