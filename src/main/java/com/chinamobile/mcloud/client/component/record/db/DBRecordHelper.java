/*
 * Opens ccloud_record.db at schema version 2 and creates the single record table that DBRecord
 * reads and writes. An upgrade from any older version drops the table and creates it again, so
 * every stored row is discarded. Each statement goes through the imported instrumentation helper's
 * execSQL when db is a SQLiteDatabase, and through db.execSQL otherwise.
 */
package com.chinamobile.mcloud.client.component.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBRecordHelper extends SQLiteOpenHelper {
    
    public DBRecordHelper(Context context) {
        this(context, "ccloud_record.db", null);
    }
    
    public DBRecordHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, name, factory, 2);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            // record_id is autoincrement, which DBRecord's ascending id order uses to take the
            // oldest rows first; times are stored as text.
            NBSSQLiteInstrumentation.execSQL(db,
                "create table record(record_id integer primary key autoincrement,key text,oprstart_time text,time text,owner text,result text,dev_type text,client_ver text,duration text,body_size integer,net_type text,other text,file_id text,file_name text,op_count integer,os text,dev_model text,contentId text,catalogId text,contentType text,record_status integer)");
        } else {
            db.execSQL(
                "create table record(record_id integer primary key autoincrement,key text,oprstart_time text,time text,owner text,result text,dev_type text,client_ver text,duration text,body_size integer,net_type text,other text,file_id text,file_name text,op_count integer,os text,dev_model text,contentId text,catalogId text,contentType text,record_status integer)");
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS record");
        } else {
            db.execSQL("DROP TABLE IF EXISTS record");
        }
        // Recreates an empty table after the drop.
        onCreate(db);
    }
}
