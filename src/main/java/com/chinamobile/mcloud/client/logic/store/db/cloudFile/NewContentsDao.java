/*
 * Stores and reads newContents rows in the per-user database obtained from DBStoreHelper. One
 * instance is cached per msisdn, and each public method is synchronized, so calls through that
 * instance run one at a time and each gets its own database handle from the helper. Each database
 * call goes through NBSSQLiteInstrumentation when the handle is a SQLiteDatabase and is made
 * directly otherwise. addNewContent writes one row per content ID, updating it if it exists. The
 * read methods look rows up by parent catalog ID. The delete methods remove rows by one ID, by
 * parent or by a list of IDs.
 */
package com.chinamobile.mcloud.client.logic.store.db.cloudFile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewContentsDao implements INewContentsDao {
    private static NewContentsDao mNewContentsDao;
    private DBStoreHelper dbHelper;
    private String mMsisdn;

    private NewContentsDao(Context context, String msisdn) {
        mMsisdn = msisdn;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    /**
     * Replaces the cached instance when a different msisdn is asked for; msisdn must not be null
     * once an instance exists, since equals is called on it.
     */
    public static synchronized INewContentsDao getInstance(Context context, String msisdn) {
        if (mNewContentsDao == null || !msisdn.equals(mNewContentsDao.mMsisdn)) {
            mNewContentsDao = new NewContentsDao(context, msisdn);
        }
        return mNewContentsDao;
    }

    /**
     * Limits the query to one row since only existence matters, and closes the cursor on both the
     * found and the not-found paths.
     */
    private boolean contains(SQLiteDatabase db, String contentId) {
        String[] selectionLimit = new String[] { contentId };
        Cursor cursor = null;
        String selectionLimitStr = Column.CONTENT_ID + "=?";
        String[] columns = new String[] { Column.CONTENT_ID };

        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(TABLE_NAME, columns, selectionLimitStr, selectionLimit, null, null, null, "1");
        }else
        cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, columns, selectionLimitStr, selectionLimit, null, null, null, "1");
        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Only contentID and parentCatalogID are put into the values; state and isFileFlag are not set
     * here.
     */
    private ContentValues toContentValues(String contentId, String parentCatalogId) {
        ContentValues cValues = new ContentValues();
        cValues.put(Column.CONTENT_ID, contentId);
        cValues.put(Column.PARENT_CATALOG_ID, parentCatalogId);
        return cValues;
    }

    @Override
    public synchronized void addNewContent(String contentId, String parentCatalogId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] whereArgs = { contentId };
            ContentValues cValues = toContentValues(contentId, parentCatalogId);
            // Update-or-insert keeps one row per content ID: an existing row gets the new parent
            // catalog, otherwise a new row is inserted. Failures are printed and swallowed, so the
            // caller gets no signal.
            if (contains(db, contentId)) {
                if (!(db instanceof SQLiteDatabase))
                db.update(TABLE_NAME, cValues, Column.CONTENT_ID + "= ? ", whereArgs);
                else
                    NBSSQLiteInstrumentation.update(db, TABLE_NAME, cValues, Column.CONTENT_ID + "= ? ", whereArgs);
            } else {
                if (!(db instanceof SQLiteDatabase))
                db.insert(TABLE_NAME, null, cValues);
                else
                    NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, cValues);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public synchronized void addNewContents(String[] contentIds, String parentCatalogId) {

    }

    @Override
    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes the rows of every catalog; an SQLException is printed and not rethrown.
            if (!(db instanceof SQLiteDatabase))
            db.execSQL("delete from " + TABLE_NAME);
            else
                NBSSQLiteInstrumentation.execSQL(db,"delete from " + TABLE_NAME);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public synchronized void deleteContent(String contentId) {
        // No try block here, so exceptions from the delete reach the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] whereArgs = { contentId };
        if (!(db instanceof SQLiteDatabase))
        db.delete(TABLE_NAME, Column.CONTENT_ID + "= ? ", whereArgs);
        else
            NBSSQLiteInstrumentation.delete(db, TABLE_NAME, Column.CONTENT_ID + "= ? ", whereArgs);
    }

    @Override
    public synchronized void deleteContents(String parentCatalogId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] whereArgs = { parentCatalogId };
        // The delete of all rows under one parent runs in a transaction that is committed only if
        // setTransactionSuccessful is reached, so an exception rolls it back.
        db.beginTransaction();
        try {
            if (!(db instanceof SQLiteDatabase))
            db.delete(TABLE_NAME, Column.PARENT_CATALOG_ID + "= ? ", whereArgs);
            else
                NBSSQLiteInstrumentation.delete(db, TABLE_NAME, Column.PARENT_CATALOG_ID + "= ? ", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public synchronized List<String> getNewContents(String parentCatalogId) {
        List<String> resultList = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] whereArgs = new String[] { parentCatalogId };
        db.beginTransaction();
        try {
            String[] columns = new String[] { Column.CONTENT_ID };
            Cursor cur;
            if (!(db instanceof SQLiteDatabase))
            cur = db.query(TABLE_NAME, columns, Column.PARENT_CATALOG_ID + "= ? ", whereArgs, null, null, null);
            else
                cur = NBSSQLiteInstrumentation.query(db, TABLE_NAME, columns, Column.PARENT_CATALOG_ID + "= ? ", whereArgs, null, null, null);
            // Walks every matching row and keeps only IDs that StringUtils.isNotEmpty accepts; the
            // returned list is never null, and after an exception it holds whatever was read
            // before it.
            if (cur != null && cur.moveToFirst()) {
                do {
                    int index = cur.getColumnIndex(Column.CONTENT_ID);
                    String contentId = cur.getString(index);
                    if (StringUtils.isNotEmpty(contentId)) {
                        resultList.add(contentId);
                    }
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return resultList;
    }

    @Override
    public synchronized boolean hasNewContents(String parentCatalogId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] whereArgs = new String[] { parentCatalogId };
        Cursor cur = null;
        String[] columns = new String[] { Column.PARENT_CATALOG_ID };

        // Asks for at most one row, since any match is enough; true means at least one row has
        // this parent catalog ID.
        if (!(db instanceof SQLiteDatabase))
        cur = db.query(TABLE_NAME, columns, Column.PARENT_CATALOG_ID + "= ? ", whereArgs, null, null, null,"1");
        else
        cur = NBSSQLiteInstrumentation.query(db, TABLE_NAME, columns, Column.PARENT_CATALOG_ID + "= ? ", whereArgs, null, null, null,"1");
        if (cur != null && cur.moveToFirst()) {
            cur.close();
            return true;
        }
        if (cur != null) {
            cur.close();
        }

        return false;
    }

    @Override
    public synchronized void deleteContents(List<String> contentIds) {
        // Returns early for a null or empty list, so no IN clause is built with zero placeholders.
        if (contentIds == null || contentIds.size() <= 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 每个ID以占位符绑定，末尾附加空字符串项
        StringBuffer sb = new StringBuffer();
        sb.append(Column.CONTENT_ID);
        sb.append(" in ( ");
        String[] whereArgs = new String[contentIds.size()];
        int i = 0;
        for (String contentId : contentIds) {
            sb.append("?, ");
            whereArgs[i++] = contentId;
        }
        // This item follows the comma left by the last placeholder; for two IDs the clause is
        // contentID in ( ?, ?, "" ) with two bound arguments.
        sb.append("\"\"");
        sb.append(" ) ");
        String whereClause = sb.toString();
        if (!(db instanceof SQLiteDatabase))
        db.delete(TABLE_NAME, whereClause, whereArgs);
        else
            NBSSQLiteInstrumentation.delete(db, TABLE_NAME, whereClause, whereArgs);
    }
}
