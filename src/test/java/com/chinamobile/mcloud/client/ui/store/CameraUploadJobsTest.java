package com.chinamobile.mcloud.client.ui.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.upload.TakePhotosBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import cloudstub.CloudServer;

/** A photo taken from the file list is confirmed and uploaded into the open folder. */
@RunWith(RobolectricTestRunner.class)
public class CameraUploadJobsTest {

    @Test
    public void takenPhotoConfirmedReachesCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the main screen starts the data center, which holds the free space an upload is checked against
        RightsProvideCenter.getInstance().init(app);
        MembershipJobsTest.await(() -> RightsProvideCenter.getInstance().getFreeSize() > 0);
        AllFileManagerActivity files = Robolectric.buildActivity(AllFileManagerActivity.class,
                new Intent(app, AllFileManagerActivity.class).putExtra(AllFileManagerActivity.IS_HIERARCHY_FOLDER, true)).setup().get();
        ShadowActivity shadow = shadowOf(files);

        files.uploadByTakePhoto();
        // the camera app: it writes the picture where the capture intent asks and answers OK
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        byte[] jpeg = "a photo".getBytes(StandardCharsets.UTF_8);
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(files.mCapturePath);
        assertEquals(photo.getName(), out.getLastPathSegment());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), jpeg);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

        // the confirmation screen, its "upload" pressed
        MembershipJobsTest.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult confirm = shadow.getNextStartedActivityForResult();
        // not laid out: the preview's file descriptor needs --add-opens java.base/java.io, which the test JVM lacks
        TakePhotosBrowserActivity browser = Robolectric.buildActivity(TakePhotosBrowserActivity.class, confirm.intent)
                .create().start().resume().get();
        browser.findViewById(R.id.btn_upload).performClick();
        shadow.receiveResult(confirm.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

        MembershipJobsTest.await(() -> AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).size() > 0);
        Map<String, byte[]> root = AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID);
        assertEquals(1, root.size());
        assertArrayEquals(jpeg, root.values().iterator().next());
    }
}
