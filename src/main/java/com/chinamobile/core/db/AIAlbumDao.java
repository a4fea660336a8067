/*
 * Maps AIAlbum objects to and from rows of one SQLite table that has 34 columns and no primary
 * key, by extending greenDAO's AbstractDao. Several parts share one positional layout: the
 * Properties ordinals, the column order in createTable, the 1-based parameter indexes in both
 * bindValues overloads, and the offset arithmetic in both readEntity overloads. Ordinal i is
 * cursor column offset + i and bind parameter i + 1. The base class calls bindValues when writing
 * and readEntity when loading, so adding, removing or reordering a column means changing all of
 * these places together. The key type is Void, so every key method reports that an entity has no
 * key.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AIALBUM".
 */
@NBSInstrumented
public class AIAlbumDao extends AbstractDao<AIAlbum, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable, which write the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "AIALBUM";

    /**
     * Properties of entity AIAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that readEntity adds to the cursor offset, and that
         * plus one gives the bind index in bindValues. The false argument marks a property as not
         * a primary key, and it is false for all 34 here, which is why the key type is Void. For
         * example, ContSize has ordinal 9, so it is read at offset + 9 and bound at index 10.
         */
        public final static Property PhotoTag = new Property(0, String.class, "photoTag", false, "PHOTO_TAG");
        /**
         * ObjectID and ContSize are the only primitive long properties. Their columns are INTEGER
         * NOT NULL, and both are bound and read without a null check.
         */
        public final static Property ObjectID = new Property(1, long.class, "objectID", false, "OBJECT_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        public final static Property Uploader = new Property(3, String.class, "uploader", false, "UPLOADER");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property CloudNickName = new Property(5, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
        public final static Property ClassID = new Property(6, String.class, "classID", false, "CLASS_ID");
        public final static Property ContID = new Property(7, String.class, "contID", false, "CONT_ID");
        public final static Property ContName = new Property(8, String.class, "contName", false, "CONT_NAME");
        public final static Property ContSize = new Property(9, long.class, "contSize", false, "CONT_SIZE");
        public final static Property Md5Digest = new Property(10, String.class, "md5Digest", false, "MD5_DIGEST");
        public final static Property ContType = new Property(11, String.class, "contType", false, "CONT_TYPE");
        public final static Property PhotoID = new Property(12, String.class, "photoID", false, "PHOTO_ID");
        public final static Property CloudID = new Property(13, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property PhotoName = new Property(14, String.class, "photoName", false, "PHOTO_NAME");
        public final static Property Path = new Property(15, String.class, "path", false, "PATH");
        public final static Property ContUrl = new Property(16, String.class, "contUrl", false, "CONT_URL");
        public final static Property UploadTime = new Property(17, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property SmallthumbnailUrl = new Property(18, String.class, "smallthumbnailUrl", false, "SMALLTHUMBNAIL_URL");
        public final static Property MidthumbnailUrl = new Property(19, String.class, "midthumbnailUrl", false, "MIDTHUMBNAIL_URL");
        public final static Property BigthumbnailUrl = new Property(20, String.class, "bigthumbnailUrl", false, "BIGTHUMBNAIL_URL");
        public final static Property PresentURL = new Property(21, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentLURL = new Property(22, String.class, "presentLURL", false, "PRESENT_LURL");
        public final static Property PresentHURL = new Property(23, String.class, "presentHURL", false, "PRESENT_HURL");
        public final static Property Shottime = new Property(24, String.class, "shottime", false, "SHOTTIME");
        public final static Property Longitude = new Property(25, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(26, String.class, "latitude", false, "LATITUDE");
        public final static Property Country = new Property(27, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(28, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(29, String.class, "city", false, "CITY");
        public final static Property District = new Property(30, String.class, "district", false, "DISTRICT");
        public final static Property Township = new Property(31, String.class, "township", false, "TOWNSHIP");
        public final static Property Duration = new Property(32, String.class, "duration", false, "DURATION");
        /**
         * The last ordinal is 33, so the table has 34 columns and bind indexes run from 1 to 34.
         */
        public final static Property ContSuffix = new Property(33, String.class, "contSuffix", false, "CONT_SUFFIX");
    }

    /**
     * The DaoConfig supplies the table and column metadata that the base class uses to build its
     * statements.
     */
    public AIAlbumDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware form; the session is passed to the base class unchanged.
     */
    public AIAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing. With false, an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because readEntity reads columns
        // by position, not by name. Only OBJECT_ID and CONT_SIZE carry NOT NULL, matching the two
        // long fields that bindValues always binds. The trailing comments give each column's
        // ordinal.
        String sql = "CREATE TABLE " + constraint + "\"AIALBUM\" (" +
                "\"PHOTO_TAG\" TEXT," + // 0: photoTag
                "\"OBJECT_ID\" INTEGER NOT NULL ," + // 1: objectID
                "\"USER_ID\" TEXT," + // 2: userID
                "\"UPLOADER\" TEXT," + // 3: uploader
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"CLOUD_NICK_NAME\" TEXT," + // 5: cloudNickName
                "\"CLASS_ID\" TEXT," + // 6: classID
                "\"CONT_ID\" TEXT," + // 7: contID
                "\"CONT_NAME\" TEXT," + // 8: contName
                "\"CONT_SIZE\" INTEGER NOT NULL ," + // 9: contSize
                "\"MD5_DIGEST\" TEXT," + // 10: md5Digest
                "\"CONT_TYPE\" TEXT," + // 11: contType
                "\"PHOTO_ID\" TEXT," + // 12: photoID
                "\"CLOUD_ID\" TEXT," + // 13: cloudID
                "\"PHOTO_NAME\" TEXT," + // 14: photoName
                "\"PATH\" TEXT," + // 15: path
                "\"CONT_URL\" TEXT," + // 16: contUrl
                "\"UPLOAD_TIME\" TEXT," + // 17: uploadTime
                "\"SMALLTHUMBNAIL_URL\" TEXT," + // 18: smallthumbnailUrl
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 19: midthumbnailUrl
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 20: bigthumbnailUrl
                "\"PRESENT_URL\" TEXT," + // 21: presentURL
                "\"PRESENT_LURL\" TEXT," + // 22: presentLURL
                "\"PRESENT_HURL\" TEXT," + // 23: presentHURL
                "\"SHOTTIME\" TEXT," + // 24: shottime
                "\"LONGITUDE\" TEXT," + // 25: longitude
                "\"LATITUDE\" TEXT," + // 26: latitude
                "\"COUNTRY\" TEXT," + // 27: country
                "\"PROVINCE\" TEXT," + // 28: province
                "\"CITY\" TEXT," + // 29: city
                "\"DISTRICT\" TEXT," + // 30: district
                "\"TOWNSHIP\" TEXT," + // 31: township
                "\"DURATION\" TEXT," + // 32: duration
                "\"CONT_SUFFIX\" TEXT);"; // 33: contSuffix
        // The double cast through Object is needed because SQLiteDatabase is a final class that
        // does not implement Database, so a direct instanceof or cast would not compile. When the
        // object is an Android SQLiteDatabase, the SQL goes through the NBSSQLiteInstrumentation
        // wrapper; otherwise it runs through the Database interface.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        else
            db.execSQL(sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table completes quietly; without it, a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIALBUM\"";
        // Same dispatch as in createTable: the instrumentation wrapper for a raw SQLiteDatabase,
        // otherwise Database.execSQL.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        else
            db.execSQL(sql);
    }

    /**
     * Fills all 34 parameters of the base class's insert or update statement from one entity,
     * using the property ordinal plus one as the parameter index. This overload serves greenDAO's
     * Database abstraction. It must stay identical to the SQLiteStatement overload below, or the
     * same entity would be stored differently depending on which statement type the base class
     * holds.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AIAlbum entity) {
        // The statement can be reused for many entities, so earlier bindings are cleared first.
        // Without this, a null field would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String photoTag = entity.getPhotoTag();
        // A null string is skipped rather than bound, which leaves the cleared parameter as SQL
        // NULL; readEntity turns that back into null. An empty string is bound as is and is read
        // back as empty, not null.
        if (photoTag != null) {
            stmt.bindString(1, photoTag);
        }
        // objectID is a primitive long and is always bound, so an entity that never set it stores
        // 0, which the NOT NULL column accepts.
        stmt.bindLong(2, entity.getObjectID());
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(4, uploader);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(6, cloudNickName);
        }
 
        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(7, classID);
        }
 
        String contID = entity.getContID();
        if (contID != null) {
            stmt.bindString(8, contID);
        }
 
        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(9, contName);
        }
        // Index 10 belongs to contSize, ordinal 9; like objectID, it is bound without a null
        // check.
        stmt.bindLong(10, entity.getContSize());
 
        String md5Digest = entity.getMd5Digest();
        if (md5Digest != null) {
            stmt.bindString(11, md5Digest);
        }
 
        String contType = entity.getContType();
        if (contType != null) {
            stmt.bindString(12, contType);
        }
 
        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(13, photoID);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(14, cloudID);
        }
 
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(15, photoName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(16, path);
        }
 
        String contUrl = entity.getContUrl();
        if (contUrl != null) {
            stmt.bindString(17, contUrl);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(18, uploadTime);
        }
 
        String smallthumbnailUrl = entity.getSmallthumbnailUrl();
        if (smallthumbnailUrl != null) {
            stmt.bindString(19, smallthumbnailUrl);
        }
 
        String midthumbnailUrl = entity.getMidthumbnailUrl();
        if (midthumbnailUrl != null) {
            stmt.bindString(20, midthumbnailUrl);
        }
 
        String bigthumbnailUrl = entity.getBigthumbnailUrl();
        if (bigthumbnailUrl != null) {
            stmt.bindString(21, bigthumbnailUrl);
        }
 
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(22, presentURL);
        }
 
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(23, presentLURL);
        }
 
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(24, presentHURL);
        }
 
        String shottime = entity.getShottime();
        if (shottime != null) {
            stmt.bindString(25, shottime);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(26, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(27, latitude);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(28, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(29, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(30, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(31, district);
        }
 
        String township = entity.getTownship();
        if (township != null) {
            stmt.bindString(32, township);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(33, duration);
        }
 
        // contSuffix, ordinal 33, takes the last parameter, 34. A 35th column would need index 35
        // here, index 35 in the other overload, and offset + 34 in both readEntity methods.
        String contSuffix = entity.getContSuffix();
        if (contSuffix != null) {
            stmt.bindString(34, contSuffix);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement. Keep
     * the indexes and null rules of the two overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AIAlbum entity) {
        // Cleared for the same reason as in the other overload: a reused statement keeps its
        // earlier bindings.
        stmt.clearBindings();
 
        String photoTag = entity.getPhotoTag();
        if (photoTag != null) {
            stmt.bindString(1, photoTag);
        }
        // Always bound; it is 0 when the entity never set objectID.
        stmt.bindLong(2, entity.getObjectID());
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(4, uploader);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(6, cloudNickName);
        }
 
        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(7, classID);
        }
 
        String contID = entity.getContID();
        if (contID != null) {
            stmt.bindString(8, contID);
        }
 
        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(9, contName);
        }
        // contSize at index 10, always bound like objectID.
        stmt.bindLong(10, entity.getContSize());
 
        String md5Digest = entity.getMd5Digest();
        if (md5Digest != null) {
            stmt.bindString(11, md5Digest);
        }
 
        String contType = entity.getContType();
        if (contType != null) {
            stmt.bindString(12, contType);
        }
 
        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(13, photoID);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(14, cloudID);
        }
 
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(15, photoName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(16, path);
        }
 
        String contUrl = entity.getContUrl();
        if (contUrl != null) {
            stmt.bindString(17, contUrl);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(18, uploadTime);
        }
 
        String smallthumbnailUrl = entity.getSmallthumbnailUrl();
        if (smallthumbnailUrl != null) {
            stmt.bindString(19, smallthumbnailUrl);
        }
 
        String midthumbnailUrl = entity.getMidthumbnailUrl();
        if (midthumbnailUrl != null) {
            stmt.bindString(20, midthumbnailUrl);
        }
 
        String bigthumbnailUrl = entity.getBigthumbnailUrl();
        if (bigthumbnailUrl != null) {
            stmt.bindString(21, bigthumbnailUrl);
        }
 
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(22, presentURL);
        }
 
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(23, presentLURL);
        }
 
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(24, presentHURL);
        }
 
        String shottime = entity.getShottime();
        if (shottime != null) {
            stmt.bindString(25, shottime);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(26, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(27, latitude);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(28, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(29, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(30, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(31, district);
        }
 
        String township = entity.getTownship();
        if (township != null) {
            stmt.bindString(32, township);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(33, duration);
        }
 
        // Parameter 34 is the last placeholder; its index matches the other overload.
        String contSuffix = entity.getContSuffix();
        if (contSuffix != null) {
            stmt.bindString(34, contSuffix);
        }
    }

    /**
     * There is no key column, so the key is null for every row and offset is not used.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AIAlbum readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, whose parameter order must
        // match ordinals 0 to 33. offset is the cursor index of this table's first column; with
        // offset 5, for example, photoTag is column 5 and contSuffix is column 38. Each string
        // column is checked with isNull so that SQL NULL becomes Java null. The two long columns
        // use getLong directly because they are NOT NULL.
        AIAlbum entity = new AIAlbum(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // photoTag
            cursor.getLong(offset + 1), // objectID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploader
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cloudNickName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // classID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contName
            cursor.getLong(offset + 9), // contSize
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // md5Digest
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photoID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cloudID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // photoName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // path
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // contUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // uploadTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // smallthumbnailUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // midthumbnailUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bigthumbnailUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // presentURL
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // presentLURL
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // presentHURL
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // shottime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // longitude
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // latitude
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // country
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // province
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // city
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // district
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // township
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // duration
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // contSuffix
        );
        // The returned instance has no key attached, since readKey always yields null.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AIAlbum entity, int offset) {
        // Refreshes an existing instance in place, using the same positional layout as the
        // constructing overload. Every field is overwritten, so a column read as NULL sets that
        // field to null rather than keeping its old value.
        entity.setPhotoTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No null check is needed because OBJECT_ID is NOT NULL; the same holds for CONT_SIZE at
        // offset + 9.
        entity.setObjectID(cursor.getLong(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploader(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCloudNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContSize(cursor.getLong(offset + 9));
        entity.setMd5Digest(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhotoID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCloudID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhotoName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setContUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUploadTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSmallthumbnailUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMidthumbnailUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBigthumbnailUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPresentURL(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPresentLURL(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPresentHURL(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setShottime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLongitude(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLatitude(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCountry(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setProvince(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCity(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDistrict(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTownship(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDuration(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // offset + 33 is the last column this DAO reads from a row.
        entity.setContSuffix(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(AIAlbum entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AIAlbum entity) {
        // The Void key type allows only null, so no entity carries a key value.
        return null;
    }
    
    /**
     * Returns false for every entity, which is consistent with getKey returning null.
     */
    @Override
    public boolean hasKey(AIAlbum entity) {
        return false;
    }
    
    /**
     * Returns the same answer for every AIAlbum and checks no entity state; the base class reads
     * it as a fixed flag for this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
