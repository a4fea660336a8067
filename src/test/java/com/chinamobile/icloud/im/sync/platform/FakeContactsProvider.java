package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts provider for the tests (Robolectric has none): raw contacts and their
 * data rows in memory, enough for inserting a contact and reading it back.
 */
public class FakeContactsProvider extends ContentProvider {
    static final List<ContentValues> RAW = new ArrayList<>();
    static final List<ContentValues> DATA = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean raw = uri.getPath().startsWith("/raw_contacts");
        List<ContentValues> table = raw ? RAW : DATA;
        ContentValues row = new ContentValues(values);
        long id = table.size() + 1;
        row.put("_id", id);
        if (raw) {
            row.put("version", 1);
            row.put("deleted", 0);
        }
        table.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        boolean raw = uri.getPath().startsWith("/raw_contacts");
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : raw ? RAW : DATA) {
            String key = raw ? row.getAsString("_id") : row.getAsString("raw_contact_id");
            if (args != null && !args[0].equals(key)) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
