package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalnenixDataCollectorTest {

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void customEventOfTheConfiguredAppIsSentToTheCollectionServer() throws Exception {
        final List<String> posts = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                posts.add(exchange.getRequestURI().getPath() + " " + read(exchange.getRequestBody()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The collection server and send interval are settings.
            app.getSharedPreferences("WTConfig", Context.MODE_PRIVATE).edit()
                    .putString("wt_dc_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/")
                    .putString("wt_dc_dcsid", "dcs1")
                    .putString("wt_dc_send_interval_millis", "100")
                    .commit();

            // As the app's WebtrendUtils does: setApplication, init, then a logon event.
            CalnenixConfigurator.setApplication(app);
            CalnenixConfigurator.ConfigureDC(app);
            CalnenixDataCollector.getInstance().setConfigured(true);
            CalnenixDataCollector.getInstance().setCustomVisitorId("user-1");
            Map<String, String> event = new HashMap<>();
            event.put("WT.uid", "user-1");
            CalnenixDataCollector.getInstance().onCustomEvent("/Logon", "Logon", event);

            long end = System.currentTimeMillis() + 20000;
            while (posts.isEmpty()) {
                assertTrue("no event sent", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
            String post = posts.get(0);
            assertTrue(post, post.startsWith("/v2/dcs1 "));
            JSONObject body = new JSONObject(post.substring(post.indexOf(' ') + 1));
            JSONObject fields = body.getJSONObject("static");
            assertEquals("/Logon", fields.getString("eventName"));
            assertEquals("Logon", fields.getString("eventInfo"));
            assertEquals("user-1", fields.getString("wt_vtid"));
            assertEquals("user-1", fields.getString("WT.uid"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theVisitIsAppendedToTheQueryOfALinkWithAFragment() {
        CalnenixConfigurator.ConfigureDC(RuntimeEnvironment.getApplication());
        CalnenixDataCollector.getInstance().setCustomVisitorId("user-1");
        String url = WTDataCollector.getInstance().appendSessionParamsToUrl("https://shop.test/page#top");
        assertTrue(url, url.matches("https://shop\\.test/page\\?[^#]*wt_vtid=user-1[^#]*#top"));
    }

    @Test
    public void mobileNumbersUnderMobileKeysAreScrambled() {
        WTCoreKeyValuePairs event = new WTCoreKeyValuePairs();
        Map<String, Object> data = new HashMap<>();
        data.put("WT.mobile", "13812345678");
        data.put("WT.uid", "13812345678");
        data.put("mobileNote", "not a number");
        event.putAll(data);
        assertEquals("13812345678", event.get("WT.uid"));
        assertEquals("not a number", event.get("mobileNote"));
        String scrambled = (String) event.get("WT.mobile");
        assertTrue(scrambled, scrambled.matches("\\d+-\\d+-\\d+-\\d+"));
        assertFalse(scrambled.contains("1381234"));
    }
}
