package com.chinamobile.mcloud.client.ui.backup.image;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Album restore: in a class of its own, as the automatic backup is (the photo tasks' singletons keep the
 * database and paths of the app they first served, which an earlier backup test in the same JVM would have been).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageRestoreJobsTest {

    /** A photo backed up by 立即备份 is listed by the restore row's picker; those picked come back to the phone. */
    @Test
    public void restorePicksCloudPhotosAndDownloadsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0042.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = "JPEG bytes of a backed-up photo".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);

        BackupImageVideoMainActivity2 screen = Robolectric.buildActivity(BackupImageVideoMainActivity2.class).setup().get();
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));   // backed up through the screen, as ImageAutoBackupJobsTest does
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        TextView title = screen.findViewById(R.id.tv_backup_status_title);
        for (long end = System.currentTimeMillis() + 60000; !"备份已完成".contentEquals(title.getText()); Thread.sleep(20)) {
            assertTrue("backup timed out at " + title.getText(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(photo.delete());   // the phone has lost it since
        Phone.tap(screen.findViewById(R.id.ll_image_restore));
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        BackupCloudImageActivity picker = Robolectric.buildActivity(BackupCloudImageActivity.class, open.intent).setup().get();
        ExpandableListView photos = picker.findViewById(R.id.elv_image_group);
        for (long end = System.currentTimeMillis() + 10000; photos.getExpandableListAdapter() == null
                || photos.getExpandableListAdapter().getGroupCount() == 0; Thread.sleep(20)) {
            assertTrue("no cloud photos listed", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        Phone.tap(picker.findViewById(R.id.ll_select_all));
        Phone.tap(picker.findViewById(R.id.btn_backup_images_cloud_restore));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        for (long end = System.currentTimeMillis() + 15000; !restored("IMG_0042.jpg", bytes, Environment.getExternalStorageDirectory()); Thread.sleep(20)) {
            assertTrue("not restored", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A file of that name and content in the folder or below it. */
    private static boolean restored(String name, byte[] bytes, File dir) throws Exception {
        for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
            if (f.isDirectory() ? restored(name, bytes, f) : f.getName().equals(name) && Arrays.equals(Files.readAllBytes(f.toPath()), bytes)) {
                return true;
            }
        }
        return false;
    }
}
