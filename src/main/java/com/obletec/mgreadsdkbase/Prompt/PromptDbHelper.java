/*
 * Lazily created singleton around a greenDAO database that stores Prompt entities. The constructor
 * takes the application context and opens the database through DbOpenHelper. Every query and write
 * then goes through the one DaoSession. Each public operation catches its own exceptions, prints
 * them and returns a fallback: -1, an empty list or null. A schema version change drops and
 * recreates all tables.
 */
package com.obletec.mgreadsdkbase.Prompt;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.obletec.mgreadsdkbase.entity.DaoMaster;
import com.obletec.mgreadsdkbase.entity.DaoSession;
import com.obletec.mgreadsdkbase.entity.Prompt;
import com.obletec.mgreadsdkbase.entity.PromptDao;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

public class PromptDbHelper {

    /**
     * Used first as a plain database name and, if that open fails, resolved to an absolute path.
     */
    private static final String DB_NAME = "MG_PROMPT";
    private static final String TAG = "PromptDbHelper";
    public static PromptDbHelper sInstance;
    private Context mContext;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private AsyncSession mAsyncSession;

    /**
     * Private, so instances come from getInstance, and the first call to it opens the database on
     * the calling thread.
     */
    private PromptDbHelper() {
        mContext = MgReadApplicationUtils.getApplication();
        initDatabase();
    }

    /**
     * Returns the shared helper, building it when none exists yet.
     */
    public static PromptDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (PromptDbHelper.class) {
                sInstance = new PromptDbHelper();
            }
        }
        return sInstance;
    }

    /**
     * Failures are only printed, so callers cannot tell whether the rows were removed.
     */
    public void deleteAll() {
        try {
            mDaoSession.getPromptDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the DAO's entity key. The queryPrompt lookups match the PromptId property
     * instead.
     */
    public void deleteByKey(long key) {
        try {
            mDaoSession.getPromptDao().deleteByKey(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getWritableDatabase runs DbOpenHelper's create or upgrade logic before the DAO master wraps
     * the connection. This method is public, and calling it again replaces both sessions.
     */
    public void initDatabase() {
        String absolutePath;
        try {
            SQLiteDatabase db = new DbOpenHelper(mContext, DB_NAME).getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
        } catch (SQLiteCantOpenDatabaseException e) {
            // Retry with the full database path
            absolutePath = mContext.getDatabasePath(DB_NAME).getAbsolutePath();
            // This retry is not guarded, so if both opens fail the exception escapes to
            // getInstance.
            SQLiteDatabase db = new DbOpenHelper(mContext, absolutePath).getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
        }
        // Reached only after one of the two opens has set mDaoMaster.
        mDaoSession = mDaoMaster.newSession();
        mAsyncSession = mDaoSession.startAsyncSession();
    }

    /**
     * Returns the row id from greenDAO, or -1 on error. A Prompt whose key already exists
     * overwrites the stored row.
     */
    public long insertOrReplace(Prompt prompt) {
        try {
            return mDaoSession.getPromptDao().insertOrReplace(prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Starts as an empty list, so an exception yields an empty list rather than null.
     */
    public List<Prompt> queryList() {
        List<Prompt> result = new ArrayList<>();
        try {
            result = mDaoSession.getPromptDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A non-numeric id such as "abc" or a null id makes parseLong throw, which is caught, so the
     * result is null.
     */
    public String queryPrompt(String promptId) {
        try {
            return queryPrompt(Long.parseLong(promptId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * unique() yields null when no row matches and throws when several do. The catch turns that
     * case into null as well.
     */
    public String queryPrompt(long promptId) {
        Prompt prompt = null;
        try {
            WhereCondition condition = PromptDao.Properties.PromptId.eq(promptId);
            prompt = mDaoSession.getPromptDao().queryBuilder().where(condition).unique();
            if (prompt != null) {
                return prompt.getPromptContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the row with the highest PromptId through a descending sort limited to one row.
     * Returns null on an empty table or on error.
     */
    public Prompt queryUniqueByLatestUpdate() {
        Prompt prompt = null;
        try {
            prompt = mDaoSession.getPromptDao().queryBuilder()
                    .orderDesc(PromptDao.Properties.PromptId)
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prompt;
    }

    /**
     * Same lookup as queryPrompt, but it returns the whole entity instead of its content.
     */
    public Prompt queryUniqueByPromptId(long promptId) {
        Prompt prompt = null;
        try {
            WhereCondition condition = PromptDao.Properties.PromptId.eq(promptId);
            prompt = mDaoSession.getPromptDao().queryBuilder().where(condition).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prompt;
    }

    /**
     * Writes the entity back by its key, and errors are printed and swallowed.
     */
    public void update(Prompt prompt) {
        try {
            mDaoSession.getPromptDao().update(prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inherits table creation from DaoMaster.OpenHelper and overrides only the upgrade path.
     */
    public static class DbOpenHelper extends DaoMaster.OpenHelper {

        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            NLog.d(TAG, "onUpgrade oldVersion=" +
                  oldVersion + ",newVersion=" + newVersion);
            // Recreate the schema; stored prompts are discarded
            try {
                // Drops with ifExists true and recreates with ifNotExists false, because the
                // tables were just removed. For example, going from version 1 to 2 empties all
                // stored prompts.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
            } catch (Exception | Error e) {
                e.printStackTrace();
                // Rethrown unchecked so that opening the database fails instead of continuing with
                // a partly built schema.
                throw new RuntimeException(e);
            }
        }
    }
}
