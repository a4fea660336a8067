package com.chinamobile.mcloud.client.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.adapter.GroupContactsExpandableListAdapter;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sharing a cloud file with chosen people, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendsJobsTest {

    /** A number typed in and "share" tapped: the server holds the file shared with that user. */
    @Test
    public void fileSharedWithTypedNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        AppSession.server.addUser("13900000001", "secret2");
        CloudFileInfoModel file = new CloudFileInfoModel();
        file.setFileID(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "plan.txt", "p".getBytes()));
        file.setName("plan.txt");
        PassValueUtil.putValue("share_file", file);   // as the share panel's "friends" entry (ShareOperator) leaves them
        PassValueUtil.putValue(ShareToNewFriendActivity.HAVE_SHARED_COUNT, 0);
        // a phone whose contacts can be read, none in them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(NoContacts.class).create(contacts);

        ShareToNewFriendActivity screen = Robolectric.buildActivity(ShareToNewFriendActivity.class).setup().get();
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));   // the contacts permission explained first
        ExpandableListView list = screen.findViewById(R.id.lv_loc_conacts_a);
        for (long end = System.currentTimeMillis() + 10000; list.getExpandableListAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();   // the phone's contacts are read first
        }
        ((EditText) screen.findViewById(R.id.share_email_receivers_et)).setText("13900000001");
        Phone.tap(screen.findViewById(R.id.btn_share_send));
        for (long end = System.currentTimeMillis() + 10000; AppSession.server.sharesBy(AppSession.PHONE).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[13900000001:plan.txt]", AppSession.server.sharesBy(AppSession.PHONE).toString());
    }

    /** The contacts provider of a phone with an empty address book. */
    public static class NoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /** Contacts not allowed: a number typed in and "share" tapped still shares the file with that user. */
    @Test
    public void fileSharedWithoutContactsAccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        AppSession.server.addUser("13900000001", "secret2");
        CloudFileInfoModel file = new CloudFileInfoModel();
        file.setFileID(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "plan.txt", "p".getBytes()));
        file.setName("plan.txt");
        PassValueUtil.putValue("share_file", file);
        PassValueUtil.putValue(ShareToNewFriendActivity.HAVE_SHARED_COUNT, 0);

        ShareToNewFriendActivity screen = Robolectric.buildActivity(ShareToNewFriendActivity.class).setup().get();
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));   // the contacts permission explained, then not granted
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.share_email_receivers_et)).setText("13900000001");
        Phone.tap(screen.findViewById(R.id.btn_share_send));
        for (long end = System.currentTimeMillis() + 10000; AppSession.server.sharesBy(AppSession.PHONE).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[13900000001:plan.txt]", AppSession.server.sharesBy(AppSession.PHONE).toString());
    }

    /** ShareContactSelectActivity's group page: the box of a group with its last member picked and another not picks the whole group. */
    @Test
    public void groupBoxOfPartlyPickedGroupPicksAll() {
        android.app.Activity screen = Robolectric.setupActivity(android.app.Activity.class);
        ExpandableListView list = new ExpandableListView(screen);
        boolean[] picked = new boolean[1];
        GroupContactsExpandableListAdapter groups = new GroupContactsExpandableListAdapter(screen, list,
                GroupContactsExpandableListAdapter.SHARE_SELECT_CONTACT_PHONE, (group, isSelect) -> picked[0] = isSelect);
        ContactEntity ann = new ContactEntity();
        ContactEntity bob = new ContactEntity();
        bob.setSelect(true);
        Map<String, List<ContactEntity>> members = new HashMap<>();
        members.put("Friends", Arrays.asList(ann, bob));
        groups.setmList(members, Collections.singletonList("Friends"));
        list.setAdapter(groups);
        screen.setContentView(list);
        Phone.layOut(list);
        Phone.tap(list.getChildAt(0).findViewById(R.id.share_group_cb_selected));
        assertTrue(picked[0]);
    }
}
