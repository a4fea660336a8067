/*
 * Maps SystemBookmark objects to and from the SQLite table "systembookmark" through the greenDAO
 * AbstractDao base class, keyed by the string content id. The Properties ordinals, the column
 * order in createTable, the 1-based bind indexes in both bindValues overloads and the cursor
 * offsets in the readEntity methods all follow one column order. Any change to a column must be
 * made in every one of these places together. The base class calls bindValues when writing rows
 * and readKey/readEntity when turning query results back into entities. The key methods tell it
 * which value identifies a row.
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
 * DAO for table "systembookmark".
*/
@NBSInstrumented
public class SystemBookmarkDao extends AbstractDao<SystemBookmark, String> {

    /**
     * Must match the quoted table name in the CREATE and DROP statements below, which repeat the
     * name rather than use this constant.
     */
    public static final String TABLENAME = "systembookmark";

    /**
     * Properties of entity SystemBookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the column name; the ordinal equals the column's position in the CREATE
         * TABLE statement and its cursor offset.
         */
        public final static Property User = new Property(0, String.class, "user", false, "USER");
        /**
         * The only property whose primary-key flag is true, which is why getKey, hasKey and
         * readKey all work on contentId and ordinal 1.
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
         * Long-typed properties are stored as INTEGER columns and are bound with bindLong and read
         * with getLong; the other properties here are Strings stored as TEXT.
         */
        public final static Property Position = new Property(9, Long.class, "position", false, "POSITION");
        public final static Property UpdateOrder = new Property(10, Long.class, "updateOrder", false, "UPDATE_ORDER");
        public final static Property AddToBookshelf = new Property(11, String.class, "addToBookshelf", false, "ADD_TO_BOOKSHELF");
        public final static Property IsUpdate = new Property(12, String.class, "isUpdate", false, "IS_UPDATE");
        public final static Property ReadProgress = new Property(13, String.class, "readProgress", false, "READ_PROGRESS");
        public final static Property FolderId = new Property(14, String.class, "folderId", false, "FOLDER_ID");
        public final static Property AuthorName = new Property(15, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property BookLevel = new Property(16, String.class, "bookLevel", false, "BOOK_LEVEL");
        public final static Property Status = new Property(17, String.class, "status", false, "STATUS");
        public final static Property RecentlyReadTime = new Property(18, Long.class, "recentlyReadTime", false, "RECENTLY_READ_TIME");
    }


    /**
     * Builds the DAO from table and column configuration only, without a session passed to the
     * base class.
     */
    public SystemBookmarkDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also passes the owning DaoSession to the base class.
     */
    public SystemBookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines positions 0 to 18; CONTENT_ID is the TEXT primary key, and
        // CONTENT_NAME is NOT NULL, so a row without a name is rejected by SQLite.
        String sql = "CREATE TABLE " + constraint + "\"systembookmark\" (" + //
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
                "\"BOOK_LEVEL\" TEXT," + // 16: bookLevel
                "\"STATUS\" TEXT," + // 17: status
                "\"RECENTLY_READ_TIME\" INTEGER);"; // 18: recentlyReadTime
        // If the object handed in is an Android SQLiteDatabase, the statement goes through the NBS
        // instrumentation helper; any other Database implementation runs it directly. The cast
        // through Object lets the instanceof test compile against the greenDAO interface type.
        if(!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error; with false,
        // SQLite reports one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"systembookmark\"";
        // Routes the statement the same way createTable does, so both schema operations take the
        // same path.
        if(!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemBookmark entity) {
        // Clears bindings first because the statement can be reused across rows; a null field is
        // simply skipped, so clearing is what makes it NULL rather than left over from the
        // previous entity.
        stmt.clearBindings();
 
        // Bind index is the property ordinal plus one, because SQLite parameters are 1-based;
        // user, ordinal 0, goes to index 1.
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(1, user);
        }
 
        // The primary key is bound at index 2 only when present; when it is null the key parameter
        // stays NULL.
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
        // contentName is bound without a null check, matching the NOT NULL column, so callers must
        // set a name before inserting or updating.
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
 
        // Long values are unboxed into bindLong; a null Long is left unbound and so becomes NULL.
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
 
        String bookLevel = entity.getBookLevel();
        if (bookLevel != null) {
            stmt.bindString(17, bookLevel);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(18, status);
        }
 
        // Last parameter, index 19, for ordinal 18; the statement is expected to have exactly 19
        // parameters in column order.
        Long recentlyReadTime = entity.getRecentlyReadTime();
        if (recentlyReadTime != null) {
            stmt.bindLong(19, recentlyReadTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemBookmark entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must be kept identical when columns change.
        stmt.clearBindings();
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(1, user);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
        // Bound without a null check here too, for the same NOT NULL column.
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
 
        String bookLevel = entity.getBookLevel();
        if (bookLevel != null) {
            stmt.bindString(17, bookLevel);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(18, status);
        }
 
        Long recentlyReadTime = entity.getRecentlyReadTime();
        if (recentlyReadTime != null) {
            stmt.bindLong(19, recentlyReadTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the column one past offset, since contentId is ordinal 1; with offset
        // 3, as when other columns come first in a joined result, the key is at cursor column 4. A
        // NULL column gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public SystemBookmark readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order, and each value is read at offset plus
        // its ordinal. Every nullable column is checked with isNull first so that a NULL INTEGER
        // comes back as null instead of 0. contentName, ordinal 2, is read directly because the
        // schema forbids NULL there.
        SystemBookmark entity = new SystemBookmark( //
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bookLevel
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // status
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // recentlyReadTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemBookmark entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // and null handling as the constructing overload, so the object ends up matching the row
        // exactly.
        entity.setUser(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check, matching the NOT NULL CONTENT_NAME column.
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
        entity.setBookLevel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The last column, ordinal 18; a NULL here sets the field to null rather than 0.
        entity.setRecentlyReadTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(SystemBookmark entity) {
        // A null entity yields a null key instead of an exception; a non-null entity returns its
        // contentId, which may itself be null.
        if(entity != null) {
            return entity.getContentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SystemBookmark entity) {
        // An entity counts as keyed only when contentId is set; unlike getKey, a null entity here
        // throws a NullPointerException.
        return entity.getContentId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SystemBookmark entity, long rowId) {
        // The key is the string contentId, not the SQLite rowid, so the rowId from the insert is
        // ignored and the existing id is returned unchanged.
        return entity.getContentId();
    }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity of this type; there is no per-entity check.
        return true;
    }
    
}
