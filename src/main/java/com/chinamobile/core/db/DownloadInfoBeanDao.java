/*
 * Maps DownloadInfoBean rows to DOWNLOAD_INFO_BEAN for greenDAO: an autoincrement Long id, a file
 * id string, a thread number and three long positions. The schema in createTable, the parameter
 * order in both bindValues forms and the cursor offsets in readEntity all follow Properties
 * ordinals 0 to 5. Adding or moving a column means changing all of them together. DbLogic queries
 * this table by FileId and ThreadId and relies on the key hooks here when it saves and deletes.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO_BEAN".
 */
@NBSInstrumented
public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";

    /**
     * Properties of entity DownloadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes _id the primary key. It maps to a Long, so a new entity can hold
         * null until it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILEID");
        /**
         * The int and long columns are NOT NULL in createTable and are always bound, since
         * primitives cannot be null.
         */
        public final static Property ThreadId = new Property(2, int.class, "threadId", false, "THREADID");
        public final static Property CurrentPosition = new Property(3, long.class, "currentPosition", false, "CURRENTPOSITION");
        public final static Property EndPosition = new Property(4, long.class, "endPosition", false, "ENDPOSITION");
        public final static Property VeryfirstPosition = new Property(5, long.class, "veryfirstPosition", false, "VERYFIRSTPOSITION");
    }


    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite assign the id when an insert leaves parameter 1 NULL.
        String insertSql = "CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"FILEID\" TEXT," + // 1: fileId
                "\"THREADID\" INTEGER NOT NULL ," + // 2: threadId
                "\"CURRENTPOSITION\" INTEGER NOT NULL ," + // 3: currentPosition
                "\"ENDPOSITION\" INTEGER NOT NULL ," + // 4: endPosition
                "\"VERYFIRSTPOSITION\" INTEGER NOT NULL );"; // 5: veryfirstPosition
        // As in DownloadFileUrlDao, the Object cast lets the SQLiteDatabase test compile; that
        // class goes through NBSSQLiteInstrumentation.execSQL.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_BEAN\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        // Clearing matters on a reused statement. With a null Id, parameter 1 stays NULL so SQLite
        // picks a new id, and a null fileId is stored as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        // Example: a bean with Id null, fileId f and threadId 2 binds parameters 2 to 6 and leaves
        // 1 NULL, so the insert gets a fresh _id.
        stmt.bindLong(3, entity.getThreadId());
        stmt.bindLong(4, entity.getCurrentPosition());
        stmt.bindLong(5, entity.getEndPosition());
        stmt.bindLong(6, entity.getVeryfirstPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        stmt.bindLong(3, entity.getThreadId());
        stmt.bindLong(4, entity.getCurrentPosition());
        stmt.bindLong(5, entity.getEndPosition());
        stmt.bindLong(6, entity.getVeryfirstPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the first of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        // The primitive columns are read without a null check, which relies on their NOT NULL
        // constraint.
        DownloadInfoBean entity = new DownloadInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
                cursor.getInt(offset + 2), // threadId
                cursor.getLong(offset + 3), // currentPosition
                cursor.getLong(offset + 4), // endPosition
                cursor.getLong(offset + 5) // veryfirstPosition
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThreadId(cursor.getInt(offset + 2));
        entity.setCurrentPosition(cursor.getLong(offset + 3));
        entity.setEndPosition(cursor.getLong(offset + 4));
        entity.setVeryfirstPosition(cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        // The SQLite rowId becomes the entity's Id, so the same object can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DownloadInfoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        // greenDAO's save updates by Id when this is true and inserts otherwise. The entity must
        // not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh for this entity type.
        return true;
    }

}
