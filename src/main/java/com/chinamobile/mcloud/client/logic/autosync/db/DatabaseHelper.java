/*
 * Owns the auto-sync SQLite schema. On first open it creates the syncdir, synctask, local_file and
 * cloud_file tables and a path index, and it seeds default sync directories through SyncDirTable.
 * For an older file, onUpgrade calls upgradeVersionN by reflection for each version after the
 * stored one, in ascending order. On API 11 and above the constructor opens the database at once,
 * so creation or upgrade runs during construction.
 */
package com.chinamobile.mcloud.client.logic.autosync.db;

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
 * 自动同步数据库操作
 */
@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 8;
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Step N must be a method with this prefix followed by N, taking exactly one SQLiteDatabase
     * and declared on the runtime class. A renamed or retyped step is not found and is skipped
     * with only a log line.
     */
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";
    private Context mContext;

    public DatabaseHelper(Context context, String name) {
        // This version number decides when onUpgrade runs, so raising it to 9 needs an
        // upgradeVersion9.
        super(context, name, null, 8);
        // Must be assigned before the database is opened below, because opening may run onCreate
        // or upgradeVersion5, which both pass mContext on to SyncDirTable.
        this.mContext = context;

        if (Build.VERSION.SDK_INT >= 11) {
            // Opens or creates the file now, so onCreate or onUpgrade runs here rather than at the
            // first query. Write-ahead logging lets readers proceed while a writer is active.
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    /**
     * Runs only for a file that does not exist yet and builds the full version 8 schema directly,
     * so a fresh file never goes through the upgradeVersion steps.
     */
    public void onCreate(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table syncdir(_id INTEGER primary key autoincrement,catalogID text,catalogName text,local text,syncToken long,enabled integer,startTime long)");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table syncdir(_id INTEGER primary key autoincrement,catalogID text,catalogName text,local text,syncToken long,enabled integer,startTime long)");
        }
        //初始化默认同步目录
        SyncDirTable.insertDefaultRecords(db, this.mContext);

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table synctask(_id INTEGER primary key autoincrement,taskID text,taskType integer,filePath text,digest text,createTime integer)");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table synctask(_id INTEGER primary key autoincrement,taskID text,taskType integer,filePath text,digest text,createTime integer)");
        }
        
        if (!(db instanceof SQLiteDatabase)) {
            // fileType and fileStatus are already present here with default 0; upgradeVersion6
            // adds them to older files.
            db.execSQL("create table local_file(_id INTEGER primary key autoincrement,rootCatalogId text,path text,lastModifyTime integer,fileState integer default 0,fileStatus integer default 0,fileType integer default 0,digest text)");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table local_file(_id INTEGER primary key autoincrement,rootCatalogId text,path text,lastModifyTime integer,fileState integer default 0,fileStatus integer default 0,fileType integer default 0,digest text)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            // Lets local_file be looked up by path without a full scan; upgradeVersion8 adds the
            // same index to older files.
            String indexSql = "CREATE INDEX path_index ON local_file (path) ;";
            db.execSQL(indexSql);
        } else {
            String indexSql = "CREATE INDEX path_index ON local_file (path) ;";
            NBSSQLiteInstrumentation.execSQL(db, indexSql);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table cloud_file(_id INTEGER primary key autoincrement,content_id text,update_time text,digest text,file_version integer,root_catalog_id text,big_pic_url text,name text)");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table cloud_file(_id INTEGER primary key autoincrement,content_id text,update_time text,digest text,file_version integer,root_catalog_id text,big_pic_url text,name text)");
        }
    }

    /**
     * For example, a file at version 5 opened at version 8 runs upgradeVersion6, then
     * upgradeVersion7, then upgradeVersion8, each once.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        }
        if (newVersion > oldVersion) {
            Class[] paramTypes = new Class[]{SQLiteDatabase.class};
            int version = oldVersion + 1;
            // 按版本依次反射调用 upgradeVersionN 方法
            while (version <= newVersion) {
                if (LogUtil.isInfoEnabled()) {
                    LogUtil.i(TAG, "---> upgradeVersion=" + version);
                }
                // A missing step (there is none for 2 or 3) is only logged and the loop goes on
                // with the next version. A step that throws aborts the upgrade, so the version is
                // not raised and the upgrade runs again on the next open.
                try {
                    Method declaredMethod = getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + version, paramTypes);
                    if (LogUtil.isInfoEnabled()) {
                        LogUtil.i(TAG, "execute method=" + declaredMethod.getName());
                    }
                    declaredMethod.invoke(this, db);
                } catch (SecurityException e) {
                    LogUtil.e(TAG, "\u6570\u636e\u5e93\u5347\u7ea7\u65f6\u53d1\u751f\u5f02\u5e38!", e);
                } catch (NoSuchMethodException e) {
                    LogUtil.e(TAG, "\u6570\u636e\u5e93\u5347\u7ea7\u65f6\u53d1\u751f\u5f02\u5e38!", e);
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, "\u6570\u636e\u5e93\u5347\u7ea7\u65f6\u53d1\u751f\u5f02\u5e38!", e);
                } catch (IllegalAccessException e) {
                    LogUtil.e(TAG, "\u6570\u636e\u5e93\u5347\u7ea7\u65f6\u53d1\u751f\u5f02\u5e38!", e);
                } catch (InvocationTargetException e) {
                    LogUtil.e(TAG, "\u6570\u636e\u5e93\u5347\u7ea7\u65f6\u53d1\u751f\u5f02\u5e38!", e);
                    // Rethrows the step's own cause so that the real SQL error propagates out of
                    // onUpgrade.
                    throw new RuntimeException(e.getCause());
                }
                version++;
            }
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> upgrade finish!");
                return;
            }
            return;
        }
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
        }
    }

    /**
     * Adds startTime to syncdir, and rows that already exist get null in it.
     */
    protected void upgradeVersion4(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("alter table ");
        stringBuilder.append("syncdir");
        stringBuilder.append(" add column ");
        stringBuilder.append("startTime");
        stringBuilder.append(" long");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + stringBuilder.toString());
        }
        String str = stringBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(str);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, str);
        }
    }

    protected void upgradeVersion5(SQLiteDatabase db) {
        // Runs after upgradeVersion4, so syncdir already has its startTime column when
        // SyncDirTable updates the records.
        SyncDirTable.updateOldRecord(db, this.mContext);
    }

    /**
     * Adds fileType and then fileStatus in two statements, because SQLite's alter table adds one
     * column per statement. No default is given here, so existing rows hold null where onCreate
     * would give 0.
     */
    protected void upgradeVersion6(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("alter table ");
        stringBuilder.append("local_file");
        stringBuilder.append(" add column ");
        stringBuilder.append("fileType");
        stringBuilder.append(" integer");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + stringBuilder.toString());
        }
        String str = stringBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(str);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, str);
        }

        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("alter table ");
        stringBuilder1.append("local_file");
        stringBuilder1.append(" add column ");
        stringBuilder1.append("fileStatus");
        stringBuilder1.append(" integer");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + stringBuilder1.toString());
        }
        String str1 = stringBuilder1.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(str1);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, str1);
        }
    }

    protected void upgradeVersion7(SQLiteDatabase db) {
        SyncDirTable.updateCameraPath(db);
    }

    /**
     * Only files upgraded from version 7 or lower reach this step, and they lack the index,
     * because onCreate already builds it for fresh files.
     */
    protected void upgradeVersion8(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            String indexSql = "CREATE INDEX path_index ON local_file (path) ;";
            db.execSQL(indexSql);
        } else {
            String indexSql = "CREATE INDEX path_index ON local_file (path) ;";
            NBSSQLiteInstrumentation.execSQL(db, indexSql);
        }
    }

}
