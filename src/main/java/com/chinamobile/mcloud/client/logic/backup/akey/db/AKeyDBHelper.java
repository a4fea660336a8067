/*
 * Opens the akey.db SQLite database at version 1. When the file is first created, it builds the
 * action table and the action-item table from the column constants of AKeyActionsRecord and
 * AKeyActionItem. Each CREATE statement goes either straight to the database or through the
 * instrumentation helper, depending on a runtime type check.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * The annotation marks the class for the monitoring agent, whose helper wraps the execSQL calls
 * below.
 */
@NBSInstrumented
public class AKeyDBHelper extends SQLiteOpenHelper
{
    public static final String AKEY_ACTIONS = "t_akey_action";

    public static final String AKEY_ACTIONS_ITEM = "t_akey_action_item";

    private static final String AKEY_DATABASE = "akey.db";

    private static final int AKEY_DATABASE_VERSION = 1;

    /**
     * Lets a caller pick any file name, cursor factory and version; the single-argument
     * constructor passes akey.db, the default factory and version 1.
     */
    public AKeyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    public AKeyDBHelper(Context context){
        this(context, AKEY_DATABASE,null, AKEY_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    	// Runs the statement directly when db is not a SQLiteDatabase instance, otherwise through
    	// NBSSQLiteInstrumentation.execSQL; both branches send the same CREATE text.
    	if(!(db instanceof SQLiteDatabase)){
    		db.execSQL("create table " + AKEY_ACTIONS + "(" + AKeyActionsRecord.ID
    				+ " text primary key," + AKeyActionsRecord.PHONENUMBER + " text,"
    				+ AKeyActionsRecord.ACTION + " text,"
    				+ AKeyActionsRecord.STATUS + " text,"
    				+ AKeyActionsRecord.CREATETIME + " long,"
    				+ AKeyActionsRecord.FINISHTIME + " long "
    				+ ")");
    	}else{
    		NBSSQLiteInstrumentation.execSQL(db, "create table " + AKEY_ACTIONS + "(" + AKeyActionsRecord.ID
    				+ " text primary key," + AKeyActionsRecord.PHONENUMBER + " text,"
    				+ AKeyActionsRecord.ACTION + " text,"
    				+ AKeyActionsRecord.STATUS + " text,"
    				+ AKeyActionsRecord.CREATETIME + " long,"
    				+ AKeyActionsRecord.FINISHTIME + " long "
    				+ ")");
    	}
        // The item table uses an INTEGER autoincrement key, so row ids only grow and are not
        // reused after deletes, unlike the action table's text key.
        if(!(db instanceof SQLiteDatabase)){
        db.execSQL("create table " + AKEY_ACTIONS_ITEM + "(" + AKeyActionItem.ID
                + " INTEGER primary key autoincrement," + AKeyActionItem.ACTIONID + " text,"
                + AKeyActionItem.ACTIONTYPE + " text,"
                + AKeyActionItem.STATUS + " text,"
                + AKeyActionItem.NOS + " integer,"
                + AKeyActionItem.CREATETIME + " long,"
                + AKeyActionItem.FINISHTIME + " long "
                + ")");
        }else{
        	NBSSQLiteInstrumentation.execSQL(db, "create table " + AKEY_ACTIONS_ITEM + "(" + AKeyActionItem.ID
                    + " INTEGER primary key autoincrement," + AKeyActionItem.ACTIONID + " text,"
                    + AKeyActionItem.ACTIONTYPE + " text,"
                    + AKeyActionItem.STATUS + " text,"
                    + AKeyActionItem.NOS + " integer,"
                    + AKeyActionItem.CREATETIME + " long,"
                    + AKeyActionItem.FINISHTIME + " long "
                    + ")");
        }
    }

    /**
     * 版本升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
