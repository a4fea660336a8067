/*
 * Maps AIContentInfo objects to rows of the AICONTENT_INFO table through greenDAO's AbstractDao,
 * with no primary key. One column order is shared by the Properties ordinals, the column list in
 * createTable and every position used for binding and reading: the bind position is the ordinal
 * plus one, and the cursor column is the offset plus the ordinal. Writes go through one of the two
 * bindValues overloads, which fill a reused statement field by field. Reads go through readEntity,
 * which either builds a new object or overwrites an existing one. createTable and dropTable send
 * their SQL through an instrumentation helper when given an Android SQLiteDatabase, and straight
 * to the Database otherwise.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AICONTENT_INFO".
 */
@NBSInstrumented
public class AIContentInfoDao extends AbstractDao<AIContentInfo, Void> {

    /**
     * Table name for use outside the DAO; it matches the quoted name written by createTable and
     * dropTable, so renaming one without the others would point them at different tables.
     */
    public static final String TABLENAME = "AICONTENT_INFO";

    /**
     * Properties of entity AIContentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a false primary-key flag and its
         * column name. The ordinal equals the column's place in createTable and the cursor offset
         * used by readEntity, so inserting or reordering a property means renumbering every later
         * one and updating all of those places together.
         */
        public final static Property ContID = new Property(0, String.class, "contID", false, "CONT_ID");
        public final static Property ContName = new Property(1, String.class, "contName", false, "CONT_NAME");
        /**
         * Primitive long kept in a NOT NULL column, so it is always bound and is read without a
         * null check, unlike the String columns.
         */
        public final static Property ContSize = new Property(2, long.class, "contSize", false, "CONT_SIZE");
        public final static Property Md5Digest = new Property(3, String.class, "md5Digest", false, "MD5_DIGEST");
        public final static Property Uploader = new Property(4, String.class, "uploader", false, "UPLOADER");
        public final static Property CloudNickName = new Property(5, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
        /**
         * Like ContSize, this is a primitive in a NOT NULL column and is always bound.
         */
        public final static Property ContType = new Property(6, int.class, "contType", false, "CONT_TYPE");
        public final static Property CatalogID = new Property(7, String.class, "catalogID", false, "CATALOG_ID");
        public final static Property CloudID = new Property(8, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        public final static Property Shottime = new Property(10, String.class, "shottime", false, "SHOTTIME");
        public final static Property Longitude = new Property(11, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(12, String.class, "latitude", false, "LATITUDE");
        public final static Property Country = new Property(13, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(14, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(15, String.class, "city", false, "CITY");
        public final static Property District = new Property(16, String.class, "district", false, "DISTRICT");
        public final static Property Township = new Property(17, String.class, "township", false, "TOWNSHIP");
        public final static Property Duration = new Property(18, String.class, "duration", false, "DURATION");
        public final static Property SmallthumbnailUrl = new Property(19, String.class, "smallthumbnailUrl", false, "SMALLTHUMBNAIL_URL");
        public final static Property MidthumbnailUrl = new Property(20, String.class, "midthumbnailUrl", false, "MIDTHUMBNAIL_URL");
        public final static Property BigthumbnailUrl = new Property(21, String.class, "bigthumbnailUrl", false, "BIGTHUMBNAIL_URL");
        public final static Property PresentURL = new Property(22, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentLURL = new Property(23, String.class, "presentLURL", false, "PRESENT_LURL");
        public final static Property PresentHURL = new Property(24, String.class, "presentHURL", false, "PRESENT_HURL");
        public final static Property UploadTime = new Property(25, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * The highest ordinal is 26, so the table has 27 columns and the last bind position is 27.
         */
        public final static Property PhotoTag = new Property(26, String.class, "photoTag", false, "PHOTO_TAG");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public AIContentInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to AbstractDao along with the config.
     */
    public AIContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in property-ordinal order. Only CONT_SIZE and CONT_TYPE are NOT NULL,
        // matching the two primitive fields. There is no PRIMARY KEY clause, so SQLite's implicit
        // rowid is the only row identity.
        String sql = "CREATE TABLE " + constraint + "\"AICONTENT_INFO\" (" +
                "\"CONT_ID\" TEXT," + // 0: ContID
                "\"CONT_NAME\" TEXT," + // 1: ContName
                "\"CONT_SIZE\" INTEGER NOT NULL ," + // 2: ContSize
                "\"MD5_DIGEST\" TEXT," + // 3: Md5Digest
                "\"UPLOADER\" TEXT," + // 4: Uploader
                "\"CLOUD_NICK_NAME\" TEXT," + // 5: CloudNickName
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 6: ContType
                "\"CATALOG_ID\" TEXT," + // 7: CatalogID
                "\"CLOUD_ID\" TEXT," + // 8: CloudID
                "\"PATH\" TEXT," + // 9: Path
                "\"SHOTTIME\" TEXT," + // 10: Shottime
                "\"LONGITUDE\" TEXT," + // 11: Longitude
                "\"LATITUDE\" TEXT," + // 12: Latitude
                "\"COUNTRY\" TEXT," + // 13: Country
                "\"PROVINCE\" TEXT," + // 14: Province
                "\"CITY\" TEXT," + // 15: City
                "\"DISTRICT\" TEXT," + // 16: District
                "\"TOWNSHIP\" TEXT," + // 17: Township
                "\"DURATION\" TEXT," + // 18: Duration
                "\"SMALLTHUMBNAIL_URL\" TEXT," + // 19: SmallthumbnailUrl
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 20: MidthumbnailUrl
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 21: BigthumbnailUrl
                "\"PRESENT_URL\" TEXT," + // 22: PresentURL
                "\"PRESENT_LURL\" TEXT," + // 23: PresentLURL
                "\"PRESENT_HURL\" TEXT," + // 24: PresentHURL
                "\"UPLOAD_TIME\" TEXT," + // 25: UploadTime
                "\"PHOTO_TAG\" TEXT);"; // 26: PhotoTag
        // The Object cast and the instanceof check pick the route. An Android SQLiteDatabase goes
        // through NBSSQLiteInstrumentation.execSQL, and anything else goes straight to
        // Database.execSQL. Both routes run the same SQL text.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            // Casts back through Object to reach the Android type that the helper accepts.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping an absent table is a no-op rather
        // than an error. Dropping removes all 27 columns and every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AICONTENT_INFO\"";
        // Uses the same two-way routing as createTable.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Fills a greenDAO DatabaseStatement for an insert or update. Bind positions are 1-based, so
     * each one is the property ordinal plus one: ContID at ordinal 0 goes to position 1, and
     * PhotoTag at ordinal 26 goes to position 27.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AIContentInfo entity) {
        // The statement is reused across entities, and bindings persist until cleared. Clearing
        // first makes every skipped null field bind as NULL. Without it, an entity with a null
        // contName saved right after one named "a.jpg" would be written with "a.jpg".
        stmt.clearBindings();
 
        String contID = entity.getContID();
        // Null Strings are skipped rather than bound, which leaves the position NULL after
        // clearBindings. The same pattern repeats for every String field below.
        if (contID != null) {
            stmt.bindString(1, contID);
        }
 
        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(2, contName);
        }
        // A primitive, so it is always bound, at position 3 for ordinal 2; a value of 0 is stored
        // as 0, not NULL.
        stmt.bindLong(3, entity.getContSize());
 
        // Position 4 for ordinal 3; skipped when there is no digest string.
        String md5Digest = entity.getMd5Digest();
        if (md5Digest != null) {
            stmt.bindString(4, md5Digest);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(5, uploader);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(6, cloudNickName);
        }
        // The int ContType is widened to long for binding at position 7.
        stmt.bindLong(7, entity.getContType());
 
        String catalogID = entity.getCatalogID();
        if (catalogID != null) {
            stmt.bindString(8, catalogID);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(9, cloudID);
        }
 
        // Position 10 for ordinal 9; the same offset by one holds for every field that follows.
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }
 
        String shottime = entity.getShottime();
        if (shottime != null) {
            stmt.bindString(11, shottime);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(12, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(13, latitude);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(17, district);
        }
 
        String township = entity.getTownship();
        if (township != null) {
            stmt.bindString(18, township);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(19, duration);
        }
 
        String smallthumbnailUrl = entity.getSmallthumbnailUrl();
        if (smallthumbnailUrl != null) {
            stmt.bindString(20, smallthumbnailUrl);
        }
 
        String midthumbnailUrl = entity.getMidthumbnailUrl();
        if (midthumbnailUrl != null) {
            stmt.bindString(21, midthumbnailUrl);
        }
 
        String bigthumbnailUrl = entity.getBigthumbnailUrl();
        if (bigthumbnailUrl != null) {
            stmt.bindString(22, bigthumbnailUrl);
        }
 
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(23, presentURL);
        }
 
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(24, presentLURL);
        }
 
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(25, presentHURL);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(26, uploadTime);
        }
 
        String photoTag = entity.getPhotoTag();
        if (photoTag != null) {
            // Last position, 27, for ordinal 26. A new property would take position 28 here and in
            // the SQLiteStatement overload.
            stmt.bindString(27, photoTag);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement. Either
     * overload may write a row, so the two must keep identical positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AIContentInfo entity) {
        // Cleared for the same reason as in the other overload: leftover values from a previous
        // entity would otherwise fill positions whose field is null here.
        stmt.clearBindings();
 
        String contID = entity.getContID();
        if (contID != null) {
            stmt.bindString(1, contID);
        }
 
        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(2, contName);
        }
        // ContSize is always bound at position 3, as in the other overload.
        stmt.bindLong(3, entity.getContSize());
 
        String md5Digest = entity.getMd5Digest();
        if (md5Digest != null) {
            stmt.bindString(4, md5Digest);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(5, uploader);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(6, cloudNickName);
        }
        // ContType is always bound at position 7, widened to long.
        stmt.bindLong(7, entity.getContType());
 
        String catalogID = entity.getCatalogID();
        if (catalogID != null) {
            stmt.bindString(8, catalogID);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(9, cloudID);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }
 
        String shottime = entity.getShottime();
        if (shottime != null) {
            stmt.bindString(11, shottime);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(12, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(13, latitude);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(17, district);
        }
 
        String township = entity.getTownship();
        if (township != null) {
            stmt.bindString(18, township);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(19, duration);
        }
 
        String smallthumbnailUrl = entity.getSmallthumbnailUrl();
        if (smallthumbnailUrl != null) {
            stmt.bindString(20, smallthumbnailUrl);
        }
 
        String midthumbnailUrl = entity.getMidthumbnailUrl();
        if (midthumbnailUrl != null) {
            stmt.bindString(21, midthumbnailUrl);
        }
 
        String bigthumbnailUrl = entity.getBigthumbnailUrl();
        if (bigthumbnailUrl != null) {
            stmt.bindString(22, bigthumbnailUrl);
        }
 
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(23, presentURL);
        }
 
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(24, presentLURL);
        }
 
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(25, presentHURL);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(26, uploadTime);
        }
 
        String photoTag = entity.getPhotoTag();
        if (photoTag != null) {
            // Position 27, matching the other overload.
            stmt.bindString(27, photoTag);
        }
    }

    /**
     * The key type is Void, so there is no key to read from the cursor, and null is returned
     * whatever the offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new AIContentInfo from one row, reading column offset plus ordinal for each field.
     * With offset 0, ContID comes from column 0 and PhotoTag from column 26. With offset 5 they
     * move to columns 5 and 31, which lets the row start partway along a wider cursor.
     */
    @Override
    public AIContentInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed to the constructor in ordinal order. String columns become null
        // when the column is SQL NULL, while ContSize and ContType are read directly because their
        // columns are NOT NULL.
        AIContentInfo entity = new AIContentInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ContID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ContName
            cursor.getLong(offset + 2), // ContSize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Md5Digest
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Uploader
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CloudNickName
            cursor.getInt(offset + 6), // ContType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // CatalogID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // CloudID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Path
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Shottime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Longitude
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Latitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Country
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Province
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // City
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // District
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Township
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // Duration
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // SmallthumbnailUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // MidthumbnailUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // BigthumbnailUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // PresentURL
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // PresentLURL
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // PresentHURL
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // UploadTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // PhotoTag
        );
        // A new object is returned on each call; nothing is cached here.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same
     * offset-plus-ordinal columns as the constructor path. Both readers must change together when
     * a column is added or moved.
     */
    @Override
    public void readEntity(Cursor cursor, AIContentInfo entity, int offset) {
        // A NULL column sets the field to null instead of keeping the old value, so no stale data
        // survives a reload into the same object.
        entity.setContID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without isNull because CONT_SIZE is NOT NULL.
        entity.setContSize(cursor.getLong(offset + 2));
        entity.setMd5Digest(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploader(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCloudNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read without isNull because CONT_TYPE is NOT NULL; the column is read as an int to match
        // the field type.
        entity.setContType(cursor.getInt(offset + 6));
        entity.setCatalogID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCloudID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShottime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLatitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountry(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDistrict(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTownship(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDuration(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSmallthumbnailUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMidthumbnailUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBigthumbnailUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPresentURL(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPresentLURL(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPresentHURL(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUploadTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Last column, at offset + 26.
        entity.setPhotoTag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /**
     * The rowId from an insert is not stored anywhere, because the entity has no key field; null
     * is returned as the Void key.
     */
    @Override
    protected final Void updateKeyAfterInsert(AIContentInfo entity, long rowId) {
        return null;
    }
    
    /**
     * Always null, because an AIContentInfo carries no key for this DAO.
     */
    @Override
    public Void getKey(AIContentInfo entity) {
        return null;
    }

    /**
     * Always false, reporting that no entity has a key, which is consistent with getKey.
     */
    @Override
    public boolean hasKey(AIContentInfo entity) {
        return false;
    }

    /**
     * Returns true, telling AbstractDao that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
