/*
 * Maps ContentInfo objects to rows of a 56-column SQLite table keyed by the text column
 * CONTENT_ID, on top of greenDAO's AbstractDao, which builds the SQL and calls back into this
 * class. Properties gives each field a fixed ordinal. bindValues writes a field at bind index
 * ordinal + 1, and readKey and readEntity read it at cursor position offset + ordinal, so all of
 * them must keep one order. The extInfo, exif and contentTAGList fields pass through converter
 * instances held by the DAO and are stored as TEXT in both directions. createTable must have run
 * on a database before the DAO touches the table, and dropTable removes it; both send SQL through
 * NBSSQLiteInstrumentation when given a raw Android SQLiteDatabase.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.core.db.converter.ExifConverter;
import com.chinamobile.core.db.converter.MapConverter;
import com.chinamobile.core.db.converter.StringListConverter;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.Exif;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTENT_INFO".
*/
@NBSInstrumented
public class ContentInfoDao extends AbstractDao<ContentInfo, String> {

    /**
     * The name is spelled out again, quoted, inside the SQL of createTable and dropTable, so a
     * rename has to change all three or the DAO and the table it creates would differ. greenDAO's
     * DaoConfig reads this constant by reflection.
     */
    public static final String TABLENAME = "CONTENT_INFO";

    /**
     * Properties of entity ContentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, the Java type, the entity property name, the
         * primary-key flag and the column name. The ordinal is both the cursor offset in
         * readEntity and one less than the bind index in bindValues. For example, Moved has
         * ordinal 1, so it is read at offset + 1 and bound at index 2. DaoConfig collects these
         * fields by reflection and places them by ordinal, so ordinals must stay unique and
         * without gaps.
         */
        public final static Property PhoneTag = new Property(0, String.class, "phoneTag", false, "PHONE_TAG");
        public final static Property Moved = new Property(1, Integer.class, "moved", false, "MOVED");
        public final static Property MidthumbnailURL = new Property(2, String.class, "midthumbnailURL", false, "MIDTHUMBNAIL_URL");
        public final static Property Owner = new Property(3, String.class, "owner", false, "OWNER");
        public final static Property Modifier = new Property(4, String.class, "modifier", false, "MODIFIER");
        public final static Property ShareType = new Property(5, Integer.class, "shareType", false, "SHARE_TYPE");
        /**
         * ExtInfo, Exif and ContentTAGList are declared as String here although the entity holds a
         * Map, an Exif object and a List, because the column stores the converter's TEXT form. A
         * query condition on these properties compares against that stored text, not against the
         * Java object.
         */
        public final static Property ExtInfo = new Property(6, String.class, "extInfo", false, "EXT_INFO");
        public final static Property Exif = new Property(7, String.class, "exif", false, "EXIF");
        public final static Property Sign = new Property(8, String.class, "sign", false, "SIGN");
        /**
         * ContentID is the only property whose primary-key flag is true. Its column is CONTENT_ID
         * TEXT PRIMARY KEY NOT NULL, and readKey, getKey, hasKey and updateKeyAfterInsert all work
         * from it.
         */
        public final static Property ContentID = new Property(9, String.class, "contentID", true, "CONTENT_ID");
        public final static Property ContentName = new Property(10, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property ContentSuffix = new Property(11, String.class, "contentSuffix", false, "CONTENT_SUFFIX");
        public final static Property ContentSize = new Property(12, Long.class, "contentSize", false, "CONTENT_SIZE");
        public final static Property ContentDesc = new Property(13, String.class, "contentDesc", false, "CONTENT_DESC");
        public final static Property IsShared = new Property(14, String.class, "isShared", false, "IS_SHARED");
        public final static Property ContentType = new Property(15, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentOrigin = new Property(16, Integer.class, "contentOrigin", false, "CONTENT_ORIGIN");
        public final static Property UpdateTime = new Property(17, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CommentCount = new Property(18, Integer.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property ThumbnailURL = new Property(19, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property BigthumbnailURL = new Property(20, String.class, "bigthumbnailURL", false, "BIGTHUMBNAIL_URL");
        public final static Property PresentURL = new Property(21, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentLURL = new Property(22, String.class, "presentLURL", false, "PRESENT_LURL");
        public final static Property PresentHURL = new Property(23, String.class, "presentHURL", false, "PRESENT_HURL");
        public final static Property ContentTAGList = new Property(24, String.class, "contentTAGList", false, "CONTENT_TAGLIST");
        public final static Property ShareDoneeCount = new Property(25, Integer.class, "shareDoneeCount", false, "SHARE_DONEE_COUNT");
        public final static Property Safestate = new Property(26, Integer.class, "safestate", false, "SAFESTATE");
        public final static Property Transferstate = new Property(27, Integer.class, "transferstate", false, "TRANSFERSTATE");
        public final static Property IsFocusContent = new Property(28, Integer.class, "isFocusContent", false, "IS_FOCUS_CONTENT");
        public final static Property UpdateShareTime = new Property(29, String.class, "updateShareTime", false, "UPDATE_SHARE_TIME");
        public final static Property UploadTime = new Property(30, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * The Java property name keeps the leading capitals ETagOprType, while the column is
         * ETAG_OPR_TYPE. Query code must use the property name exactly as written here.
         */
        public final static Property ETagOprType = new Property(31, Integer.class, "ETagOprType", false, "ETAG_OPR_TYPE");
        public final static Property OpenType = new Property(32, Integer.class, "openType", false, "OPEN_TYPE");
        public final static Property AuditResult = new Property(33, Integer.class, "auditResult", false, "AUDIT_RESULT");
        public final static Property ParentCatalogId = new Property(34, String.class, "parentCatalogId", false, "PARENT_CATALOG_ID");
        public final static Property Channel = new Property(35, String.class, "channel", false, "CHANNEL");
        public final static Property GeoLocFlag = new Property(36, String.class, "geoLocFlag", false, "GEO_LOC_FLAG");
        public final static Property Digest = new Property(37, String.class, "digest", false, "DIGEST");
        public final static Property Version = new Property(38, String.class, "version", false, "VERSION");
        /**
         * FileEtag, FileVersion and ContentSize are Long, not Integer, so bindValues and
         * readEntity move them with bindLong and getLong, and values beyond the int range survive
         * a round trip.
         */
        public final static Property FileEtag = new Property(39, Long.class, "fileEtag", false, "FILE_ETAG");
        public final static Property FileVersion = new Property(40, Long.class, "fileVersion", false, "FILE_VERSION");
        public final static Property Tombstoned = new Property(41, Integer.class, "tombstoned", false, "TOMBSTONED");
        public final static Property ProxyID = new Property(42, String.class, "proxyID", false, "PROXY_ID");
        public final static Property CreateTime = new Property(43, String.class, "createTime", false, "CREATE_TIME");
        /**
         * NodeCount is the only property with the primitive type int. Its column is NOT NULL, so
         * bindValues binds it with no null check and readEntity reads it with no isNull test.
         */
        public final static Property NodeCount = new Property(44, int.class, "nodeCount", false, "NODE_COUNT");
        public final static Property NickName = new Property(45, String.class, "nickName", false, "NICK_NAME");
        public final static Property Uploader = new Property(46, String.class, "uploader", false, "UPLOADER");
        public final static Property UploaderNickName = new Property(47, String.class, "uploaderNickName", false, "UPLOADER_NICK_NAME");
        public final static Property PhotoId = new Property(48, String.class, "photoId", false, "PHOTO_ID");
        public final static Property PhotoName = new Property(49, String.class, "photoName", false, "PHOTO_NAME");
        public final static Property CatalogType = new Property(50, String.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property CloudID = new Property(51, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property CloudName = new Property(52, String.class, "cloudName", false, "CLOUD_NAME");
        public final static Property CloudCatalogType = new Property(53, String.class, "cloudCatalogType", false, "CLOUD_CATALOG_TYPE");
        public final static Property OwnerAccount = new Property(54, String.class, "ownerAccount", false, "OWNER_ACCOUNT");
        public final static Property OwnerAccounttype = new Property(55, String.class, "ownerAccounttype", false, "OWNER_ACCOUNTTYPE");
    }

    /**
     * This converter is shared by every bind and read on this DAO instance. bindValues calls
     * convertToDatabaseValue and readEntity calls convertToEntityProperty, so the TEXT it writes
     * must be text it can parse back into a Map.
     */
    private final MapConverter extInfoConverter = new MapConverter();
    /**
     * It turns an Exif object into the TEXT stored in EXIF and back. Both bindValues overloads and
     * both readEntity variants use this same instance, so every path writes and reads one format.
     */
    private final ExifConverter exifConverter = new ExifConverter();
    /**
     * It turns the tag list into the single TEXT value of CONTENT_TAGLIST and back, so the whole
     * list is stored in one column rather than in a separate table.
     */
    private final StringListConverter contentTAGListConverter = new StringListConverter();

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public ContentInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to the base class alongside the config.
     */
    public ContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "CONTENT_INFO", so
        // running it on a database that already has the table does nothing. With false, a second
        // call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow Properties. Integer and Long fields become INTEGER, and String, Map,
        // Exif and List fields become TEXT. CONTENT_ID is the only PRIMARY KEY, and NODE_COUNT is
        // the only other NOT NULL column, which matches the unconditional handling of nodeCount in
        // bindValues and readEntity. A new column has to be added here, in Properties, in both
        // bindValues overloads and in both readEntity variants.
        String sql = "CREATE TABLE " + constraint + "\"CONTENT_INFO\" (" + //
                "\"PHONE_TAG\" TEXT," + // 0: phoneTag
                "\"MOVED\" INTEGER," + // 1: moved
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 2: midthumbnailURL
                "\"OWNER\" TEXT," + // 3: owner
                "\"MODIFIER\" TEXT," + // 4: modifier
                "\"SHARE_TYPE\" INTEGER," + // 5: shareType
                "\"EXT_INFO\" TEXT," + // 6: extInfo
                "\"EXIF\" TEXT," + // 7: exif
                "\"SIGN\" TEXT," + // 8: sign
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 9: contentID
                "\"CONTENT_NAME\" TEXT," + // 10: contentName
                "\"CONTENT_SUFFIX\" TEXT," + // 11: contentSuffix
                "\"CONTENT_SIZE\" INTEGER," + // 12: contentSize
                "\"CONTENT_DESC\" TEXT," + // 13: contentDesc
                "\"IS_SHARED\" TEXT," + // 14: isShared
                "\"CONTENT_TYPE\" INTEGER," + // 15: contentType
                "\"CONTENT_ORIGIN\" INTEGER," + // 16: contentOrigin
                "\"UPDATE_TIME\" TEXT," + // 17: updateTime
                "\"COMMENT_COUNT\" INTEGER," + // 18: commentCount
                "\"THUMBNAIL_URL\" TEXT," + // 19: thumbnailURL
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 20: bigthumbnailURL
                "\"PRESENT_URL\" TEXT," + // 21: presentURL
                "\"PRESENT_LURL\" TEXT," + // 22: presentLURL
                "\"PRESENT_HURL\" TEXT," + // 23: presentHURL
                "\"CONTENT_TAGLIST\" TEXT," + // 24: contentTAGList
                "\"SHARE_DONEE_COUNT\" INTEGER," + // 25: shareDoneeCount
                "\"SAFESTATE\" INTEGER," + // 26: safestate
                "\"TRANSFERSTATE\" INTEGER," + // 27: transferstate
                "\"IS_FOCUS_CONTENT\" INTEGER," + // 28: isFocusContent
                "\"UPDATE_SHARE_TIME\" TEXT," + // 29: updateShareTime
                "\"UPLOAD_TIME\" TEXT," + // 30: uploadTime
                "\"ETAG_OPR_TYPE\" INTEGER," + // 31: ETagOprType
                "\"OPEN_TYPE\" INTEGER," + // 32: openType
                "\"AUDIT_RESULT\" INTEGER," + // 33: auditResult
                "\"PARENT_CATALOG_ID\" TEXT," + // 34: parentCatalogId
                "\"CHANNEL\" TEXT," + // 35: channel
                "\"GEO_LOC_FLAG\" TEXT," + // 36: geoLocFlag
                "\"DIGEST\" TEXT," + // 37: digest
                "\"VERSION\" TEXT," + // 38: version
                "\"FILE_ETAG\" INTEGER," + // 39: fileEtag
                "\"FILE_VERSION\" INTEGER," + // 40: fileVersion
                "\"TOMBSTONED\" INTEGER," + // 41: tombstoned
                "\"PROXY_ID\" TEXT," + // 42: proxyID
                "\"CREATE_TIME\" TEXT," + // 43: createTime
                "\"NODE_COUNT\" INTEGER NOT NULL ," + // 44: nodeCount
                "\"NICK_NAME\" TEXT," + // 45: nickName
                "\"UPLOADER\" TEXT," + // 46: uploader
                "\"UPLOADER_NICK_NAME\" TEXT," + // 47: uploaderNickName
                "\"PHOTO_ID\" TEXT," + // 48: photoId
                "\"PHOTO_NAME\" TEXT," + // 49: photoName
                "\"CATALOG_TYPE\" TEXT," + // 50: catalogType
                "\"CLOUD_ID\" TEXT," + // 51: cloudID
                "\"CLOUD_NAME\" TEXT," + // 52: cloudName
                "\"CLOUD_CATALOG_TYPE\" TEXT," + // 53: cloudCatalogType
                "\"OWNER_ACCOUNT\" TEXT," + // 54: ownerAccount
                "\"OWNER_ACCOUNTTYPE\" TEXT);"; // 55: ownerAccounttype
        // Database is a greenDAO interface, and SQLiteDatabase is a final Android class that does
        // not implement it, so a direct instanceof test or cast between them would not compile.
        // Casting through Object moves the check to run time. When db really is an SQLiteDatabase,
        // the SQL goes to NBSSQLiteInstrumentation.execSQL; otherwise it goes to the wrapper's own
        // execSQL.
        if(!((Object) db instanceof SQLiteDatabase)){
      	  // Any SQL error surfaces as an exception from this call; nothing here catches it or
      	  // retries.
      	  db.execSQL(sql);
        }else{
          //原始的android.database.sqlite.SQLiteDatabase
      	  NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "CONTENT_INFO", which fails if the table
        // is absent. With true it gains IF EXISTS, so dropping twice does no harm.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_INFO\"";
        // This is the same run-time type check and dispatch as in createTable, with the same
        // reason for the Object casts.
        if(!((Object) db instanceof SQLiteDatabase)){
      	  db.execSQL(sql);
        }else{
          //原始的android.database.sqlite.SQLiteDatabase
      	  NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Binds one entity into an insert or update statement prepared by the base class, whose
     * parameters follow Properties order, so parameter n holds the property with ordinal n - 1. A
     * null field is simply not bound, and after clearBindings an unbound parameter counts as NULL
     * in SQLite. For an update, the base class binds the key once more, after these 56 values, for
     * the WHERE clause.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentInfo entity) {
        // The base class reuses prepared statements. Without this clear, a field that is null on
        // this entity would keep the value bound for the previous one: an old owner would be
        // written onto a row whose owner is null.
        stmt.clearBindings();
 
        String phoneTag = entity.getPhoneTag();
        if (phoneTag != null) {
            // Parameter indices in SQLite start at 1 while ordinals start at 0, which is why
            // phoneTag, ordinal 0, goes to index 1.
            stmt.bindString(1, phoneTag);
        }
 
        // The Integer is unboxed and widened to long for bindLong, so the value itself is
        // unchanged: moved = 3 binds 3L.
        Integer moved = entity.getMoved();
        if (moved != null) {
            stmt.bindLong(2, moved);
        }
 
        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(3, midthumbnailURL);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(4, owner);
        }
 
        String modifier = entity.getModifier();
        if (modifier != null) {
            stmt.bindString(5, modifier);
        }
 
        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(6, shareType);
        }
 
        // The map is stored as one TEXT value produced by extInfoConverter. A null map leaves the
        // column NULL. An empty but non-null map still goes through the converter, and bindString
        // needs the converter to return a non-null String.
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(7, extInfoConverter.convertToDatabaseValue(extInfo));
        }
 
        // Exif uses the same pattern through exifConverter: a null object gives NULL, and any
        // other object is stored as the converter's text.
        Exif exif = entity.getExif();
        if (exif != null) {
            stmt.bindString(8, exifConverter.convertToDatabaseValue(exif));
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
 
        // The primary key is bound at index 10 like any other column. If contentID is null it
        // stays unbound, so the insert meets the NOT NULL constraint on CONTENT_ID.
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(10, contentID);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(11, contentName);
        }
 
        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(12, contentSuffix);
        }
 
        // Long values go to bindLong after unboxing with their full 64-bit range.
        Long contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindLong(13, contentSize);
        }
 
        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(14, contentDesc);
        }
 
        String isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindString(15, isShared);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(16, contentType);
        }
 
        Integer contentOrigin = entity.getContentOrigin();
        if (contentOrigin != null) {
            stmt.bindLong(17, contentOrigin);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(19, commentCount);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(20, thumbnailURL);
        }
 
        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(21, bigthumbnailURL);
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
 
        // A null list gives NULL, which stays different from an empty list, because an empty list
        // is still passed to the converter and stored as its text.
        List<String> contentTAGList = entity.getContentTAGList();
        if (contentTAGList != null) {
            stmt.bindString(25, contentTAGListConverter.convertToDatabaseValue(contentTAGList));
        }
 
        Integer shareDoneeCount = entity.getShareDoneeCount();
        if (shareDoneeCount != null) {
            stmt.bindLong(26, shareDoneeCount);
        }
 
        Integer safestate = entity.getSafestate();
        if (safestate != null) {
            stmt.bindLong(27, safestate);
        }
 
        Integer transferstate = entity.getTransferstate();
        if (transferstate != null) {
            stmt.bindLong(28, transferstate);
        }
 
        Integer isFocusContent = entity.getIsFocusContent();
        if (isFocusContent != null) {
            stmt.bindLong(29, isFocusContent);
        }
 
        String updateShareTime = entity.getUpdateShareTime();
        if (updateShareTime != null) {
            stmt.bindString(30, updateShareTime);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(31, uploadTime);
        }
 
        Integer ETagOprType = entity.getETagOprType();
        if (ETagOprType != null) {
            // The local variable is named ETagOprType, like the getter, but it is an ordinary
            // Integer bound at index 32.
            stmt.bindLong(32, ETagOprType);
        }
 
        Integer openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindLong(33, openType);
        }
 
        Integer auditResult = entity.getAuditResult();
        if (auditResult != null) {
            stmt.bindLong(34, auditResult);
        }
 
        String parentCatalogId = entity.getParentCatalogId();
        if (parentCatalogId != null) {
            stmt.bindString(35, parentCatalogId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(36, channel);
        }
 
        String geoLocFlag = entity.getGeoLocFlag();
        if (geoLocFlag != null) {
            stmt.bindString(37, geoLocFlag);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(38, digest);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(39, version);
        }
 
        Long fileEtag = entity.getFileEtag();
        if (fileEtag != null) {
            stmt.bindLong(40, fileEtag);
        }
 
        Long fileVersion = entity.getFileVersion();
        if (fileVersion != null) {
            stmt.bindLong(41, fileVersion);
        }
 
        Integer tombstoned = entity.getTombstoned();
        if (tombstoned != null) {
            stmt.bindLong(42, tombstoned);
        }
 
        String proxyID = entity.getProxyID();
        if (proxyID != null) {
            stmt.bindString(43, proxyID);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(44, createTime);
        }
        // nodeCount has the primitive type int, so there is no null case. It is bound on every
        // call, which always satisfies NODE_COUNT NOT NULL, and a value of 0 is stored as 0.
        stmt.bindLong(45, entity.getNodeCount());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(46, nickName);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(47, uploader);
        }
 
        String uploaderNickName = entity.getUploaderNickName();
        if (uploaderNickName != null) {
            stmt.bindString(48, uploaderNickName);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(49, photoId);
        }
 
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(50, photoName);
        }
 
        String catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindString(51, catalogType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(52, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(53, cloudName);
        }
 
        String cloudCatalogType = entity.getCloudCatalogType();
        if (cloudCatalogType != null) {
            stmt.bindString(54, cloudCatalogType);
        }
 
        String ownerAccount = entity.getOwnerAccount();
        if (ownerAccount != null) {
            stmt.bindString(55, ownerAccount);
        }
 
        String ownerAccounttype = entity.getOwnerAccounttype();
        if (ownerAccounttype != null) {
            // Index 56 is the last parameter and matches ordinal 55. The statement the base class
            // prepares has exactly these 56 column slots.
            stmt.bindString(56, ownerAccounttype);
        }
    }

    /**
     * This is the twin of the DatabaseStatement overload, for Android's SQLiteStatement. The base
     * class calls whichever one matches the statement it holds. A change to indices, null handling
     * or converters must be made in both, or rows written by the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentInfo entity) {
        // The reason matches the other overload: earlier bindings are dropped so that fields this
        // entity leaves null are written as NULL.
        stmt.clearBindings();
 
        String phoneTag = entity.getPhoneTag();
        if (phoneTag != null) {
            stmt.bindString(1, phoneTag);
        }
 
        Integer moved = entity.getMoved();
        if (moved != null) {
            stmt.bindLong(2, moved);
        }
 
        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(3, midthumbnailURL);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(4, owner);
        }
 
        String modifier = entity.getModifier();
        if (modifier != null) {
            stmt.bindString(5, modifier);
        }
 
        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(6, shareType);
        }
 
        // This is the same extInfoConverter call as in the other overload, so both paths store
        // identical TEXT for the same map.
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(7, extInfoConverter.convertToDatabaseValue(extInfo));
        }
 
        Exif exif = entity.getExif();
        if (exif != null) {
            stmt.bindString(8, exifConverter.convertToDatabaseValue(exif));
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
 
        // The key is bound at index 10 here too, and a null contentID is likewise left unbound.
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(10, contentID);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(11, contentName);
        }
 
        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(12, contentSuffix);
        }
 
        Long contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindLong(13, contentSize);
        }
 
        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(14, contentDesc);
        }
 
        String isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindString(15, isShared);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(16, contentType);
        }
 
        Integer contentOrigin = entity.getContentOrigin();
        if (contentOrigin != null) {
            stmt.bindLong(17, contentOrigin);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(19, commentCount);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(20, thumbnailURL);
        }
 
        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(21, bigthumbnailURL);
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
 
        // The tag list goes through the shared contentTAGListConverter, exactly as in the other
        // overload.
        List<String> contentTAGList = entity.getContentTAGList();
        if (contentTAGList != null) {
            stmt.bindString(25, contentTAGListConverter.convertToDatabaseValue(contentTAGList));
        }
 
        Integer shareDoneeCount = entity.getShareDoneeCount();
        if (shareDoneeCount != null) {
            stmt.bindLong(26, shareDoneeCount);
        }
 
        Integer safestate = entity.getSafestate();
        if (safestate != null) {
            stmt.bindLong(27, safestate);
        }
 
        Integer transferstate = entity.getTransferstate();
        if (transferstate != null) {
            stmt.bindLong(28, transferstate);
        }
 
        Integer isFocusContent = entity.getIsFocusContent();
        if (isFocusContent != null) {
            stmt.bindLong(29, isFocusContent);
        }
 
        String updateShareTime = entity.getUpdateShareTime();
        if (updateShareTime != null) {
            stmt.bindString(30, updateShareTime);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(31, uploadTime);
        }
 
        Integer ETagOprType = entity.getETagOprType();
        if (ETagOprType != null) {
            stmt.bindLong(32, ETagOprType);
        }
 
        Integer openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindLong(33, openType);
        }
 
        Integer auditResult = entity.getAuditResult();
        if (auditResult != null) {
            stmt.bindLong(34, auditResult);
        }
 
        String parentCatalogId = entity.getParentCatalogId();
        if (parentCatalogId != null) {
            stmt.bindString(35, parentCatalogId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(36, channel);
        }
 
        String geoLocFlag = entity.getGeoLocFlag();
        if (geoLocFlag != null) {
            stmt.bindString(37, geoLocFlag);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(38, digest);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(39, version);
        }
 
        Long fileEtag = entity.getFileEtag();
        if (fileEtag != null) {
            stmt.bindLong(40, fileEtag);
        }
 
        Long fileVersion = entity.getFileVersion();
        if (fileVersion != null) {
            stmt.bindLong(41, fileVersion);
        }
 
        Integer tombstoned = entity.getTombstoned();
        if (tombstoned != null) {
            stmt.bindLong(42, tombstoned);
        }
 
        String proxyID = entity.getProxyID();
        if (proxyID != null) {
            stmt.bindString(43, proxyID);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(44, createTime);
        }
        // nodeCount is bound on every call at index 45, as in the other overload.
        stmt.bindLong(45, entity.getNodeCount());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(46, nickName);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(47, uploader);
        }
 
        String uploaderNickName = entity.getUploaderNickName();
        if (uploaderNickName != null) {
            stmt.bindString(48, uploaderNickName);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(49, photoId);
        }
 
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(50, photoName);
        }
 
        String catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindString(51, catalogType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(52, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(53, cloudName);
        }
 
        String cloudCatalogType = entity.getCloudCatalogType();
        if (cloudCatalogType != null) {
            stmt.bindString(54, cloudCatalogType);
        }
 
        String ownerAccount = entity.getOwnerAccount();
        if (ownerAccount != null) {
            stmt.bindString(55, ownerAccount);
        }
 
        String ownerAccounttype = entity.getOwnerAccounttype();
        if (ownerAccounttype != null) {
            stmt.bindString(56, ownerAccounttype);
        }
    }

    /**
     * Reads only the primary key, at offset + 9, the CONTENT_ID ordinal, so the base class can get
     * the key without building the whole entity. offset is where this table's columns start in the
     * cursor row. For example, offset 0 reads column 9, and a row whose first 3 columns belong to
     * another table uses offset 3 and reads column 12.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ContentInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through ContentInfo's constructor that takes every field. The
        // arguments go in ordinal order, so they must stay in that constructor's parameter order.
        // Each nullable column turns SQL NULL into Java null before calling getInt or getLong,
        // whose result for NULL depends on the Cursor implementation. Converter columns reach
        // convertToEntityProperty only when they are non-null. nodeCount at offset + 44 is read
        // directly because its column is NOT NULL.
        ContentInfo entity = new ContentInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // phoneTag
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // moved
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // midthumbnailURL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // owner
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modifier
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // shareType
            cursor.isNull(offset + 6) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // extInfo
            cursor.isNull(offset + 7) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 7)), // exif
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contentName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentSuffix
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // contentSize
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contentDesc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isShared
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // contentType
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // contentOrigin
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updateTime
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // commentCount
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // thumbnailURL
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bigthumbnailURL
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // presentURL
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // presentLURL
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // presentHURL
            cursor.isNull(offset + 24) ? null : contentTAGListConverter.convertToEntityProperty(cursor.getString(offset + 24)), // contentTAGList
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // shareDoneeCount
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // safestate
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // transferstate
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // isFocusContent
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // updateShareTime
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // uploadTime
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // ETagOprType
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // openType
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // auditResult
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // parentCatalogId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // channel
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // geoLocFlag
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // digest
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // version
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // fileEtag
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // fileVersion
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // tombstoned
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // proxyID
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // createTime
            cursor.getInt(offset + 44), // nodeCount
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // nickName
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // uploader
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // uploaderNickName
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // photoId
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // photoName
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // catalogType
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // cloudID
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // cloudName
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // cloudCatalogType
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // ownerAccount
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55) // ownerAccounttype
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentInfo entity, int offset) {
        // Overwrites every field of an entity the caller already holds, so the base class can
        // reload an instance in place. A NULL column sets the field to null instead of leaving the
        // old value, so no stale value from before the reload remains.
        entity.setPhoneTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMoved(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMidthumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShareType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // This is the same converter path as the constructor variant, so a fresh read and an
        // in-place reload decode the TEXT in the same way.
        entity.setExtInfo(cursor.isNull(offset + 6) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setExif(cursor.isNull(offset + 7) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The key field is overwritten as well, so after this call getKey returns the CONTENT_ID
        // stored in the row that was read.
        entity.setContentID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContentName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentSuffix(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentSize(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setContentDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsShared(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContentType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setContentOrigin(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCommentCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setThumbnailURL(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBigthumbnailURL(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPresentURL(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPresentLURL(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPresentHURL(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setContentTAGList(cursor.isNull(offset + 24) ? null : contentTAGListConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setShareDoneeCount(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSafestate(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setTransferstate(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setIsFocusContent(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setUpdateShareTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUploadTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setETagOprType(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setOpenType(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setAuditResult(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setParentCatalogId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setChannel(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setGeoLocFlag(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDigest(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setVersion(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setFileEtag(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setFileVersion(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setTombstoned(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setProxyID(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCreateTime(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // nodeCount is read without a null check because NODE_COUNT is NOT NULL, and its setter
        // takes the int directly.
        entity.setNodeCount(cursor.getInt(offset + 44));
        entity.setNickName(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUploader(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setUploaderNickName(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPhotoId(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setPhotoName(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setCatalogType(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setCloudID(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setCloudName(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setCloudCatalogType(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setOwnerAccount(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setOwnerAccounttype(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContentInfo entity, long rowId) {
        // The key is the string CONTENT_ID, not the SQLite rowid, so the rowId from the insert is
        // ignored. An entity inserted with contentID "x" stays keyed by "x" whatever rowId comes
        // back.
        return entity.getContentID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContentInfo entity) {
        // A null entity gives a null key here instead of throwing.
        if(entity != null) {
            return entity.getContentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContentInfo entity) {
        // Unlike getKey, this reads from entity directly, so it needs a non-null argument. It
        // returns false only when contentID is null.
        return entity.getContentID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // The answer is a fixed true and does not depend on the entity or on which bindValues
        // overload is in use.
        return true;
    }
    
}
