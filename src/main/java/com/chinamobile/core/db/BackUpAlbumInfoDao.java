/*
 * Maps BackUpAlbumInfo objects to rows of the BACK_UP_ALBUM_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. The Properties class fixes a column order that every other
 * method relies on: property ordinal N is cursor offset N in the read methods and bind index N+1
 * in the bindValues methods. createTable builds the table and a unique index over MEDIA_ID and
 * USER_PHONE_NUM; it must run before any insert or query, and dropTable removes both. On insert
 * greenDAO fills a statement with bindValues and then passes the new row id to
 * updateKeyAfterInsert. The readEntity methods rebuild or refresh entities from query cursors.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO keeps no state of its own beyond what AbstractDao takes from the DaoConfig. Every method
 * here works only from the entity, cursor or database passed in.
 */
@NBSInstrumented
public class BackUpAlbumInfoDao extends AbstractDao<BackUpAlbumInfo, Long> {

    /**
     * createTable and dropTable write this table name as literal text in their SQL instead of
     * reading this field, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "BACK_UP_ALBUM_INFO";

    /**
     * Properties of entity BackUpAlbumInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which must match the column position in createTable
         * and the cursor offset in readEntity. The fourth argument marks this as the primary key,
         * which is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * The primitive long type matches the NOT NULL column, so readEntity reads it with no null
         * check, unlike the boxed Long of Id.
         */
        public final static Property MediaId = new Property(1, long.class, "mediaId", false, "MEDIA_ID");
        public final static Property MediaPath = new Property(2, String.class, "mediaPath", false, "MEDIA_PATH");
        public final static Property MediaType = new Property(3, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property MediaCreateTime = new Property(4, long.class, "mediaCreateTime", false, "MEDIA_CREATE_TIME");
        public final static Property MediaName = new Property(5, String.class, "mediaName", false, "MEDIA_NAME");
        public final static Property MediaSize = new Property(6, long.class, "mediaSize", false, "MEDIA_SIZE");
        public final static Property BucketDisplayName = new Property(7, String.class, "bucketDisplayName", false, "BUCKET_DISPLAY_NAME");
        public final static Property SaveTime = new Property(8, String.class, "saveTime", false, "SAVE_TIME");
        /**
         * Together with MediaId, this column makes up the unique index built in createTable.
         */
        public final static Property UserPhoneNum = new Property(9, String.class, "userPhoneNum", false, "USER_PHONE_NUM");
        public final static Property CloudID = new Property(10, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property PhotoID = new Property(11, String.class, "photoID", false, "PHOTO_ID");
        public final static Property ContentID = new Property(12, String.class, "contentID", false, "CONTENT_ID");
        /**
         * This is a boxed Integer, so the column may hold NULL. bindValues skips it when the value
         * is null, and readEntity restores null.
         */
        public final static Property CloudType = new Property(13, Integer.class, "cloudType", false, "CLOUD_TYPE");
        public final static Property CatalogType = new Property(14, Integer.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property PhotoType = new Property(15, String.class, "photoType", false, "PHOTO_TYPE");
        public final static Property TargetName = new Property(16, String.class, "targetName", false, "TARGET_NAME");
        public final static Property ContentDesc = new Property(17, String.class, "contentDesc", false, "CONTENT_DESC");
        public final static Property UploadTaskID = new Property(18, String.class, "uploadTaskID", false, "UPLOAD_TASK_ID");
        public final static Property CategoryId = new Property(19, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Url = new Property(20, String.class, "url", false, "URL");
        public final static Property CurrentStartPos = new Property(21, long.class, "currentStartPos", false, "CURRENT_START_POS");
        public final static Property CurrentEndPos = new Property(22, long.class, "currentEndPos", false, "CURRENT_END_POS");
        public final static Property Progress = new Property(23, int.class, "progress", false, "PROGRESS");
        public final static Property Speed = new Property(24, int.class, "speed", false, "SPEED");
        /**
         * This and the next three booleans are stored as INTEGER 1 or 0 in NOT NULL columns.
         */
        public final static Property IsNeedUpload = new Property(25, boolean.class, "isNeedUpload", false, "IS_NEED_UPLOAD");
        public final static Property Finished = new Property(26, boolean.class, "finished", false, "FINISHED");
        public final static Property State = new Property(27, boolean.class, "state", false, "STATE");
        public final static Property IsStopByFront = new Property(28, boolean.class, "isStopByFront", false, "IS_STOP_BY_FRONT");
        /**
         * This is the last ordinal, 29. A new column would take ordinal 30, bind index 31 and a
         * new offset in both readEntity methods.
         */
        public final static Property ErrorCode = new Property(29, String.class, "errorCode", false, "ERROR_CODE");
    }


    /**
     * Builds a DAO without a session; the table and column metadata come from the DaoConfig.
     */
    public BackUpAlbumInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor, but also hands the owning DaoSession to AbstractDao.
     */
    public BackUpAlbumInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, and then CREATE fails if the table
        // already exists. The same prefix is reused for the index below, so both statements behave
        // alike.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns, while String and boxed fields allow NULL. Because
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with _id NULL gets a new id
        // that is never reused.
        String sql = "CREATE TABLE " + constraint + "\"BACK_UP_ALBUM_INFO\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: Id
                + "\"MEDIA_ID\" INTEGER NOT NULL ," // 1: mediaId
                + "\"MEDIA_PATH\" TEXT," // 2: mediaPath
                + "\"MEDIA_TYPE\" TEXT," // 3: mediaType
                + "\"MEDIA_CREATE_TIME\" INTEGER NOT NULL ," // 4: mediaCreateTime
                + "\"MEDIA_NAME\" TEXT," // 5: mediaName
                + "\"MEDIA_SIZE\" INTEGER NOT NULL ," // 6: mediaSize
                + "\"BUCKET_DISPLAY_NAME\" TEXT," // 7: bucketDisplayName
                + "\"SAVE_TIME\" TEXT," // 8: saveTime
                + "\"USER_PHONE_NUM\" TEXT," // 9: userPhoneNum
                + "\"CLOUD_ID\" TEXT," // 10: cloudID
                + "\"PHOTO_ID\" TEXT," // 11: photoID
                + "\"CONTENT_ID\" TEXT," // 12: contentID
                + "\"CLOUD_TYPE\" INTEGER," // 13: cloudType
                + "\"CATALOG_TYPE\" INTEGER," // 14: catalogType
                + "\"PHOTO_TYPE\" TEXT," // 15: photoType
                + "\"TARGET_NAME\" TEXT," // 16: targetName
                + "\"CONTENT_DESC\" TEXT," // 17: contentDesc
                + "\"UPLOAD_TASK_ID\" TEXT," // 18: uploadTaskID
                + "\"CATEGORY_ID\" TEXT," // 19: categoryId
                + "\"URL\" TEXT," // 20: url
                + "\"CURRENT_START_POS\" INTEGER NOT NULL ," // 21: currentStartPos
                + "\"CURRENT_END_POS\" INTEGER NOT NULL ," // 22: currentEndPos
                + "\"PROGRESS\" INTEGER NOT NULL ," // 23: progress
                + "\"SPEED\" INTEGER NOT NULL ," // 24: speed
                + "\"IS_NEED_UPLOAD\" INTEGER NOT NULL ," // 25: isNeedUpload
                + "\"FINISHED\" INTEGER NOT NULL ," // 26: finished
                + "\"STATE\" INTEGER NOT NULL ," // 27: state
                + "\"IS_STOP_BY_FRONT\" INTEGER NOT NULL ," // 28: isStopByFront
                + "\"ERROR_CODE\" TEXT);"; // 29: errorCode
        // Instrumentation only applies when the database is a raw SQLiteDatabase
        boolean isSQLiteDatabase = (Object) db instanceof SQLiteDatabase;
        // The cast through Object lets this check compile, because the declared Database type and
        // the Android SQLiteDatabase class are otherwise unrelated. Any other Database object
        // takes the plain execSQL path.
        if (!isSQLiteDatabase) {
            db.execSQL(sql);
        } else {
            // Runs the same SQL as the other branch, but through the instrumentation helper with
            // the raw database.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
        // 创建联合索引: mediaId+userPhoneNum
        sql = "CREATE UNIQUE INDEX " + constraint + "IDX_BACK_UP_ALBUM_INFO_MEDIA_ID_DESC_USER_PHONE_NUM_DESC ON \"BACK_UP_ALBUM_INFO\"" +
                " (\"MEDIA_ID\" DESC,\"USER_PHONE_NUM\" DESC);";
        // This runs after the table is created, because the index refers to it. Being UNIQUE, the
        // index makes an insert fail when another row already has the same MEDIA_ID and
        // USER_PHONE_NUM, for example two rows with mediaId 5 and the same phone string. SQLite
        // treats NULLs as distinct here, so rows with a NULL USER_PHONE_NUM never clash.
        if (!isSQLiteDatabase) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table throws. SQLite removes the unique index
        // together with its table, so no separate DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BACK_UP_ALBUM_INFO\"";
        // Uses the same dispatch between plain and instrumented execution as createTable.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Binds one entity into a prepared greenDAO statement. The bind index is the Properties
     * ordinal plus one, so MEDIA_ID, ordinal 1, binds at index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BackUpAlbumInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first. Otherwise a
        // null field left unbound below would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id is left unbound, so _id gets NULL and SQLite assigns the next AUTOINCREMENT id
        // on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Primitive values are always bound, which matches their NOT NULL columns.
        stmt.bindLong(2, entity.getMediaId());

        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(3, mediaPath);
        }

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(4, mediaType);
        }
        stmt.bindLong(5, entity.getMediaCreateTime());

        String mediaName = entity.getMediaName();
        if (mediaName != null) {
            stmt.bindString(6, mediaName);
        }
        stmt.bindLong(7, entity.getMediaSize());

        String bucketDisplayName = entity.getBucketDisplayName();
        if (bucketDisplayName != null) {
            stmt.bindString(8, bucketDisplayName);
        }

        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(9, saveTime);
        }

        String userPhoneNum = entity.getUserPhoneNum();
        // This is bound only when non-null. An unbound slot stores NULL, which the unique index
        // never treats as equal to another value.
        if (userPhoneNum != null) {
            stmt.bindString(10, userPhoneNum);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(11, cloudID);
        }

        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(12, photoID);
        }

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(13, contentID);
        }

        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            // The Integer is unboxed and widened to long, because the statement has no separate
            // int bind call.
            stmt.bindLong(14, cloudType);
        }

        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(15, catalogType);
        }

        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(16, photoType);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(17, targetName);
        }

        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(18, contentDesc);
        }

        String uploadTaskID = entity.getUploadTaskID();
        if (uploadTaskID != null) {
            stmt.bindString(19, uploadTaskID);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(20, categoryId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(21, url);
        }
        // The position, progress and speed columns are NOT NULL, so they are bound even when their
        // value is zero.
        stmt.bindLong(22, entity.getCurrentStartPos());
        stmt.bindLong(23, entity.getCurrentEndPos());
        stmt.bindLong(24, entity.getProgress());
        stmt.bindLong(25, entity.getSpeed());
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(26, entity.getIsNeedUpload() ? 1L : 0L);
        stmt.bindLong(27, entity.getFinished() ? 1L : 0L);
        stmt.bindLong(28, entity.getState() ? 1L : 0L);
        stmt.bindLong(29, entity.getIsStopByFront() ? 1L : 0L);

        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            // errorCode is the last column, at bind index 30, matching ordinal 29.
            stmt.bindString(30, errorCode);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. The two must change together, or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BackUpAlbumInfo entity) {
        // Cleared first for the same reason as in the other overload, since an unbound slot must
        // mean NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getMediaId());

        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(3, mediaPath);
        }

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(4, mediaType);
        }
        stmt.bindLong(5, entity.getMediaCreateTime());

        String mediaName = entity.getMediaName();
        if (mediaName != null) {
            stmt.bindString(6, mediaName);
        }
        stmt.bindLong(7, entity.getMediaSize());

        String bucketDisplayName = entity.getBucketDisplayName();
        if (bucketDisplayName != null) {
            stmt.bindString(8, bucketDisplayName);
        }

        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(9, saveTime);
        }

        String userPhoneNum = entity.getUserPhoneNum();
        if (userPhoneNum != null) {
            stmt.bindString(10, userPhoneNum);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(11, cloudID);
        }

        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(12, photoID);
        }

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(13, contentID);
        }

        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            stmt.bindLong(14, cloudType);
        }

        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(15, catalogType);
        }

        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(16, photoType);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(17, targetName);
        }

        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(18, contentDesc);
        }

        String uploadTaskID = entity.getUploadTaskID();
        if (uploadTaskID != null) {
            stmt.bindString(19, uploadTaskID);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(20, categoryId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(21, url);
        }
        stmt.bindLong(22, entity.getCurrentStartPos());
        stmt.bindLong(23, entity.getCurrentEndPos());
        stmt.bindLong(24, entity.getProgress());
        stmt.bindLong(25, entity.getSpeed());
        stmt.bindLong(26, entity.getIsNeedUpload() ? 1L : 0L);
        stmt.bindLong(27, entity.getFinished() ? 1L : 0L);
        stmt.bindLong(28, entity.getState() ? 1L : 0L);
        stmt.bindLong(29, entity.getIsStopByFront() ? 1L : 0L);

        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(30, errorCode);
        }
    }

        /**
         * Reads only the primary key. offset is where this entity's columns begin in the cursor,
         * so offset plus 0 is _id, and a NULL there yields null rather than 0.
         */
        @Override
        public Long readKey(Cursor cursor, int offset) {
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        /**
     * @inheritdoc
     */
    @Override
    public BackUpAlbumInfo readEntity(Cursor cursor, int offset) {
        // Creates a new entity through its all-fields constructor, whose parameter order must
        // match the column order. Nullable columns are checked with isNull first so NULL reliably
        // becomes null, while NOT NULL columns are read directly. For example, with offset 3,
        // mediaId is read from cursor column 4.
        BackUpAlbumInfo entity = new BackUpAlbumInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
                cursor.getLong(offset + 1), // mediaId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mediaPath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaType
                cursor.getLong(offset + 4), // mediaCreateTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediaName
                cursor.getLong(offset + 6), // mediaSize
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bucketDisplayName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // saveTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userPhoneNum
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cloudID
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photoID
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentID
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // cloudType
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // catalogType
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // photoType
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // targetName
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // contentDesc
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // uploadTaskID
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // categoryId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // url
                cursor.getLong(offset + 21), // currentStartPos
                cursor.getLong(offset + 22), // currentEndPos
                cursor.getInt(offset + 23), // progress
                cursor.getInt(offset + 24), // speed
                cursor.getShort(offset + 25) != 0, // isNeedUpload
                cursor.getShort(offset + 26) != 0, // finished
                cursor.getShort(offset + 27) != 0, // state
                cursor.getShort(offset + 28) != 0, // isStopByFront
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // errorCode
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BackUpAlbumInfo entity, int offset) {
        // Refreshes an existing entity in place instead of creating one, using the same offsets as
        // the constructor path. Every field is overwritten, Id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read straight from the cursor, just as in the constructor path.
        entity.setMediaId(cursor.getLong(offset + 1));
        entity.setMediaPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMediaCreateTime(cursor.getLong(offset + 4));
        entity.setMediaName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMediaSize(cursor.getLong(offset + 6));
        entity.setBucketDisplayName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSaveTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserPhoneNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCloudID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhotoID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Nullable Integer columns come back as null, not 0, so a missing cloudType stays distinct
        // from a stored 0.
        entity.setCloudType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCatalogType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPhotoType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTargetName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setContentDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUploadTaskID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCategoryId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCurrentStartPos(cursor.getLong(offset + 21));
        entity.setCurrentEndPos(cursor.getLong(offset + 22));
        entity.setProgress(cursor.getInt(offset + 23));
        entity.setSpeed(cursor.getInt(offset + 24));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false, the reverse of what
        // bindValues writes.
        entity.setIsNeedUpload(cursor.getShort(offset + 25) != 0);
        entity.setFinished(cursor.getShort(offset + 26) != 0);
        entity.setState(cursor.getShort(offset + 27) != 0);
        entity.setIsStopByFront(cursor.getShort(offset + 28) != 0);
        entity.setErrorCode(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(BackUpAlbumInfo entity, long rowId) {
        // Copies the row id returned by the insert into the entity. Because _id is INTEGER PRIMARY
        // KEY, it equals the row id, so for rowId 42 the entity's Id becomes 42 and 42 is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BackUpAlbumInfo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BackUpAlbumInfo entity) {
        // Unlike getKey, this calls a method on the entity, so the caller must pass a non-null
        // one. An entity whose Id is still null, such as one built before insert, reports false.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always returns true, so AbstractDao treats these entities as updatable.
        return true;
    }

}
