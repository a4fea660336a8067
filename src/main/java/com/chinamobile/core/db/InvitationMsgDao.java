/*
 * Maps InvitationMsg objects to the INVITATION_MSG table through greenDAO's AbstractDao, keyed by
 * the text column MSG_ID. The column order is shared by Properties, the CREATE TABLE text, both
 * bindValues overloads and both readEntity overloads. The two boolean fields are stored as INTEGER
 * 1 or 0 and read back as non-zero tests. readKey, getKey, hasKey and updateKeyAfterInsert all
 * take the key from msgID or from column offset + 0. DDL is routed through the instrumentation
 * helper when given a raw SQLiteDatabase.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@NBSInstrumented
/** 
 * DAO for table "INVITATION_MSG".
*/
public class InvitationMsgDao extends AbstractDao<InvitationMsg, String> {

    public static final String TABLENAME = "INVITATION_MSG";

    /**
     * Properties of entity InvitationMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument makes msgID the primary key. Its ordinal 0 means bind parameter 1 and
         * cursor column offset + 0.
         */
        public final static Property MsgID = new Property(0, String.class, "msgID", true, "MSG_ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property CloudNickName = new Property(2, String.class, "cloudNickName", false, "CLOUD_NICK_NAME");
        public final static Property CloudID = new Property(3, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property CloudName = new Property(4, String.class, "cloudName", false, "CLOUD_NAME");
        public final static Property UserImageURL = new Property(5, String.class, "userImageURL", false, "USER_IMAGE_URL");
        public final static Property UserImageID = new Property(6, String.class, "userImageID", false, "USER_IMAGE_ID");
        public final static Property TotalMemberCount = new Property(7, String.class, "totalMemberCount", false, "TOTAL_MEMBER_COUNT");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Boolean properties are kept in INTEGER columns; bindValues writes 1 or 0, and readEntity
         * tests for non-zero.
         */
        public final static Property IsOldMessage = new Property(9, boolean.class, "isOldMessage", false, "IS_OLD_MESSAGE");
        public final static Property IsAccepted = new Property(10, boolean.class, "isAccepted", false, "IS_ACCEPTED");
    }


    public InvitationMsgDao(DaoConfig config) {
        super(config);
    }
    
    public InvitationMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is TEXT PRIMARY KEY NOT NULL, so inserting a second row with the same msgID, or a
        // row with a null msgID, violates a constraint. TOTAL_MEMBER_COUNT and CREATE_TIME are
        // stored as text.
        String sql = "CREATE TABLE " + constraint + "\"INVITATION_MSG\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgID
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"CLOUD_NICK_NAME\" TEXT," + // 2: cloudNickName
                "\"CLOUD_ID\" TEXT," + // 3: cloudID
                "\"CLOUD_NAME\" TEXT," + // 4: cloudName
                "\"USER_IMAGE_URL\" TEXT," + // 5: userImageURL
                "\"USER_IMAGE_ID\" TEXT," + // 6: userImageID
                "\"TOTAL_MEMBER_COUNT\" TEXT," + // 7: totalMemberCount
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"IS_OLD_MESSAGE\" INTEGER NOT NULL ," + // 9: isOldMessage
                "\"IS_ACCEPTED\" INTEGER NOT NULL );"; // 10: isAccepted
        // The Object casts allow the test against an unrelated type. SQLiteDatabase instances go
        // through the instrumentation call, and other Database implementations execute the SQL
        // directly.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only when ifExists is true; otherwise dropping a missing table raises an
        // error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITATION_MSG\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvitationMsg entity) {
        // Clears earlier bindings so that skipped null strings become NULL instead of keeping a
        // previous entity's values. A null msgID leaves parameter 1 NULL, which the NOT NULL key
        // rejects.
        stmt.clearBindings();
 
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(1, msgID);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(3, cloudNickName);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(4, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(5, cloudName);
        }
 
        String userImageURL = entity.getUserImageURL();
        if (userImageURL != null) {
            stmt.bindString(6, userImageURL);
        }
 
        String userImageID = entity.getUserImageID();
        if (userImageID != null) {
            stmt.bindString(7, userImageID);
        }
 
        String totalMemberCount = entity.getTotalMemberCount();
        if (totalMemberCount != null) {
            stmt.bindString(8, totalMemberCount);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        // Booleans are bound as 1L for true and 0L for false, matching the NOT NULL INTEGER
        // columns.
        stmt.bindLong(10, entity.getIsOldMessage() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsAccepted() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must change
     * together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvitationMsg entity) {
        stmt.clearBindings();
 
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(1, msgID);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
 
        String cloudNickName = entity.getCloudNickName();
        if (cloudNickName != null) {
            stmt.bindString(3, cloudNickName);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(4, cloudID);
        }
 
        String cloudName = entity.getCloudName();
        if (cloudName != null) {
            stmt.bindString(5, cloudName);
        }
 
        String userImageURL = entity.getUserImageURL();
        if (userImageURL != null) {
            stmt.bindString(6, userImageURL);
        }
 
        String userImageID = entity.getUserImageID();
        if (userImageID != null) {
            stmt.bindString(7, userImageID);
        }
 
        String totalMemberCount = entity.getTotalMemberCount();
        if (totalMemberCount != null) {
            stmt.bindString(8, totalMemberCount);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        stmt.bindLong(10, entity.getIsOldMessage() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsAccepted() ? 1L: 0L);
    }

    /**
     * The key is the first column of this entity's block at the given offset, or null if that
     * column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Reads columns offset + 0 through offset + 10 in order. The booleans use getShort(...) != 0,
     * so a stored 1 gives true and 0 gives false.
     */
    @Override
    public InvitationMsg readEntity(Cursor cursor, int offset) {
        InvitationMsg entity = new InvitationMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cloudNickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cloudName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userImageURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userImageID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalMemberCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.getShort(offset + 9) != 0, // isOldMessage
            cursor.getShort(offset + 10) != 0 // isAccepted
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, using the same column positions and boolean
     * rule as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, InvitationMsg entity, int offset) {
        entity.setMsgID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCloudNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCloudName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserImageURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserImageID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalMemberCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsOldMessage(cursor.getShort(offset + 9) != 0);
        entity.setIsAccepted(cursor.getShort(offset + 10) != 0);
     }
    
    /**
     * The key is the caller-supplied msgID, so it is returned unchanged and the SQLite rowId is
     * not used.
     */
    @Override
    protected final String updateKeyAfterInsert(InvitationMsg entity, long rowId) {
        return entity.getMsgID();
    }
    
    /**
     * Handles a null entity by returning null instead of dereferencing it.
     */
    @Override
    public String getKey(InvitationMsg entity) {
        if(entity != null) {
            return entity.getMsgID();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, unlike getKey. It is true whenever msgID is set, even if no row
     * with that key exists yet.
     */
    @Override
    public boolean hasKey(InvitationMsg entity) {
        return entity.getMsgID() != null;
    }

    /**
     * Allows updates, which can locate rows through the MSG_ID key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
