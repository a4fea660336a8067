/*
 * Maps DynamicInfo objects to rows of the DYNAMIC_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the entity's own text dynamicID. The column order is fixed in four places
 * that must agree: the Properties ordinals, the CREATE TABLE column list, the 1-based parameter
 * indexes in both bindValues overloads, and the 0-based cursor offsets in readKey and both
 * readEntity methods. The base class calls bindValues when it inserts or updates, and calls
 * readKey and readEntity when it loads query results. In those reads, offset is the cursor column
 * where this entity's first column starts. createTable and dropTable are static, so they can run
 * on a Database before any DAO exists.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are Strings taken from the entity rather than SQLite row IDs, so the generic key type is
 * String and no key is assigned by the database.
 */
@NBSInstrumented
public class DynamicInfoDao extends AbstractDao<DynamicInfo, String> {

    /**
     * Must match the quoted table name in createTable and dropTable, since those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "DYNAMIC_INFO";

    /**
     * Properties of entity DynamicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
		/**
		 * The first argument is the column's ordinal, which is also its cursor offset; the true
		 * flag marks DYNAMIC_ID as the one primary-key property.
		 */
		public final static Property DynamicID = new Property(0, String.class, "dynamicID", true, "DYNAMIC_ID");
		/**
		 * Integer-typed properties map to nullable INTEGER columns, so a missing value stays null
		 * instead of becoming 0.
		 */
		public final static Property DynamicType = new Property(1, Integer.class, "dynamicType", false, "DYNAMIC_TYPE");
		public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
		public final static Property CloudNickName = new Property(3, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
		public final static Property CatalogID = new Property(4, String.class, "catalogID", false, "CATALOG_ID");
		public final static Property CatalogType = new Property(5, Integer.class, "catalogType", false, "CATALOG_TYPE");
		public final static Property CloudID = new Property(6, String.class, "cloudID", false, "CLOUD_ID");
		public final static Property CloudName = new Property(7, String.class, "cloudName", false, "CLOUD_NAME");
		public final static Property MsgTitle = new Property(8, String.class, "msgTitle", false, "MSG_TITLE");
		public final static Property MsgCotent = new Property(9, String.class, "msgCotent", false, "MSG_COTENT");
		public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
		public final static Property TotalCount = new Property(11, Integer.class, "totalCount", false, "TOTAL_COUNT");
		/**
		 * The only primitive property, so its column is declared NOT NULL and is always written as
		 * 1 or 0.
		 */
		public final static Property IsOldMessage = new Property(12, boolean.class, "isOldMessage", false, "IS_OLD_MESSAGE");
		public final static Property Path = new Property(13, String.class, "path", false, "PATH");
		public final static Property Theme = new Property(14, String.class, "theme", false, "THEME");
		public final static Property UserAccount = new Property(15, String.class, "userAccount", false, "USER_ACCOUNT");
    };


    public DynamicInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the session is handed to AbstractDao unchanged.
     */
    public DynamicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "DYNAMIC_INFO" (...), so
        // a second call does nothing; with false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"DYNAMIC_INFO\" (" + //
                "\"DYNAMIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: dynamicID
                "\"DYNAMIC_TYPE\" INTEGER," + // 1: dynamicType
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"CLOUD_NICK_NAME\" TEXT," + // 3: cloudNickName
                "\"CATALOG_ID\" TEXT," + // 4: catalogID
                "\"CATALOG_TYPE\" INTEGER," + // 5: catalogType
                "\"CLOUD_ID\" TEXT," + // 6: cloudID
                "\"CLOUD_NAME\" TEXT," + // 7: cloudName
                "\"MSG_TITLE\" TEXT," + // 8: msgTitle
                "\"MSG_COTENT\" TEXT," + // 9: msgCotent
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"TOTAL_COUNT\" INTEGER," + // 11: totalCount
                "\"IS_OLD_MESSAGE\" INTEGER NOT NULL ," + // 12: isOldMessage
                "\"PATH\" TEXT," + // 13: path
                "\"THEME\" TEXT," + // 14: theme
                "\"USER_ACCOUNT\" TEXT);"; // 15: userAccount
        // Casting through Object lets the instanceof test compile against the Database interface;
        // a raw SQLiteDatabase has its SQL run by the instrumentation helper, and any other
        // Database runs it itself.
        if((Object) db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object) db, sql);
		}else {
			db.execSQL(sql);
		}
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_INFO\"";
        if((Object) db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object) db, sql);
		}else {
			db.execSQL(sql);
		}
    }

    /**
     * Fills the insert or update statement in column order; each parameter index is the property
     * ordinal plus one because SQLite parameters are 1-based, e.g. userAccount, ordinal 15, goes
     * to parameter 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicInfo entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound,
        // so without clearing, a skipped slot would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
 
        // A null dynamicID leaves parameter 1 unbound, i.e. NULL, which the NOT NULL primary key
        // rejects when the row is written.
        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(1, dynamicID);
        }
 
        Integer dynamicType = entity.getDynamicType();
        if (dynamicType != null) {
            // The Integer is unboxed and widened to long; SQLite stores it as an INTEGER either
            // way.
            stmt.bindLong(2, dynamicType);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(4, cloudNickName);
        }
 
        String catalogID = entity.getCatalogID();
        if (catalogID != null) {
            stmt.bindString(5, catalogID);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(6, catalogType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(7, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(8, cloudName);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(9, msgTitle);
        }
 
        String msgCotent = entity.getMsgCotent();
        if (msgCotent != null) {
            stmt.bindString(10, msgCotent);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(12, totalCount);
        }
        // Always bound with no null branch: true becomes 1 and false becomes 0, matching
        // readEntity's nonzero test.
        stmt.bindLong(13, entity.getIsOldMessage() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
 
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(15, theme);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(16, userAccount);
        }
    }

    /**
     * Same mapping for Android's own SQLiteStatement; both overloads must be changed together or
     * the two write paths store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicInfo entity) {
        stmt.clearBindings();
 
        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(1, dynamicID);
        }
 
        Integer dynamicType = entity.getDynamicType();
        if (dynamicType != null) {
            stmt.bindLong(2, dynamicType);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(4, cloudNickName);
        }
 
        String catalogID = entity.getCatalogID();
        if (catalogID != null) {
            stmt.bindString(5, catalogID);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(6, catalogType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(7, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(8, cloudName);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(9, msgTitle);
        }
 
        String msgCotent = entity.getMsgCotent();
        if (msgCotent != null) {
            stmt.bindString(10, msgCotent);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(12, totalCount);
        }
        stmt.bindLong(13, entity.getIsOldMessage() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
 
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(15, theme);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(16, userAccount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the same first column that readEntity uses for dynamicID; a NULL cell
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DynamicInfo entity, long rowId) {
        // The rowId is ignored because the key already lives in the entity, so the returned key is
        // just the dynamicID it was inserted with.
        return entity.getDynamicID();
    }
    
    @Override
    public String getKey(DynamicInfo entity) {
        // A null entity yields a null key instead of an exception; hasKey has no such check and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getDynamicID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicInfo entity) {
        return entity.getDynamicID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing object in place with the
        // three-argument readEntity instead of only building new ones.
        return true;
    }
    
    @Override
    public DynamicInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so inserting a column means shifting every
        // later offset here, in bindValues and in Properties. Each nullable column is tested with
        // isNull first, so an empty INTEGER gives null rather than getInt's 0. isOldMessage is
        // read with getShort and no null test because its column is NOT NULL; a stored 1 gives
        // true and 0 gives false.
        DynamicInfo entity = new DynamicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dynamicID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // dynamicType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // catalogID
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // catalogType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cloudID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cloudName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgTitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgCotent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // totalCount
            cursor.getShort(offset + 12) != 0, // isOldMessage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // path
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // theme
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // userAccount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DynamicInfo entity, int offset) {
        // Overwrites every field of the given entity, the key included, using the same offsets as
        // the constructor path, so the two readEntity methods must stay in step.
        entity.setDynamicID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDynamicType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatalogID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatalogType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCloudID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCloudName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgCotent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotalCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // Any nonzero stored value reads as true, so only 0 maps to false.
        entity.setIsOldMessage(cursor.getShort(offset + 12) != 0);
        entity.setPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTheme(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserAccount(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
}
