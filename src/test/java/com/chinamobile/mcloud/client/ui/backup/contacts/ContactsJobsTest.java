package com.chinamobile.mcloud.client.ui.backup.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.AoeService;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.ui.backup.RowsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.ContactSyncServer;

/** Contact backup: the phone's contacts go to the contact sync server as vCards. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    private ContactSyncServer sync;

    @After
    public void tearDown() {
        if (sync != null) {
            sync.stop();
        }
    }

    /** The screen's big "back up now" (as its "back up" row), cover mode, confirm: ContactsLogic syncs the phone's contacts up. */
    @Test
    public void backupUploadsContacts() throws Exception {
        Application app = phone();
        addContact(app, "张三", "13800001111");

        ContactBackupActivity screen = Robolectric.buildActivity(ContactBackupActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (ContactUtil.getMcloudContactUserId(app) == null) {   // the sync server's token, fetched on opening
            assertTrue("no token", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));
        Dialog mode = ShadowDialog.getLatestDialog();
        Phone.tap(mode.findViewById(R.id.mode_cover));
        Phone.tap(mode.findViewById(R.id.confirm));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        String user = ContactUtil.getMcloudContactUserId(app);
        assertEquals(AppSession.PHONE, user);
        while (sync.getCards(user).isEmpty()) {
            assertTrue("not uploaded", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(sync.getCards(user).get(0), sync.getCards(user).get(0).contains("13800001111"));
    }

    /** The auto-sync alarm (broadcast, receiver, PushService) uploads the phone's contacts with no screen open. */
    @Test
    public void syncAlarmUploadsContacts() throws Exception {
        Application app = phone();
        for (String authority : new String[] {"com.chinamobile.mcloud.contacts", "com.chinamobile.mcloud.calendar"}) {   // the sync adapters' authorities
            assertNotNull(authority, app.getPackageManager().resolveContentProvider(authority, 0));
        }
        addContact(app, "张三", "13800001111");
        addContact(app, "李四", "13800002222");
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM"));
        ShadowLooper.idleMainLooper();
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (sync.getCards(AppSession.PHONE).size() < 2) {
            assertTrue("not uploaded", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** A logged-in phone with contact permissions, its contacts provider and the contact sync server. */
    private Application phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        sync = ContactSyncServer.start();
        sync.setSessionUsers(AppSession.server::accountOfTicket);
        ContactManager.setServerUrl(sync.getUrl());   // the setting of the sync server's address
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AoeService.class),   // the push engine the app binds
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        RowsProvider.register(ContactsContract.AUTHORITY);
        return app;
    }

    private static void addContact(Application app, String name, String number) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.android.localphone");
        raw.put(ContactsContract.RawContacts.VERSION, 1);
        raw.put(ContactsContract.RawContacts.DELETED, 0);
        long id = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues names = new ContentValues();
        names.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        names.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        names.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, names);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
    }

    /** Backup, then the screen's "restore" (cover mode, confirm): a note holding a folder path comes back as it was. */
    @Test
    public void restoreKeepsANoteWithAPath() throws Exception {
        Application app = phone();
        addContact(app, "张三", "13800001111");
        android.database.Cursor raw = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] {ContactsContract.RawContacts._ID}, null, null, null);
        raw.moveToFirst();
        ContentValues note = new ContentValues();
        note.put(ContactsContract.Data.RAW_CONTACT_ID, raw.getLong(0));
        raw.close();
        note.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        note.put(ContactsContract.CommonDataKinds.Note.NOTE, "D:\\new\\list.txt");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, note);

        ContactBackupActivity screen = Robolectric.buildActivity(ContactBackupActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (ContactUtil.getMcloudContactUserId(app) == null) {
            assertTrue("no token", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));
        Dialog mode = ShadowDialog.getLatestDialog();
        Phone.tap(mode.findViewById(R.id.mode_cover));
        Phone.tap(mode.findViewById(R.id.confirm));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        while (sync.getCards(AppSession.PHONE).isEmpty() || ContactUtil.isContactsRunning(app)) {
            assertTrue("not uploaded", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        app.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, null, null);
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);

        ContactBackupActivity again = Robolectric.buildActivity(ContactBackupActivity.class).setup().get();
        Phone.tap(again.findViewById(R.id.tv_recover_contact));
        mode = ShadowDialog.getLatestDialog();
        Phone.tap(mode.findViewById(R.id.mode_cover));
        Phone.tap(mode.findViewById(R.id.confirm));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        end = System.currentTimeMillis() + 20000;
        while (true) {
            android.database.Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Note.NOTE},
                    ContactsContract.Data.MIMETYPE + "=?", new String[] {ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE}, null);
            String back = c != null && c.moveToFirst() ? c.getString(0) : null;
            if (c != null) {
                c.close();
            }
            if (back != null) {
                assertEquals("D:\\new\\list.txt", back);
                break;
            }
            assertTrue("not restored", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
