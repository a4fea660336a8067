/*
 * Creates the SQLite database "usergroupmessageversiontwo.db" at version 1 with the
 * msgtbversiontwo table used by UserGroupMsgDaoV2. It also publishes the column names through
 * DB_COLOUM_NAME, so the DAO's writes and reads share one set of names.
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

public class UserGroupMsgDBHelperV2 extends SQLiteOpenHelper {

    private final static String DBNAME = "usergroupmessageversiontwo.db";

    private final static int DBVERSION = 1;

    public final static String tbName = "msgtbversiontwo";

    public UserGroupMsgDBHelperV2(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Besides the four text columns, json holds the whole serialized message; the DAO rebuilds
        // messages from json alone, while the other columns are there for where clauses passed to
        // delete and update.
        String sql = "CREATE TABLE IF NOT EXISTS msgtbversiontwo(mid TEXT," +
                "msg TEXT," +
                "isread TEXT," +
                "createtime TEXT," +
                "json TEXT" + ")";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * These names must match the CREATE TABLE text above; changing one without the other breaks
     * inserts and the json lookup.
     */
    public interface DB_COLOUM_NAME {
        String mid = "mid";
        String msg = "msg";
        String isread = "isread";
        String createtime = "createtime";
        String json = "json";
    }
}
