/*
 * Maps CommonAccountInfo objects to the COMMON_ACCOUNT_INFO table, which has three TEXT columns
 * and is keyed by the string dynamicID. DaoMaster drives the static createTable and dropTable
 * methods, which issue the schema SQL. The instance methods are the hooks greenDAO's AbstractDao
 * calls. bindValues writes an entity into an insert or update statement, readEntity and readKey
 * turn a cursor row back into one, and the key methods tell the base class how to find and track
 * the primary key. Column positions must agree across Properties, the CREATE statement, the bind
 * indexes and the cursor offsets.
 */
package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@NBSInstrumented
public class CommonAccountInfoDao extends AbstractDao<CommonAccountInfo, String> {

    /**
     * Table name as used in SQL; createTable and dropTable repeat it literally, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "COMMON_ACCOUNT_INFO";

    /**
     * Properties of entity CommonAccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks DYNAMIC_ID as the primary key; each ordinal is the
         * column's position, which readEntity adds to its cursor offset.
         */
        public final static Property DynamicID = new Property(0, String.class, "dynamicID", true, "DYNAMIC_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property AccountType = new Property(2, String.class, "accountType", false, "ACCOUNT_TYPE");
    }


    public CommonAccountInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes a config whose identity scope it has already set up.
     */
    public CommonAccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as DaoMaster's onCreate passes, the statement fails if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"COMMON_ACCOUNT_INFO\" (" + //
                "\"DYNAMIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: dynamicID
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ACCOUNT_TYPE\" TEXT);"; // 2: accountType
        // Statements on an Android SQLiteDatabase go through the instrumentation helper; any other
        // Database implementation runs them directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_ACCOUNT_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonAccountInfo entity) {
        // Null fields are skipped rather than bound, so clearing first leaves them NULL instead of
        // keeping a value bound for an earlier entity if the statement is reused.
        stmt.clearBindings();

        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            // Bind indexes are 1-based: index 1 is DYNAMIC_ID, the column read at cursor position
            // offset + 0.
            stmt.bindString(1, dynamicID);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(3, accountType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonAccountInfo entity) {
        stmt.clearBindings();

        String dynamicID = entity.getDynamicID();
        if (dynamicID != null) {
            stmt.bindString(1, dynamicID);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(3, accountType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. For example, with offset
        // 3 the key is read from column 3, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommonAccountInfo readEntity(Cursor cursor, int offset) {
        CommonAccountInfo entity = new CommonAccountInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dynamicID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // accountType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonAccountInfo entity, int offset) {
        // Overwrites every field in place, including the key, using the same column layout as the
        // constructor-based readEntity.
        entity.setDynamicID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CommonAccountInfo entity, long rowId) {
        // The key is the caller-supplied text dynamicID, not the SQLite row id, so rowId is
        // ignored and the entity is left unchanged.
        return entity.getDynamicID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CommonAccountInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getDynamicID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CommonAccountInfo entity) {
        // Unlike getKey, this dereferences entity, so entity must be non-null; a key counts as
        // present only when dynamicID is non-null.
        return entity.getDynamicID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class run update statements for this entity type.
        return true;
    }

}
