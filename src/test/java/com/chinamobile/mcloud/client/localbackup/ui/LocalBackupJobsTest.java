package com.chinamobile.mcloud.client.localbackup.ui;

import static com.chinamobile.mcloud.client.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.icloud.im.vcard.impl.VCardService;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.localbackup.LocalBackupConstant;
import com.chinamobile.mcloud.client.localbackup.calendar.CalendarExportHelper;
import com.chinamobile.mcloud.client.localbackup.util.ExSDCardUtil;
import com.chinamobile.mcloud.client.ui.backup.RowsProvider;
import com.chinamobile.mcloud.client.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;

import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.property.Trigger;

/** Local backup: the phone's data written to a file on the SD card and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupJobsTest {

    /** Contacts and SMS backed up to files under backup/Data, deleted, then restored from that backup. */
    @Test
    public void contactsAndSmsBackedUpToSdCardAndRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VCardService.class),
                Robolectric.setupService(VCardService.class).onBind(new Intent()));   // the import service the restore binds
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);   // as on a phone: unbinding calls no onServiceDisconnected
        RowsProvider.register(ContactsContract.AUTHORITY);
        RowsProvider.register("sms");
        RowsProvider.register("mms");
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.DELETED, 0);
        long id = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "张三");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, "13800001111");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        ContentValues sms = new ContentValues();
        sms.put("address", "10086");
        sms.put("body", "余额 12.50 元");
        sms.put("date", 1765700000000L);
        sms.put("type", 1);
        sms.put("read", 1);
        sms.put("locked", 0);
        sms.put("thread_id", 1);
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        tap(demo.findViewById(R.id.backupContacts));
        BackUiActivity backup = Robolectric.buildActivity(BackUiActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        tap(backup.findViewById(R.id.btn_upload));   // the rows whose permission is held are ticked
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bn_left));   // the file name dialog: back up
        assertResult("备份结果");

        app.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, null, null);
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        app.getContentResolver().delete(Uri.parse("content://sms"), null, null);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());   // SMS restore asks for the default SMS role
        LocalBackPathActivity paths = Robolectric.buildActivity(LocalBackPathActivity.class).setup().get();
        ListView list = paths.findViewById(R.id.recoverlistview);
        assertEquals(1, list.getAdapter().getCount());
        ShadowLooper.idleMainLooper();   // the screen drawn: its list holds the row
        tap(list.getChildAt(0));
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, shadowOf(paths).getNextStartedActivity()).setup().get();
        tap(restore.findViewById(R.id.btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bn_left));   // confirm the restore
        assertResult("恢复结果");
        List<ServiceConnection> unbound = shadowOf(app).getUnboundServiceConnections();
        assertEquals(new HashSet<>(unbound).size(), unbound.size());   // the import service unbound once
        Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {Phone.NUMBER},
                ContactsContract.Data.MIMETYPE + "=?", new String[] {Phone.CONTENT_ITEM_TYPE}, null);
        assertTrue(c.moveToFirst());
        assertEquals("13800001111", c.getString(0).replaceAll("\\D", ""));
        c.close();
        c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] {"body", "date"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("余额 12.50 元", c.getString(0));
        assertEquals(1765700000000L, c.getLong(1));
        c.close();
    }

    /** The SMS row, ticked once its permission is granted at the system's prompt, counts on the backup button. */
    @Test
    public void rowTickedAfterItsPermissionIsGrantedCountsOnTheBackupButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);   // denied once
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        tap(demo.findViewById(R.id.backupContacts));
        BackUiActivity backup = Robolectric.buildActivity(BackUiActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        TextView button = backup.findViewById(R.id.btn_upload);
        assertEquals("备份（1）", button.getText().toString());   // the calendar, whose permission is held
        tap(((ListView) backup.findViewById(R.id.listview)).getChildAt(1));   // 短信: the system asks for READ_SMS
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        backup.onRequestPermissionsResult(shadowOf(backup).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_SMS}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("备份（3）", button.getText().toString());   // the calendar, SMS and MMS
    }

    /** Two events at the same time, reminded 10 and 30 minutes before: each is exported with its own reminder. */
    @Test
    public void calendarBackupKeepsEachEventsOwnReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.start(app);
        RowsProvider.register(CalendarContract.AUTHORITY);
        long start = 1767258000000L;
        for (int minutes : new int[] {10, 30}) {
            ContentValues ev = new ContentValues();
            ev.put(CalendarContract.Events.TITLE, "event " + minutes);
            ev.put(CalendarContract.Events.DTSTART, start);
            ev.put(CalendarContract.Events.DELETED, "0");   // as the query names it (the stand-in table has no column types)
            ev.put(CalendarContract.Events.HAS_ALARM, 1);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev)));
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CalendarExportHelper(app).export(out);
        String file = out.toString("UTF-8");
        assertTrue(file, file.contains(new Trigger(new DateTime(start - 30 * 60000)).getValue()));
    }

    /** With the phone's storage and two cards, the folder picker confirmed on 存储卡 3 gives back the third card's path. */
    @Test
    public void thirdCardChosenAsBackupFolderGivesItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] paths = {ExSDCardUtil.SDCARD, ExSDCardUtil.SDCARD + "2", ExSDCardUtil.SDCARD + "3"};
        StorageManager storage = app.getSystemService(StorageManager.class);
        for (String path : paths) {
            assertTrue(new File(path).isDirectory() || new File(path).mkdirs());
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder(path, new File(path), path,
                    Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsPrimary(path == paths[0]).setIsRemovable(path != paths[0]).build());
        }
        try {
            SelectCatalogActivity picker = Robolectric.buildActivity(SelectCatalogActivity.class, new Intent(app, SelectCatalogActivity.class)).setup().get();
            View card = com.chinamobile.mcloud.client.Phone.find(picker.getWindow().getDecorView(), "存储卡 3");
            while (!(card.getParent() instanceof ListView)) {
                card = (View) card.getParent();
            }
            tap(card);
            tap(picker.findViewById(R.id.btn_ok));
            assertEquals(paths[2], shadowOf(picker).getResultIntent().getStringExtra("realpath"));
        } finally {   // the cards leave with this test (the app keeps what it found in static fields)
            shadowOf(storage).resetStorageVolumeList();
            ExSDCardUtil.getSDCardPaths(app);
            ExSDCardUtil.getSdcards().removeAll(java.util.Arrays.asList(paths[1], paths[2]));
        }
    }

    /** Waits for the result dialog and checks that it shows contacts and SMS done. */
    private static void assertResult(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        Dialog d;
        while ((d = ShadowDialog.getLatestDialog()) == null || d.findViewById(R.id.tv_title) == null
                || !title.equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString())) {
            assertTrue(title + " timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        for (int row : new int[] {R.id.backup_contacts, R.id.backup_sms}) {
            assertEquals(View.VISIBLE, d.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, d.findViewById(R.id.backup_contacts_img).getVisibility());   // gone on failure
        assertEquals(View.VISIBLE, d.findViewById(R.id.backup_sms_img).getVisibility());
    }

    /** A backup's SMS row, ticked once its permission is granted at the system's prompt, counts on the restore button. */
    @Test
    public void rowTickedAfterItsPermissionIsGrantedCountsOnTheRestoreButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);   // denied once
        File dir = new File(SDCardUtils.SDCARD + LocalBackupConstant.DEFAULTPATH);
        File sms = new File(dir, "sms_20251214120000.vmsg");   // an SMS backup made earlier
        assertTrue(dir.isDirectory() || dir.mkdirs());
        assertTrue(sms.createNewFile());
        ActivityController<LocalBackPathActivity> pathsScreen = Robolectric.buildActivity(LocalBackPathActivity.class).setup();
        try {
            ListView list = pathsScreen.get().findViewById(R.id.recoverlistview);
            ShadowLooper.idleMainLooper();
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("20251214120000".equals(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString())) {
                    row = list.getChildAt(i);
                }
            }
            tap(row);
            RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, shadowOf(pathsScreen.get()).getNextStartedActivity()).setup().get();
            TextView button = restore.findViewById(R.id.btn);
            assertEquals("恢复", button.getText().toString());
            tap(((ListView) restore.findViewById(R.id.listview)).getChildAt(0));   // 短信: the system asks for READ_SMS
            shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
            restore.onRequestPermissionsResult(shadowOf(restore).getLastRequestedPermission().requestCode,
                    new String[] {Manifest.permission.READ_SMS}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals("恢复（1）", button.getText().toString());
        } finally {
            pathsScreen.pause().stop().destroy();
            sms.delete();
        }
    }
}
