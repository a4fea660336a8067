package com.chinamobile.mcloud.client.ui.backup.wechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** WeChat file backup: turning auto backup on scans WeChat's download folder and uploads what it finds. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {

    /** A document WeChat saved is uploaded once auto backup is on (on Wi-Fi); a zip once 其他 is chosen. */
    @Test
    public void autoBackupUploadsWeChatFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on Wi-Fi as the app starts: its network monitor reads the network then, and Robolectric sends no broadcast
        // for a later change, so the monitor's late "mobile data" report paused the Wi-Fi-only backup for good
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File doc = new File(WechatLocalFileFilterUtils.path, "report.pdf");
        doc.getParentFile().mkdirs();
        byte[] data = "%PDF-1.4 weekly report".getBytes(StandardCharsets.UTF_8);
        Files.write(doc.toPath(), data);
        byte[] zip = "PK zipped photos".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(doc.getParentFile(), "photos.zip").toPath(), zip);

        WeChatBackupActivity screen = Robolectric.buildActivity(WeChatBackupActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.btn_open_auto_backup)); // chooses every type
        Phone.tap(screen.findViewById(R.id.check_other_item)); // 其他 off
        long end = System.currentTimeMillis() + 15000;
        Map<String, byte[]> files;
        while (!(files = AppSession.server.files(AppSession.PHONE, null)).containsKey("report.pdf")
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertArrayEquals(data, files.get("report.pdf"));
        MembershipJobsTest.await(() -> WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACKUP_TASK_STOP);   // that backup done
        Phone.tap(screen.findViewById(R.id.check_other_item)); // 其他 on: other files follow
        MembershipJobsTest.await(() -> AppSession.server.files(AppSession.PHONE, null).containsKey("photos.zip"));
        assertArrayEquals(zip, AppSession.server.files(AppSession.PHONE, null).get("photos.zip"));
    }

    /** On mobile data (the default: Wi-Fi only) the backup pauses for Wi-Fi and uploads nothing. */
    @Test
    public void mobileDataWaitsForWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.connect(app, ConnectivityManager.TYPE_MOBILE);
        File doc = new File(WechatLocalFileFilterUtils.path, "minutes.docx");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));

        WeChatBackupActivity screen = Robolectric.buildActivity(WeChatBackupActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.btn_open_auto_backup));
        String noWifi = app.getString(R.string.wechat_backup_pause_tip_no_wifi);
        long end = System.currentTimeMillis() + 15000;
        while (!noWifi.equals(WeChatBackupStatusManager.getInstance().getBackupPauseInfo())) {
            assertTrue("not paused", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(AppSession.server.files(AppSession.PHONE, null).containsKey("minutes.docx"));
    }
}
