package com.chinamobile.mcloud.client.ui.store.decompression;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Opening an archive stored in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DecompressionJobsTest {

    /** Without membership an archive is not opened for decompression: no benefit query, no decompression screen. */
    @Test
    public void archiveNotOpenedWithoutMembership() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CloudFileInfoModel zip = new CloudFileInfoModel();
        zip.setFileID("10010000000000001234");
        zip.setName("photos.zip");
        zip.setSize(2048);

        assertTrue(FileOperate.startDecompressionActivity(list, zip, false));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
