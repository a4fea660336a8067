/*
 * Content provider that stores per-contact and per-group sync state in a local SQLite database
 * with two tables. A static UriMatcher maps the "syncstate" and "groupstate" paths, with or
 * without a numeric id, to four codes that each CRUD method switches on; an id URI adds an "_id="
 * clause to the caller's selection. DatabaseHelper creates the tables, and on a version change
 * drops and recreates them. Each insert, update and delete notifies observers, and applyBatch runs
 * a whole list of operations in one transaction. Database calls go through instrumentation
 * wrappers around the standard SQLiteDatabase methods.
 */
package com.chinamobile.icloud.im.sync.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

@NBSInstrumented
public class SyncStateProvider extends ContentProvider {

    private static final String DATABASE_NAME = "note_pad.db";
    /**
     * Raising this makes onUpgrade drop both tables, so all stored sync state is lost.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Built in the static block; any other URI matches UriMatcher.NO_MATCH, which every method
     * rejects with IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher;

    /**
     * A projection map used to select columns from the database
     */
    private static HashMap<String, String> sSyncStatesProjectionMap;
    /**
     * With a projection map set, SQLiteQueryBuilder accepts only requested columns found in the
     * map; the syncstate map lists every column except userid.
     */
    private static HashMap<String, String> sGroupStatesprojectionMap;

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private DatabaseHelper mOpenHelper;

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int size = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                ContentProviderOperation operation = operations.get(i);
                results[i] = operation.apply(this, results, i);
            }
            // Success is marked only after every operation applied; if any throws, endTransaction
            // rolls back all of them.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
            case SYNCSTATES:
                // db is declared SQLiteDatabase, so the instanceof test fails only on null and the
                // instrumented delete is the path taken.
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "syncstate", where, whereArgs) : db.delete("syncstate", where, whereArgs);
                break;

            case SYNCSTATE_ID:
                // Segment 1 is the id, which the "#" pattern guarantees is numeric.
                String noteId = uri.getPathSegments()
                        .get(1);
                // The caller's clause is wrapped in parentheses so an OR inside it can't widen the
                // id match. Example: syncstate/7 with where "dirty=1" gives "_id=7 AND (dirty=1)".
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "syncstate", "_id=" + noteId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs) : db.delete("syncstate", "_id=" + noteId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;

            case GROUPSTATES:
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "groupstate", where, whereArgs) : db.delete("groupstate", where, whereArgs);
                break;

            case GROUPSTATE_ID:
                String groupId = uri.getPathSegments().get(1);
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "groupstate", "_id=" + groupId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs) : db.delete("groupstate", "_id=" + groupId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified of the request URI, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * {@inheritDoc}
     */
    public String getType(Uri uri) {
        // Collection URIs get a dir MIME type and id URIs an item type.
        switch (sUriMatcher.match(uri)) {
            case SYNCSTATES:
                return "vnd.android.cursor.dir/vnd.google.note";

            case SYNCSTATE_ID:
                return "vnd.android.cursor.item/vnd.google.note";

            case GROUPSTATES:
                return "vnd.android.cursor.dir/vnd.groupstate.note";

            case GROUPSTATE_ID:
                return "vnd.android.cursor.item/vnd.groupstate.note";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public Uri insert(Uri uri, ContentValues initialValues) {

        // Only collection URIs can insert; an id URI is rejected because the row id comes from the
        // database.
        if (sUriMatcher.match(uri) != SYNCSTATES && sUriMatcher.match(uri) != GROUPSTATES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            // The caller's values are copied, and a null argument becomes an empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        Uri rowUri = null;
        long rowId;
        String tableName;
        if (sUriMatcher.match(uri) == SYNCSTATES) {
            // The returned URI is built from the contract's CONTENT_URI, not from the request URI.
            rowUri = SyncStateContract.SyncState.CONTENT_URI;
            tableName = "syncstate";
        } else {
            rowUri = SyncStateContract.GroupState.CONTENT_URI;
            tableName = "groupstate";
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        rowId = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, tableName, null, values) : db.insert(tableName, null, values);

        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
        // success.
        if (rowId > 0) {
            Uri noteUri = ContentUris.withAppendedId(rowUri, rowId);

            getContext().getContentResolver().notifyChange(noteUri, null);
            return noteUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the database file is opened on the first
        // getWritableDatabase or getReadableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
            case SYNCSTATES:
                qb.setTables("syncstate");
                qb.setProjectionMap(sSyncStatesProjectionMap);
                break;

            case SYNCSTATE_ID:
                qb.setTables("syncstate");
                qb.setProjectionMap(sSyncStatesProjectionMap);
                // appendWhere ANDs this id clause with the caller's selection when the query is
                // built.
                qb.appendWhere("_id=" + uri.getPathSegments().
                        get(1));
                break;

            case GROUPSTATES:
                qb.setTables("groupstate");
                qb.setProjectionMap(sGroupStatesprojectionMap);
                break;

            case GROUPSTATE_ID:
                qb.setTables("groupstate");
                qb.setProjectionMap(sGroupStatesprojectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().
                        get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        // Without a sort order, rows come newest first by _id.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "_id DESC";
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        Cursor c = qb.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy
        );

        // Ties the cursor to the request URI, so the notifyChange calls made by writes here can
        // prompt observers to requery.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
            case SYNCSTATES:
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "syncstate", values, where, whereArgs) : db.update("syncstate", values, where, whereArgs);
                break;

            case SYNCSTATE_ID:
                String syncstateId = uri.getPathSegments().get(1);
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "syncstate", values, "_id=" + syncstateId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs) : db.update("syncstate", values, "_id=" + syncstateId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case GROUPSTATES:
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db,"groupstate", values, where, whereArgs):db.update("groupstate", values, where, whereArgs);
                break;
            case GROUPSTATE_ID:
                String groupstateId = uri.getPathSegments().get(1);
                count = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "groupstate", values, "_id=" + groupstateId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs):db.update("groupstate", values, "_id=" + groupstateId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Match codes for the four URI patterns; each method's switch depends on them.
     */
    private static final int SYNCSTATES = 1;
    private static final int SYNCSTATE_ID = 2;
    private static final int GROUPSTATES = 3;
    private static final int GROUPSTATE_ID = 4;

    static {

        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // "#" matches a numeric path segment only, so "syncstate/abc" is NO_MATCH.
        sUriMatcher.addURI("com.chinamobile.icloud.im.sync", "syncstate", SYNCSTATES);

        sUriMatcher.addURI("com.chinamobile.icloud.im.sync", "syncstate/#", SYNCSTATE_ID);

        sUriMatcher.addURI("com.chinamobile.icloud.im.sync", "groupstate", GROUPSTATES);

        sUriMatcher.addURI("com.chinamobile.icloud.im.sync", "groupstate/#", GROUPSTATE_ID);


        // Create and initialize projection map for all columns.  This is
        // simply an identity mapping.
        sSyncStatesProjectionMap = new HashMap<String, String>();
        sSyncStatesProjectionMap.put("_id", "_id");
        sSyncStatesProjectionMap.put("raw_contact_id", "raw_contact_id");
        sSyncStatesProjectionMap.put("server_id", "server_id");
        sSyncStatesProjectionMap.put("version", "version");
        sSyncStatesProjectionMap.put("dirty", "dirty");
        sSyncStatesProjectionMap.put("deleted", "deleted");

        sGroupStatesprojectionMap = new HashMap<String, String>();
        sGroupStatesprojectionMap.put("_id", "_id");
        sGroupStatesprojectionMap.put("version", "version");
        sGroupStatesprojectionMap.put("dirty", "dirty");
        sGroupStatesprojectionMap.put("deleted", "deleted");

    }

    @NBSInstrumented
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Opens the database file under DATABASE_NAME and compares its stored version with
         * DATABASE_VERSION to choose onCreate or onUpgrade.
         */
        DatabaseHelper(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("ContactManager", "Create databases");
            // syncstate has a userid column that neither projection map exposes to query.
            String createSyncState = "CREATE TABLE syncstate ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "raw_contact_id INTEGER,"
                    + "server_id INTEGER,"
                    + "version INTEGER,"
                    + "userid INTEGER,"
                    + "dirty INTEGER,"
                    + "deleted INTEGER"
                    + ");";
            String createGroupState = "CREATE TABLE groupstate ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "version INTEGER,"
                    + "dirty INTEGER,"
                    + "deleted INTEGER"
                    + ");";
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createSyncState);
            } else {
                db.execSQL(createSyncState);
            }
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, createGroupState);
            } else {
                db.execSQL(createGroupState);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS syncstate");
            } else {
                db.execSQL("DROP TABLE IF EXISTS syncstate");
            }
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS groupstate");
            } else {
                db.execSQL("DROP TABLE IF EXISTS groupstate");
            }
            // Recreates the schema through onCreate, so the two methods always share one table
            // definition.
            onCreate(db);
        }
    }
}
