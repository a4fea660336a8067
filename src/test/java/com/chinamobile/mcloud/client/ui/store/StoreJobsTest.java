package com.chinamobile.mcloud.client.ui.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.business.plugin.FileShareTask;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;

/** Opening cloud files on the phone. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    static final String ROOT = "00019700101000000001";

    /** A document tapped for opening is downloaded by the progress screen, which hands back the local copy. */
    @Test
    public void documentDownloadedForOpening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        byte[] text = "minutes of the meeting".getBytes("UTF-8");
        File local = new File(app.getExternalFilesDir(null), "plan.txt");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), text);
        new FileShareTask(app, Collections.singletonList(local), ROOT).doRequest(false);
        CloudFileInfoModel plan = inRoot(app, "plan.txt");
        assertNotNull(plan);
        local.delete();

        FileManagerDownDialog screen = Robolectric.buildActivity(FileManagerDownDialog.class, new Intent(app, FileManagerDownDialog.class)
                .putExtra("cloudFileInfoModel", plan).putExtra(FileManagerDownDialog.LOADKEY, FileManagerDownDialog.OPEN_FILE)).setup().get();
        for (long end = System.currentTimeMillis() + 10000; !screen.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CloudFileInfoModel opened = (CloudFileInfoModel) shadowOf(screen).getResultIntent().getSerializableExtra("cloudFileInfoModel");
        assertArrayEquals(text, Files.readAllBytes(new File(opened.getTempDownloadPath()).toPath()));
    }

    /** The file of this name in the drive's root once the list shows it, or null. */
    static CloudFileInfoModel inRoot(Application app, String name) throws Exception {
        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(app).getLogicByInterfaceClass(IFileManagerLogic.class);
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            FilesCloud files = (FilesCloud) call(318767128, () -> logic.loadCloudFiles(app, ROOT, "", 1, 100, true, AppSession.PHONE, null, 0)).obj;
            for (CloudFileInfoModel m : files.getCloudFiles()) {
                if (name.equals(m.getName())) {
                    return m;
                }
            }
        }
        return null;
    }

    /** A cloud picture's link sent by mail: the mail app gets a send-to intent with the mailto: address a mail app answers to. */
    @Test
    public void pictureLinkSentByMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        File local = new File(app.getExternalFilesDir(null), "beach.png");
        local.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", local);
        new FileShareTask(app, Collections.singletonList(local), ROOT).doRequest(false);
        CloudFileInfoModel beach = inRoot(app, "beach.png");
        assertNotNull(beach);

        BrowseBigPictureActivity screen = Robolectric.buildActivity(BrowseBigPictureActivity.class, new Intent(app, BrowseBigPictureActivity.class)
                .putExtra("image_path", local.getPath()).putExtra("intent_show_image", 1).putExtra("image_id", beach.getFileID())).setup().get();
        Phone.tap(screen.findViewById(R.id.btn_email));
        Intent mail = null;
        for (long end = System.currentTimeMillis() + 10000; mail == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            mail = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(mail);
        IntentFilter mailApp = new IntentFilter(Intent.ACTION_SENDTO);
        mailApp.addDataScheme("mailto");
        assertTrue(mail.toString(), mailApp.match(app.getContentResolver(), mail, false, "mail") >= 0);
    }
}
