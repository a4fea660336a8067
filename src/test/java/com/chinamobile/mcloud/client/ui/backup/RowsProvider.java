package com.chinamobile.mcloud.client.ui.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A system provider the backup jobs read and write (call log, SMS, MMS, contacts...), for tests:
 * in-memory SQLite, one table per first path segment ("t" for none); a column is added when a
 * query or insert first names it.
 */
public class RowsProvider extends ContentProvider {
    private static final Pattern MISSING = Pattern.compile("(?:no such column|has no column named):? (\\w+)");
    private SQLiteDatabase db;

    public static RowsProvider register(String authority) {
        return Robolectric.setupContentProvider(RowsProvider.class, authority);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private String table(Uri uri) {
        String t = uri.getPathSegments().isEmpty() ? "t" : uri.getPathSegments().get(0).replaceAll("\\W", "_");
        db.execSQL("create table if not exists " + t + " (_id integer primary key autoincrement)");
        return t;
    }

    private interface Op<T> {
        T run();
    }

    private synchronized <T> T withColumns(String table, Op<T> op) {
        for (int i = 0; ; i++) {
            try {
                return op.run();
            } catch (SQLiteException e) {
                Matcher m = MISSING.matcher(String.valueOf(e.getMessage()));
                if (i > 50 || !m.find()) {
                    throw e;
                }
                db.execSQL("alter table " + table + " add column " + m.group(1) + (m.group(1).endsWith("_id") ? " integer" : ""));   // ids compare as numbers
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String t = table(uri);
        return withColumns(t, () -> {
            Cursor c = db.query(t, projection, selection, args, null, null, sort);
            c.getCount();
            return c;
        });
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, withColumns(table(uri), () -> db.insertOrThrow(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return withColumns(table(uri), () -> db.delete(table(uri), selection, args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return withColumns(table(uri), () -> db.update(table(uri), values, selection, args));
    }
}
