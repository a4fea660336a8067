/*
 * Maps Prompt objects to rows of the "prompt" SQLite table through greenDAO's AbstractDao. The
 * static methods create or drop the table. bindValues writes an entity into a prepared statement,
 * readKey and readEntity rebuild one from a cursor, and the key methods tie promptId to the row
 * id. Column 0 is PROMPT_ID and column 1 is PROMPT_CONTENT. The Properties ordinals, the cursor
 * offsets (+0, +1) and the 1-based bind indices (1, 2) must all follow this same order.
 */
package com.obletec.mgreadsdkbase.entity;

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

@NBSInstrumented
/**
 * DAO for table "prompt".
*/
public class PromptDao extends AbstractDao<Prompt, Long> {
	public static final String TABLENAME = "prompt";
	
	/**
	 * Properties of entity Prompt.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
	    /**
	     * The true flag marks promptId as the primary key, and ordinal 0 matches cursor offset +0
	     * and bind index 1.
	     */
	    public final static Property PromptId = new Property(0, long.class, "promptId", true, "PROMPT_ID");
	    public final static Property PromptContent = new Property(1, String.class, "promptContent", false, "PROMPT_CONTENT");
	}
	
	public PromptDao(DaoConfig config) {
	    super(config);
	}
	
	public PromptDao(DaoConfig config, DaoSession daoSession) {
	    super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
	    String constraint = ifNotExists? "IF NOT EXISTS ": "";
	    String sql = "CREATE TABLE " + constraint + "\"prompt\" (" + //
	            "\"PROMPT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: promptId
	            "\"PROMPT_CONTENT\" TEXT);"; // 1: promptContent
	    // When db is itself a SQLiteDatabase, the statement goes through the NBS instrumentation
	    // call; otherwise it runs through the Database interface. Casting through Object is what
	    // lets the instanceof test and the cast compile against the unrelated Database type.
	    if (!((Object) db instanceof SQLiteDatabase)) {
	        db.execSQL(sql);
	    } else {
	        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
	    }
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
	    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"prompt\"";
	    if (!((Object) db instanceof SQLiteDatabase)) {
	        db.execSQL(sql);
	    } else {
	        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
	    }
	}

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final Prompt entity) {
        // Bindings are cleared first so that a null promptContent leaves parameter 2 unbound,
        // which stores NULL, instead of keeping the value bound for a previous entity on a reused
        // statement.
        stmt.clearBindings();
        // The primitive id is always bound, 0 included, so each insert supplies an explicit
        // PROMPT_ID.
        stmt.bindLong(1, entity.getPromptId());
 
        String promptContent = entity.getPromptContent();
        if (promptContent != null) {
            stmt.bindString(2, promptContent);
        }
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final Prompt entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPromptId());
 
        String promptContent = entity.getPromptContent();
        if (promptContent != null) {
            stmt.bindString(2, promptContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, and the key is the
        // first of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Prompt readEntity(Cursor cursor, int offset) {
        Prompt entity = new Prompt( //
            cursor.getLong(offset + 0), // promptId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // promptContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Prompt entity, int offset) {
        entity.setPromptId(cursor.getLong(offset + 0));
        entity.setPromptContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Prompt entity, long rowId) {
        // After an insert, the SQLite row id is written back into the entity. Because PROMPT_ID is
        // an INTEGER PRIMARY KEY, it is the same value as the rowid.
        entity.setPromptId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Prompt entity) {
        // A null entity yields a null key. A non-null Prompt always yields its primitive id,
        // boxed.
        if(entity != null) {
            return entity.getPromptId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Prompt entity) {
        // Always throws, because the key is a primitive long that always holds some value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
