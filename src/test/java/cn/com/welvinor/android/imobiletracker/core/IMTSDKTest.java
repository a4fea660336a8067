package cn.com.welvinor.android.imobiletracker.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.tordano.tv.IVTAgentHelper;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IMTSDKTest {
    // The test's own 32-character app key: 16 characters of AES key and 16 of IV, interleaved.
    private static final String APP_KEY = "0a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d";

    public static class HomeActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    private Application app;
    private HttpServer server;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    // Server settings: send page views, and upload when the app goes to the background.
    private volatile String configReply = "{\"csai\":\"T\",\"sdiwib\":\"T\",\"csdwib\":\"T\"}";
    // The server fails the next settings request once.
    private volatile boolean failConfigOnce;

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{}";
            if (exchange.getRequestURI().getPath().equals("/mt_cfg")) {
                reply = configReply;
                if (failConfigOnce) {
                    failConfigOnce = false;
                    exchange.sendResponseHeaders(500, -1);
                    return;
                }
            } else {
                try {
                    uploads.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        startServer();
        // The tracker's upload and settings host is a setting; point it at the local server.
        app.getSharedPreferences("imt_config", Context.MODE_PRIVATE).edit()
                .putString("ainutlaatuinen9", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String decodedUploads() {
        StringBuilder sb = new StringBuilder();
        for (String body : uploads) {
            sb.append(AesCipher.create(new InterleavedKey(APP_KEY)).transform(body, false));
        }
        return sb.toString();
    }

    @Test
    public void a_pageViewIsRecordedAndUploadedWhenTheAppGoesToTheBackground() throws Exception {
        new IMTSDK(app).setAppKey(APP_KEY).setChannel("test").start();
        await(() -> SessionManager.isStarted() && NetworkState2.INSTANCE.isRunning());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class).setup();
        home.pause().stop();
        detail.pause().stop();

        String homePage = HomeActivity.class.getCanonicalName();
        await(() -> decodedUploads().contains(homePage));
        String body = decodedUploads();
        assertTrue(body, body.contains("#act_1\n"));
        assertTrue(body, body.contains(DetailActivity.class.getCanonicalName()));
        assertTrue(body, body.contains("#id_1\n"));
    }

    @Test
    public void b_videoStartAndStopAreUploaded() throws Exception {
        // The SDK runs (the app started it); this test's app is its context.
        new IMTSDK(app).setAppKey(APP_KEY);
        // The server's setting that turns video tracking on.
        app.getSharedPreferences("imt_config", Context.MODE_PRIVATE).edit().putBoolean("csvt", true).commit();
        SessionManager.setContext(app);
        SessionManager.markStarted();

        // as a player reports through the SDK's helper
        IVTAgentHelper player = new IVTAgentHelper();
        player.loadVideo("video-1", "channel-9");
        player.startVideo();
        await(() -> decodedUploads().contains("video-1\t1\tchannel-9"));
        player.stopVideo();
        await(() -> decodedUploads().contains("video-1\t3\tchannel-9"));
        assertTrue(decodedUploads().contains("#vid_1\n"));
    }

    @Test
    public void c_serverSettingsAreScaledAndFloored() {
        SessionManager.setContext(app);
        configReply = "{\"cui\":600,\"dsi\":9000,\"drps\":5,\"hbi\":1,\"ubpi\":40,\"csd\":\"F\",\"cs\":\"T\",\"ll\":3}";
        ConfigManager.INSTANCE.applyServerConfig(ConfigManager.INSTANCE, () -> kotlin.Unit.INSTANCE);

        android.content.SharedPreferences prefs = app.getSharedPreferences("imt_config", Context.MODE_PRIVATE);
        assertEquals(3600000L, prefs.getLong("cui", 0));      // 600 s, raised to one hour
        assertEquals(9000000L, prefs.getLong("dsi", 0));      // seconds to ms
        assertEquals(20, prefs.getInt("drps", 0));            // count, raised to 20
        assertEquals(5000L, prefs.getLong("hbi", 0));         // 1 s, raised to 5 s
        assertEquals(2400000L, prefs.getLong("ubpi", 0));     // minutes to ms
        assertFalse(prefs.getBoolean("csd", true));
        assertTrue(prefs.getBoolean("cs", false));
        assertEquals(3, prefs.getInt("ll", 0));
    }

    @Test
    public void d_aSessionStartedOnReturningCountsFromTheReturn() {
        SessionManager.setContext(app);
        TrackerUtil.INSTANCE.isDifferentDay(new java.util.Date());   // a day check has run
        SessionManager.setForeground(false);
        NetworkState2.lastActiveTime = System.currentTimeMillis() - 2 * 3600000L;   // back after two hours
        SessionManager.setForeground(true);
        assertTrue(String.valueOf(SessionManager.getSessionTime()), SessionManager.getSessionTime() < 60000L);
    }

    @Test
    public void e_aFailedSettingsFetchIsRetried() {
        SessionManager.setContext(app);
        failConfigOnce = true;
        configReply = "{\"ll\":4}";
        ConfigManager.INSTANCE.applyServerConfig(ConfigManager.INSTANCE, () -> kotlin.Unit.INSTANCE);
        assertEquals(4, app.getSharedPreferences("imt_config", Context.MODE_PRIVATE).getInt("ll", 0));
    }
}
