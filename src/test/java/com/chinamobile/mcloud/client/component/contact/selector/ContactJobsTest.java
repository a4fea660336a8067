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
import android.widget.ExpandableListView;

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

/** Job 31: pick phone contacts; the picker hands back the ones chosen. */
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
