/*
 * Creates the SQLite database "usergroupmessage.db" at version 1, holding the msgtb table that
 * UserGroupMsgDao reads and writes.
 */
package com.chinamobile.mcloud.client.ui.messagecenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 数据库管理类
 */
@NBSInstrumented

public class UserGroupMsgDBHelper extends SQLiteOpenHelper {

    private final static String DBNAME = "usergroupmessage.db";

    private final static int DBVERSION = 1;
    //表名
    public final static String tbName = "msgtb";

    public UserGroupMsgDBHelper(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are declared without types, so SQLite keeps each value with the type it is
        // given; the DAO writes and reads them as strings. IF NOT EXISTS makes the statement
        // harmless when the table is already there.
        String sql = "CREATE TABLE IF NOT EXISTS msgtb(MID,MSG,ISREAD,CREATETIME )";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
