/*
 * Keeps a local SQLite cache of projects, tests, factors and conversions in one database file,
 * opened once through a lazily created singleton. Projects, tests and factors carry a cacheStatus
 * value: data can be written under "temp" while readers keep using "current", and
 * updateCacheStatuses then deletes the "current" rows and relabels the "temp" ones as "current".
 * The shorter overloads of the readers pass "current" for the status. Every statement goes through
 * the same two-way branch between a direct SQLiteDatabase call and the instrumentation helper with
 * identical arguments. Readers turn cursor rows into WTOptProject, WTOptTest, WTOptFactor and
 * WTOptConversion objects, and on failure usually return null, an empty list or the rows read so
 * far instead of throwing.
 */
package com.calnenix.mobile.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper subclass, onCreate runs only when the database file does not yet exist.
 * Every later schema change to an existing file is made by the constructor's column checks, not by
 * onUpgrade.
 */
@NBSInstrumented class WTOptDatabase extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper. The helper calls onUpgrade only when a stored file has a lower
     * version than this one, and onUpgrade does nothing here.
     */
    private static final int DB_VERSION = 1;
    /**
     * File name that the helper opens inside the app's database directory; getDBPath resolves the
     * same name to a full path.
     */
    private static final String OPTIMIZE_DBNAME = "opdb.sqlite";
    private static final String PROJECTS_TABLE_NAME = "projects";
    private static final String CONVERSIONS_TABLE_NAME = "conversions";
    private static final String FACTORS_TABLE_NAME = "factors";
    private static final String TESTS_TABLE_NAME = "tests";
    private static final String PROJECTS_COLUMN_DOMAINIDENTIFIER = "domainIdentifier";
    private static final String FACTORS_COLUMN_RAWVALUE = "rawValue";
    private static final String PROJECTS_COLUMN_LASTUPDATED = "lastUpdated";
    /**
     * Autoincrement primary key shared by all four tables. getProjectForIdentifier,
     * getTestForIdentifier and updateTests match rows on it, and the two max-identifier queries
     * read its highest value.
     */
    private static final String IDENTIFIER = "identifier";
    private static final String TESTS_COLUMN_PROJECTIDENTIFIER = "projectIdentifier";
    private static final String TESTS_COLUMN_TESTID = "testId";
    private static final String TESTS_COLUMN_EXPIRATION = "expiration";
    private static final String TESTS_COLUMN_PROJECT_ID = "projectId";
    private static final String FACTORS_COLUMN_FACTORIDENTIFIER = "factorIdentifier";
    /**
     * Same column name as CONVERSION_COLUMN_DOM_ELEMENTS. Factors match it exactly, while
     * getConversionsForWtIdentifier matches it with a LIKE pattern.
     */
    private static final String FACTORS_COLUMN_WTIDENTIFIER = "wtIdentifier";
    private static final String TESTS_COLUMN_PROJECTLOCATION = "projectLocation";
    private static final String TESTS_COLUMN_EXPERIMENTID = "experimentId";
    private static final String TESTS_COLUMN_TESTALIAS = "testAlias";
    private static final String TESTS_COLUMN_GUID = "guid";
    private static final String FACTORS_COLUMN_FACTORTYPE = "factorType";
    private static final String TESTS_COLUMN_PROJECTTYPEID = "projectTypeId";
    private static final String FACTORS_COLUMN_TESTIDENTIFIER = "testIdentifier";
    private static final String TESTS_COLUMN_PERSONALIZED_ID = "personalizedId";
    private static final String CONVERSION_COLUMN_ID = "conversionId";
    private static final String CONVERSION_COLUMN_POINT = "conversionPoint";
    private static final String CONVERSION_COLUMN_TYPE_ID = "typeId";
    /**
     * Same string as TESTS_COLUMN_TESTALIAS, so both tables use a column named testAlias.
     */
    private static final String CONVERSION_COLUMN_TEST_ALIAS = "testAlias";
    private static final String CONVERSION_COLUMN_DOM_ELEMENTS = "wtIdentifier";
    /**
     * Alias given to COUNT(identifier) in the three count queries, so the count methods can look
     * the value up by name instead of by position.
     */
    private static final String COL_COUNT = "COL_COUNT";
    /**
     * Present in projects, factors and tests but not in conversions. Status filters,
     * deleteData(String) and updateCacheStatuses therefore never touch conversion rows.
     */
    private static final String CACHE_STATUS = "cacheStatus";
    /**
     * lastUpdated is declared DOUBLE. insertProject fills it with System.currentTimeMillis(), a
     * value in milliseconds.
     */
    private static final String SQL_CREATE_PROJECTS_TABLE = "CREATE TABLE IF NOT EXISTS " + PROJECTS_TABLE_NAME
            + "(" + IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + PROJECTS_COLUMN_DOMAINIDENTIFIER
            + " INTEGER, " + PROJECTS_COLUMN_LASTUPDATED + " DOUBLE, " + CACHE_STATUS + " TEXT )";
    /**
     * conversionId is UNIQUE and NOT NULL, so a second insert with the same id fails and changes
     * to an existing id go through updateConversion. conversionPoint, typeId and testAlias are
     * also NOT NULL.
     */
    private static final String SQL_CREATE_CONVERSIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + CONVERSIONS_TABLE_NAME
            + "(" + IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + CONVERSION_COLUMN_ID
            + " TEXT NOT NULL UNIQUE, " + CONVERSION_COLUMN_POINT + " TEXT NOT NULL, " + CONVERSION_COLUMN_TYPE_ID
            + " INTEGER NOT NULL, " + CONVERSION_COLUMN_TEST_ALIAS + " TEXT NOT NULL, " + CONVERSION_COLUMN_DOM_ELEMENTS
            + " TEXT" + ")";
    /**
     * factorType holds the simple class name that getFactorByCursor and getFactorForTestIdentifier
     * compare against, and rawValue holds the payload bytes. No uniqueness constraint exists here;
     * saveFactorsToDB checks for an existing row itself before inserting.
     */
    private static final String SQL_CREATE_FACTORS_TABLE = "CREATE TABLE IF NOT EXISTS " + FACTORS_TABLE_NAME
            + "(" + IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + FACTORS_COLUMN_FACTORTYPE
            + " TEXT DEFAULT (null) ," + FACTORS_COLUMN_RAWVALUE + " BLOB," + FACTORS_COLUMN_TESTIDENTIFIER
            + " INTEGER," + FACTORS_COLUMN_FACTORIDENTIFIER + " TEXT, " + FACTORS_COLUMN_WTIDENTIFIER +
            " TEXT, " + CACHE_STATUS + " TEXT "  +")";
    /**
     * personalizedId and projectId are also the two columns the constructor adds to an existing
     * tests table that lacks them. expiration is compared against different cutoffs by
     * cleanExpiredTests, getTestForAlias and getTestForProjectiIdentifier.
     */
    private static final String SQL_CREATE_TESTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TESTS_TABLE_NAME +
            "(" + IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + TESTS_COLUMN_GUID + " TEXT, "
            + TESTS_COLUMN_PROJECTIDENTIFIER + " INTEGER, " + TESTS_COLUMN_PROJECTTYPEID + " TEXT, " + TESTS_COLUMN_TESTID + " INTEGER, "
            + TESTS_COLUMN_EXPERIMENTID + " INTEGER, " + TESTS_COLUMN_TESTALIAS + " TEXT, " + TESTS_COLUMN_EXPIRATION
            + " DOUBLE, " + TESTS_COLUMN_PROJECTLOCATION + " TEXT, " + TESTS_COLUMN_PERSONALIZED_ID + " TEXT, "
            + TESTS_COLUMN_PROJECT_ID + " INTEGER, " + CACHE_STATUS + " TEXT "+ ")";
    /**
     * An aggregate COUNT returns exactly one row even for an empty table, with value 0, so the
     * count methods always read one row when the query succeeds.
     */
    private static final String COUNT_PROJECTS = "SELECT " + "COUNT(" + IDENTIFIER + ") " +
            "AS " + COL_COUNT + " " + " FROM " + PROJECTS_TABLE_NAME;
    private static final String COUNT_TESTS = "SELECT " + "COUNT(" + IDENTIFIER + ") "+ "AS "
            + COL_COUNT + "  " + "FROM " + TESTS_TABLE_NAME;
    private static final String COUNT_FACTORS = "SELECT " + "COUNT(" + IDENTIFIER + ") "+ "AS "
            + COL_COUNT + " " + "FROM " + FACTORS_TABLE_NAME;

    /**
     * Used when the tables are rebuilt. No drop statement exists for conversions, so a rebuild
     * keeps conversion rows.
     */
    private static final String SQL_DROP_TESTS_TABLE = "DROP TABLE IF EXISTS " + TESTS_TABLE_NAME ;
    private static final String SQL_DROP_PROJECTS_TABLE = "DROP TABLE IF EXISTS " + PROJECTS_TABLE_NAME;
    private static final String SQL_DROP_FACTORS_TABLE = "DROP TABLE IF EXISTS " + FACTORS_TABLE_NAME;


    /**
     * Static and assigned by the constructor. Because construction happens once through
     * SingletonHolder, it keeps the context passed to the first successful getInstance(Context).
     * Only getDBPath reads it.
     */
    private static Context context;
    /**
     * Writable handle opened once in the constructor and used by every method. This class keeps it
     * for the lifetime of the singleton and does not close it.
     */
    private SQLiteDatabase db;

    /**
     * Private, so the only instance comes from SingletonHolder.init.
     */
    private WTOptDatabase(Context context) {
        super(context, OPTIMIZE_DBNAME, null, DB_VERSION);
        WTOptDatabase.context = context;
        // For a new file this call creates the database and runs onCreate before the checks below.
        // It sits outside the try, so an open failure leaves the constructor, and init then leaves
        // INSTANCE null.
        SQLiteDatabase db = this.getWritableDatabase();
        this.db = db;
        Cursor cursor = null;
        // Bring an existing schema up to date by adding any missing columns
        try {
            // db is declared as SQLiteDatabase, so this instanceof test is true whenever db is
            // non-null and the instrumentation helper is called. The direct call is the other arm
            // of the same branch. Every statement in the class repeats this pattern with identical
            // arguments in both arms.
            if (!(db instanceof SQLiteDatabase)) {
                // SELECT * is used only to learn the table's column names. getColumnIndex returns
                // -1 for a name that is not among them.
                cursor = db.rawQuery("SELECT * FROM " + PROJECTS_TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + PROJECTS_TABLE_NAME, null);
            }
            int col = cursor.getColumnIndex(PROJECTS_COLUMN_LASTUPDATED);
            cursor.close();
            // A missing lastUpdated column is added with ALTER TABLE, and existing project rows
            // get NULL in it.
            if (-1 == col) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + PROJECTS_TABLE_NAME + " ADD COLUMN " + PROJECTS_COLUMN_LASTUPDATED + " DOUBLE");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE " + PROJECTS_TABLE_NAME + " ADD COLUMN " + PROJECTS_COLUMN_LASTUPDATED + " DOUBLE");
                }
            }

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM " + FACTORS_TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + FACTORS_TABLE_NAME, null);
            }
            col = cursor.getColumnIndex(FACTORS_COLUMN_WTIDENTIFIER);
            cursor.close();
            // The same check for factors.wtIdentifier: if the column is missing it is added, and
            // existing factor rows hold NULL there.
            if (-1 == col) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " + FACTORS_TABLE_NAME + " ADD COLUMN " + FACTORS_COLUMN_WTIDENTIFIER + " TEXT ");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE " + FACTORS_TABLE_NAME + " ADD COLUMN " + FACTORS_COLUMN_WTIDENTIFIER + " TEXT ");
                }
            }

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM " + TESTS_TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + TESTS_TABLE_NAME, null);
            }
            col = cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID);
            cursor.close();
            // When personalizedId is missing, every test row is deleted before the column is
            // added, so no remaining test row has a NULL personalizedId. Projects and factors keep
            // their rows.
            if (-1 == col) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DELETE FROM " + TESTS_TABLE_NAME + ";");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM " + TESTS_TABLE_NAME + ";");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " +  TESTS_TABLE_NAME + " ADD COLUMN " + TESTS_COLUMN_PERSONALIZED_ID + " TEXT ");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE " +  TESTS_TABLE_NAME + " ADD COLUMN " + TESTS_COLUMN_PERSONALIZED_ID + " TEXT ");
                }
            }
            // A second check on tests for projectId, with the same rule: delete all test rows,
            // then add the column. This cursor is not closed before the ALTER; the finally block
            // closes it.
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM " + TESTS_TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + TESTS_TABLE_NAME, null);
            }
            col = cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID);
            if (-1 == col) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DELETE FROM " + TESTS_TABLE_NAME + ";");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM " + TESTS_TABLE_NAME + ";");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE " +  TESTS_TABLE_NAME + " ADD COLUMN " + TESTS_COLUMN_PROJECT_ID + " INTEGER");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE " +  TESTS_TABLE_NAME + " ADD COLUMN " + TESTS_COLUMN_PROJECT_ID + " INTEGER");
                }
            }

            // onCreate runs only for a new file, so creating conversions here with IF NOT EXISTS
            // gives an existing file the table too. For a file that already has it, the statement
            // does nothing.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_CONVERSIONS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_CONVERSIONS_TABLE);
            }

        }
        catch (Exception e) {
            // Any failure skips the remaining steps and is only printed. Construction still
            // completes, so the instance can exist with a partly adjusted schema.
            e.printStackTrace();
        } finally {
            // Earlier cursors are closed right after their column lookup; this closes whichever
            // cursor was opened last.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates factors, projects, tests and conversions in that order. If any statement throws
     * SQLException, it drops the first three and creates all four again. The recovery statements
     * are not inside a try, so a failure there propagates to the helper.
     */
    @Override public void onCreate(SQLiteDatabase db) {
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_FACTORS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_FACTORS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_PROJECTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_PROJECTS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_TESTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_TESTS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_CONVERSIONS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_CONVERSIONS_TABLE);
            }
        } catch (SQLException e) {
            // Computed once for the recovery path; it gives the same result as the inline
            // instanceof tests.
            boolean instrumented = db instanceof SQLiteDatabase;
            if (!instrumented) {
                db.execSQL(SQL_DROP_FACTORS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_DROP_FACTORS_TABLE);
            }
            if (!instrumented) {
                db.execSQL(SQL_DROP_TESTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_DROP_TESTS_TABLE);
            }
            if (!instrumented) {
                db.execSQL(SQL_DROP_PROJECTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_DROP_PROJECTS_TABLE);
            }
            if (!instrumented) {
                db.execSQL(SQL_CREATE_FACTORS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_FACTORS_TABLE);
            }
            if (!instrumented) {
                db.execSQL(SQL_CREATE_PROJECTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_PROJECTS_TABLE);
            }
            if (!instrumented) {
                db.execSQL(SQL_CREATE_TESTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_TESTS_TABLE);
            }
            if (!instrumented) {
                db.execSQL(SQL_CREATE_CONVERSIONS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_CONVERSIONS_TABLE);
            }
        }
    }

    /**
     * Empty: a raised DB_VERSION would make the helper call this, and no migration would run.
     * Columns are added by the constructor instead.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Depends on the static context, so it needs a successful getInstance(Context) first;
     * otherwise context is still null.
     */
    protected String getDBPath() {
        return context.getDatabasePath(OPTIMIZE_DBNAME).getPath();
    }

    /**
     * Holds the single instance. INSTANCE is assigned only inside the synchronized init.
     */
    private static class SingletonHolder
    {
        private static WTOptDatabase INSTANCE;

        /**
         * The first caller's context builds the instance, and later contexts are ignored. If the
         * constructor throws, INSTANCE stays null and the next call tries again.
         */
        public static synchronized WTOptDatabase init(Context context) {
            if(INSTANCE == null) {
                INSTANCE = new WTOptDatabase(context);
            }

            return INSTANCE;
        }
    }

    public static WTOptDatabase getInstance(Context context) {
        return SingletonHolder.init(context);
    }

    /**
     * Returns null until getInstance(Context) has built the instance. It reads INSTANCE without
     * taking init's lock.
     */
    static WTOptDatabase getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Deletes the rows with the given status from factors, then projects, then tests; conversions
     * has no status column and is left alone. A SQLException is logged and stops the remaining
     * deletes. Statements are not wrapped in a transaction, so each one takes effect on its own.
     */
    void deleteData (String status) {
        try {
            String[] whereArgs = new String[] {status};

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(FACTORS_TABLE_NAME, CACHE_STATUS + " = ?", whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, FACTORS_TABLE_NAME, CACHE_STATUS + " = ?", whereArgs);
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(PROJECTS_TABLE_NAME, CACHE_STATUS + " = ?", whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, PROJECTS_TABLE_NAME, CACHE_STATUS + " = ?", whereArgs);
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(TESTS_TABLE_NAME, CACHE_STATUS + " = ?", whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, TESTS_TABLE_NAME, CACHE_STATUS + " = ?", whereArgs);
            }

        } catch (SQLException e) {
            WTCoreLog.e("An error occurred while deleting data: " + e.getMessage());
        }
    }

    /**
     * Unlike the status overload, this empties all four tables, conversions included. WHERE 1 is
     * true for every row. A SQLException is logged and skips the tables after it.
     */
    protected void deleteData () {
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE FROM " + FACTORS_TABLE_NAME + " WHERE 1");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM " + FACTORS_TABLE_NAME + " WHERE 1");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE FROM " + TESTS_TABLE_NAME + " WHERE 1");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM " + TESTS_TABLE_NAME + " WHERE 1");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE FROM " + PROJECTS_TABLE_NAME + " WHERE 1");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM " + PROJECTS_TABLE_NAME + " WHERE 1");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE FROM " + CONVERSIONS_TABLE_NAME + " WHERE 1");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM " + CONVERSIONS_TABLE_NAME + " WHERE 1");
            }

        } catch (SQLException e) {
            WTCoreLog.e("An error occurred while deleting data: " + e);
        }
    }

    /**
     * The cutoff is the current time in milliseconds, concatenated into the SQL text. For example,
     * a row with expiration 1000 is removed once the clock is past 1000 ms. A NULL expiration
     * makes the comparison NULL, so such rows stay.
     */
    protected void cleanExpiredTests() {
        try {
            String sql = "DELETE FROM " + TESTS_TABLE_NAME + " WHERE "
                    + TESTS_COLUMN_EXPIRATION + "<" + System.currentTimeMillis();

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (SQLException e) {
            WTCoreLog.e("An error occurred while cleaning the expired tests: " + e.getMessage());
        }
    }

    /**
     * Deletes the "current" rows first, then relabels "temp" rows as "current" in projects, tests
     * and factors. Without the delete, old and new rows would both be "current", and the
     * single-row lookups could return either one.
     */
    void updateCacheStatuses() {
        deleteData("current");

        ContentValues cv = new ContentValues();
        cv.put(CACHE_STATUS, "current");
        String whereClause = CACHE_STATUS + " = ?";
        String[] args = {"temp"};

        // Update failures are not caught here and propagate to the caller. deleteData(String)
        // catches only its own SQLException.
        if (!(db instanceof SQLiteDatabase)) {
            db.update(PROJECTS_TABLE_NAME, cv, whereClause, args);
        } else {
            NBSSQLiteInstrumentation.update(db, PROJECTS_TABLE_NAME, cv, whereClause, args);
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.update(TESTS_TABLE_NAME, cv, whereClause, args);
        } else {
            NBSSQLiteInstrumentation.update(db, TESTS_TABLE_NAME, cv, whereClause, args);
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.update(FACTORS_TABLE_NAME, cv, whereClause, args);
        } else {
            NBSSQLiteInstrumentation.update(db, FACTORS_TABLE_NAME, cv, whereClause, args);
        }

    }

    /**
     * Counts every project row, whatever its status. Returns 0 if the query fails.
     */
    long projectCount() {
        Cursor cursor = null;
        long count = 0;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(COUNT_PROJECTS, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, COUNT_PROJECTS, null);
            }
            // The loop keeps the last row read; for a COUNT there is exactly one.
            while(cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  count;
    }

    /**
     * The alias MAX_ID follows the closing parenthesis with no space and no AS, which SQLite
     * accepts. An empty table still gives one row holding NULL, read through getLong.
     */
    protected long getProjectsMaxIdentifier() {
        Cursor cursor = null;
        long identifier = -1;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT " + "MAX(" + IDENTIFIER + ")" + "MAX_ID FROM " + PROJECTS_TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT " + "MAX(" + IDENTIFIER + ")" + "MAX_ID FROM " + PROJECTS_TABLE_NAME, null);
            }

            // The result stays -1 only when no row is read or the query throws.
            if (cursor.moveToNext()) {
                identifier = cursor.getLong(cursor.getColumnIndex("MAX_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  identifier;
    }

    /**
     * The same query and defaults as getProjectsMaxIdentifier, run on the tests table.
     */
    protected long getTestsMaxIdentifier() {
        Cursor cursor = null;
        long identifier = -1;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT " + "MAX(" + IDENTIFIER + ")" + "MAX_ID FROM " + TESTS_TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT " + "MAX(" + IDENTIFIER + ")" + "MAX_ID FROM " + TESTS_TABLE_NAME, null);
            }
            if (cursor.moveToNext()) {
                identifier = cursor.getLong(cursor.getColumnIndex("MAX_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  identifier;
    }

    protected WTOptProject getProjectsForDomainIdentifier(long identifier) {
        return getProjectsForDomainIdentifier(identifier, "current");
    }

    /**
     * Combines domainIdentifier and status; getOptimizeProject returns the first matching row or
     * null.
     */
    WTOptProject getProjectsForDomainIdentifier(long identifier, String status) {
        String selection = PROJECTS_COLUMN_DOMAINIDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = new String[] {String.valueOf(identifier), status};

        return getOptimizeProject(PROJECTS_TABLE_NAME, null, selection, selectionArgs);
    }

    protected List getTestList(String universalTestId) {
        return getTestList(universalTestId, "current");
    }

    /**
     * The argument is matched against the projectLocation column, together with the status. It
     * returns all matches in the cursor's order, or an empty or partial list if reading fails.
     */
    List getTestList(String universalTestId, String status) {
        String selection = TESTS_COLUMN_PROJECTLOCATION + " = ?" + " AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs =  new String[] {universalTestId, status};
        Cursor cursor = null;
        List<WTOptTest> result = new ArrayList<WTOptTest>();

        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null, null);
            }
            // experimentId, testId and projectId are read with getInt, and expiration with
            // getDouble. The same argument order is repeated in every test-building method below.
            while(cursor.moveToNext()) {
                result.add(new WTOptTest(
                        cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                        cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                        cursor.getString(cursor.getColumnIndex(CACHE_STATUS))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  result;
    }

    protected WTOptProject getProjectForIdentifier(long identifier) {
        return getProjectForIdentifier(identifier, "current");
    }

    /**
     * Looks up a project by its row identifier, limited to the given status.
     */
    WTOptProject getProjectForIdentifier(long identifier, String status) {
        String selection = IDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = new String[] {String.valueOf(identifier), status};

        return getOptimizeProject(PROJECTS_TABLE_NAME, null, selection, selectionArgs);
    }

    /**
     * Builds a project from the first row only. There is no ORDER BY, so when several rows match,
     * which one comes first is up to SQLite. Returns null when nothing matches or the query
     * throws.
     */
    private WTOptProject getOptimizeProject(String table, String[] columns, String selection, String[] selectionArgs) {
        WTOptProject result = null;
        String orderBy = null;
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(table, columns, selection, selectionArgs,null, null, orderBy);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs,null, null, orderBy);
            }
            if (cursor.moveToNext()) {
                result = new WTOptProject(cursor.getLong(cursor.getColumnIndex(PROJECTS_COLUMN_DOMAINIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                        cursor.getDouble(cursor.getColumnIndex(PROJECTS_COLUMN_LASTUPDATED)),
                        cursor.getString(cursor.getColumnIndex(CACHE_STATUS)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    protected WTOptTest getTestForGuid(String universalTestId) {
        return getTestForGuid(universalTestId, "current");
    }

    protected WTOptTest getTestForIdentifier(long identifier) {
        return getTestForIdentifier(identifier, "current");
    }

    protected WTOptTest getTestForTestId(long testId) {
        return getTestForTestId(testId, "current");
    }

    /**
     * Returns the first test row with the given testId and status, or null.
     */
    WTOptTest getTestForTestId(long testId, String status) {
        String selection = TESTS_COLUMN_TESTID + "= ?" + " AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = new String[] {String.valueOf(testId), status};
        WTOptTest tests = null;
        Cursor cursor =  null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            }
            if (cursor.moveToNext()) {
                tests =  new WTOptTest(cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                        cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                        cursor.getString(cursor.getColumnIndex(CACHE_STATUS)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  tests;
    }

    /**
     * The status is fixed to "current" here; no overload takes another status. Each element
     * becomes a string through String.valueOf.
     */
    List<WTOptTest> getTestForTestIds(List testIds) {
        // Bind each id as a parameter instead of concatenating it into the SQL
        List<String> args = new ArrayList<String>();
        List<String> placeholders = new ArrayList<String>();
        for (Object testId : testIds) {
            placeholders.add("?");
            args.add(String.valueOf(testId));
        }
        // Added after all the ids so that it binds to the final ? of the cacheStatus condition.
        args.add("current");
        // For ids [5, 9] this gives "?,?", the selection "testId IN ( ?,? ) AND cacheStatus = ?"
        // and the args ["5", "9", "current"].
        String idstring = TextUtils.join(",", placeholders);
        List<WTOptTest> tests = new ArrayList<WTOptTest>();
        String selection = TESTS_COLUMN_TESTID + " IN ( " + idstring + " ) AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = args.toArray(new String[0]);

        Cursor cursor =  null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            }

            while(cursor.moveToNext()) {
                tests.add(new WTOptTest(cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                        cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                        cursor.getString(cursor.getColumnIndex(CACHE_STATUS))));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  tests;
    }

    protected WTOptTest getTestForAlias(String testAlias) {
        return getTestForAlias(testAlias, "current");
    }

    /**
     * Returns the first test with this alias and status whose expiration is greater than the
     * computed threshold, or null.
     */
    WTOptTest getTestForAlias(String testAlias, String status) {
        DateFormat formater = new SimpleDateFormat("yyyy");
        WTOptTest tests = null;
        String selection = TESTS_COLUMN_TESTALIAS + " = ? AND " + TESTS_COLUMN_EXPIRATION + " > ? AND " + CACHE_STATUS + " = ?"  ;
        Cursor cursor = null;
        try {
            // Parsing "1970" gives the start of 1970 in the default time zone. Its epoch time is
            // that zone's offset, which is less than one day.
            Date beginDate = formater.parse("1970");
            long time = beginDate.getTime();
            // Integer division by 86400000 then truncates to 0. In UTC, 0 / 86400000 = 0; at
            // UTC+8, -28800000 / 86400000 = 0. Either way daysSinceStart becomes "0.0".
            String daysSinceStart = String.valueOf(Double.parseDouble("" + time / (1 * 1000 * 60 * 60 * 24)));
            // The threshold is bound as text. Because expiration has numeric affinity, SQLite
            // converts "0.0" to a number for the comparison, so rows with expiration above zero
            // qualify.
            String[] selectionArgs = new String[] {testAlias, daysSinceStart, status};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null, null);
            }
            if (cursor.moveToNext()) {
                tests =  new WTOptTest(cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                    cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                    cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                    cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                    cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                    cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                    cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                    cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                    cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                    cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                    cursor.getString(cursor.getColumnIndex(CACHE_STATUS)));
            }
        } catch (ParseException | NumberFormatException e) {
            WTCoreLog.e("Error when parseDouble", e);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  tests;
    }

    /**
     * There is no cacheStatus condition here, so "temp" and "current" rows both qualify. The
     * cutoff is the current time in seconds, compared against expiration.
     */
    protected List<WTOptTest> getTestForProjectiIdentifier(long identifier) {
        String selection = TESTS_COLUMN_PROJECTIDENTIFIER + " = ? AND " + TESTS_COLUMN_EXPIRATION + " > ?";
        // Integer division turns milliseconds into whole seconds; for example, 5999 ms gives "5".
        String[] selectionArgs = new String[]{String.valueOf(identifier), String.valueOf(System.currentTimeMillis()/1000)};
        Cursor cursor = null;
        List<WTOptTest> tests = new ArrayList<WTOptTest>();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null, null);
            }

            while(cursor.moveToNext()) {
                tests.add(
                        new WTOptTest(cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                            cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                            cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                            cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                            cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                            cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                            cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                            cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                            cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                            cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                            cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                            cursor.getString(cursor.getColumnIndex(CACHE_STATUS)))
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  tests;
    }

    /**
     * Returns null without querying when WTCoreUtils.isEmpty reports the id as empty. Otherwise it
     * returns the first row whose guid and status match.
     */
    WTOptTest getTestForGuid(String universalTestId, String status) {
        if (WTCoreUtils.isEmpty(universalTestId)) { return null; }

        String selection = TESTS_COLUMN_GUID+ "= ? AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = new String[] {universalTestId, status};
        WTOptTest tests = null;
        Cursor cursor =  null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            }
            if (cursor.moveToNext()) {
                tests =  new WTOptTest(cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                        cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                        cursor.getString(cursor.getColumnIndex(CACHE_STATUS)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  tests;
    }

    /**
     * Looks up a test by its row identifier, limited to the given status; null when nothing
     * matches.
     */
    WTOptTest getTestForIdentifier(long identifier, String status) {
        String selection = IDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = new String[] {String.valueOf(identifier), status};
        WTOptTest tests = null;
        Cursor cursor =  null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, TESTS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            }
            if (cursor.moveToNext()) {
                tests =  new WTOptTest(cursor.getLong(cursor.getColumnIndex(TESTS_COLUMN_PROJECTIDENTIFIER)),
                        cursor.getLong(cursor.getColumnIndex(IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_GUID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTLOCATION)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_EXPERIMENTID)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_TESTID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_TESTALIAS)),
                        cursor.getInt(cursor.getColumnIndex(TESTS_COLUMN_PROJECT_ID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PROJECTTYPEID)),
                        cursor.getString(cursor.getColumnIndex(TESTS_COLUMN_PERSONALIZED_ID)),
                        cursor.getDouble(cursor.getColumnIndex(TESTS_COLUMN_EXPIRATION)),
                        cursor.getString(cursor.getColumnIndex(CACHE_STATUS)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  tests;
    }

    protected ArrayList<WTOptFactor> getAllFactors() {
        return getAllFactors("current");
    }

    /**
     * Every factor with the given status, in cursor order. Entries can be null (see
     * getFactorByCursor). If building one entry throws, the exception is printed and the factors
     * read so far are returned.
     */
    ArrayList<WTOptFactor> getAllFactors(String status) {
        ArrayList<WTOptFactor> result = new ArrayList<WTOptFactor>();

        String selection = CACHE_STATUS + " = ? ";
        String[] selectionArgs = {status};
        Cursor cursor =  null;

        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(FACTORS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, FACTORS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            }
            // Walks the rows by index because getFactorByCursor moves the cursor itself. A null
            // result is added as is.
            for (int i = 0; i < cursor.getCount()  ; i++) {
                result.add(getFactorByCursor(cursor, i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    protected ArrayList<WTOptFactor> getFactorsForWtIdentifier(String wtIdentifier) {
        return getFactorsForWtIdentifier(wtIdentifier, "current");
    }

    /**
     * Matches wtIdentifier exactly, together with the status. Unlike getAllFactors, a read failure
     * here rebuilds the tables.
     */
    ArrayList<WTOptFactor> getFactorsForWtIdentifier(String wtIdentifier, String status) {
        ArrayList<WTOptFactor> result = new ArrayList<WTOptFactor>();

        String selection = FACTORS_COLUMN_WTIDENTIFIER + " = ? AND " + CACHE_STATUS + " = ? ";
        String[] selectionArgs = {wtIdentifier, status};
        Cursor cursor =  null;

        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor  = db.query(FACTORS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            } else {
                cursor  = NBSSQLiteInstrumentation.query(db, FACTORS_TABLE_NAME, null, selection, selectionArgs, null, null,null);
            }
            for (int i = 0; i < cursor.getCount()  ; i++) {
                result.add(getFactorByCursor(cursor, i));
            }
        } catch (Exception e) {
            // Rebuild the tables when the stored factors cannot be read
            if (!(db instanceof SQLiteDatabase)) {
                // Drops and recreates factors, tests and projects, which removes both "temp" and
                // "current" rows. Conversions are left untouched. These calls sit inside the catch
                // block, so a failure here propagates to the caller after the finally block.
                db.execSQL(SQL_DROP_FACTORS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_DROP_FACTORS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_DROP_TESTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_DROP_TESTS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_DROP_PROJECTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_DROP_PROJECTS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_FACTORS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_FACTORS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_PROJECTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_PROJECTS_TABLE);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(SQL_CREATE_TESTS_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE_TESTS_TABLE);
            }
            // The returned list still holds any factors built before the failure.
            WTCoreLog.e("Failed to get factors for wtIdentifier: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Moves to the given row and builds a factor according to the stored type name. It returns
     * null when the position does not exist or the type matches none of the three classes. Parse
     * errors propagate to the caller.
     */
    private WTOptFactor getFactorByCursor(Cursor cursor, int index) throws Exception {
        WTOptFactor result = null;

        if (cursor.moveToPosition(index)) {
            Long testidentifier = cursor.getLong(cursor.getColumnIndex(FACTORS_COLUMN_TESTIDENTIFIER));
            String factoridentifier = cursor.getString(cursor.getColumnIndex(FACTORS_COLUMN_FACTORIDENTIFIER));
            String wtidentifier = cursor.getString(cursor.getColumnIndex(FACTORS_COLUMN_WTIDENTIFIER));
            String type = cursor.getString(cursor.getColumnIndex(FACTORS_COLUMN_FACTORTYPE));
            String status = cursor.getString(cursor.getColumnIndex(CACHE_STATUS));

            byte[] rawValue = cursor.getBlob(cursor.getColumnIndex(FACTORS_COLUMN_RAWVALUE));

            // Decodes the blob with the platform default charset. A NULL blob makes this String
            // constructor throw.
            String data = new String(rawValue);

            // The three checks are separate ifs, but the simple class names differ, so at most one
            // can match. Any other type leaves result null.
            if (WTOptMultivariateFactor.class.getSimpleName().equals(type)) {
                // The payload must be a JSON object; otherwise the JSONObject constructor throws
                // and the exception reaches the caller.
                JSONObject jaJsonObject = new JSONObject(data);
                result = new WTOptMultivariateFactor(jaJsonObject, factoridentifier, testidentifier, wtidentifier, status);
            }
            if (WTOptImageFactor.class.getSimpleName().equals(type)) {
                result = new WTOptImageFactor(data, factoridentifier, testidentifier, wtidentifier, status);
            }
            if (WTOptSwitchingFactor.class.getSimpleName().equals(type)) {
                // The payload must be a whole number in text: "3" becomes 3, while "3.0" throws
                // NumberFormatException. This factor type is built without the status value.
                Integer number = Integer.valueOf(data);
                result  = new WTOptSwitchingFactor(number, factoridentifier, testidentifier, wtidentifier);
            }
        }
        return result;
    }

    protected List<WTOptFactor> getFactorForTestIdentifier(long testIdentifier) {
        return getFactorForTestIdentifier(testIdentifier, "current");
    }

    /**
     * Builds each row's factor with the testIdentifier argument rather than the stored column. A
     * row whose payload fails to parse is logged and skipped, and a row with an unknown type is
     * also skipped.
     */
    List<WTOptFactor> getFactorForTestIdentifier(long testIdentifier, String status) {
        String selection = FACTORS_COLUMN_TESTIDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(testIdentifier), status};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        List<WTOptFactor> result = new ArrayList<WTOptFactor>();
        Cursor cursor = null;

        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(FACTORS_TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, FACTORS_TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy);
            }

            WTOptFactor factor = null;
            while (cursor.moveToNext()) {
                String factoridentifier = cursor.getString(cursor.getColumnIndex(FACTORS_COLUMN_FACTORIDENTIFIER));
                String type = cursor.getString(cursor.getColumnIndex(FACTORS_COLUMN_FACTORTYPE));
                byte[] rawValue = cursor.getBlob(cursor.getColumnIndex(FACTORS_COLUMN_RAWVALUE));
                String wtIdentifier = cursor.getString(cursor.getColumnIndex(FACTORS_COLUMN_WTIDENTIFIER));
                String cacheStatus = cursor.getString(cursor.getColumnIndex(CACHE_STATUS));
                // This decoding is outside the per-row try, so a NULL blob ends the whole loop
                // through the outer catch, and the factors collected so far are returned.
                String data = new String(rawValue);

                try {
                    // Reset on every row, so an unmatched type cannot re-add the previous row's
                    // factor.
                    factor = null;
                    if (WTOptImageFactor.class.getSimpleName().equals(type)) {
                        factor = new WTOptImageFactor(data, factoridentifier, testIdentifier, wtIdentifier, cacheStatus);
                    }
                    if (WTOptMultivariateFactor.class.getSimpleName().equals(type)) {
                        JSONObject jaJsonObject = new JSONObject(data);
                        factor = new WTOptMultivariateFactor(jaJsonObject, factoridentifier, testIdentifier, wtIdentifier, cacheStatus);
                    }
                    if (WTOptSwitchingFactor.class.getSimpleName().equals(type)) {
                        Integer number = Integer.valueOf(data);
                        factor = new WTOptSwitchingFactor(number, factoridentifier, testIdentifier, wtIdentifier);
                    }


                } catch (Exception e) {
                    // Skips only this row; the loop continues with the next one.
                    WTCoreLog.e("getFactorForTestIdentifier failed: " + e.getMessage());
                    continue;
                }
                if (factor != null) {
                    result.add(factor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Works as an upsert keyed on factorIdentifier, wtIdentifier and status. If rows with that key
     * exist, all of them get the new type, payload and test identifier; otherwise one row is
     * inserted.
     */
    boolean saveFactorsToDB(String type, byte[] rawValue, long testIdentifier, String factorIdentifier, String wtIdentifier,  String status) {
        Cursor cursor = null;
        try {
            String selection = FACTORS_COLUMN_FACTORIDENTIFIER + " = ? AND " + FACTORS_COLUMN_WTIDENTIFIER + " = ? AND " + CACHE_STATUS + "= ?";
            String[] selectionArgs = new String[]{factorIdentifier, wtIdentifier, status};

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM " + FACTORS_TABLE_NAME + " WHERE " + selection, selectionArgs);

            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + FACTORS_TABLE_NAME + " WHERE " + selection, selectionArgs);
            }

            // Only whether the count is zero is used; the cursor's rows are never read.
            int count = cursor.getCount();
            ContentValues values = new ContentValues();
            if (count > 0) {
                // factorIdentifier, wtIdentifier and status are the key, so the update leaves them
                // unchanged. status is written back with the same value.
                values.put(FACTORS_COLUMN_FACTORTYPE, type);
                values.put(FACTORS_COLUMN_RAWVALUE, rawValue);
                values.put(FACTORS_COLUMN_TESTIDENTIFIER, testIdentifier);
                values.put(CACHE_STATUS, status);

                if (!(db instanceof SQLiteDatabase)) {
                    db.update(FACTORS_TABLE_NAME, values, FACTORS_COLUMN_FACTORIDENTIFIER + " = ? AND "
                            + FACTORS_COLUMN_WTIDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?", new String[] { factorIdentifier, wtIdentifier ,  status});
                } else {
                    NBSSQLiteInstrumentation.update(db, FACTORS_TABLE_NAME, values, FACTORS_COLUMN_FACTORIDENTIFIER + " = ? AND "
                            + FACTORS_COLUMN_WTIDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?", new String[] { factorIdentifier, wtIdentifier, status });
                }
            } else {
                // The insert path also stores the key columns, so a later call with the same key
                // takes the update path.
                values.put(FACTORS_COLUMN_FACTORTYPE, type);
                values.put(FACTORS_COLUMN_RAWVALUE, rawValue);
                values.put(FACTORS_COLUMN_TESTIDENTIFIER, testIdentifier);
                values.put(FACTORS_COLUMN_FACTORIDENTIFIER, factorIdentifier);
                values.put(FACTORS_COLUMN_WTIDENTIFIER, wtIdentifier);
                values.put(CACHE_STATUS, status);

                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(FACTORS_TABLE_NAME, null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(db, FACTORS_TABLE_NAME, null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns false only when an exception is thrown. The results of insert and update are
            // not checked, so true means that nothing threw.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Inserts a new row on every call, with no check for an existing one. Changing an existing row
     * by identifier is done through updateTests. Failures are printed and otherwise ignored.
     */
    void insertTests(String universalTestId, long projectIdentifier, long testId, long experimentId, String projectTypeId, long projectId, String testAlias, double expiration, String projectLocation,String personalizedId,String status) {
        try {
            ContentValues values = new ContentValues();
            values.put(TESTS_COLUMN_PROJECTIDENTIFIER, Long.valueOf(projectIdentifier));
            values.put(TESTS_COLUMN_GUID, universalTestId);
            values.put(TESTS_COLUMN_PROJECTLOCATION, projectLocation);
            values.put(TESTS_COLUMN_EXPERIMENTID, Long.valueOf(experimentId));
            values.put(TESTS_COLUMN_TESTID, Long.valueOf(testId));
            values.put(TESTS_COLUMN_PROJECT_ID, Long.valueOf(projectId));
            values.put(TESTS_COLUMN_TESTALIAS, testAlias);
            values.put(TESTS_COLUMN_PROJECTTYPEID, projectTypeId);
            values.put(TESTS_COLUMN_PERSONALIZED_ID,personalizedId);
            // Stored as given; the unit of the value is up to the caller.
            values.put(TESTS_COLUMN_EXPIRATION, Double.valueOf(expiration));
            values.put(CACHE_STATUS, status);

            if (!(db instanceof SQLiteDatabase)) {
                db.insert(TESTS_TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, TESTS_TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always adds a new project row, so the same domain identifier can appear more than once. The
     * lookups by domain return only the first match.
     */
    void insertProject(long domainIdentifier, String status) {
        try {
            ContentValues values = new ContentValues();
            values.put(PROJECTS_COLUMN_DOMAINIDENTIFIER, Long.valueOf(domainIdentifier));
            // Stored in milliseconds, as a Long, in a DOUBLE column.
            values.put(PROJECTS_COLUMN_LASTUPDATED, Long.valueOf(System.currentTimeMillis()));
            values.put(CACHE_STATUS, status);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(PROJECTS_TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, PROJECTS_TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because of the UNIQUE constraint, a second insert with the same conversionId fails, and so
     * does a null conversionPoint or testAlias. Failures are logged.
     */
    void insertConversion(String conversionId, String conversionPoint, int typeId, String testAlias, String wtIdentifier) {
        try {
            ContentValues values = new ContentValues();
            values.put(CONVERSION_COLUMN_ID, conversionId);
            values.put(CONVERSION_COLUMN_POINT, conversionPoint);
            values.put(CONVERSION_COLUMN_TYPE_ID, typeId);
            values.put(CONVERSION_COLUMN_TEST_ALIAS, testAlias);
            values.put(CONVERSION_COLUMN_DOM_ELEMENTS, wtIdentifier);

            if (!(db instanceof SQLiteDatabase)) {
                db.insert(CONVERSIONS_TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, CONVERSIONS_TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            WTCoreLog.e("Failed to insert conversion: ", e);
        }
    }

    /**
     * Replaces every column of the row matching both identifier and status. status is written back
     * unchanged, so this cannot move a row to another status. If nothing matches, no row changes.
     */
    void updateTests(String universalTestId, long projectIdentifier, long testId, long experimentId, String projectTypeId, long projectId, String testAlias, double expiration, String projectLocation,String personalizedId, long identifier, String status) {
        try {
            String selection = IDENTIFIER + " = ? AND " + CACHE_STATUS + " = ?";
            String[] selectionArgs = new String[]{ String.valueOf(identifier), status };
            ContentValues values = new ContentValues();
            values.put(TESTS_COLUMN_PROJECTIDENTIFIER, Long.valueOf(projectIdentifier));
            values.put(TESTS_COLUMN_GUID, universalTestId);
            values.put(TESTS_COLUMN_PROJECTLOCATION, projectLocation);
            values.put(TESTS_COLUMN_EXPERIMENTID, Long.valueOf(experimentId));
            values.put(TESTS_COLUMN_TESTID, Long.valueOf(testId));
            values.put(TESTS_COLUMN_PROJECT_ID, Long.valueOf(projectId));
            values.put(TESTS_COLUMN_TESTALIAS, testAlias);
            values.put(TESTS_COLUMN_PROJECTTYPEID, projectTypeId);
            values.put(TESTS_COLUMN_PERSONALIZED_ID,personalizedId);
            values.put(TESTS_COLUMN_EXPIRATION, Double.valueOf(expiration));
            values.put(CACHE_STATUS, status);
            if (!(db instanceof SQLiteDatabase)) {
                db.update(TESTS_TABLE_NAME, values, selection, selectionArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, TESTS_TABLE_NAME, values, selection, selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on conversionId alone and rewrites the other four columns.
     */
    void updateConversion(String conversionId, String conversionPoint, int typeId, String testAlias, String wtIdentifier) {
        try {
            String selection = CONVERSION_COLUMN_ID + " = ?";
            // String.valueOf turns a null id into the text "null", which is then bound as an
            // ordinary value.
            String[] selectionArgs = new String[]{ String.valueOf(conversionId) };
            ContentValues values = new ContentValues();
            values.put(CONVERSION_COLUMN_TYPE_ID, typeId);
            values.put(CONVERSION_COLUMN_POINT, conversionPoint);
            values.put(CONVERSION_COLUMN_TEST_ALIAS, testAlias);
            values.put(CONVERSION_COLUMN_DOM_ELEMENTS, wtIdentifier);

            if (!(db instanceof SQLiteDatabase)) {
                db.update(CONVERSIONS_TABLE_NAME, values, selection, selectionArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, CONVERSIONS_TABLE_NAME, values, selection, selectionArgs);
            }
        } catch (Exception e) {
            WTCoreLog.e("Failed to update conversion table: ", e);
        }
    }

    /**
     * conversionId is UNIQUE, so at most one row matches. The loop keeps the last one, and the
     * result is null when nothing matches or the query fails.
     */
    WTOptConversion getConversionForID (String conversionID) {
        WTOptConversion conversions = null;
        Cursor cursor =  null;
        try {
            String selection = CONVERSION_COLUMN_ID + " = ?";
            String[] selectionArgs = {conversionID};

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM " + CONVERSIONS_TABLE_NAME + " WHERE " + selection, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + CONVERSIONS_TABLE_NAME + " WHERE " + selection, selectionArgs);
            }
            while(cursor.moveToNext()) {
                conversions =  new WTOptConversion(
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_POINT)),
                        cursor.getInt(cursor.getColumnIndex(CONVERSION_COLUMN_TYPE_ID)),
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_TEST_ALIAS)),
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_DOM_ELEMENTS)));
            }
        } catch (Exception e) {
            WTCoreLog.e("Failed to get conversion fot ID: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  conversions;
    }

    /**
     * Returns every conversion whose stored wtIdentifier text contains the given id enclosed in
     * colons, or an empty list.
     */
    List<WTOptConversion> getConversionsForWtIdentifier (String wtIdentifier) {
        List<WTOptConversion> conversions = new ArrayList<>();
        Cursor cursor =  null;

        // For the id "btn1" the pattern is "%:btn1:%", which matches a stored value such as
        // ":home:btn1:" but not "btn1" on its own.
        String likeId = String.format("%s%s%s", "%:", wtIdentifier, ":%");

        try {
            // SQLite's LIKE ignores ASCII case by default, and any % or _ inside the id also acts
            // as a wildcard.
            String selection = CONVERSION_COLUMN_DOM_ELEMENTS + " Like ?";
            String[] selectionArgs = {likeId};

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM " + CONVERSIONS_TABLE_NAME + " WHERE " + selection, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + CONVERSIONS_TABLE_NAME + " WHERE " + selection, selectionArgs);
            }

            while(cursor.moveToNext()) {
                conversions.add(new WTOptConversion(
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_POINT)),
                        cursor.getInt(cursor.getColumnIndex(CONVERSION_COLUMN_TYPE_ID)),
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_TEST_ALIAS)),
                        cursor.getString(cursor.getColumnIndex(CONVERSION_COLUMN_DOM_ELEMENTS)))
                );
            }
        } catch (Exception e) {
            WTCoreLog.e("Faled to get conversion fot wtIdentifier: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  conversions;
    }

    /**
     * Counts every factor row, whatever its status. Returns 0 if the query fails.
     */
    long factorCount() {
        Cursor cursor = null;
        long count = 0;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(COUNT_FACTORS, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, COUNT_FACTORS, null);
            }
            while(cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  count;
    }

    /**
     * Counts every test row, whatever its status, expired ones included. Returns 0 if the query
     * fails.
     */
    long testCount() {
        Cursor cursor = null;
        long count = 0;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(COUNT_TESTS, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, COUNT_TESTS, null);
            }
            while(cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  count;
    }
}
