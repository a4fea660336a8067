package cn.evledex.calendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.widget.ListView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.ui.entity.LocalContact;

import com.chinamobile.icloud.im.sync.platform.FakeContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The attendee picker lists the phone's contacts with their numbers. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void listsPhoneContact() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSDK.getInstance(app).initCalendarCY();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        // the shared fake provider keeps its rows in static lists: drop those another test left
        for (String table : new String[] {"RAW", "DATA"}) {
            Field rows = FakeContactsProvider.class.getDeclaredField(table);
            rows.setAccessible(true);
            ((List<?>) rows.get(null)).clear();
        }
        ContentValues row = new ContentValues();
        row.put("contact_id", "7");
        row.put("display_name", "Zhang San");
        row.put("data1", "138-0000 0000");
        row.put("sort_key", "zhang san");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cx_local_list_view);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        SectionListItem item = (SectionListItem) list.getAdapter().getItem(0);
        assertEquals("Z", item.section);
        assertEquals("Zhang San", ((LocalContact) item.item).name);
        assertEquals(Arrays.asList("13800000000"), ((LocalContact) item.item).phoneGroup);
    }
}
