package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BACK_UP_ACCOUNT_INFO".
 */
@NBSInstrumented
public class BackUpAccountInfoDao extends AbstractDao<BackUpAccountInfo, String> {

    public static final String TABLENAME = "BACK_UP_ACCOUNT_INFO";

    /**
     * Properties of entity BackUpAccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserPhoneNum = new Property(0, String.class, "userPhoneNum", true, "USER_PHONE_NUM");
        public final static Property CloudID = new Property(1, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property PhotoID = new Property(2, String.class, "photoID", false, "PHOTO_ID");
        public final static Property IsAllowAutoBackup = new Property(3, boolean.class, "isAllowAutoBackup", false, "IS_ALLOW_AUTO_BACKUP");
        public final static Property IsManualPause = new Property(4, boolean.class, "isManualPause", false, "IS_MANUAL_PAUSE");
        public final static Property IsAutoPause = new Property(5, boolean.class, "isAutoPause", false, "IS_AUTO_PAUSE");
    }


    public BackUpAccountInfoDao(DaoConfig config) {
        super(config);
    }

    public BackUpAccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String insertSql = "CREATE TABLE " + constraint + "\"BACK_UP_ACCOUNT_INFO\" (" +
                "\"USER_PHONE_NUM\" TEXT PRIMARY KEY NOT NULL ,"  +
                "\"CLOUD_ID\" TEXT ,"  +
                "\"PHOTO_ID\" TEXT ,"  +
                "\"IS_ALLOW_AUTO_BACKUP\" INTEGER NOT NULL ,"  +
                "\"IS_MANUAL_PAUSE\" INTEGER NOT NULL ,"  +
                "\"IS_AUTO_PAUSE\" INTEGER NOT NULL);";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), insertSql);
        } else {
            db.execSQL(insertSql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BACK_UP_ACCOUNT_INFO\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BackUpAccountInfo entity) {
        stmt.clearBindings();

        String userPhoneNum = entity.getUserPhoneNum();
        if (userPhoneNum != null) {
            stmt.bindString(1, userPhoneNum);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(2, cloudID);
        }

        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(3, photoID);
        }

        stmt.bindLong(4, entity.getIsAllowAutoBackup() ? 1L : 0L);

        stmt.bindLong(5, entity.getIsManualPause() ? 1L : 0L);

        stmt.bindLong(6, entity.getIsAutoPause() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BackUpAccountInfo entity) {
        stmt.clearBindings();

        String userPhoneNum = entity.getUserPhoneNum();
        if (userPhoneNum != null) {
            stmt.bindString(1, userPhoneNum);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(2, cloudID);
        }

        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(3, photoID);
        }

        stmt.bindLong(4, entity.getIsAllowAutoBackup() ? 1L : 0L);

        stmt.bindLong(5, entity.getIsManualPause() ? 1L : 0L);

        stmt.bindLong(6, entity.getIsAutoPause() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BackUpAccountInfo readEntity(Cursor cursor, int offset) {
        BackUpAccountInfo entity = new BackUpAccountInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BackUpAccountInfo entity, int offset) {
        entity.setUserPhoneNum(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCloudID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAllowAutoBackup(cursor.getShort(offset + 3) != 0);
        entity.setIsManualPause(cursor.getShort(offset + 4) != 0);
        entity.setIsAutoPause(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(BackUpAccountInfo entity, long rowId) {
        return entity.getUserPhoneNum();
    }

    @Override
    public String getKey(BackUpAccountInfo entity) {
        if (entity != null) {
            return entity.getUserPhoneNum();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BackUpAccountInfo entity) {
        return entity.getUserPhoneNum() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
