/*
 * Maps SimplifyContentInfoBean objects to rows of one SQLite table through greenDAO, with the text
 * content ID as the primary key. createTable and dropTable manage the table and send their SQL
 * through the NBS instrumentation wrapper when the handle is a raw SQLiteDatabase. On writes,
 * bindValues copies fields into statement parameters 1 to 14. On reads, readKey and both
 * readEntity methods take the same fields from cursor columns offset+0 to offset+13. Properties,
 * the CREATE TABLE column list, the bind indices and the cursor offsets all rely on one shared
 * column order, so they must change together.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO's key type is String, so every key AbstractDao handles for this class is a contentID
 * value rather than a SQLite row id.
 */
@NBSInstrumented
public class SimplifyContentInfoBeanDao extends AbstractDao<SimplifyContentInfoBean, String> {

    /**
     * The same table name is written out again as a literal in createTable and dropTable, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "SIMPLIFY_CONTENT_INFO_BEAN";

    /**
     * Properties of entity SimplifyContentInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's zero-based position and must match its place in
         * createTable and its cursor offset in readEntity. ContentID is the only property flagged
         * as the primary key.
         */
        public final static Property ContentID = new Property(0, String.class, "contentID", true, "CONTENT_ID");
        public final static Property DynamicID = new Property(1, String.class, "dynamicID", false, "DYNAMIC_ID");
        /**
         * ObjectType is the only primitive column and is declared NOT NULL in the table, which is
         * why it is bound and read without a null check.
         */
        public final static Property ObjectType = new Property(2, int.class, "objectType", false, "OBJECT_TYPE");
        public final static Property ContentName = new Property(3, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property ContentSuffix = new Property(4, String.class, "contentSuffix", false, "CONTENT_SUFFIX");
        public final static Property ContentSize = new Property(5, String.class, "contentSize", false, "CONTENT_SIZE");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property ThumbnailURL = new Property(7, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property MidthumbnailURL = new Property(8, String.class, "midthumbnailURL", false, "MIDTHUMBNAIL_URL");
        public final static Property BigthumbnailURL = new Property(9, String.class, "bigthumbnailURL", false, "BIGTHUMBNAIL_URL");
        public final static Property PresentURL = new Property(10, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentHURL = new Property(11, String.class, "presentHURL", false, "PRESENT_HURL");
        public final static Property UploadTime = new Property(12, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property UpdateTime = new Property(13, String.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Builds the DAO from greenDAO's table configuration alone, without a session.
     */
    public SimplifyContentInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO from its configuration together with the owning DaoSession.
     */
    public SimplifyContentInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, the plain CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are listed in Properties order, and the trailing comments give each column's
        // zero-based index for cross-checking.
        String sql = "CREATE TABLE " + constraint + "\"SIMPLIFY_CONTENT_INFO_BEAN\" (" +
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contentID
                "\"DYNAMIC_ID\" TEXT," + // 1: dynamicID
                "\"OBJECT_TYPE\" INTEGER NOT NULL ," + // 2: objectType
                "\"CONTENT_NAME\" TEXT," + // 3: contentName
                "\"CONTENT_SUFFIX\" TEXT," + // 4: contentSuffix
                "\"CONTENT_SIZE\" TEXT," + // 5: contentSize
                "\"PATH\" TEXT," + // 6: path
                "\"THUMBNAIL_URL\" TEXT," + // 7: thumbnailURL
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 8: midthumbnailURL
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 9: bigthumbnailURL
                "\"PRESENT_URL\" TEXT," + // 10: presentURL
                "\"PRESENT_HURL\" TEXT," + // 11: presentHURL
                "\"UPLOAD_TIME\" TEXT," + // 12: uploadTime
                "\"UPDATE_TIME\" TEXT);"; // 13: updateTime
        // Database is greenDAO's interface, so the code casts through Object to test for a raw
        // SQLiteDatabase, which is executed through the instrumentation wrapper; other handles run
        // the same SQL directly.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists=true produces DROP TABLE IF EXISTS "SIMPLIFY_CONTENT_INFO_BEAN",
        // which is a no-op when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLIFY_CONTENT_INFO_BEAN\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimplifyContentInfoBean entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound.
        // Clearing first makes each skipped parameter NULL instead of a value left over from the
        // previous entity.
        stmt.clearBindings();

        String contentID = entity.getContentID();
        // If contentID is null, parameter 1 stays NULL, and the NOT NULL primary key makes the
        // insert fail with a constraint error.
        if (contentID != null) {
            // Bind indices are one-based, so the property at position i binds at i+1; here
            // contentID at 0 binds at 1.
            stmt.bindString(1, contentID);
        }

        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(2, dynamicID);
        }
        // objectType is a primitive int, so it is always bound, widened to long.
        stmt.bindLong(3, entity.getObjectType());

        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(4, contentName);
        }

        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(5, contentSuffix);
        }

        String contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindString(6, contentSize);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }

        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(8, thumbnailURL);
        }

        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(9, midthumbnailURL);
        }

        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(10, bigthumbnailURL);
        }

        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(11, presentURL);
        }

        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(12, presentHURL);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(13, uploadTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(14, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimplifyContentInfoBean entity) {
        stmt.clearBindings();

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }

        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(2, dynamicID);
        }
        stmt.bindLong(3, entity.getObjectType());

        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(4, contentName);
        }

        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(5, contentSuffix);
        }

        String contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindString(6, contentSize);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }

        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(8, thumbnailURL);
        }

        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(9, midthumbnailURL);
        }

        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(10, bigthumbnailURL);
        }

        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(11, presentURL);
        }

        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(12, presentHURL);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(13, uploadTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(14, updateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key comes from the first column of this entity's block. A NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SimplifyContentInfoBean readEntity(Cursor cursor, int offset) {
        // The offset lets a cursor carry other columns before this entity's columns. With offset
        // 5, contentID is read from cursor column 5, objectType from 7 and updateTime from 18.
        SimplifyContentInfoBean entity = new SimplifyContentInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dynamicID
            cursor.getInt(offset + 2), // objectType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentSuffix
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thumbnailURL
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // midthumbnailURL
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bigthumbnailURL
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // presentURL
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // presentHURL
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uploadTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // updateTime
        );
        // A new bean is built for each call; the in-place overload below refills an existing one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SimplifyContentInfoBean entity, int offset) {
        // Overwrites every field of the given entity from the cursor, using the same offsets as
        // the constructor path. Columns that are NULL set the field to null.
        entity.setContentID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDynamicID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt is called without an isNull check, which relies on OBJECT_TYPE being NOT NULL in
        // the schema.
        entity.setObjectType(cursor.getInt(offset + 2));
        entity.setContentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentSuffix(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbnailURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMidthumbnailURL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBigthumbnailURL(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPresentURL(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPresentHURL(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUploadTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SimplifyContentInfoBean entity, long rowId) {
        // The SQLite rowId is ignored because the key is the entity's own contentID string, which
        // it already holds before the insert.
        return entity.getContentID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SimplifyContentInfoBean entity) {
        // A null entity maps to a null key instead of raising an error.
        if(entity != null) {
            return entity.getContentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SimplifyContentInfoBean entity) {
        // Reports a key only when contentID is set. An entity without one cannot be found again by
        // key.
        return entity.getContentID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be modified after
        // loading, so update and refresh calls are allowed for them.
        return true;
    }
    
}
