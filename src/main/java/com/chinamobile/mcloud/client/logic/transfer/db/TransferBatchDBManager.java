/*
 * Creates the transferevent.db database, which holds one table of transfer batch rows whose
 * columns are named by TransferBatchInfo. Every column except the INTEGER primary key _id is text,
 * so batch and task identifiers and their states are stored as strings. At version 1 there is
 * nothing to migrate, so onUpgrade is empty.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class TransferBatchDBManager extends SQLiteOpenHelper {


    // 数据库名
    public static final String BATCH_DATABASE_NAME = "transferevent.db";

    // 表名
    public static final String BATCH_TABLE_NAME = "t_transfer_batchs";

    // 数据库当前版本号
    public static final  int BATCH_DATABASE_VERSION = 1;


    /**
     * Opens the database under the fixed name and version declared above.
     */
    public TransferBatchDBManager(Context context) {
        this(context, BATCH_DATABASE_NAME, null, BATCH_DATABASE_VERSION);
    }

    public TransferBatchDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new database. batchId and taskId carry no unique constraint, so the
        // schema allows repeated pairs.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "create table " + BATCH_TABLE_NAME + "("
                    + TransferBatchInfo.BATCH_MAIN_ID + " INTEGER primary key,"
                    + TransferBatchInfo.BATCH_ID + " text,"
                    + TransferBatchInfo.TASK_ID + " text,"
                    + TransferBatchInfo.TASK_TYPE + " text,"
                    + TransferBatchInfo.TASK_STATUS + " text,"
                    + TransferBatchInfo.BATCH_STATUS + " text)");
        } else {
            db.execSQL("create table " + BATCH_TABLE_NAME + "("
                    + TransferBatchInfo.BATCH_MAIN_ID + " INTEGER primary key,"
                    + TransferBatchInfo.BATCH_ID + " text,"
                    + TransferBatchInfo.TASK_ID + " text,"
                    + TransferBatchInfo.TASK_TYPE + " text,"
                    + TransferBatchInfo.TASK_STATUS + " text,"
                    + TransferBatchInfo.BATCH_STATUS + " text)");
        }
    }


    /**
     * Empty because BATCH_DATABASE_VERSION is still 1, so there is no older version to upgrade
     * from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
