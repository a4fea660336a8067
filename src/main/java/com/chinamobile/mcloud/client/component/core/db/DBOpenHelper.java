/*
 * Creates and upgrades the app's SQLite database named by DBInfo. onCreate builds the sync log,
 * SMS backup failure, SMS upload, calendar snapshot and transfer-finished tables. onUpgrade drops
 * and rebuilds each table whose threshold is above the stored version. Statements are assembled
 * from DBInfo constants by string concatenation and run through the NBS instrumentation wrapper.
 * Each constructor opens a writable database at once and, on API 11 and later, turns on
 * write-ahead logging, so building the helper already triggers onCreate or onUpgrade.
 */
package com.chinamobile.mcloud.client.component.core.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.snapshot.SnapshotCalDB;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG_LOG = "DBOpenHelper";


    /**
     * Kept so onUpgrade can pass it to CalSyncCfg.reset.
     */
    private Context mContext;
    @SuppressLint("NewApi")
    public DBOpenHelper(Context context) {
        // Uses the fixed file name and current version from DBInfo with the default cursor
        // factory.
        this(context, DBInfo.DB_NAME, null, DBInfo.DB_VERSION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
           this.getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @SuppressLint("NewApi")
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        mContext = context;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Calling getWritableDatabase here creates or upgrades the file during construction,
            // so schema work runs on whichever thread builds the helper.
            this.getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createSyncLogTable(db);// 同步日志
        createSMSBackupFail(db);
        createSMSUpload(db);
        SnapshotCalDB.create(db);
        createTransFinish(db);
    }

    private void createSMSBackupFail(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        // Produces a statement such as: create table db_sms_fail (id integer primary key
        // autoincrement, sms_id text, sms_type integer, sms_op_type integer, sms_description text,
        // sms_phone text).
        buffer.append("create table ").append(DBInfo.DB_SMS_FAIL).append(" (")
               .append(DBInfo.SMS_PRIMARY_ID).append(" integer primary key autoincrement, ")
                .append(DBInfo.SMS_ID).append(" text, ")
                .append(DBInfo.SMS_TYPE).append(" integer, ")
                .append(DBInfo.SMS_OP_TYPE).append(" integer, ")
                .append(DBInfo.SMS_DESCRIPTION).append(" text, ")
                .append(DBInfo.SMS_PHONE).append(" text)");
        if(LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG_LOG, "sql to create db " + DBInfo.DB_SMS_FAIL + " is :" + buffer.toString());
        }
        NBSSQLiteInstrumentation.execSQL(db, buffer.toString());
    }

    private void createSMSUpload(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table ").append(DBInfo.DB_SMS_UPLOAD).append(" (")
                .append(DBInfo.DB_SMS_UPLOAD_ID).append(" integer primary key autoincrement, ")
                .append(DBInfo.DB_SMS_UPLOAD_SMS_ID).append(" integer, ")
                .append(DBInfo.DB_SMS_UPLOAD_ADRESS).append(" text,")
                .append(DBInfo.DB_SMS_UPLOAD_BODY).append(" text,")
                .append(DBInfo.DB_SMS_UPLOAD_DATE).append(" integer,")
                .append(DBInfo.DB_SMS_UPLOAD_PERSON).append(" integer,")
                .append(DBInfo.DB_SMS_UPLOAD_PROTOCOL).append(" integer,")
                .append(DBInfo.DB_SMS_UPLOAD_THREAD_ID).append(" integr,")
                .append(DBInfo.DB_SMS_UPLOAD_TYPE).append(" integer,")
                .append(DBInfo.DB_SMS_UPLOAD_PHONE).append(" text)");
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG_LOG, "createSMSUpload sql \uff1a" + buffer.toString());
        }
        NBSSQLiteInstrumentation.execSQL(db, buffer.toString());
    }

    private void createSyncLogTable(SQLiteDatabase db) {
        // Builds exactly: create table syncLog(_id INTEGER primary key autoincrement,operate
        // text,traffic text,date text,log_type integer,status integer).
        NBSSQLiteInstrumentation.execSQL(db, "create table " + DBInfo.TABLE_SYNCLOG + "("
                + DBInfo.SYNCLOG_ID + " INTEGER primary key autoincrement,"
                + DBInfo.SYNCLOG_OPT + " text," + DBInfo.SYNCLOG_TRAFICC + " text,"
                + DBInfo.SYNCLOG_DATE + " text," + DBInfo.SYNCLOG_TYPE + " integer,"
                + DBInfo.SYNCLOG_STATUS + " integer" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < DBInfo.DB_VERSION_SMS_FAIL) {
            // DROP TABLE IF EXISTS lets this run even when the old file never had the table.
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DBInfo.DB_SMS_FAIL);
            createSMSBackupFail(db);
            if(LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG_LOG, "create db " + DBInfo.DB_SMS_FAIL + " in " + DBInfo.DB_NAME);
            }
        }
        if (oldVersion < DBInfo.DB_VSRSION_SMS_UPLOAD) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DBInfo.DB_SMS_UPLOAD);
            createSMSUpload(db);
            if(LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG_LOG, "create db " + DBInfo.DB_SMS_UPLOAD + " sql in " + DBInfo.DB_NAME);
            }

        }

        if (oldVersion < DBInfo.DB_VERSION_SYNC_LOG) {

            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DBInfo.TABLE_SYNCLOG);
            createSyncLogTable(db);
            LogUtil.d(TAG_LOG, "create db " + DBInfo.TABLE_SYNCLOG + " in " + DBInfo.DB_NAME);
        }

        if (oldVersion < DBInfo.DB_VERSION_CALENDAR_SYNC) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS "
                    + DBInfo.TABLE_SYNC_CALENDAR);
        }
        if(oldVersion < DBInfo.DB_VERSION_CALDAV_2){
            SnapshotCalDB.remove(db);
            // Calendar sync settings are reset along with the snapshot table, so both start from
            // scratch after the upgrade.
            CalSyncCfg.reset(mContext);
            SnapshotCalDB.create(db);
            LogUtil.d(TAG_LOG, "create db " + "snapshot" + " in " + DBInfo.DB_NAME);
        }
        // With DB_VERSION at 13, any stored version that reaches onUpgrade is below 14, so this
        // block runs on every upgrade.
        if(oldVersion < 14){
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS db_transfer_finished");
            createTransFinish(db);
            LogUtil.d(TAG_LOG, "create db transfer finish in " + DBInfo.DB_NAME);
        }
    }


    private void createTransFinish(SQLiteDatabase db){
        StringBuffer buffer = new StringBuffer();
        // Column names here are literals rather than DBInfo constants, so code that reads this
        // table must use the same strings.
        buffer.append("create table ").append("db_transfer_finished").append(" (")
                .append("finish_id").append(" integer primary key autoincrement, ")
                .append("finish_task_id").append(" text,")
                .append("finish_contentId").append(" text,")
                .append("finish_name").append(" text,")
                .append("finish_type").append(" text,")
                .append("finish_user").append(" text,")
                .append("finish_thumb_url").append(" text,")
                .append("finish_down_url").append(" text,")
                .append("finish_thumb_path").append(" text,")
                .append("finish_loc_path").append(" text,")
                .append("finish_size").append(" text,")
                .append("transfer_finish_file_group_path").append(" text,")
                .append("transfer_finish_file_group_id").append(" text,")
                .append("transfer_finish_file_group_batchid").append(" text,")
                .append("finish_time").append(" text,")
                .append("finish_file_type").append(" text,")
                .append("transfer_finish_upload_fullpath_name").append(" text,")
                .append("finish_parentid").append(" text,")
                .append("transfer_finish_file_digest").append(" text)");
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG_LOG, "create transfer finished table sql \uff1a" + buffer.toString());
        }
        NBSSQLiteInstrumentation.execSQL(db, buffer.toString());
    }
}
