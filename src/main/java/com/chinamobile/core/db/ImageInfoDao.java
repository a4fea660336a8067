/*
 * Maps ImageInfo objects to rows of the IMAGE_INFO table through greenDAO's AbstractDao, with Void
 * as the key type because the table has no primary key. createTable and dropTable build SQL text
 * and send it either through NBSSQLiteInstrumentation or through Database.execSQL, depending on
 * the database object's runtime type. The bindValues overloads write the entity's 16 fields into
 * 1-based statement parameters in column order. The readEntity overloads read them back from a
 * cursor starting at a 0-based column offset. The key methods return null or false, so entities of
 * this table carry no identity.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@NBSInstrumented
/** 
 * DAO for table "IMAGE_INFO".
*/
public class ImageInfoDao extends AbstractDao<ImageInfo, Void> {

    /**
     * Same name as the quoted table name in createTable and dropTable; a rename has to change all
     * three.
     */
    public static final String TABLENAME = "IMAGE_INFO";

    /**
     * Properties of entity ImageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which must equal the cursor column
         * (offset + ordinal) and the bind index minus one; for example, ContId is ordinal 0, bound
         * at 1 and read at offset + 0. The false argument marks it as not a primary key, which
         * holds for all 16 properties here.
         */
        public final static Property ContId = new Property(0, String.class, "contId", false, "CONT_ID");
        public final static Property PhotoTag = new Property(1, String.class, "photoTag", false, "PHOTO_TAG");
        public final static Property PhotoId = new Property(2, String.class, "photoId", false, "PHOTO_ID");
        public final static Property CloudId = new Property(3, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property ContName = new Property(4, String.class, "contName", false, "CONT_NAME");
        public final static Property ContSuffix = new Property(5, String.class, "contSuffix", false, "CONT_SUFFIX");
        /**
         * Primitive long, so the column is NOT NULL and bindValues binds it without a null check.
         */
        public final static Property ContSize = new Property(6, long.class, "contSize", false, "CONT_SIZE");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        public final static Property SmallThumbnailUrl = new Property(8, String.class, "smallThumbnailUrl", false, "SMALL_THUMBNAIL_URL");
        public final static Property MiddleThumbnailUrl = new Property(9, String.class, "middleThumbnailUrl", false, "MIDDLE_THUMBNAIL_URL");
        public final static Property BigThumbnailUrl = new Property(10, String.class, "bigThumbnailUrl", false, "BIG_THUMBNAIL_URL");
        public final static Property UploadTime = new Property(11, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property ShootTime = new Property(12, String.class, "shootTime", false, "SHOOT_TIME");
        /**
         * Primitive int with a NOT NULL column, bound at parameter 14 with no null check.
         */
        public final static Property ContType = new Property(13, int.class, "contType", false, "CONT_TYPE");
        public final static Property Uploader = new Property(14, String.class, "uploader", false, "UPLOADER");
        public final static Property CloudNickName = new Property(15, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
    }


    /**
     * Builds the DAO from its DaoConfig alone, without a DaoSession.
     */
    public ImageInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same setup as the other constructor, but also passes the DaoSession to AbstractDao.
     */
    public ImageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in Properties ordinal order. Only the two primitive fields are NOT
        // NULL. There is no PRIMARY KEY or UNIQUE clause, so identical rows can be stored more
        // than once.
        String sql = "CREATE TABLE " + constraint + "\"IMAGE_INFO\" (" + //
                "\"CONT_ID\" TEXT," + // 0: contId
                "\"PHOTO_TAG\" TEXT," + // 1: photoTag
                "\"PHOTO_ID\" TEXT," + // 2: photoId
                "\"CLOUD_ID\" TEXT," + // 3: cloudId
                "\"CONT_NAME\" TEXT," + // 4: contName
                "\"CONT_SUFFIX\" TEXT," + // 5: contSuffix
                "\"CONT_SIZE\" INTEGER NOT NULL ," + // 6: contSize
                "\"PATH\" TEXT," + // 7: path
                "\"SMALL_THUMBNAIL_URL\" TEXT," + // 8: smallThumbnailUrl
                "\"MIDDLE_THUMBNAIL_URL\" TEXT," + // 9: middleThumbnailUrl
                "\"BIG_THUMBNAIL_URL\" TEXT," + // 10: bigThumbnailUrl
                "\"UPLOAD_TIME\" TEXT," + // 11: uploadTime
                "\"SHOOT_TIME\" TEXT," + // 12: shootTime
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 13: contType
                "\"UPLOADER\" TEXT," + // 14: uploader
                "\"CLOUD_NICK_NAME\" TEXT);"; // 15: cloudNickName
        // The Object casts let the instanceof test and the cast compile even though Database and
        // SQLiteDatabase are unrelated types. A raw SQLiteDatabase goes through the
        // instrumentation wrapper, and any other Database runs the statement itself.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error from SQLite rather than a
        // silent no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_INFO\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /**
     * Binds the entity into a reused statement. Parameters follow column order, so a field's index
     * is its Properties ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageInfo entity) {
        // Clearing first matters because null strings are skipped, not bound. Without it, a
        // statement reused for a second entity would keep the first entity's value in that slot;
        // after clearing, the skipped slot is NULL.
        stmt.clearBindings();
 
        String contId = entity.getContId();
        if (contId != null) {
            stmt.bindString(1, contId);
        }
 
        String photoTag = entity.getPhotoTag();
        if (photoTag != null) {
            stmt.bindString(2, photoTag);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(3, photoId);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(4, cloudId);
        }
 
        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(5, contName);
        }
 
        String contSuffix = entity.getContSuffix();
        if (contSuffix != null) {
            stmt.bindString(6, contSuffix);
        }
        // Always bound, because contSize is primitive and its column is NOT NULL.
        stmt.bindLong(7, entity.getContSize());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        String smallThumbnailUrl = entity.getSmallThumbnailUrl();
        if (smallThumbnailUrl != null) {
            stmt.bindString(9, smallThumbnailUrl);
        }
 
        String middleThumbnailUrl = entity.getMiddleThumbnailUrl();
        if (middleThumbnailUrl != null) {
            stmt.bindString(10, middleThumbnailUrl);
        }
 
        String bigThumbnailUrl = entity.getBigThumbnailUrl();
        if (bigThumbnailUrl != null) {
            stmt.bindString(11, bigThumbnailUrl);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(12, uploadTime);
        }
 
        String shootTime = entity.getShootTime();
        if (shootTime != null) {
            stmt.bindString(13, shootTime);
        }
        // contType is bound at 14 (ordinal 13) even when it is 0.
        stmt.bindLong(14, entity.getContType());
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(15, uploader);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            // The last parameter is 16, matching ordinal 15 and the sixteenth column in
            // createTable.
            stmt.bindString(16, cloudNickName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type. Any
     * column added, removed or moved must be changed in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageInfo entity) {
        stmt.clearBindings();
 
        String contId = entity.getContId();
        if (contId != null) {
            stmt.bindString(1, contId);
        }
 
        String photoTag = entity.getPhotoTag();
        if (photoTag != null) {
            stmt.bindString(2, photoTag);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(3, photoId);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(4, cloudId);
        }
 
        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(5, contName);
        }
 
        String contSuffix = entity.getContSuffix();
        if (contSuffix != null) {
            stmt.bindString(6, contSuffix);
        }
        stmt.bindLong(7, entity.getContSize());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        String smallThumbnailUrl = entity.getSmallThumbnailUrl();
        if (smallThumbnailUrl != null) {
            stmt.bindString(9, smallThumbnailUrl);
        }
 
        String middleThumbnailUrl = entity.getMiddleThumbnailUrl();
        if (middleThumbnailUrl != null) {
            stmt.bindString(10, middleThumbnailUrl);
        }
 
        String bigThumbnailUrl = entity.getBigThumbnailUrl();
        if (bigThumbnailUrl != null) {
            stmt.bindString(11, bigThumbnailUrl);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(12, uploadTime);
        }
 
        String shootTime = entity.getShootTime();
        if (shootTime != null) {
            stmt.bindString(13, shootTime);
        }
        stmt.bindLong(14, entity.getContType());
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(15, uploader);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(16, cloudNickName);
        }
    }

    /**
     * The table has no key column, so there is nothing to read and null is returned for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * offset is the cursor index of this entity's first column, so column i is read at offset + i.
     * For example, with offset 3, contSize comes from column 9 and contType from column 16.
     */
    @Override
    public ImageInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must match the ImageInfo constructor's parameter order.
        // Nullable text columns become null, and the two primitive columns are read directly.
        ImageInfo entity = new ImageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photoTag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // photoId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contSuffix
            cursor.getLong(offset + 6), // contSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smallThumbnailUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // middleThumbnailUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bigThumbnailUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uploadTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shootTime
            cursor.getInt(offset + 13), // contType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uploader
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // cloudNickName
        );
        return entity;
    }
     
    /**
     * Fills an existing ImageInfo in place instead of allocating a new one, using the same offset
     * arithmetic as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, ImageInfo entity, int offset) {
        entity.setContId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhotoTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContSuffix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read without an isNull test, since the column is declared NOT NULL.
        entity.setContSize(cursor.getLong(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmallThumbnailUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMiddleThumbnailUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBigThumbnailUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShootTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Read as int to match the primitive field, with the same NOT NULL assumption as contSize.
        entity.setContType(cursor.getInt(offset + 13));
        entity.setUploader(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCloudNickName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * rowId is ignored and null is returned, because there is no key field to fill in after an
     * insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(ImageInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Returns null for every entity, so the DAO cannot look up or match ImageInfo rows by key.
     */
    @Override
    public Void getKey(ImageInfo entity) {
        return null;
    }

    /**
     * Always false, consistent with getKey returning null.
     */
    @Override
    public boolean hasKey(ImageInfo entity) {
        return false;
    }

    /**
     * Returns true, so updates are allowed for this entity type even though it has no key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
