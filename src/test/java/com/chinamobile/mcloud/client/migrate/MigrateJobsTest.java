package com.chinamobile.mcloud.client.migrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

import com.chinamobile.mcloud.client.component.record.onekey.OneKeyBean;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataStatistics;
import com.chinamobile.mcloud.client.migrate.logic.model.MigratePathManager;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.migrate.utils.AESCipher;
import com.chinamobile.mcloud.client.migrate.ui.MigrateEndActivity;
import com.chinamobile.mcloud.client.migrate.ui.MigrateNewOverActivity;
import com.chinamobile.mcloud.client.migrate.ui.MigrateNewSendingActivity;
import com.chinamobile.mcloud.client.migrate.ui.MigrateOldLinkActivity;
import com.chinamobile.mcloud.client.migrate.ui.MigrateOldSendActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Phone to phone without the cloud; both halves on this machine, linked over 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MigrateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TClient.getInstance().closeClient();
        TServer.getInstance().closeServer();
    }

    /** The old phone links to the new phone's server, starts a task and its sending screen sends the contacts; the new phone stores them. */
    @Test
    public void oldPhoneSendsFileToNewPhone() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File inbox = new File(app.getFilesDir(), "received");
        AtomicReference<String> linked = new AtomicReference<>();
        AtomicReference<String> stored = new AtomicReference<>();
        TServer.getInstance().setBusiness(new TServer.IBusiness() {   // the new phone's storage, as MigrateLogic gives it
            public String getFilePath(int fileType, String clientOsType) {
                return inbox.getPath() + File.separator;
            }
            public List<StoreInfo> checkStoreInfos(TransferTaskModel model) {
                return null;   // room enough
            }
        });
        TServer.getInstance().addListener(new TServer.IServerListener() {
            public void onConnect(int errorCode, String clientOsType, String machineInfo) {
                linked.set(errorCode + ":" + clientOsType);
            }
            public void onFileBegin(int errorCode, FileTransferModel m) { }
            public void onFileProgress(int errorCode, FileTransferModel m, long position, long total, long speed) { }
            public void onFileEnd(int errorCode, FileTransferModel m) {
                stored.set(m.getName());
            }
            public void onTaskBegin(int errorCode, TransferTaskModel m) { }
            public void onTaskEnd(int errorCode, String filesInfo) { }
            public void onDisConnect(int errorCode) { }
        });
        Thread server = new Thread(() -> {   // the new phone waits for the old one on a worker thread, as MigrateLogic does
            try {
                TServer.getInstance().start(port);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        server.start();
        Thread.sleep(300);

        AtomicReference<Integer> connected = new AtomicReference<>(), taskBegun = new AtomicReference<>(), sent = new AtomicReference<>();
        TClient.getInstance().addListener(new TClient.IClientListener() {
            public void onConnect(int respondCode) {
                connected.set(respondCode);
            }
            public void onDisConnect(int respondCode) { }
            public void onTaskBegin(int respondCode, List<StoreInfo> dstRoot) {
                taskBegun.set(respondCode);
            }
            public void onTaskEnd(int respondCode) { }
            public void onFile(int respondCode, FileTransferModel fileModel) {
                sent.set(respondCode);
            }
        });
        TClient.getInstance().connect("127.0.0.1", port, "V2.3.0", null);
        MembershipJobsTest.await(() -> linked.get() != null && connected.get() != null);
        assertEquals("0:V2.3.0", linked.get());

        byte[] data = "BEGIN:VCARD\nFN:Li Lei\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(MigratePathManager.getContactPath(), "contact.vcf").toPath(), data);   // the contacts, as exported for sending
        TClient.getInstance().taskBegin(Collections.singletonList(new TContentInfo(1, 1, data.length)));
        MembershipJobsTest.await(() -> taskBegun.get() != null);
        MigrateItem contacts = MigrateItem.createMigrateItem(app, MigrateItem.Migrate_contact_id);
        contacts.setChecked(true);
        PassValueUtil.putValue(MigrateOldSendActivity.MIGRATEITEMS_KEY, Collections.singletonList(contacts));   // as the choice screen hands on
        MigrateOldSendActivity sending = Robolectric.buildActivity(MigrateOldSendActivity.class).setup().get();
        assertEquals(app.getString(R.string.title_sending), ((TextView) sending.findViewById(R.id.tvTitle)).getText().toString());
        MembershipJobsTest.await(() -> sent.get() != null && stored.get() != null);
        assertArrayEquals(data, Files.readAllBytes(new File(inbox, "contact.vcf").toPath()));
    }

    /** The result screen's contact retry, with no contact file received, gives up on the import and goes back to the result screen. */
    @Test
    public void contactRetryWithoutReceivedFileReturnsToResult() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        MigrateDataStatistics.getInstance().clear();   // the contact file never arrived
        MigrateNewSendingActivity importing = Robolectric.buildActivity(MigrateNewSendingActivity.class,
                MigrateNewSendingActivity.getIntent(app, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(importing).getNextStartedActivity();
        assertEquals(MigrateNewOverActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The old phone scans the new phone's code: the page waits for that phone by name and looks for its hotspot. */
    @Test
    public void scannedCodeStartsLookingForTheNewPhone() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        MigrateOldLinkActivity page = Robolectric.buildActivity(MigrateOldLinkActivity.class).setup().get();
        Intent scanner = shadowOf(page).getNextStartedActivityForResult().intent;
        // what the new phone's code holds: name|type|wifi type|SSID|password|IP|MAC|rc
        shadowOf(page).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "Pixel|1|0|MCloudAP|12345678|127.0.0.1|00:00:00:00:00:00|0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("等待新手机“Pixel”连接…", ((TextView) page.findViewById(R.id.wait_link_tip_tv)).getText().toString());
        assertFalse(page.isFinishing());
    }

    /** The end screen skipped at once (token valid, photo upload already on) records a show time, not the clock. */
    @Test
    public void skippedEndScreenRecordsAShortShowTime() {
        ConfigUtil.LocalConfigUtil.putLong(app, "token_success_Time", System.currentTimeMillis());
        ConfigUtil.LocalConfigUtil.putLong(app, "token_Expire_Time", 3600000L);
        ConfigUtil.LocalConfigUtil.putBoolean(app, ConfigUtil.getPhoneNumber(app) + "image_config_auto", true);
        OneKeyRecordUtils.getInstance().startMigrateRecord(app, 0, 0);
        Robolectric.buildActivity(MigrateEndActivity.class).setup();
        OneKeyBean record = ReflectionHelpers.getField(OneKeyRecordUtils.getInstance(), "oneKeyBean");
        assertTrue(String.valueOf(record.getMakShowTime()), record.getMakShowTime() < 60000);
    }

    /** A file encrypted with a password shorter than an AES key decrypts back with that password. */
    @Test
    public void shortPasswordEncryptsAndDecryptsAFile() throws Exception {
        File plain = new File(app.getFilesDir(), "sms");
        Files.write(plain.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File sealed = new File(app.getFilesDir(), "smsTemp");
        File opened = new File(app.getFilesDir(), "smsOpened");
        AESCipher.encrypt(plain.getPath(), sealed.getPath(), "abc123");
        AESCipher.decrypt(sealed.getPath(), opened.getPath(), "abc123");
        assertEquals("hello", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }
}
