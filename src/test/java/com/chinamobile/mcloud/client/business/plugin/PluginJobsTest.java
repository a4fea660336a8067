package com.chinamobile.mcloud.client.business.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;

/** Files another app shares with this one. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    static final String ROOT = "00019700101000000001";

    /** A file sent from another app goes, after the cloud folder is chosen, into that folder of the cloud. */
    @Test
    public void sharedFileSavedIntoCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File note = new File(app.getExternalFilesDir(null), "note.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "hello cloud".getBytes("UTF-8"));

        FileSharePluginActivity screen = Robolectric.buildActivity(FileSharePluginActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(note))).setup().get();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        assertEquals(NDCloudPathActivity.class.getName(), choose.getComponent().getClassName());
        CloudFileInfoModel root = CloudFileInfoModel.getRootCloudFileInfoModel(app);
        shadowOf(screen).receiveResult(choose, 2, new Intent().putExtra("intent_bean", root));

        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(app).getLogicByInterfaceClass(IFileManagerLogic.class);
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 15000; !names.contains("note.txt") && System.currentTimeMillis() < end; Thread.sleep(200)) {
            names.clear();
            FilesCloud files = (FilesCloud) call(318767128, () -> logic.loadCloudFiles(app, ROOT, "", 1, 100, true, AppSession.PHONE, null, 0)).obj;
            for (CloudFileInfoModel m : files.getCloudFiles()) {
                names.add(m.getName());
            }
        }
        assertTrue(names.toString(), names.contains("note.txt"));
    }

    /** A multi-file share that carries a single file goes on to its upload. */
    @Test
    public void multiShareOfOneFileGoesToUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File note = new File(app.getExternalFilesDir(null), "one.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "hello cloud".getBytes("UTF-8"));

        FileSharePluginActivity screen = Robolectric.buildActivity(FileSharePluginActivity.class,
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(note))).setup().get();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(choose, 2, new Intent().putExtra("intent_bean", CloudFileInfoModel.getRootCloudFileInfoModel(app)));
        for (long end = System.currentTimeMillis() + 15000; !screen.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(200)) {
        }
        assertTrue(screen.isFinishing());
    }
}
