package cn.evledex.pns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import cn.evledex.pns.helper.PNSAppStore;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.RegistrationManager;

/** Binding an account goes to the push server (a local one here) and marks the device bound. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // PushManager keeps the context of its first caller
public class PushManagerTest {

    private HttpServer server;
    private static int port;   // PnsConfig keeps the server url of its first caller, so every case serves on that port
    private final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<String[]>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.createContext("/rsv/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            byte[] answer = "<result><resultCode>S_OK</resultCode><message>ok</message></result>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
            requests.add(new String[]{exchange.getRequestURI().toString(), body.toString("UTF-8")});
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("pnsurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/rsv/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void bindUidSendsTheAccountAndMarksTheDeviceBound() throws Exception {
        PushManager.getInstance(app).bindUid("13800000000");

        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request[0], request[0].startsWith("/rsv/deviceBind?"));
        assertTrue(request[1], request[1].contains("<uid>13800000000,</uid>"));
        assertTrue(request[1], request[1].contains("<appId>YOUR_PNS_ID</appId>"));
        for (int i = 0; i < 100 && !PushConfig.AccountPrefs.isBound(app); i++) Thread.sleep(50);
        assertTrue(PushConfig.AccountPrefs.isBound(app));
        assertEquals(app.getPackageName(), PNSAppStore.getInstance(app).getPkgNameByAppId("YOUR_PNS_ID"));
    }

    /** The push service hands its method intents to RegistrationManager; an unbind goes to the server as an unbind. */
    @Test
    public void unbindMethodSendsAnUnbindForTheUid() throws Exception {
        Intent intent = new Intent("cn.evledex.pns.intent.METHOD");
        intent.putExtra("method", "method_unbind");
        intent.putExtra("uid", "13800000000");
        RegistrationManager.getInstance(app).dispatch(intent);

        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request[0], request[0].startsWith("/rsv/unDeviceBind?"));
        assertTrue(request[1], request[1].contains("<uid>13800000000</uid>"));
    }

    @Test
    public void messageClickReportKeepsMessageIdAndUserApart() throws Exception {
        PushManager.getInstance(app).msgClickReport("msg-1", "13900139000");
        // the body that PNSHttpApi posts as the data report (the report is cleared once the server takes it)
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request[0], request[0].startsWith("/rsv/dataReport"));
        assertTrue(request[1], request[1].contains("<string name=\"content\">msgId=msg-1&amp;13900139000</string>"));
    }
}
