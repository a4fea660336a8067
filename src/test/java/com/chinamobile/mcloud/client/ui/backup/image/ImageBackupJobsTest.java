package com.chinamobile.mcloud.client.ui.backup.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.model.FileBases;
import com.chinamobile.mcloud.client.ui.backup.image.manual.BackupLocImageVideoActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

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
import java.util.Collections;

/** Album backup: the photos picked for a manual backup are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ImageBackupJobsTest {

    /** The picker's selection comes back to the album backup screen, which backs it up. */
    @Test
    public void manualBackupUploadsPickedPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = "JPEG bytes of a holiday photo".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        FileBase picked = new FileBase();   // as the local media list makes it
        picked.setId("1");
        picked.setName(photo.getName());
        picked.setPath(photo.getPath());
        picked.setSize(photo.length());
        picked.setLastModifyTime(photo.lastModified());

        BackupImageVideoMainActivity2 screen = Robolectric.buildActivity(BackupImageVideoMainActivity2.class).setup().get();
        FileBases.getInstance().setBackupFileBaseList(Collections.singletonList(picked));
        screen.onActivityResult(BackupLocImageVideoActivity.MANUAL_BACK_UP_CODE, BackupLocImageVideoActivity.MANUAL_BACK_UP_CODE, new Intent());
        long end = System.currentTimeMillis() + 15000;
        while (AppSession.server.files(AppSession.PHONE, null).values().stream().noneMatch(d -> Arrays.equals(d, bytes))) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** With no network chosen yet, "back up now" asks which; WLAN unticked and ticked again plus mobile data turn both on. */
    @Test
    public void backupNowAsksForTheNetworks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        BackupImageVideoMainActivity2 screen = Robolectric.buildActivity(BackupImageVideoMainActivity2.class).setup().get();
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));
        Dialog networks = ShadowDialog.getLatestDialog();
        Phone.tap(networks.findViewById(R.id.rb_wifi));
        Phone.tap(networks.findViewById(R.id.rb_wifi));
        Phone.tap(networks.findViewById(R.id.rb_gps));
        Phone.tap(networks.findViewById(R.id.btn_positive));
        assertEquals(3, ConfigUtil.getAutoBackupWifiIntSet(app));
    }

    /** The backed-up photos' cleanup: a photo ticked in the list, opened and deleted in its preview, leaves the phone. */
    @Test
    public void previewDeletesTheTickedBackedUpPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0002.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "JPEG bytes of a backed-up photo".getBytes("UTF-8"));
        LocalFileTable.insertLocalFile(app, "00019700101000000043", photo.getPath(),   // as a finished backup records it
                LocalFileTable.FileState.UPLOAD_SUCCESSED, "5D41402ABC4B2A76B9719D911017C592");
        CloudMediaDataManager media = CloudMediaDataManager.getInstance();
        media.preload();
        long end = System.currentTimeMillis() + 15000;
        FileBase ticked = null;
        while (ticked == null) {   // the cleanup list's load
            assertTrue("not loaded", System.currentTimeMillis() < end);
            media.load(null);
            Thread.sleep(50);
            for (FileBase shown : media.getNewData()) {
                ticked = photo.getPath().equals(shown.getPath()) ? shown : ticked;
            }
        }
        ticked.setState(2);   // the list's tick
        media.notifyDataAndSelectCount();

        LocalImagePreviewActivity preview = Robolectric.buildActivity(LocalImagePreviewActivity.class,
                new Intent(app, LocalImagePreviewActivity.class)).setup().get();
        Phone.tap(preview.findViewById(R.id.btn_clear_uploaded));
        ShadowLooper.idleMainLooper();
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        while (photo.exists()) {
            assertTrue("not deleted", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
