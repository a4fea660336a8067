/*
 * Maps DownloadFileUrl entities to the DOWNLOAD_FILE_URL table for greenDAO, keyed by the content
 * id string. createTable and dropTable build the schema SQL. The overridden hooks bind entity
 * fields to statement parameters, read rows back from a cursor and expose the key that save,
 * update and delete use. Column order follows the Properties ordinals: 0 for the id, 1 for the
 * URL.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_FILE_URL".
 */
@NBSInstrumented
public class DownloadFileUrlDao extends AbstractDao<DownloadFileUrl, String> {

    public static final String TABLENAME = "DOWNLOAD_FILE_URL";

    /**
     * Properties of entity DownloadFileUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the primary key column, which readEntity reads at
         * offset + 0.
         */
        public final static Property ContentID = new Property(0, String.class, "contentID", true, "CONTENT_ID");
        public final static Property ContentUrl = new Property(1, String.class, "contentUrl", false, "CONTENT_URL");
    }


    public DownloadFileUrlDao(DaoConfig config) {
        super(config);
    }

    public DownloadFileUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String insertSql = "CREATE TABLE " + constraint + "\"DOWNLOAD_FILE_URL\" (" +
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contentID
                "\"CONTENT_URL\" TEXT);"; // 1: contentUrl
        // The cast to Object lets the type test against SQLiteDatabase compile. That class runs
        // the SQL through NBSSQLiteInstrumentation.execSQL, and any other Database runs it through
        // its own execSQL.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_FILE_URL\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadFileUrl entity) {
        // Bindings are cleared first, so a null field is left NULL instead of keeping the previous
        // entity's value on a reused statement.
        stmt.clearBindings();

        String contentID = entity.getContentID();
        if (contentID != null) {
            // Parameter indexes start at 1, one above the Properties ordinal.
            stmt.bindString(1, contentID);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(2, contentUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadFileUrl entity) {
        // Same binding as the DatabaseStatement form, for the raw Android statement type.
        stmt.clearBindings();

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(2, contentUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row. The key is the first
        // of them, and SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DownloadFileUrl readEntity(Cursor cursor, int offset) {
        DownloadFileUrl entity = new DownloadFileUrl( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contentUrl
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DownloadFileUrl entity, int offset) {
        // Refreshes an existing object in place rather than building a new one.
        entity.setContentID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(DownloadFileUrl entity, long rowId) {
        // The key is the caller's own content id, so the SQLite rowId is ignored and the entity is
        // left unchanged.
        return entity.getContentID();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DownloadFileUrl entity) {
        if (entity != null) {
            return entity.getContentID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadFileUrl entity) {
        // greenDAO's save calls this and updates when it is true, inserts when false. The entity
        // must not be null here.
        return entity.getContentID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update and refresh run for this entity type.
        return true;
    }

}
