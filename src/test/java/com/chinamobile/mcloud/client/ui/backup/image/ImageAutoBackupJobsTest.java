package com.chinamobile.mcloud.client.ui.backup.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Album backup, automatic: in a class of its own, as a phone's first backup (the app's singletons
 * keep the database and paths of the app they first served, which an earlier test in the same JVM
 * would have been).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAutoBackupJobsTest {

    /** The automatic backup started from "back up now" uploads the album's two new photos and says it is done with both, no longer showing it running. */
    @Test
    public void automaticBackupFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0002.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = "JPEG bytes of a birthday photo".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        byte[] second = "JPEG bytes of a wedding photo".getBytes("UTF-8");
        Files.write(new File(photo.getParentFile(), "IMG_0003.jpg").toPath(), second);
        BackupImageVideoMainActivity2 screen = Robolectric.buildActivity(BackupImageVideoMainActivity2.class).setup().get();
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        TextView title = screen.findViewById(R.id.tv_backup_status_title);
        TextView tip = screen.findViewById(R.id.tvBottomTip);
        long end = System.currentTimeMillis() + 60000;
        while (!"备份已完成".contentEquals(title.getText())
                || AppSession.server.files(AppSession.PHONE, null).values().stream().noneMatch(d -> Arrays.equals(d, bytes))
                || AppSession.server.files(AppSession.PHONE, null).values().stream().noneMatch(d -> Arrays.equals(d, second))) {
            assertTrue("timed out at " + title.getText() + " " + tip.getText(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(Phone.find(screen.getWindow().getDecorView(), "点击暂停").isShown());
        assertEquals("已备份2张，剩余0张未备份", tip.getText().toString());
    }
}
