/*
 * Provides a SQLite helper for monitoring logs that keeps rows of user_id and mode_name text in
 * table M_LOG. init must run first; it stores a singleton built on the application context, and
 * getInstance returns null until then. getDatabase hands out a writable database from that
 * singleton, and queryAllLog reads through it.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class MLogDbHelper extends SQLiteOpenHelper {
    /**
     * Column names used by both onCreate and queryAllLog; uploadData names the mode_name column.
     */
    private final String userId = "user_id";

    private final String uploadData = "mode_name";
    private static MLogDbHelper instance;
    private static final String M_LOG_NAME = "icloud_backup_log.db";
    private static String mTABLE_NAME= "M_LOG";
    private static final int TABLE_VERSION = 1;

    private int id;
    private static SQLiteDatabase mDatabase;


    public MLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 获取数据库对象
     *
     * @return 数据库对象
     */
    public synchronized static SQLiteDatabase getDatabase() {
        // Returns mDatabase when it is set; otherwise it asks the singleton, which throws
        // NullPointerException if init has not run. The method is synchronized on the class.
        if (mDatabase != null) {
            return mDatabase;
        }
        return MLogDbHelper.getInstance().getWritableDatabase();
    }

    public static MLogDbHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            // Holds the application context instead of the caller's Context for as long as the
            // static singleton lives.
            instance = new MLogDbHelper(context.getApplicationContext());
        }
    }
    private MLogDbHelper(Context context) {
        super(context, M_LOG_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       // Builds the table without IF NOT EXISTS, with an autoincrement id and two text columns.
       StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE ");
        stringBuffer.append(mTABLE_NAME);
        stringBuffer.append(" (");
        stringBuffer.append("id");
        stringBuffer.append(" INTEGER PRIMARY KEY autoincrement,");
        stringBuffer.append(userId);
        stringBuffer.append(" TEXT,");
        stringBuffer.append(uploadData);
        stringBuffer.append(" TEXT");
        stringBuffer.append(" )");
        NBSSQLiteInstrumentation.execSQL(db, stringBuffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the mode_name of the last row in cursor order, or the empty string when the table is
     * empty, since each earlier value is overwritten.
     */
    public String queryAllLog() {
        SQLiteDatabase database = getDatabase();

        Cursor cursor = NBSSQLiteInstrumentation.query(database, mTABLE_NAME, null, null, null, null, null, null);

        String s = "";

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            while (true) {
                s = cursor.getString(cursor.getColumnIndex(uploadData));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return s;
    }

}
