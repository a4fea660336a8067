package com.chinamobile.mcloud.client.ui.backup.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.calllog.CallLogFileTransManager;
import com.chinamobile.mcloud.client.ui.backup.RowsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The call log backup screen: the phone's calls go up as one file into the call-log folder. */
@RunWith(RobolectricTestRunner.class)
public class CallLogJobsTest {

    /**
     * With nothing in the cloud, "restore" lists no record and offers no restore; the screen's big
     * "back up now" (as its "back up" row) writes the call log to a file and CallLogFileTransManager uploads it.
     */
    @Test
    public void backupUploadsTheCallLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // on WLAN: the app counts an unknown mobile type as no network, and the network check that
        // starts with the app would then pause a backup begun before it reports
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13912345678");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DATE, 1700000000000L);
        call.put(CallLog.Calls.DURATION, 42L);
        RowsProvider.register(CallLog.AUTHORITY);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        CallLogBackUpActivity screen = Robolectric.buildActivity(CallLogBackUpActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.tv_recover_call_log));
        Dialog records = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 30000;
        View tip;
        while ((tip = records.findViewById(R.id.tv_tip)) == null || !tip.isShown()) {   // the cloud's backups asked for: none
            assertTrue("no answer", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(records.findViewById(R.id.tv_all_ok).isShown());
        Phone.tap(records.findViewById(R.id.tv_cancel));
        Thread.sleep(500);   // past the screen's fast-click guard
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));
        Map<String, byte[]> files;
        while ((files = AppSession.server.files(AppSession.PHONE, CallLogFileTransManager.CALL_LOG_CATALOG_ID)).isEmpty()
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, files.size());
        String name = files.keySet().iterator().next();
        assertTrue(name, name.endsWith(".callLog") && name.contains("_1_"));
        assertTrue(new String(files.get(name), StandardCharsets.UTF_8).contains("13912345678"));
    }

    /**
     * A file in the call-log folder that is no call-log backup is not listed under "restore", and the
     * backup tapped there is the one downloaded.
     */
    @Test
    public void restoreDownloadsTheChosenBackup() throws Exception {
        // a new start: the manager is a singleton, and a backup of the test before may still be running in it
        Field manager = CallLogFileTransManager.class.getDeclaredField("ourInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        RowsProvider.register(CallLog.AUTHORITY);
        AppSession.server.addFile(AppSession.PHONE, CallLogFileTransManager.CALL_LOG_CATALOG_ID, "notes.txt", "n".getBytes());
        String backup = "phone_1_1700000000000.callLog";
        AppSession.server.addFile(AppSession.PHONE, CallLogFileTransManager.CALL_LOG_CATALOG_ID, backup, "[]".getBytes());

        CallLogBackUpActivity screen = Robolectric.buildActivity(CallLogBackUpActivity.class).setup().get();
        Thread.sleep(500);   // past the fast-click guard, which outlives a test too
        Phone.tap(screen.findViewById(R.id.tv_recover_call_log));
        Dialog records = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 30000;
        View ok;
        while ((ok = records.findViewById(R.id.tv_ok)) == null) {   // the one backup listed
            assertTrue("no answer", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Phone.layOut(records.findViewById(R.id.rv));
            Thread.sleep(20);
        }
        Phone.tap(ok);
        Phone.tap(records.findViewById(R.id.tv_all_ok));
        assertEquals(backup, CallLogFileTransManager.getInstance().getCloudFile().getName());
    }
}
