/*
 * Creates and migrates the SQLite database that stores upload and download task rows, in the two
 * tables named by TransInfo. On a new database, onCreate builds both tables with their full
 * current column sets. When the stored version is older, onUpgrade walks each version number above
 * it up to the target and calls the matching upgradeVersionN method by reflection. Each step
 * either rebuilds the tables or adds columns with ALTER TABLE, so steps must run in ascending
 * order. Every statement goes through NBSSQLiteInstrumentation.execSQL when db is a
 * SQLiteDatabase, and otherwise straight to execSQL.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 文件下载上传管理类
 */
@NBSInstrumented
public class DBTransManager extends SQLiteOpenHelper {
    private static final String TAG = "DBTransManager";
    /**
     * Prefix of the reflective step names. onUpgrade appends the target version to it, so reaching
     * version 7 looks up upgradeVersion7(SQLiteDatabase).
     */
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";

    /**
     * Targets TransInfo.TRANSDB_NAME at TransInfo.TRANSDB_VERSION. SQLiteOpenHelper opens the file
     * lazily and compares this version with the stored one to choose between onCreate and
     * onUpgrade.
     */
    public DBTransManager(Context context) {
        this(context, TransInfo.TRANSDB_NAME, null, TransInfo.TRANSDB_VERSION);
    }

    /**
     * Passes name, cursor factory and target version straight to SQLiteOpenHelper; the version
     * given here decides how far onUpgrade migrates.
     */
    public DBTransManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs when SQLiteOpenHelper finds a new database (stored version 0), and also from
     * upgradeVersion4. It builds the current schema, including every column that upgradeVersion5
     * to upgradeVersion8 add to older files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> db onCreate");
        }
        // The upload table's _id is INTEGER primary key without AUTOINCREMENT, so SQLite uses it
        // as the rowid. Its column names are written out literally here rather than taken from a
        // constants class.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, new StringBuilder().append("create ").append("table ").append(TransInfo.UPLOAD)
                    .append("(_id INTEGER primary key,")
                    .append("phoneNumber").append(" text,")
                    .append("status").append(" integer,")
                    .append("type").append(" integer,")
                    .append("parentCatalog").append(" text,")
                    .append("createTime").append(" text,")
                    .append("updateTime").append(" text,")
                    .append("completeTime").append(" text,")
                    .append("uploadedSize").append(" text,")
                    .append("totalSize").append(" text,")
                    .append("taskID").append(" text,")
                    .append("uploadURL").append(" text,")
                    .append("fName").append(" text,")
                    .append("contentID").append(" text,")
                    .append("fileVersion").append(" long,")
                    .append("fileEtag").append(" long,")
                    .append("filePath").append(" text,")
                    .append("previewPath").append(" text,")
                    .append("compressQuality").append(" integer,")
                    .append("speed").append(" text,")
                    .append("durationTime").append(" integer,")
                    .append("isAuto").append(" integer,")
                    .append("excuteTimes").append(" integer,")
                    .append("thumbnailPath").append(" text)").toString());

        } else {
            db.execSQL(new StringBuilder().append("create ").append("table ").append(TransInfo.UPLOAD)
                    .append("(_id INTEGER primary key,")
                    .append("phoneNumber").append(" text,")
                    .append("status").append(" integer,")
                    .append("type").append(" integer,")
                    .append("parentCatalog").append(" text,")
                    .append("createTime").append(" text,")
                    .append("updateTime").append(" text,")
                    .append("completeTime").append(" text,")
                    .append("uploadedSize").append(" text,")
                    .append("totalSize").append(" text,")
                    .append("taskID").append(" text,")
                    .append("uploadURL").append(" text,")
                    .append("fName").append(" text,")
                    .append("contentID").append(" text,")
                    .append("fileVersion").append(" long,")
                    .append("fileEtag").append(" long,")
                    .append("filePath").append(" text,")
                    .append("previewPath").append(" text,")
                    .append("compressQuality").append(" integer,")
                    .append("speed").append(" text,")
                    .append("durationTime").append(" integer,")
                    .append("isAuto").append(" integer,")
                    .append("excuteTimes").append(" integer,")
                    .append("thumbnailPath").append(" text)").toString());

        }
        // The download table adds AUTOINCREMENT, so SQLite never hands out an _id that was used
        // before. Its column names come from DownloadInfo, so renaming a constant there changes
        // the column created here but not columns already in existing files.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, new StringBuilder().append("create ").append("table ").append(TransInfo.DOWNLOAD)
                    .append("(_id INTEGER primary key autoincrement,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_PHONENUMBER).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_STATUS).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_TYPE).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_CREATETIME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_UPDATETIME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_COMPLETETIME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_DOWNLOADEDSIZE).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_TOTALSIZE).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_DOWNLOADURL).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_FNAME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_CONTENTID).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_FILEPATH).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_CONTENTSIZE).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_PGS).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_SPEED).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_DURATIONTIME).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_ISAUTO).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_EXCUTETIMES).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_THUMBNAILPATH).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_PARENT_CATALOG_ID).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_PATH).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_ERROR_CODE).append(" text)").toString());
        } else {
            db.execSQL(new StringBuilder().append("create ").append("table ").append(TransInfo.DOWNLOAD)
                    .append("(_id INTEGER primary key autoincrement,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_PHONENUMBER).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_STATUS).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_TYPE).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_CREATETIME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_UPDATETIME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_COMPLETETIME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_DOWNLOADEDSIZE).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_TOTALSIZE).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_DOWNLOADURL).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_FNAME).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_CONTENTID).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_FILEPATH).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_CONTENTSIZE).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_PGS).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_SPEED).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_DURATIONTIME).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_ISAUTO).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_EXCUTETIMES).append(" integer,")
                    .append(DownloadInfo.DOWNLOAD_MANAGER_THUMBNAILPATH).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_PARENT_CATALOG_ID).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_PATH).append(" text,")
                    .append(DownloadInfo.DOWNLOAD_ERROR_CODE).append(" text)").toString());
        }
    }

    /**
     * 依次通过反射调用 upgradeVersionN 方法执行升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        }
        // Logs and returns when there is no higher version to reach; the loop below would run zero
        // times in that case anyway.
        if (newVersion <= oldVersion) {
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
            }
            return;
        }

        // Each upgrade step must take exactly one SQLiteDatabase parameter, or getDeclaredMethod
        // will not find it.
        Class<?>[] paraClassTypes = new Class[] { SQLiteDatabase.class };
        // Runs one step per version above the stored one, up to and including the target. From 5
        // to 8 it calls upgradeVersion6, upgradeVersion7 and upgradeVersion8 in that order, all
        // against the same db inside the transaction SQLiteOpenHelper holds during onUpgrade.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> upgradeVersion=" + i);
            }
            Method method;
            try {
                // getDeclaredMethod searches only the runtime class returned by getClass(), not
                // its superclasses, so the steps must be declared in the class actually
                // instantiated. It also finds protected methods, which is why the steps need not
                // be public.
                method = getClass().getDeclaredMethod(UPGRADE_METHOD_NAME + i, paraClassTypes);
                if (LogUtil.isInfoEnabled()) {
                    LogUtil.i(TAG, "execute method=" + method.getName());
                }
                // An exception thrown inside a step arrives wrapped in InvocationTargetException
                // and is caught below, so a failed statement does not stop later versions from
                // running.
                method.invoke(this, new Object[] { db });
            } catch (SecurityException e) {
                // Each failure, including a version with no matching method, is only logged. The
                // loop continues with the next version and onUpgrade returns normally.
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (NoSuchMethodException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
        }
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> upgrade finish!");
        }
    }

    /**
     * 从版本3升级到版本4时执行的SQL语句
     * 
     * @param db
     */
    protected void upgradeVersion4(SQLiteDatabase db) {
        // Drops both task tables and rebuilds them with onCreate, so every stored upload and
        // download row is lost when a file passes through version 4. IF EXISTS lets the drop
        // succeed even when a table was never created.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, new StringBuilder().append("DROP ").append("TABLE IF EXISTS ").append(TransInfo.UPLOAD).toString());
        }else {
            db.execSQL(new StringBuilder().append("DROP ").append("TABLE IF EXISTS ").append(TransInfo.UPLOAD).toString());
        }

        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, new StringBuilder().append("DROP ").append("TABLE IF EXISTS ").append(TransInfo.DOWNLOAD).toString());
        }else {
            db.execSQL(new StringBuilder().append("DROP ").append("TABLE IF EXISTS ").append(TransInfo.DOWNLOAD).toString());
        }

        // Recreates both tables with the column set that onCreate defines.
        onCreate(db);
    }

    /**
     * 从版本4升级到版本5时执行的SQL语句
     *
     * @param db
     */
    protected void upgradeVersion5(SQLiteDatabase db) {
        // Step to version 5: adds fileVersion to the upload table. SQLite's ALTER TABLE adds one
        // column per statement, so fileEtag needs its own statement below. Rows already stored get
        // NULL in each new column.
        StringBuilder sb = new StringBuilder();
        sb.append("alter").append(" table ").append(TransInfo.UPLOAD).append(" add column ")
                .append("fileVersion").append(" long");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sb.toString());
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        }else {
            db.execSQL(sb.toString());
        }

        // Second column of this step, fileEtag, also declared long.
        StringBuilder sball = new StringBuilder();
        sball.append("alter").append(" table ").append(TransInfo.UPLOAD).append(" add column ")
                .append("fileEtag").append(" long");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sball.toString());
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sball.toString());
        }else {
            db.execSQL(sball.toString());
        }
    }

    /**
     * Step to version 6: adds thumbnailPath as text to the upload table first and then to the
     * download table. Rows already stored get NULL there.
     */
    protected void upgradeVersion6(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("alter").append(" table ").append(TransInfo.UPLOAD).append(" add column ")
                .append("thumbnailPath").append(" text");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sb.toString());
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        } else {
            db.execSQL(sb.toString());
        }

        // The download column name comes from DownloadInfo.DOWNLOAD_MANAGER_THUMBNAILPATH, which
        // holds the same thumbnailPath text as the upload column.
        StringBuilder sball = new StringBuilder();
        sball.append("alter").append(" table ").append(TransInfo.DOWNLOAD).append(" add column ")
                .append(DownloadInfo.DOWNLOAD_MANAGER_THUMBNAILPATH).append(" text");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sball.toString());
        }

        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sball.toString());
        } else {
            db.execSQL(sball.toString());
        }
    }


    /**
     * Step to version 7: adds the parent_catalog_id text column to the download table only.
     */
    protected void upgradeVersion7(SQLiteDatabase db) {
        StringBuilder sball = new StringBuilder();
        sball.append("alter").append(" table ").append(TransInfo.DOWNLOAD)
                .append(" add column ")
                .append(DownloadInfo.DOWNLOAD_PARENT_CATALOG_ID).append(" text");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sball.toString());
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sball.toString());
        } else {
            db.execSQL(sball.toString());
        }
    }




    /**
     * Step to version 8, which equals TransInfo.TRANSDB_VERSION: adds the path and error_code text
     * columns to the download table, one ALTER TABLE per column.
     */
    protected void upgradeVersion8(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("alter").append(" table ").append(TransInfo.DOWNLOAD)
                .append(" add column ")
                .append(DownloadInfo.DOWNLOAD_PATH).append(" text");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sb.toString());
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sb.toString());
        } else {
            db.execSQL(sb.toString());
        }

        // If this second statement fails, the path column added by the first statement stays in
        // place, because onUpgrade only logs the error.
        StringBuilder sball = new StringBuilder();
        sball.append("alter").append(" table ").append(TransInfo.DOWNLOAD)
                .append(" add column ")
                .append(DownloadInfo.DOWNLOAD_ERROR_CODE).append(" text");
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sball.toString());
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sball.toString());
        } else {
            db.execSQL(sball.toString());
        }
    }
}
