package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ReportManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.ISyncConnect;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.ISyncRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.ContentDetail;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SubTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan.MigrateSDKScanHandler;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import cloudstub.CloudServer;

/** Change phones through the cloud; the old phone's QR code, read by the new phone's scanner. */
@RunWith(RobolectricTestRunner.class)
public class CloudMigrateJobsTest {

    @Test
    public void newPhoneScansOldPhoneCodeAndStartsLoading() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        CloudMigrateOldPhoneActivity old = Robolectric.buildActivity(CloudMigrateOldPhoneActivity.class).setup().get();
        ImageView qr = old.findViewById(R.id.mcloud_migrate_new_phone_qr_code_iv);
        MembershipJobsTest.await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertFalse("a logged-in user is not asked to log in", old.findViewById(R.id.go_login_tv).isShown());
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),   // the bitmap alone, without the screen around it
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();

        assertEquals(true, MigrateSDKScanHandler.get().handleAppMigrateScanResult(old, code));   // the ticket logs the new phone in
        MembershipJobsTest.await(() -> shadowOf(old).peekNextStartedActivity() != null);
        assertEquals(CloudMigrateLoadDataActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        // the old phone's poll of its ticket learns that an android phone scanned it and goes on to choose what to send
        MembershipJobsTest.await(() -> shadowOf(old).peekNextStartedActivity() != null);
        assertEquals(CloudMigrateBackupSelectContentActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }

    /** The old phone's backup report reaches the new phone, which lists what it can restore. */
    @Test
    public void newPhoneReadsOldPhoneBackupTask() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        ReportManager.getInstance().setTaskId("task-1");   // as the old phone does before showing its code
        SubTask contacts = new SubTask();
        contacts.subTaskName = "contacts";
        contacts.subTaskTotalNum = 12;
        ReportManager.getInstance().report(RuntimeEnvironment.getApplication(), "REPORT_TASK_RUNNING", 1, 0,
                Collections.singletonList(contacts), null);
        RecoverPollingManager.getInstance().setTaskID("task-1");   // as the scan of that code does
        AtomicBoolean connected = new AtomicBoolean();
        RecoverPollingManager.getInstance().connect(RuntimeEnvironment.getApplication(), new ISyncConnect() {
            public void onConnected() {
                connected.set(true);
            }
            public void onFail() { }
            public void onCancel() { }
        });
        MembershipJobsTest.await(connected::get);
        RecoverStatisticsItem item = RecoverDataCache.get().getRecoverStatisticsItemList().get(0);
        assertEquals("联系人", item.name);
        assertEquals(12, item.totol);
    }
    /** The old phone reports its photos with their contents; the new phone reads them (the sub-task's detail) and has them ready. */
    @Test
    public void newPhoneReadsOldPhonePhotos() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        ContentDetail photo = new ContentDetail();   // as ReportManager lists an uploaded photo
        photo.contentID = AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "IMG_1.jpg", new byte[] {1, 2});
        photo.contentName = "DCIM/IMG_1.jpg";
        photo.contentSize = "2";
        SubTask photos = new SubTask();
        photos.subTasksn = "1";
        photos.subTaskName = "photo";
        photos.subTaskTotalNum = 1;
        photos.subTaskStatus = 2;
        photos.contentIDList = Collections.singletonList(photo);
        ReportManager.getInstance().setTaskId("task-2");
        ReportManager.getInstance().report(RuntimeEnvironment.getApplication(), "REPORT_TASK_RUNNING", 1, 0,
                Collections.singletonList(photos), null);
        RecoverPollingManager.getInstance().setTaskID("task-2");
        AtomicBoolean connected = new AtomicBoolean(), ready = new AtomicBoolean();
        RecoverPollingManager.getInstance().connect(RuntimeEnvironment.getApplication(), new ISyncConnect() {
            public void onConnected() {
                connected.set(true);
            }
            public void onFail() { }
            public void onCancel() { }
        });
        MembershipJobsTest.await(connected::get);
        RecoverPollingManager.getInstance().recoverPolling(RuntimeEnvironment.getApplication(), new ISyncRecover() {
            public void onRecover() {
                ready.set(true);
            }
            public void onFinish() { }
            public void onError(int errCode) { }
        });
        MembershipJobsTest.await(ready::get);
        assertEquals(photo.contentID, RecoverPollingManager.getInstance().getImageListIds().get(0).getId());
    }
}
