package com.chinamobile.icloud.im.sync.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import cloudstub.ContactSyncServer;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts backed up to the sync server as vCards come back into an emptied phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {
    private ContactSyncServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ContactSyncServer.start();
        ContactManager.setServerUrl(server.getUrl());
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        FakeContactsProvider.RAW.clear();
        FakeContactsProvider.DATA.clear();
        context = RuntimeEnvironment.getApplication();
        ContactManager.init(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void backupThenRestoreRoundTripsContacts() {
        insertContact("张三", "13800001111");

        Listener backup = new Listener(4, "session1");
        ContactManager.getInstance().syncContacts(backup);
        assertTrue(backup.result);
        assertEquals(1, server.getCards("u1").size());
        assertTrue(server.getCards("u1").get(0).contains("FN:张三"));
        assertEquals(0, ContactManager.getInstance().getContactChanged(backup.getAuth()));

        FakeContactsProvider.RAW.clear();
        FakeContactsProvider.DATA.clear();
        ContactManager.clearAutoSyncRelationMap(context, "u1");
        Listener restore = new Listener(5, "session1");
        ContactManager.getInstance().syncContacts(restore);
        assertTrue(restore.result);
        assertEquals(1, FakeContactsProvider.RAW.size());
        boolean name = false;
        boolean phone = false;
        for (ContentValues row : FakeContactsProvider.DATA) {
            name |= StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype")) && "张三".equals(row.getAsString("data1"));
            phone |= Phone.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype")) && "13800001111".equals(row.getAsString("data1"));
        }
        assertTrue(name && phone);
    }

    @Test
    public void missingSessionEndsAtTheAuthStep() {
        insertContact("李四", "13900002222");
        Listener listener = new Listener(4, null);
        ContactManager.getInstance().syncContacts(listener);
        assertEquals(-32602, listener.getAuth().getError_code());
        assertTrue(listener.authFailed);
        assertEquals(0, server.getCards("u1").size());
    }

    private void insertContact(String name, String number) {
        ContentValues raw = new ContentValues();
        long id = ContentUris.parseId(context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues n = new ContentValues();
        n.put("raw_contact_id", id);
        n.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
        n.put("data1", name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, n);
        ContentValues p = new ContentValues();
        p.put("raw_contact_id", id);
        p.put("mimetype", Phone.CONTENT_ITEM_TYPE);
        p.put("data1", number);
        p.put("data2", Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, p);
    }

    /** The host's side of a sync run, as the app's ContactSyncListener plays it. */
    private static class Listener implements ContactManager.SyncListener {
        private final Auth auth = new Auth();
        private final int action;
        boolean result;
        boolean authFailed;

        Listener(int action, String session) {
            this.action = action;
            auth.setSession(session);
            auth.setUserId("u1");
        }

        @Override public Auth getAuth() { return auth; }
        @Override public String getAuthToken() { return auth.getSession(); }
        @Override public String getFrom() { return "test"; }
        @Override public String getUser_2() { return null; }
        @Override public int getAction() { return action; }
        @Override public void setAction(int action) { }
        @Override public boolean isContactCanReadAndWrite() { return true; }
        @Override public boolean isReContactCanReadAndWrite() { return true; }
        @Override public void isRuning(Auth auth) { }
        @Override public void onPreExecuteAuthSession(Auth auth) { }
        @Override public void onAuthSession(Auth auth, boolean notReady) {
            authFailed = auth.getResult_code() != 1;
        }
        @Override public void onExecuting(Auth auth, int action) { }
        @Override public void onProgress(Auth auth, int action, int progress, int total) { }
        @Override public void httpResponseText(String responseText, String responseType) { }
        @Override public void onPreAck(Auth auth) { }
        @Override public void onAck(Auth auth, String ack) { }
        @Override public void onSync(Auth auth, int action, boolean result) { this.result = result; }
        @Override public void onThrowException(Auth auth, int action, Exception e) { throw new AssertionError(e); }
        @Override public void onDeleteContacts(List<RawContact> deleteContacts) { }
        @Override public void onSyncFailData(List<RawContact> failContacts) { }
    }
}
