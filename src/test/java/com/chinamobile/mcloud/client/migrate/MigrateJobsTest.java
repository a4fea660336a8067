package com.chinamobile.mcloud.client.migrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 19: phone to phone without the cloud; both halves on this machine, linked over 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MigrateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TClient.getInstance().closeClient();
        TServer.getInstance().closeServer();
    }

    /** The old phone links to the new phone's server, starts a task and sends a file; the new phone stores it. */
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

        byte[] data = "photo bytes".getBytes(StandardCharsets.UTF_8);
        File photo = new File(app.getFilesDir(), "a.jpg");
        Files.write(photo.toPath(), data);
        TClient.getInstance().taskBegin(Collections.singletonList(new TContentInfo(102, 1, data.length)));
        MembershipJobsTest.await(() -> taskBegun.get() != null);
        assertEquals(0, TClient.getInstance().sendFile(new FileTransferModel("t1", 1, 102, photo.getPath(), 0, 0, 0, "")));
        MembershipJobsTest.await(() -> sent.get() != null && stored.get() != null);
        assertArrayEquals(data, Files.readAllBytes(new File(inbox, "a.jpg").toPath()));
    }
}
