package com.chinamobile.mcloud.client.component.contact.selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pick phone contacts; the picker hands back the ones chosen. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts (the device's contacts provider holds one person here). */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[] {7L, "Zhang San", "+86 138-0013-8001"});
            return c;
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

    /** The same person, put in two of the phone's contact groups. */
    public static class GroupedContacts extends PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Groups.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Groups.TITLE, ContactsContract.Groups._ID});
                c.addRow(new Object[] {"Family", "1"});
                c.addRow(new Object[] {"Friends", "2"});
                return c;
            }
            if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Data.CONTACT_ID,
                        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID});
                c.addRow(new Object[] {"7", "1"});
                c.addRow(new Object[] {"7", "2"});
                return c;
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    /** In the group tab, a contact of two groups picked from the search is picked once. */
    @Test
    @SuppressWarnings("unchecked")
    public void searchPicksContactOfTwoGroupsOnce() throws Exception {
        Robolectric.setupContentProvider(GroupedContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactSelectorActivity picker = Robolectric.buildActivity(ContactSelectorActivity.class).setup().get();
        ExpandableListView list = picker.findViewById(R.id.lv_loc_conacts);
        MembershipJobsTest.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        Phone.tap(picker.findViewById(R.id.file_share_tab_bar_send_share));   // the group tab
        MembershipJobsTest.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        Phone.tap(picker.findViewById(R.id.btn_search));
        View search = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) search.findViewById(R.id.et_search)).setText("138");
        ListView results = search.findViewById(R.id.lv_search_result);
        MembershipJobsTest.await(() -> results.getAdapter().getCount() == 1);
        Phone.layOut(results);
        Phone.tap(results.getChildAt(0));
        Phone.tap(picker.findViewById(R.id.btn_add));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ContactEntity> chosen = (List<ContactEntity>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(ContactSelectorActivity.SELECTED_LIST_KEY);
        assertEquals(1, chosen.size());
        assertEquals("13800138001", chosen.get(0).getPhoneNumber());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerReturnsChosenContact() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactSelectorActivity picker = Robolectric.buildActivity(ContactSelectorActivity.class).setup().get();
        ExpandableListView list = picker.findViewById(R.id.lv_loc_conacts);
        MembershipJobsTest.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        picker.onChlidClick(0, 0);   // as a tap on the contact's row does
        Phone.tap(picker.findViewById(R.id.btn_add));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ContactEntity> chosen = (List<ContactEntity>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(ContactSelectorActivity.SELECTED_LIST_KEY);
        assertEquals("13800138001", chosen.get(0).getPhoneNumber());
    }
}
