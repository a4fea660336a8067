package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVER_FILE_MAPPING".
 */
@NBSInstrumented
public class ServerFileMappingDao extends AbstractDao<ServerFileMapping, String> {

    public static final String TABLENAME = "SERVER_FILE_MAPPING";

    /**
     * Properties of entity ServerFileMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ContentId = new Property(0, String.class, "contentId", true, "CONTENT_ID");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }


    public ServerFileMappingDao(DaoConfig config) {
        super(config);
    }

    public ServerFileMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String insertSql = "CREATE TABLE " + constraint + "\"SERVER_FILE_MAPPING\" (" +
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ,"  +
                "\"LOCAL_PATH\" TEXT ,"  +
                "\"TYPE\" TEXT);";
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_FILE_MAPPING\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerFileMapping entity) {
        stmt.clearBindings();

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerFileMapping entity) {
        stmt.clearBindings();

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ServerFileMapping readEntity(Cursor cursor, int offset) {
        ServerFileMapping entity = new ServerFileMapping();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServerFileMapping entity, int offset) {
        entity.setContentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(ServerFileMapping entity, long rowId) {
        return entity.getContentId();
    }

    @Override
    public String getKey(ServerFileMapping entity) {
        if (entity != null) {
            return entity.getContentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerFileMapping entity) {
        return entity.getContentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
