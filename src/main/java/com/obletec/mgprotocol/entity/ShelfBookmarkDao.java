/*
 * Maps ShelfBookmark objects to rows of the SQLite table "shelfbookmark" for the greenDAO
 * framework, keyed by the text column CONTENT_ID. The Properties ordinals, the column order in
 * createTable, the bind indices in both bindValues methods and the cursor offsets in both
 * readEntity methods all describe the same 35-column layout, so a column added, removed or
 * reordered in one place must be changed in all of them. Writes go through bindValues, reads
 * through readEntity or readKey, and the key methods let the framework identify each entity by its
 * content id. Schema statements are routed through an instrumentation helper when the database
 * object is an Android SQLiteDatabase.
 */
package com.obletec.mgprotocol.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * Data access object for the ShelfBookmark table.
 */
@NBSInstrumented
public class ShelfBookmarkDao extends AbstractDao<ShelfBookmark, String> {

    /**
     * Table name used by the framework when it builds queries; it must equal the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "shelfbookmark";

    /**
     * Properties of entity ShelfBookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which equals its cursor offset in
         * readEntity and is one less than its bind index in bindValues; for example ordinal 0
         * (user) is bound at index 1 and read at offset + 0.
         */
        public final static Property User = new Property(0, String.class, "user", false, "USER");
        /**
         * The only property flagged as primary key, which makes contentId the entity key returned
         * by getKey, readKey and updateKeyAfterInsert.
         */
        public final static Property ContentId = new Property(1, String.class, "contentId", true, "CONTENT_ID");
        public final static Property ContentName = new Property(2, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property ContentType = new Property(3, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property BigLogo = new Property(4, String.class, "bigLogo", false, "BIG_LOGO");
        public final static Property SmallLogo = new Property(5, String.class, "smallLogo", false, "SMALL_LOGO");
        public final static Property BookmarkId = new Property(6, String.class, "bookmarkId", false, "BOOKMARK_ID");
        public final static Property ChapterId = new Property(7, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        /**
         * Position, UpdateOrder and RecentlyReadTime are the only Long properties; they map to
         * INTEGER columns and are handled with bindLong and getLong, all other properties with
         * string calls.
         */
        public final static Property Position = new Property(9, Long.class, "position", false, "POSITION");
        public final static Property UpdateOrder = new Property(10, Long.class, "updateOrder", false, "UPDATE_ORDER");
        public final static Property AddToBookshelf = new Property(11, String.class, "addToBookshelf", false, "ADD_TO_BOOKSHELF");
        public final static Property IsUpdate = new Property(12, String.class, "isUpdate", false, "IS_UPDATE");
        public final static Property ReadProgress = new Property(13, String.class, "readProgress", false, "READ_PROGRESS");
        public final static Property FolderId = new Property(14, String.class, "folderId", false, "FOLDER_ID");
        public final static Property AuthorName = new Property(15, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property IsSteal = new Property(16, String.class, "isSteal", false, "IS_STEAL");
        /**
         * The column name here is RECORDTYPE with no underscore, unlike the other camel-case
         * names; it matches the column created in createTable, so queries built from this property
         * find the column only while the two stay identical.
         */
        public final static Property RecordType = new Property(17, String.class, "recordType", false, "RECORDTYPE");
        public final static Property IsProbationSinglepackage = new Property(18, String.class, "isProbationSinglepackage", false, "IS_PROBATION_SINGLEPACKAGE");
        public final static Property BookLevel = new Property(19, String.class, "bookLevel", false, "BOOK_LEVEL");
        public final static Property ExpiryDay = new Property(20, String.class, "expiryDay", false, "EXPIRY_DAY");
        public final static Property IsOffTheShelf = new Property(21, String.class, "isOffTheShelf", false, "IS_OFF_THE_SHELF");
        public final static Property BigLogoUpdateTime = new Property(22, String.class, "bigLogoUpdateTime", false, "BIG_LOGO_UPDATE_TIME");
        public final static Property DownloadAttribute = new Property(23, String.class, "downloadAttribute", false, "DOWNLOAD_ATTRIBUTE");
        public final static Property DownloadAttributeByChapters = new Property(24, String.class, "downloadAttributeByChapters", false, "DOWNLOAD_ATTRIBUTE_BY_CHAPTERS");
        public final static Property IsPrePackFinished = new Property(25, String.class, "isPrePackFinished", false, "IS_PRE_PACK_FINISHED");
        public final static Property FirstCharClassfy = new Property(26, String.class, "firstCharClassfy", false, "FIRST_CHAR_CLASSFY");
        public final static Property FirstChar = new Property(27, String.class, "firstChar", false, "FIRST_CHAR");
        public final static Property DownMaxVersion = new Property(28, String.class, "downMaxVersion", false, "DOWN_MAX_VERSION");
        public final static Property LastChapterName = new Property(29, String.class, "lastChapterName", false, "LAST_CHAPTER_NAME");
        public final static Property IsTop = new Property(30, String.class, "isTop", false, "IS_TOP");
        public final static Property IsSecret = new Property(31, String.class, "isSecret", false, "IS_SECRET");
        public final static Property IsTopTime = new Property(32, String.class, "isTopTime", false, "IS_TOP_TIME");
        public final static Property Status = new Property(33, String.class, "status", false, "STATUS");
        /**
         * Highest ordinal, 34, so the table has 35 columns and the last bind index in bindValues
         * is 35.
         */
        public final static Property RecentlyReadTime = new Property(34, Long.class, "recentlyReadTime", false, "RECENTLY_READ_TIME");
    }


    /**
     * Builds the DAO from a configuration alone, with no session passed to the superclass.
     */
    public ShelfBookmarkDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the session it belongs to, as the framework does when it creates DAOs
     * for a DaoSession.
     */
    public ShelfBookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order in this statement must follow the Properties ordinals, because readEntity
        // reads by position; CONTENT_ID is the TEXT primary key and CONTENT_NAME is the only other
        // NOT NULL column, so an insert with a null content name is rejected by SQLite.
        String sql = "CREATE TABLE " + constraint + "\"shelfbookmark\" (" +
                "\"USER\" TEXT," + // 0: user
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: contentId
                "\"CONTENT_NAME\" TEXT NOT NULL ," + // 2: contentName
                "\"CONTENT_TYPE\" TEXT," + // 3: contentType
                "\"BIG_LOGO\" TEXT," + // 4: bigLogo
                "\"SMALL_LOGO\" TEXT," + // 5: smallLogo
                "\"BOOKMARK_ID\" TEXT," + // 6: bookmarkId
                "\"CHAPTER_ID\" TEXT," + // 7: chapterId
                "\"CHAPTER_NAME\" TEXT," + // 8: chapterName
                "\"POSITION\" INTEGER," + // 9: position
                "\"UPDATE_ORDER\" INTEGER," + // 10: updateOrder
                "\"ADD_TO_BOOKSHELF\" TEXT," + // 11: addToBookshelf
                "\"IS_UPDATE\" TEXT," + // 12: isUpdate
                "\"READ_PROGRESS\" TEXT," + // 13: readProgress
                "\"FOLDER_ID\" TEXT," + // 14: folderId
                "\"AUTHOR_NAME\" TEXT," + // 15: authorName
                "\"IS_STEAL\" TEXT," + // 16: isSteal
                "\"RECORDTYPE\" TEXT," + // 17: recordType
                "\"IS_PROBATION_SINGLEPACKAGE\" TEXT," + // 18: isProbationSinglepackage
                "\"BOOK_LEVEL\" TEXT," + // 19: bookLevel
                "\"EXPIRY_DAY\" TEXT," + // 20: expiryDay
                "\"IS_OFF_THE_SHELF\" TEXT," + // 21: isOffTheShelf
                "\"BIG_LOGO_UPDATE_TIME\" TEXT," + // 22: bigLogoUpdateTime
                "\"DOWNLOAD_ATTRIBUTE\" TEXT," + // 23: downloadAttribute
                "\"DOWNLOAD_ATTRIBUTE_BY_CHAPTERS\" TEXT," + // 24: downloadAttributeByChapters
                "\"IS_PRE_PACK_FINISHED\" TEXT," + // 25: isPrePackFinished
                "\"FIRST_CHAR_CLASSFY\" TEXT," + // 26: firstCharClassfy
                "\"FIRST_CHAR\" TEXT," + // 27: firstChar
                "\"DOWN_MAX_VERSION\" TEXT," + // 28: downMaxVersion
                "\"LAST_CHAPTER_NAME\" TEXT," + // 29: lastChapterName
                "\"IS_TOP\" TEXT," + // 30: isTop
                "\"IS_SECRET\" TEXT," + // 31: isSecret
                "\"IS_TOP_TIME\" TEXT," + // 32: isTopTime
                "\"STATUS\" TEXT," + // 33: status
                "\"RECENTLY_READ_TIME\" INTEGER);"; // 34: recentlyReadTime
        // SQLiteDatabase is a final class that does not implement the framework's Database
        // interface, so the cast through Object is what lets this instanceof check compile; a
        // non-SQLiteDatabase is run through its own execSQL.
        if(!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        }else {
            // An Android SQLiteDatabase is passed to the instrumentation helper's execSQL rather
            // than being called directly, so the statement goes through that library's SQL hook.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, DROP TABLE fails when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"shelfbookmark\"";
        // Same dispatch as in createTable: the Object cast allows the check against the final
        // SQLiteDatabase class, and only that case goes through the instrumentation helper.
        if(!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShelfBookmark entity) {
        // Clearing first matters because the framework reuses compiled statements; any column
        // whose value is null below is left unbound and so written as SQL NULL, rather than
        // keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        String user = entity.getUser();
        if (user != null) {
            // Bind indices are one-based, so each column binds at its Property ordinal plus one;
            // user, ordinal 0, binds at 1.
            stmt.bindString(1, user);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            // A null contentId is left unbound, giving NULL for the primary key column, which is
            // declared NOT NULL, so such an insert fails in SQLite.
            stmt.bindString(2, contentId);
        }
        // Content name is bound with no null check, matching its NOT NULL column, so callers must
        // set it before any insert or update.
        stmt.bindString(3, entity.getContentName());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(4, contentType);
        }
 
        String bigLogo = entity.getBigLogo();
        if (bigLogo != null) {
            stmt.bindString(5, bigLogo);
        }
 
        String smallLogo = entity.getSmallLogo();
        if (smallLogo != null) {
            stmt.bindString(6, smallLogo);
        }
 
        String bookmarkId = entity.getBookmarkId();
        if (bookmarkId != null) {
            stmt.bindString(7, bookmarkId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(8, chapterId);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            // Position is a boxed Long; unboxing happens only after the null check, so a null
            // position leaves index 10 unbound instead of throwing.
            stmt.bindLong(10, position);
        }
 
        Long updateOrder = entity.getUpdateOrder();
        if (updateOrder != null) {
            stmt.bindLong(11, updateOrder);
        }
 
        String addToBookshelf = entity.getAddToBookshelf();
        if (addToBookshelf != null) {
            stmt.bindString(12, addToBookshelf);
        }
 
        String isUpdate = entity.getIsUpdate();
        if (isUpdate != null) {
            stmt.bindString(13, isUpdate);
        }
 
        String readProgress = entity.getReadProgress();
        if (readProgress != null) {
            stmt.bindString(14, readProgress);
        }
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(15, folderId);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(16, authorName);
        }
 
        String isSteal = entity.getIsSteal();
        if (isSteal != null) {
            stmt.bindString(17, isSteal);
        }
 
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(18, recordType);
        }
 
        String isProbationSinglepackage = entity.getIsProbationSinglepackage();
        if (isProbationSinglepackage != null) {
            stmt.bindString(19, isProbationSinglepackage);
        }
 
        String bookLevel = entity.getBookLevel();
        if (bookLevel != null) {
            stmt.bindString(20, bookLevel);
        }
 
        String expiryDay = entity.getExpiryDay();
        if (expiryDay != null) {
            stmt.bindString(21, expiryDay);
        }
 
        String isOffTheShelf = entity.getIsOffTheShelf();
        if (isOffTheShelf != null) {
            stmt.bindString(22, isOffTheShelf);
        }
 
        String bigLogoUpdateTime = entity.getBigLogoUpdateTime();
        if (bigLogoUpdateTime != null) {
            stmt.bindString(23, bigLogoUpdateTime);
        }
 
        String downloadAttribute = entity.getDownloadAttribute();
        if (downloadAttribute != null) {
            stmt.bindString(24, downloadAttribute);
        }
 
        String downloadAttributeByChapters = entity.getDownloadAttributeByChapters();
        if (downloadAttributeByChapters != null) {
            stmt.bindString(25, downloadAttributeByChapters);
        }
 
        String isPrePackFinished = entity.getIsPrePackFinished();
        if (isPrePackFinished != null) {
            stmt.bindString(26, isPrePackFinished);
        }
 
        String firstCharClassfy = entity.getFirstCharClassfy();
        if (firstCharClassfy != null) {
            stmt.bindString(27, firstCharClassfy);
        }
 
        String firstChar = entity.getFirstChar();
        if (firstChar != null) {
            stmt.bindString(28, firstChar);
        }
 
        String downMaxVersion = entity.getDownMaxVersion();
        if (downMaxVersion != null) {
            stmt.bindString(29, downMaxVersion);
        }
 
        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(30, lastChapterName);
        }
 
        String isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindString(31, isTop);
        }
 
        String isSecret = entity.getIsSecret();
        if (isSecret != null) {
            stmt.bindString(32, isSecret);
        }
 
        String isTopTime = entity.getIsTopTime();
        if (isTopTime != null) {
            stmt.bindString(33, isTopTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(34, status);
        }
 
        Long recentlyReadTime = entity.getRecentlyReadTime();
        if (recentlyReadTime != null) {
            // Last bind, index 35, matching ordinal 34; this method and the SQLiteStatement
            // overload below must bind the same values at the same indices.
            stmt.bindLong(35, recentlyReadTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShelfBookmark entity) {
        // Same binding as the DatabaseStatement overload but on a raw Android SQLiteStatement;
        // clearing first again makes every unbound null column NULL instead of a stale value.
        stmt.clearBindings();
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(1, user);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
        // On an Android SQLiteStatement, bindString with a null value throws
        // IllegalArgumentException, so a ShelfBookmark without a content name fails here before
        // the statement runs.
        stmt.bindString(3, entity.getContentName());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(4, contentType);
        }
 
        String bigLogo = entity.getBigLogo();
        if (bigLogo != null) {
            stmt.bindString(5, bigLogo);
        }
 
        String smallLogo = entity.getSmallLogo();
        if (smallLogo != null) {
            stmt.bindString(6, smallLogo);
        }
 
        String bookmarkId = entity.getBookmarkId();
        if (bookmarkId != null) {
            stmt.bindString(7, bookmarkId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(8, chapterId);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(10, position);
        }
 
        Long updateOrder = entity.getUpdateOrder();
        if (updateOrder != null) {
            stmt.bindLong(11, updateOrder);
        }
 
        String addToBookshelf = entity.getAddToBookshelf();
        if (addToBookshelf != null) {
            stmt.bindString(12, addToBookshelf);
        }
 
        String isUpdate = entity.getIsUpdate();
        if (isUpdate != null) {
            stmt.bindString(13, isUpdate);
        }
 
        String readProgress = entity.getReadProgress();
        if (readProgress != null) {
            stmt.bindString(14, readProgress);
        }
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(15, folderId);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(16, authorName);
        }
 
        String isSteal = entity.getIsSteal();
        if (isSteal != null) {
            stmt.bindString(17, isSteal);
        }
 
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(18, recordType);
        }
 
        String isProbationSinglepackage = entity.getIsProbationSinglepackage();
        if (isProbationSinglepackage != null) {
            stmt.bindString(19, isProbationSinglepackage);
        }
 
        String bookLevel = entity.getBookLevel();
        if (bookLevel != null) {
            stmt.bindString(20, bookLevel);
        }
 
        String expiryDay = entity.getExpiryDay();
        if (expiryDay != null) {
            stmt.bindString(21, expiryDay);
        }
 
        String isOffTheShelf = entity.getIsOffTheShelf();
        if (isOffTheShelf != null) {
            stmt.bindString(22, isOffTheShelf);
        }
 
        String bigLogoUpdateTime = entity.getBigLogoUpdateTime();
        if (bigLogoUpdateTime != null) {
            stmt.bindString(23, bigLogoUpdateTime);
        }
 
        String downloadAttribute = entity.getDownloadAttribute();
        if (downloadAttribute != null) {
            stmt.bindString(24, downloadAttribute);
        }
 
        String downloadAttributeByChapters = entity.getDownloadAttributeByChapters();
        if (downloadAttributeByChapters != null) {
            stmt.bindString(25, downloadAttributeByChapters);
        }
 
        String isPrePackFinished = entity.getIsPrePackFinished();
        if (isPrePackFinished != null) {
            stmt.bindString(26, isPrePackFinished);
        }
 
        String firstCharClassfy = entity.getFirstCharClassfy();
        if (firstCharClassfy != null) {
            stmt.bindString(27, firstCharClassfy);
        }
 
        String firstChar = entity.getFirstChar();
        if (firstChar != null) {
            stmt.bindString(28, firstChar);
        }
 
        String downMaxVersion = entity.getDownMaxVersion();
        if (downMaxVersion != null) {
            stmt.bindString(29, downMaxVersion);
        }
 
        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(30, lastChapterName);
        }
 
        String isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindString(31, isTop);
        }
 
        String isSecret = entity.getIsSecret();
        if (isSecret != null) {
            stmt.bindString(32, isSecret);
        }
 
        String isTopTime = entity.getIsTopTime();
        if (isTopTime != null) {
            stmt.bindString(33, isTopTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(34, status);
        }
 
        Long recentlyReadTime = entity.getRecentlyReadTime();
        if (recentlyReadTime != null) {
            // Closes the binding at index 35; any new column needs a matching block here, in the
            // overload above, in createTable and in both readEntity methods.
            stmt.bindLong(35, recentlyReadTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's columns start, so the key sits at offset
        // + 1, the contentId ordinal; a NULL there yields a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public ShelfBookmark readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row; arguments are passed positionally, so their
        // order must match the ShelfBookmark constructor's parameter order exactly, and each value
        // is read at offset plus its ordinal, for example offset 3 reads user at column 3 and
        // contentId at 4.
        ShelfBookmark entity = new ShelfBookmark(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentId
            cursor.getString(offset + 2), // contentName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bigLogo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // smallLogo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookmarkId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapterId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterName
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // position
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updateOrder
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // addToBookshelf
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isUpdate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // readProgress
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // folderId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authorName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isSteal
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // recordType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // isProbationSinglepackage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bookLevel
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // expiryDay
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // isOffTheShelf
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // bigLogoUpdateTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // downloadAttribute
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // downloadAttributeByChapters
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // isPrePackFinished
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // firstCharClassfy
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // firstChar
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // downMaxVersion
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lastChapterName
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // isTop
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // isSecret
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // isTopTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // status
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34) // recentlyReadTime
        );
        // Returns the fresh entity; it is not put into any cache here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShelfBookmark entity, int offset) {
        // Fills an existing entity in place from the row, using the same offsets as the
        // constructor-based readEntity, so both methods must change together; every field is
        // overwritten, nullable ones with null when the column is NULL.
        entity.setUser(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Content name is read without an isNull check, as in the other readEntity, because its
        // column is NOT NULL.
        entity.setContentName(cursor.getString(offset + 2));
        entity.setContentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBigLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmallLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookmarkId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPosition(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdateOrder(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAddToBookshelf(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsUpdate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReadProgress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFolderId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthorName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsSteal(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRecordType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsProbationSinglepackage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBookLevel(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExpiryDay(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsOffTheShelf(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBigLogoUpdateTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDownloadAttribute(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDownloadAttributeByChapters(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsPrePackFinished(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFirstCharClassfy(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFirstChar(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDownMaxVersion(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLastChapterName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsTop(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIsSecret(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsTopTime(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setStatus(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Long columns use getLong only after the isNull check, since reading a NULL column with
        // getLong would not give null.
        entity.setRecentlyReadTime(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ShelfBookmark entity, long rowId) {
        // The key is the text contentId set on the entity before insert, so the SQLite row id
        // passed in is ignored and the entity is left unchanged.
        return entity.getContentId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ShelfBookmark entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getContentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the framework run updates on ShelfBookmark entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ShelfBookmark entity) {
        // Unlike getKey, this dereferences the entity without a null check, so a null entity
        // throws NullPointerException; an entity with a null contentId counts as having no key.
        return entity.getContentId() != null;
    }
    
}
