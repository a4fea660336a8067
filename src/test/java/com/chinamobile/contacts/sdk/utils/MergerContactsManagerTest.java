package com.chinamobile.contacts.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.PhoneKind;
import com.chinamobile.contacts.sdk.model.RawContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Merging duplicate contacts keeps the first name, drops repeated numbers and keeps other names as notes. */
@RunWith(RobolectricTestRunner.class)
public class MergerContactsManagerTest {

    @Test
    public void mergeKeepsFirstNameAndDistinctData() {
        MergerContactsManager.init(RuntimeEnvironment.getApplication());
        RawContact a = contact(1, "张三", "13800001111");
        RawContact b = contact(2, "张三丰", "13800001111", "13900002222");

        RawContact merged = MergerContactsManager.getInstance().mergerRawContact(Arrays.asList(a, b));

        assertEquals(1, merged.getContactId());
        assertEquals("张三", merged.getStructuredName().getValue());
        assertEquals(2, merged.getPhones().size());
        assertEquals("13900002222", merged.getPhones().get(1).getNumber());
        assertEquals(1, merged.getNotes().size());
        assertEquals("张三丰", merged.getNotes().get(0).getNote());
    }

    /** A merge whose new contact cannot be written keeps the contacts it was to replace. */
    @Test
    public void failedMergeKeepsTheOriginals() {
        Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MergerContactsManager.init(RuntimeEnvironment.getApplication());
        SimpleRawContact a = new SimpleRawContact();
        a.setRawContactId(1);
        a.setName("张三");

        assertFalse(MergerContactsManager.getInstance().mergerDuplicateContact(Arrays.asList(a, a)));
        assertEquals(0, provider.deleted);
    }

    /** A scan that could not read the contacts does not leave later scans refused as still running. */
    @Test
    public void scanRunsAgainAfterAReadError() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MergerContactsManager.init(RuntimeEnvironment.getApplication());
        MergerContactsManager manager = MergerContactsManager.getInstance();
        final List<String> errors = new ArrayList<>();
        manager.setOnProcessCompletedListener(new MergerContactsManager.OnProcessCompletedListener() {
            @Override
            public void OnProcessCompleted(HashMap<String, CapacityContact> a, HashMap<String, List<Long>> b,
                    HashMap<String, List<SimpleRawContact>> c, HashMap<String, List<SimpleRawContact>> d,
                    HashMap<Long, CapacityContact> e) {
            }

            @Override
            public void OnProcessException(String errMsg, Exception e) {
                errors.add(errMsg);
            }
        });

        manager.processDuplicateContacts();
        manager.processDuplicateContacts();

        assertEquals(Arrays.asList("Read Duplicate Contact Error.", "Read Duplicate Contact Error."), errors);
    }

    /** A contacts provider that cannot list raw contacts or take new ones; it counts deletes. */
    public static class Contacts extends ContentProvider {
        int deleted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/raw_contacts")) {
                throw new IllegalStateException("contacts unreadable");
            }
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new IllegalStateException("storage full");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return ++deleted;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static RawContact contact(long id, String name, String... numbers) {
        RawContact c = new RawContact();
        c.setContactId(id);
        c.getStructuredName().setValue(name);
        for (String n : numbers) {
            PhoneKind p = new PhoneKind();
            p.setNumber(n);
            c.getPhones().add(p);
        }
        return c;
    }
}
